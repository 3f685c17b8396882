/*
 * Shows the current user's SMS log, in the same way as the email page. onCreateView reads the ids
 * from the "user" preferences JSON and any cached reply from the "sms" preferences, then starts
 * LoadSmsLog. Its background step uses the cache or calls Util.getSmsLog and stores a SUCCESS
 * reply. onPostExecute turns the reply's "data" array into SmsLogs and shows the list or a
 * no-record layout. The reply passes between the two steps through the resSms field.
 */
package com.fenvetia.teacheranalytics.ActivityList.CommunicationPortal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.SmsLogAdapter;
import com.fenvetia.teacheranalytics.pojo.SmsLogs;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmsFragment extends Fragment {
    /**
     * resSms is set in doInBackground and read in onPostExecute; pastResSms is the cached reply
     * read before the task starts.
     */
    private String prefData, resSms, status,resMyInfo,pastResSms;
    private Util util;
    private Context context;

    private ArrayList<SmsLogs> smsLogArrayList;
    private RecyclerView recycleView;
    private LinearLayout layNoRecord,layParent;
    private ProgressDialog progDailog;
    private LoadSmsLog loadSmsLog;

    /**
     * These stay 0 unless the stored user status is SUCCESS, and the request then uses the zeros.
     */
    private int orgId=0;
    private int insId=0;
    private int dscId=0;
    private int ayr=0;
    private int ugpId=0;
    private int usrId=0;
    private String params;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_sms_log, container, false);
        // The application context serves preferences and the layout manager; the ProgressDialog
        // uses getActivity() instead, since a dialog needs an activity window.
        context = getActivity().getApplicationContext();
        util = new Util();
        recycleView =  view.findViewById(R.id.recycleView);
        recycleView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycleView.setLayoutManager(layoutManager);
        layParent=(LinearLayout) view.findViewById(R.id.layParent);
        layNoRecord = (LinearLayout) view.findViewById(R.id.layNoRecord);

        // A missing or malformed "params" value throws inside this block and is only logged, and
        // the task is then never started.
        try{
            SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            params = sp.getString("params", null);

            // Expected shape: [{"status":...},{"data":[{orgId, insId, ayrYear, dscId, usrId},
            // ...]}]; only the first data entry is read.
            JSONArray jaParam = new JSONArray(params);
            JSONObject joStatus = jaParam.getJSONObject(0);
            String userStatus = joStatus.getString("status");

            if(userStatus.equals("SUCCESS")){
                JSONObject joData = jaParam.getJSONObject(1);
                JSONArray jaData = joData.getJSONArray("data");

                JSONObject joDsc=jaData.getJSONObject(0);
                orgId=joDsc.getInt("orgId");
                insId=joDsc.getInt("insId");
                ayr=joDsc.getInt("ayrYear");
                dscId=joDsc.getInt("dscId");
                usrId=joDsc.getInt("usrId");
            }

            sp = context.getSharedPreferences("sms", Context.MODE_PRIVATE);
            if (sp != null) {
                pastResSms = sp.getString("response", null);
            }

            // Kept in a field so onDestroyView can cancel it; the arguments passed to execute are
            // ignored.
            loadSmsLog = new LoadSmsLog();
            loadSmsLog.execute(null, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running goes with the view (a new view loads again), and so does its dialog.
        if (loadSmsLog != null) {
            loadSmsLog.cancel(true);
        }
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    /**
     * As an inner class it shares the fragment's fields across the background and UI threads.
     */
    public class LoadSmsLog extends AsyncTask<String ,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(getActivity());
            progDailog.setIndeterminate(true);
            // The user cannot dismiss the spinner; onPostExecute or onDestroyView closes it.
            progDailog.setCancelable(false);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String ...strings) {
            try{
                // A non-empty cached response is used as is. Otherwise the server is asked and a
                // SUCCESS reply stored; a null reply removes the key, and a failure is not kept.
                if(pastResSms!=null && !pastResSms.equals("")){
                    resSms=pastResSms;
                }else{
                    resSms=util.getSmsLog(orgId,insId,dscId,usrId,"E");
                    // If the reply is not JSON, this parse throws and nothing is stored;
                    // onPostExecute then fails to parse it too and only logs.
                    if (resSms == null || new JSONArray(resSms).getJSONObject(0).getString("status").equals("SUCCESS")) {
                        SharedPreferences sp = context.getSharedPreferences("sms", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("response", resSms);
                        editor.apply();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The result is unused; resSms carries the reply.
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Closing the spinner first means the early returns and the catch block also leave it
            // closed.
            progDailog.dismiss();
            try {
                smsLogArrayList = new ArrayList<>();

                // A null reply and an empty one give the same no-record state.
                if(resSms==null) {
                    layParent.setVisibility(View.GONE);
                    layNoRecord.setVisibility(View.VISIBLE);

                    Snackbar snack =Snackbar.make(layParent, "No SMS found!", Snackbar.LENGTH_LONG);
                    snack.setDuration(3000);
                    snack.show();
                }else if(resSms.equals("")){
                    layParent.setVisibility(View.GONE);
                    layNoRecord.setVisibility(View.VISIBLE);

                    Snackbar snack =Snackbar.make(layParent, "No SMS found!", Snackbar.LENGTH_LONG);
                    snack.setDuration(3000);
                    snack.show();
                }else {
                    // A reply without "status", or a SUCCESS reply without "data", throws and is
                    // only logged, leaving both layouts unchanged.
                    JSONArray jsonArray = new JSONArray(resSms);
                    JSONObject joStatus = jsonArray.getJSONObject(0);
                    status = joStatus.getString("status");

                    if (status.equals("SUCCESS")) {
                        JSONObject joData = jsonArray.getJSONObject(1);
                        JSONArray jaData = joData.getJSONArray("data");
                        // Each data object must have all six keys; one missing key throws and
                        // aborts the whole list, e.g. 2 complete entries give 2 SmsLogs.
                        for (int i = 0; i < jaData.length(); i++) {
                            SmsLogs smsLogs = new SmsLogs();
                            JSONObject joSmsLog = jaData.getJSONObject(i);
                            smsLogs.setAseId(joSmsLog.getInt("aseId"));
                            smsLogs.setAssContactNo(joSmsLog.getString("assContactNo"));
                            smsLogs.setAssMessage(joSmsLog.getString("assMessage"));
                            smsLogs.setAssProcessId(joSmsLog.getInt("assProcessId"));
                            smsLogs.setAssTimestampProcessed(joSmsLog.getString("assTimestampProcessed"));
                            smsLogs.setAssTimestampRequested(joSmsLog.getString("assTimestampRequested"));
                            smsLogArrayList.add(smsLogs);
                        }

                        // A SUCCESS reply with an empty data array is treated like no reply.
                        if(smsLogArrayList.size()==0) {
                            layParent.setVisibility(View.GONE);
                            layNoRecord.setVisibility(View.VISIBLE);

                            Snackbar snack =Snackbar.make(layParent, "No SMS found!", Snackbar.LENGTH_LONG);
                            snack.setDuration(3000);
                            snack.show();
                            return;
                        }
                    }

                    // A status that is neither SUCCESS nor FAILURE passes this check with an empty
                    // list, so the list layout is shown with no rows instead of the no-record
                    // layout.
                    if (status.equals("FAILURE")) {
                        layParent.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);

                        Snackbar snack =Snackbar.make(layParent, "No SMS found!", Snackbar.LENGTH_LONG);
                        snack.setDuration(3000);
                        snack.show();
                        return;
                    }
                    if (smsLogArrayList == null) {
                        layParent.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);

                        Snackbar snack =Snackbar.make(layParent, "No SMS found!", Snackbar.LENGTH_LONG);
                        snack.setDuration(3000);
                        snack.show();
                    } else {
                        // Reached with SUCCESS and at least one entry, or with another status and
                        // no entries, as noted above.
                        layParent.setVisibility(View.VISIBLE);
                        layNoRecord.setVisibility(View.GONE);

                        SmsLogAdapter smsLogSection = new SmsLogAdapter(smsLogArrayList);
                        recycleView.setAdapter(smsLogSection);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
