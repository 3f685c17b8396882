/*
 * Shows the staff member's leave applications in a RecyclerView. onCreate reads the ids from the
 * "user" preferences, binds an adapter to leaveSummaryList and starts LoadMyLeaveSummaryDetails.
 * That AsyncTask shows a blocking progress dialog and fetches the summary through Util in
 * doInBackground. Back in onPostExecute it appends the parsed rows to the shared list and notifies
 * the adapter. An empty, failed or missing response shows a toast and closes the activity. The ids
 * must be set before execute because doInBackground reads the fields.
 */
package com.fenvetia.teacheranalytics.ActivityList.StaffLeaveApplyModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.StaffLeaveSummaryRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.LeaveSummary;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffLeaveSummaryActivity extends AppCompatActivity {
    private Context context;
    private Util util;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, which both run on the UI thread.
     */
    private ProgressDialog progDailog;
    private StaffLeaveSummaryRecyAdapter mStaffLeaveSummaryRecyAdapter;
    private RecyclerView staffLeaveSummaryRecyView;
    private int orgId, insId, dscId, ayr, usrAssetId;
    private List<LeaveSummary> leaveSummaryList = new ArrayList<>();

    /**
     * Only home/up is handled, by finishing; false is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_leave_summary);
        context = this;
        util = new Util();
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("View Leave Summary");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            // Unlike the apply screen, no MyInfo payroll override happens here, so insId and
            // usrAssetId keep their starter-pack values.
            String params = context.getSharedPreferences("user", Context.MODE_PRIVATE)
                    .getString("params", null);
            // If params is missing or unparsable, control jumps to the catch below, which skips
            // the list setup and the task.
            JSONArray jParams = new JSONArray(params);
            String msgCode = jParams.getJSONObject(0).getString("status");

            // On a non-"SUCCESS" status the ids stay 0 and the task still runs with them.
            if (msgCode.equals("SUCCESS")) {
                JSONObject jStarterPack = jParams.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = jStarterPack.getInt("orgId");
                insId = jStarterPack.getInt("insId");
                dscId = jStarterPack.getInt("dscId");
                usrAssetId = jStarterPack.getInt("assetId1");
                ayr = jStarterPack.getInt("ayrYear");
            }


            staffLeaveSummaryRecyView = (RecyclerView) findViewById(R.id.staffLeaveSummaryRecyView);
            // The adapter and onPostExecute share this one list instance. That lets
            // notifyDataSetChanged show rows added later.
            leaveSummaryList = new ArrayList<>();
            mStaffLeaveSummaryRecyAdapter = new StaffLeaveSummaryRecyAdapter(leaveSummaryList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            staffLeaveSummaryRecyView.setLayoutManager(mLayoutManager);
            staffLeaveSummaryRecyView.setItemAnimator(new DefaultItemAnimator());
            staffLeaveSummaryRecyView.setAdapter(mStaffLeaveSummaryRecyAdapter);
            // An AsyncTask instance can be executed only once, so each load needs a new one.
            LoadMyLeaveSummaryDetails details = new LoadMyLeaveSummaryDetails();
            details.execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * It is an inner class so it can use the activity's ids, util, context and list directly.
     */
    public class LoadMyLeaveSummaryDetails extends AsyncTask<String, String, String> {
        private String resLeaveSummary;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot dismiss the dialog with back; it stays until
            // onPostExecute.
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // If this throws, resLeaveSummary stays null and onPostExecute says so.
                resLeaveSummary = util.getMyLeavesStaff(orgId, insId, dscId,
                        ayr, usrAssetId);
                // onPostExecute reads the field rather than its result argument; both hold the
                // same value because the field is set before returning.
                return resLeaveSummary;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The dialog is dismissed first, so it closes on every branch below.
                progDailog.dismiss();
                if (resLeaveSummary != null) {
                    JSONArray jParams = new JSONArray(resLeaveSummary);
                    String msgCode = jParams.getJSONObject(0).getString("status");
                    if (msgCode.equals("SUCCESS")) {

                        JSONArray jObj1 = jParams.getJSONObject(1).getJSONArray("data");
                        // An empty data array counts as not found: a toast is shown, then the
                        // activity finishes.
                        if (jObj1.length() == 0) {
                            Toast.makeText(context, "Leave Summary not found!", Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        for (int index = 0; index < jObj1.length(); index++) {
                            JSONObject jobj = jObj1.getJSONObject(index);
                            LeaveSummary leaveSummary = new LeaveSummary();
                            leaveSummary.setLeaveType(jobj.getString("leaveType"));
                            // The period is the two strings joined with " - ", for example "A" and
                            // "B" become "A - B".
                            leaveSummary.setLeavePeriod(jobj.getString("leaveStart") + " - " + jobj.getString("leaveEnd"));
                            leaveSummary.setLeaveApplicationDate(jobj.getString("applicationDate"));
                            leaveSummary.setLeaveAccountedDays(jobj.getString("accountedDays"));
                            leaveSummary.setLeaveStatus(jobj.getString("status"));
                            leaveSummary.setLeaveReason(jobj.getString("leaveReason"));
                            leaveSummaryList.add(leaveSummary);
                        }

                        // The list starts empty and an empty array returns earlier, so after one
                        // complete loop this check always passes.
                        if (leaveSummaryList.size() > 0)
                            mStaffLeaveSummaryRecyAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "Leave Summary not found!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(context, "Leave Summary not found!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
