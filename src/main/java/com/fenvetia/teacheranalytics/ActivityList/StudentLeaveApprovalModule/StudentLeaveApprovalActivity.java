/*
 * Shows a class teacher's pending student leave requests, one standard/division at a time.
 * onCreate checks connectivity and reads the logged-in user's ids from the "user" preferences
 * JSON. It then takes the classes the teacher is class teacher of from cached or fetched user info
 * and fills a spinner with them. Each spinner selection stores the chosen ids in fields and starts
 * LoadPendingStuLeaves, which fetches in the background into the shared response field. On the
 * main thread it then builds list rows or shows the no-record layout, while onPause, onStop and
 * onDestroy dismiss the shared progress dialog.
 */
package com.fenvetia.teacheranalytics.ActivityList.StudentLeaveApprovalModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.PendingStuLeavesRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.PendingStuLeave;
import com.fenvetia.teacheranalytics.pojo.StandardDivision;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentLeaveApprovalActivity extends AppCompatActivity {

    private Context context;
    /**
     * orgId, insId, dscId, ayr, ugpId, usrId and usrAssetId are filled from the "user" preferences
     * in onCreate, and stdId and divId by the spinner listener. All of them stay 0 until set, and
     * the background task reads them when it builds the request.
     */
    private int stdId, divId, orgId, insId, dscId, ayr, ugpId, usrId, usrAssetId, subId, examId;
    private String params, resSubject, resUserInfo;
    /**
     * Stays null unless the user info reply has status SUCCESS; a null value ends setup before the
     * spinner is filled.
     */
    private JSONArray classTeacherOfJson;
    /**
     * Written on the worker thread by doInBackground and read on the main thread by onPostExecute;
     * it is the task's real result channel.
     */
    private String response;
    private Util util;
    private LinearLayout layParent, layNoRecord;
    /**
     * Replaced by a new dialog on every task run, so the lifecycle methods only dismiss the most
     * recent one.
     */
    private ProgressDialog progDailog;
    private Spinner spinnStdDiv;
    private RecyclerView stuLeaveRecyView;
    private String insName, stdName, divName;
    private ArrayList<StandardDivision> standardDivisionArrayList;
    private ArrayList<PendingStuLeave> leavesApprovalArrayList;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; the method returns false for every item, the
        // home item included.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_leave_approval);

        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Student Leave Approval");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            context = StudentLeaveApprovalActivity.this;
            util = new Util();

            layParent = (LinearLayout) findViewById(R.id.layParent);
            layNoRecord = (LinearLayout) findViewById(R.id.layNoRecord);
            spinnStdDiv = (Spinner) findViewById(R.id.spinnStdDiv);
            stuLeaveRecyView = (RecyclerView) findViewById(R.id.stuLeaveRecyView);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            stuLeaveRecyView.setLayoutManager(linearLayoutManager);

            boolean isInternet = new CheckInternet().checkConnection(context);
            // With no connection at all, setup stops here, so the spinner gets no adapter and no
            // selection listener.
            if (!isInternet) {
                Snackbar snackbar = Snackbar.make(layParent,
                        "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            }

            isInternet = new CheckInternet().CheckPoorInternetConnection(context);
            // A true result from this check only triggers a warning; setup continues.
            if (isInternet) {
                Snackbar snackbar = Snackbar.make(layParent,
                        "Poor internet connection!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
            }

            // The stored value is parsed as a JSON array whose element 0 carries the status and
            // element 1 a data array. A parsing failure goes to the outer catch and leaves the
            // spinner empty.
            SharedPreferences AuthPref = this.getSharedPreferences("user", Context.MODE_PRIVATE);
            params = AuthPref.getString("params", null);

            JSONArray arr = new JSONArray(params);
            JSONObject job = arr.getJSONObject(0);

            String status = job.getString("status");
            // On any status other than SUCCESS the ids keep their default of 0, and those zeros
            // are what the user info fetch and the leave query below receive.
            if (status.equals("SUCCESS")) {
                JSONArray jobData = arr.getJSONObject(1).getJSONArray("data");
                JSONObject obj = jobData.getJSONObject(0);
                orgId = obj.getInt("orgId");
                insId = obj.getInt("insId");
                ayr = obj.getInt("ayrYear");
                dscId = obj.getInt("dscId");
                ugpId = obj.getInt("ugpId");
                usrId = obj.getInt("usrId");
                usrAssetId = obj.getInt("assetId1");
            }

            // A cached reply under "response" is preferred. Otherwise util.getMyInfo is called
            // with the usrId and ayr read above, so this must come after the preferences parsing.
            SharedPreferences sp = context.getSharedPreferences("MyInfo", MODE_PRIVATE);
            if (sp.getString("response", null) != null) {
                resUserInfo = sp.getString("response", null);
            } else {
                resUserInfo = util.getMyInfo(usrId, ayr);
            }
            // Without user info, cached or fetched, classTeacherOfJson stays null and the error
            // below ends setup.
            if (resUserInfo != null) {
                JSONArray array = new JSONArray(resUserInfo);
                JSONObject jsonObject = array.getJSONObject(0);
                if (jsonObject.getString("status").equals("SUCCESS")) {
                    JSONObject jsonObject2 = array.getJSONObject(1).getJSONObject("data");
                    classTeacherOfJson = jsonObject2.getJSONArray("classTeacherOf");
                    insName = jsonObject2.getString("insName");
                }
            }

            if (classTeacherOfJson == null || classTeacherOfJson.equals("")) {
                Snackbar snackbar = Snackbar.make(layParent,
                        "Error to load standard/division!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            }

            standardDivisionArrayList = new ArrayList<>();
            for (int i = 0; i < classTeacherOfJson.length(); i++) {
                JSONObject jsonObject = classTeacherOfJson.getJSONObject(i);
                // The value is expected as "stdId-divId"; for example "5-2" becomes stdId 5 and
                // divId 2.
                String jsonDivCode = jsonObject.getString("value");

                StandardDivision standardDivision = new StandardDivision();
                standardDivision.setStdName(jsonObject.getString("label"));

                String stdDivLabel = jsonObject.getString("label");
                // A label such as "10-A" becomes standard "10" and division "A". With more
                // hyphens, as in "10-A-B", only the first two parts are kept. A label with no
                // hyphen is kept whole as the standard, with a single space as the division.
                if (stdDivLabel.contains("-")) {
                    String[] strArrStDv = stdDivLabel.split("-");
                    standardDivision.setStdName(strArrStDv[0]);
                    standardDivision.setDivName(strArrStDv[1]);
                } else {
                    standardDivision.setStdName(stdDivLabel);
                    standardDivision.setDivName(" ");
                }

                // A value without a hyphen or with a non-numeric part throws here. The outer catch
                // then ends setup before the selection listener is attached.
                String[] strDivCode = jsonDivCode.split("-");
                standardDivision.setStdId(Integer.parseInt(strDivCode[0]));
                standardDivision.setDivId(Integer.parseInt(strDivCode[1]));

                standardDivisionArrayList.add(standardDivision);
            }

            // An empty classTeacherOf array leaves the list empty, so no adapter is set and
            // nothing can be selected.
            if (standardDivisionArrayList.size() != 0) {
                // ArrayAdapter shows each StandardDivision through its toString in both the closed
                // spinner and the dropdown.
                ArrayAdapter<StandardDivision> standardDivisionArrayAdapter = new ArrayAdapter<StandardDivision>(this,
                        android.R.layout.simple_spinner_item,
                        standardDivisionArrayList);
                standardDivisionArrayAdapter.setDropDownViewResource
                        (android.R.layout.simple_spinner_dropdown_item);
                spinnStdDiv.setAdapter(standardDivisionArrayAdapter);
            }

            // Spinner normally reports its initial selection once an adapter is set, so the first
            // class's leaves load without a user tap.
            spinnStdDiv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        stdId =standardDivisionArrayList.get(i).getStdId();
                        divId =standardDivisionArrayList.get(i) .getDivId();
                        stdName = standardDivisionArrayList.get(i).getStdName();
                        divName = standardDivisionArrayList.get(i).getDivName();

                        // Loading is skipped only when both ids are 0; a class with just one
                        // nonzero id still loads.
                        if (stdId != 0 || divId != 0) {
                            // The two null arguments are never read by doInBackground.
                            new LoadPendingStuLeaves().execute(new String[]{null, null});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from staying attached to a window that is going away.
        // Dismissing an already dismissed dialog has no effect, so all three lifecycle methods can
        // do it.
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }


    /**
     * Fetches pending leaves for the current stdId/divId on a worker thread. The blocking progress
     * dialog stays up until the reply has been turned into list rows or into the no-record view.
     */
    private class LoadPendingStuLeaves extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it and must wait until onPostExecute or a
            // lifecycle callback closes it.
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading");
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, so the dialog closes even when the reply cannot be parsed.
            progDailog.dismiss();
            try {
                // A null reply, whether the fetch failed or returned nothing, is shown the same
                // way as no pending leaves.
                if (response == null) {
                    layParent.setVisibility(View.GONE);
                    layNoRecord.setVisibility(View.VISIBLE);
                    Snackbar snackbar = Snackbar.make(layParent,
                            "No pending request found for student leave approval!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                } else {
                    JSONArray array = new JSONArray(response);
                    JSONObject jsonObject = array.getJSONObject(0);
                    // Only status "FAILURE" switches to the no-record view; any other status is
                    // parsed as success, with element 1 expected to hold stuLeaves.
                    if (jsonObject.getString("status").equals("FAILURE")) {
                        layParent.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);
                        Snackbar snackbar = Snackbar.make(layParent,
                                "No pending request found for student leave approval!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                    } else {
                        JSONArray jsonArray = array.getJSONObject(1).getJSONArray("stuLeaves");
                        PendingStuLeave pendingStuLeave;
                        // A fresh list on each load keeps rows from a previously selected class
                        // out of the new adapter.
                        leavesApprovalArrayList = new ArrayList<PendingStuLeave>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            pendingStuLeave = new PendingStuLeave();
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            pendingStuLeave.setLeaveId(jObj.getInt("leaveNo"));
                            pendingStuLeave.setLeaveReason(jObj.getString("leaveReason"));
                            pendingStuLeave.setLeaveDuration(jObj.getString("leaveDuration"));
                            pendingStuLeave.setStuName(jObj.getString("stuName"));
                            pendingStuLeave.setMobileNo(jObj.getString("mobile"));
                            // orgId, dscId and insId are copied from the activity's fields onto
                            // every row alongside the leave data.
                            pendingStuLeave.setOrgId(orgId);
                            pendingStuLeave.setDscId(dscId);
                            pendingStuLeave.setInsId(insId);
                            // stuId is optional, and a row without it keeps the PendingStuLeave
                            // default. The other keys are required: a missing one throws, which
                            // skips the adapter update and writes a system log entry.
                            if (jObj.has("stuId")){
                                pendingStuLeave.setStuId(jObj.getInt("stuId"));
                            }
                            leavesApprovalArrayList.add(pendingStuLeave);
                        }

                        // The lists are switched only after every row has parsed. An empty
                        // stuLeaves array still shows layParent, with an empty list.
                        layParent.setVisibility(View.VISIBLE);
                        layNoRecord.setVisibility(View.GONE);

                        // A new adapter is built for every load, and usrAssetId is handed to it
                        // along with the rows and context.
                        PendingStuLeavesRecyAdapter pendingStuLeavesAdapter = new PendingStuLeavesRecyAdapter(leavesApprovalArrayList,
                                context,usrAssetId);
                        stuLeaveRecyView.setAdapter(pendingStuLeavesAdapter);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The same log call appears in doInBackground, with orgId, insId and usrId
                // identifying the user; the screen keeps whatever it showed before.
                util.SaveSystemLog(orgId, insId, "Error occur while getting pending approval", "Teacher Connect", usrId, "Student Leave Approval");
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Runs off the main thread. The result goes into the response field rather than
                // the return value, because onPostExecute reads the field and this method always
                // returns null. It is cleared first, so a failed call does not leave an earlier
                // class's reply behind.
                response = null;
                // Every argument comes from fields set in onCreate or by the spinner listener.
                response = util.getPendingStuLeaves(orgId, insId, dscId, ayr, usrAssetId, stdId, divId);

            } catch (Exception e) {
                e.printStackTrace();
                // After a failed fetch response stays null, so onPostExecute shows the no-record
                // view.
                util.SaveSystemLog(orgId, insId, "Error occur while getting pending approval", "Teacher Connect", usrId, "Student Leave Approval");
            }
            return null;
        }
    }

}
