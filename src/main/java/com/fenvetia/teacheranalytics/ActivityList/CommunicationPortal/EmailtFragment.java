/*
 * Shows the current user's email log. onCreateView reads the user ids from the JSON stored under
 * "params" in the "user" preferences. It also reads any cached reply from the "email" preferences,
 * then starts LoadEmailLog. The task's background step uses the cache or calls Util.getEmailLog.
 * onPostExecute parses the reply, a JSON array whose element 0 holds "status" and element 1 holds
 * a "data" array, into EmailLog objects. It then shows either the RecyclerView or the no-record
 * layout with a snackbar. The reply passes between the two steps through the resEmail field.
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
import com.fenvetia.teacheranalytics.adapter.EmailLogRecyclerAdapter;
import com.fenvetia.teacheranalytics.pojo.EmailLog;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmailtFragment extends Fragment {
    /**
     * resEmail is written in doInBackground and read in onPostExecute instead of being the task
     * result; pastResEmail is the cached reply, read before the task starts.
     */
    private String resEmail, status, pastResEmail;
    private Util util;
    private Context context;
    private ArrayList<EmailLog> emailLogArrayList;
    private RecyclerView recycleView;
    private LinearLayout layNoRecord,layParent;
    private ProgressDialog progDailog;
    private LoadEmailLog loadEmailLog;
    private String params;

    /**
     * These stay 0 unless the stored user status is SUCCESS, and the request is then sent with the
     * zeros.
     */
    private int orgId=0;
    private int insId=0;
    private int dscId=0;
    private int ayr=0;
    private int usrId=0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_email_log, container, false);
        context = getActivity();
        util = new Util();
        recycleView =  view.findViewById(R.id.recycleView);
        // The RecyclerView's own size does not depend on its content, so item changes skip a full
        // relayout.
        recycleView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycleView.setLayoutManager(layoutManager);
        layParent=(LinearLayout) view.findViewById(R.id.layParent);
        layNoRecord = (LinearLayout) view.findViewById(R.id.layNoRecord);


        // If "params" is missing or not the expected JSON, parsing throws here, the exception is
        // only logged, and the load task never starts, so the list stays empty with no message.
        try {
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

            sp = context.getSharedPreferences("email", Context.MODE_PRIVATE);
            if (sp != null) {
                pastResEmail = sp.getString("response", null);
            }

            // A new task is made on every onCreateView and kept in a field so onDestroyView can
            // cancel it.
            loadEmailLog = new LoadEmailLog();
            // doInBackground ignores its arguments; the task reads the fragment's fields instead.
            loadEmailLog.execute(null, null);

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running goes with the view (a new view loads again), and so does its dialog.
        if (loadEmailLog != null) {
            loadEmailLog.cancel(true);
        }
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    /**
     * As an inner class it reads and writes the fragment's fields directly, from both the
     * background and the UI thread.
     */
    public class LoadEmailLog extends AsyncTask<String ,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(getActivity());
            progDailog.setIndeterminate(true);
            // The spinner cannot be dismissed by the user; it is closed in onPostExecute or in
            // onDestroyView.
            progDailog.setCancelable(false);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String ...strings) {
            try{
                // An empty cached string counts as no cache and triggers a fetch.
                if(pastResEmail!=null && !pastResEmail.equals("")){
                    resEmail=pastResEmail;
                }else{
                    resEmail = util.getEmailLog(orgId,insId,dscId,usrId,"E");
                    // Only a SUCCESS reply is stored, and then shown on each open until refresh.
                    // A null result removes the key, and a failure is not kept, so the next open
                    // fetches again.
                    if (resEmail == null || new JSONArray(resEmail).getJSONObject(0).getString("status").equals("SUCCESS")) {
                        SharedPreferences sp = context.getSharedPreferences("email", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("response", resEmail);
                        editor.apply();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The return value is not used; the result travels in resEmail.
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner is closed first, so every path below closes it, including the early
            // returns and a caught exception. A cancelled task never reaches here, which is why
            // onDestroyView dismisses it too.
            progDailog.dismiss();
            try {
                emailLogArrayList = new ArrayList<>();

                // A null reply, whether fetched or cached, and an empty one lead to the same
                // no-record state.
                if(resEmail==null) {
                    layParent.setVisibility(View.GONE);
                    layNoRecord.setVisibility(View.VISIBLE);

                    Snackbar snack =Snackbar.make(layParent, "No Email found!", Snackbar.LENGTH_LONG);
                    snack.setDuration(3000);
                    snack.show();
                }else if(resEmail.equals("")){
                    layParent.setVisibility(View.GONE);
                    layNoRecord.setVisibility(View.VISIBLE);

                    Snackbar snack =Snackbar.make(layParent, "No Email found!", Snackbar.LENGTH_LONG);
                    snack.setDuration(3000);
                    snack.show();
                }else{
                    // A reply that lacks "status" or "data" throws here; the exception is only
                    // logged and the visibility of both layouts stays as it was.
                    JSONArray jsonArray = new JSONArray(resEmail);
                    JSONObject joStatus = jsonArray.getJSONObject(0);
                    status = joStatus.getString("status");

                    if (status.equals("SUCCESS")) {
                        JSONObject joData = jsonArray.getJSONObject(1);
                        JSONArray jaData = joData.getJSONArray("data");
                        // Keys prefixed "ase" fill the Asc setters one for one. Example: a data
                        // array of 3 objects gives 3 EmailLog items, while one object missing any
                        // key throws and drops the whole list.
                        for (int i = 0; i < jaData.length(); i++) {
                            EmailLog emailLog = new EmailLog();
                            JSONObject joEmailLog = jaData.getJSONObject(i);
                            emailLog.setAscId(joEmailLog.getInt("aseId"));
                            emailLog.setAscTo(joEmailLog.getString("aseTo"));
                            emailLog.setAscCc(joEmailLog.getString("aseCc"));
                            emailLog.setAscBcc(joEmailLog.getString("aseBcc"));
                            emailLog.setAscSubject(joEmailLog.getString("aseSubject"));
                            emailLog.setAscMessage(joEmailLog.getString("aseMessage"));
                            emailLog.setAscTimestampRequested(joEmailLog.getString("aseTimestampRequested"));
                            emailLog.setAscTimestampProcessed(joEmailLog.getString("aseTimestampProcessed"));
                            emailLogArrayList.add(emailLog);
                        }

                        // A SUCCESS reply with an empty data array, e.g. {"data":[]}, is shown
                        // like no reply at all.
                        if(emailLogArrayList.size()==0) {
                            layParent.setVisibility(View.GONE);
                            layNoRecord.setVisibility(View.VISIBLE);

                            Snackbar snack =Snackbar.make(layParent, "No Email found!", Snackbar.LENGTH_LONG);
                            snack.setDuration(3000);
                            snack.show();
                            return;
                        }
                    } else {
                        layParent.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);

                        Snackbar snack =Snackbar.make(layParent, "No Email found!", Snackbar.LENGTH_LONG);
                        snack.setDuration(3000);
                        snack.show();
                        return;
                    }

                    if (status.equals("FAILURE")) {
                        layParent.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);

                        Snackbar snack =Snackbar.make(layParent, "No Email found!", Snackbar.LENGTH_LONG);
                        snack.setDuration(3000);
                        snack.show();
                        return;
                    }
                    if (emailLogArrayList == null) {
                        layParent.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);

                        Snackbar snack =Snackbar.make(layParent, "No Email found!", Snackbar.LENGTH_LONG);
                        snack.setDuration(3000);
                        snack.show();
                    } else {
                        // Reached only with SUCCESS and at least one entry; each load builds a new
                        // adapter over the new list.
                        layParent.setVisibility(View.VISIBLE);
                        layNoRecord.setVisibility(View.GONE);

                        EmailLogRecyclerAdapter emailLogSection = new EmailLogRecyclerAdapter(emailLogArrayList,context);
                        recycleView.setAdapter(emailLogSection);
                        emailLogSection.notifyDataSetChanged();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
