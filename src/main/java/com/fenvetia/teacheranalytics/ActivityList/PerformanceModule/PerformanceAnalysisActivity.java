/*
 * Shows a teacher's academic performance for one standard/division, picked from a dialog. onCreate
 * reads the logged-in user's ids from the "user" preferences and gets the teacher's class list
 * from the cached "MyInfo" reply or from Util.getMyInfo. It fills a spinner with those classes
 * inside a dialog that cannot be dismissed by touching outside or by back. The dialog's OK button
 * starts LoadAcadmicPerfData, which fetches the report off the main thread into the response
 * field. Back on the main thread it parses the report into AcadmicData items for the RecyclerView
 * and caches the raw reply in the "acadmicPerformance" preferences. The spinner listener sets
 * stdId and divId, and the OK check and the task read them.
 */
package com.fenvetia.teacheranalytics.ActivityList.PerformanceModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.AcadmicPerformanceRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.AcadmicData;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.StandardDivision;
import com.fenvetia.teacheranalytics.pojo.SubjectInfo;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerformanceAnalysisActivity extends AppCompatActivity {

    /**
     * Variable declaration
     */
    private String params, uName, resUserInfo, notType, examTypes = "";
    /**
     * subId is never reassigned and examTypes stays empty, so every performance request sends 0
     * and "" for them.
     */
    private int orgId, insId, ayr, dscId, usrId, ugpId, usrAssetId, subId = 0;
    private Context context;
    private Util util;
    private ArrayList<StandardDivision> standardDivisionArrayList;
    private LinearLayout layParent, layNoRecord;
    /**
     * Both are 0 until the spinner reports a selection; the OK button treats both being 0 as
     * "nothing selected".
     */
    private int stdId, divId;
    private RecyclerView acdPerRecyView;
    private Dialog dialog;
    private JSONArray classTeacherOfJson;
    private ProgressDialog progDailog;
    /**
     * Written by doInBackground on the worker thread and read in onPostExecute on the main thread;
     * it stays null when the request throws on the first run.
     */
    private String response;
    private ArrayList<AcadmicData> acadmicDataArrayList;
    private TextView txtColMark1, txtColMark2, txtColMark3;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home closes the activity, but false is returned for every item, so no selection is
        // reported as consumed.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_analysis);
        try{
            /**
             * toolbar code
             */
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Performance Analysis");
            setSupportActionBar(toolbar);
            // get support actionbar fields
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            /**
             * variable define
             */
            context = PerformanceAnalysisActivity.this;
            util = new Util();
            acdPerRecyView = findViewById(R.id.acdPerRecyView);
            LinearLayoutManager lLM = new LinearLayoutManager(getApplicationContext());
            acdPerRecyView.setLayoutManager(lLM);
            layParent = findViewById(R.id.layParent);
            layNoRecord = findViewById(R.id.layNoRecord);

            // When offline, onCreate returns before any preferences are read, so no dialog appears
            // and the screen stays empty; a poor connection only warns and continues.
            if (!new CheckInternet().checkConnection(context)) {
                Snackbar snackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            } else {
                if (new CheckInternet().CheckPoorInternetConnection(context)) {
                    Snackbar snackbar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                }
            }

            txtColMark1 = findViewById(R.id.txtColMark1);
            txtColMark2 = findViewById(R.id.txtColMark2);
            txtColMark3 = findViewById(R.id.txtColMark3);

            // Column headers for the three bands, built from fixed thresholds: 80 or more, above
            // 60, and 60 or less (a 60% mark falls in the last band).
            txtColMark1.setText(">=" + 80 + "%");
            txtColMark2.setText(">" + 60 + "%");
            txtColMark3.setText("<=" + 60 + "%");

            /**
             * to get all necessary parameter values
             */
            SharedPreferences sharedPref = getSharedPreferences("user", Context.MODE_PRIVATE);

            params = sharedPref.getString("params", null);

            // params is expected to be a JSON array: element 0 carries "status", and element 1
            // holds a "data" array whose first object has the ids. A value that does not parse
            // throws, and the outer catch ends onCreate without the dialog.
            JSONArray paramsJA = new JSONArray(params);

            // On any status other than SUCCESS the ids keep their default 0 and setup continues
            // with them.
            if (paramsJA.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONObject paramDataJO = paramsJA.getJSONObject(1).getJSONArray("data").getJSONObject(0);

                orgId = paramDataJO.getInt("orgId");
                insId = paramDataJO.getInt("insId");
                ayr = paramDataJO.getInt("ayrYear");
                dscId = paramDataJO.getInt("dscId");
                ugpId = paramDataJO.getInt("ugpId");
                usrId = paramDataJO.getInt("usrId");
                uName = paramDataJO.getString("usrName");
                usrAssetId = paramDataJO.getInt("assetId1");
            }

            SharedPreferences sharedpreferences = context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
            // The cached "MyInfo" reply is used when one is stored, and getMyInfo is called only
            // otherwise.
            if (sharedpreferences.getString("response", null) != null) {
                resUserInfo = sharedpreferences.getString("response", null);
            } else {
                resUserInfo = util.getMyInfo(usrId, ayr);
            }

            if (resUserInfo != null) {

                //for Teacher
                JSONArray resUsrInfoJA = new JSONArray(resUserInfo);
                // The reply has the same two-element shape; on a non-SUCCESS status
                // classTeacherOfJson stays null and the check below stops setup with a snackbar.
                if (resUsrInfoJA.getJSONObject(0).getString("status").equals("SUCCESS")) {
                    classTeacherOfJson = resUsrInfoJA.getJSONObject(1).getJSONObject("data")
                            .getJSONArray("subTeacherOf");
                }
            }

            if (classTeacherOfJson == null || classTeacherOfJson.equals("")) {
                Snackbar snackbar = Snackbar.make(layParent, "Unable to load standard/division!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            }

            //get list of all associated standard and division Arraylist
            standardDivisionArrayList = new ArrayList<>();

            // Each entry pairs a "label" of the form standard-division with a "value" of the form
            // stdId-divId. For example, label "5-A" gives std "5" and div "A", and value "12-3"
            // gives stdId 12 and divId 3.
            for (int i = 0; i < classTeacherOfJson.length(); i++) {
                JSONObject classObj = classTeacherOfJson.getJSONObject(i);

                classObj.getString("value");
                StandardDivision standardDivision = new StandardDivision();
                standardDivision.setStdName(classObj.getString("label"));

                String label = classObj.getString("label");
                if (label.contains("-")) {
                    // Only the first two hyphen-separated parts are used, so "10-A-B" gives std
                    // "10" and div "A"; a label with no hyphen gets a single space as its
                    // division.
                    String[] labelSplit = label.split("-");
                    standardDivision.setStdName(labelSplit[0]);
                    standardDivision.setDivName(labelSplit[1]);
                } else {
                    standardDivision.setStdName(label);
                    standardDivision.setDivName(" ");
                }

                String value = classObj.getString("value");
                // value must hold two hyphen-separated integers; otherwise the split index or
                // parseInt throws and the outer catch skips the dialog.
                String[] valueSplit = value.split("-");
                standardDivision.setStdId(Integer.parseInt(valueSplit[0]));
                standardDivision.setDivId(Integer.parseInt(valueSplit[1]));

                standardDivisionArrayList.add(standardDivision);
            }

            //show dialog to select standard/division
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_load_std_div_for_markattendance);
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            Spinner spinnStdDiv = (Spinner) dialog.findViewById(R.id.spinnStdDiv);
            //create Adapter
            ArrayAdapter StandardDivisionAdapter = new ArrayAdapter<StandardDivision>(PerformanceAnalysisActivity.this, android.R.layout.simple_spinner_item, standardDivisionArrayList);
            StandardDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //Set Adapter
            spinnStdDiv.setAdapter(StandardDivisionAdapter);

            // The spinner normally reports its initial item once laid out, so the first class's
            // ids are usually set even if the user never opens the list.
            spinnStdDiv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    stdId = standardDivisionArrayList.get(position).getStdId();
                    divId = standardDivisionArrayList.get(position).getDivId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Blocks the request until a selection has filled in the ids.
                    if (stdId == 0 && divId == 0) {
                        Snackbar snackbar = Snackbar.make(layParent, "Please select standard/division!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                        return;
                    }

                    try {
                        dialog.dismiss();
                        // The picker is dismissed before the task starts so the task's progress
                        // dialog takes its place; doInBackground ignores the null arguments.
                        new LoadAcadmicPerfData().execute(null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancel leaves the screen entirely, because without a class there is nothing
                    // to show.
                    onBackPressed();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fetch-then-render task: the network call runs in doInBackground, and all view work happens
     * in onPreExecute and onPostExecute on the main thread.
     */
    private class LoadAcadmicPerfData extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {

            response = util.getAcadmicPerformance(orgId, insId, dscId, ayr, stdId, divId, subId, examTypes);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // Dismissed first so the progress dialog goes away on every exit path below,
                // including the catch.
                progDailog.dismiss();

                // A null reply means the request failed or returned nothing; the list area is
                // hidden in favour of the no-record layout.
                if (response == null) {
                    layParent.setVisibility(View.GONE);
                    layNoRecord.setVisibility(View.VISIBLE);
                    Snackbar snackbar = Snackbar.make(layParent, "No data available for academic performance!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    return;
                }

                // Expected shape: [ {status}, {data: [...]} ]. Element 1 is read before the status
                // is checked, so a reply with only a status object throws and ends in the catch
                // block's no-data state.
                JSONArray resAcdPerJA = new JSONArray(response);
                JSONObject statusJO = resAcdPerJA.getJSONObject(0);
                JSONObject dataJO = resAcdPerJA.getJSONObject(1);
                String status = statusJO.getString("status");

                acadmicDataArrayList = new ArrayList<>();
                JSONArray dataJA;

                if (status.equals("SUCCESS")) {

                    dataJA = dataJO.getJSONArray("data");
                    // Each data object is one class-level summary (marks, color,
                    // standard/division) carrying a nested "subjectInfo" array with the
                    // per-subject figures.
                    for (int i = 0; i < dataJA.length(); i++) {
                        JSONObject dataObj = dataJA.getJSONObject(i);

                        AcadmicData acadmicData = new AcadmicData();
                        acadmicData.setMarks(dataObj.getString("marks"));
                        acadmicData.setColor(dataObj.getString("color"));
                        acadmicData.setSubId(dataObj.getInt("subId"));
                        acadmicData.setSubName(dataObj.getString("subName"));
                        acadmicData.setStdId(dataObj.getInt("stdId"));
                        acadmicData.setDivId(dataObj.getInt("divId"));
                        acadmicData.setStdName(dataObj.getString("stdName"));
                        acadmicData.setDivName(dataObj.getString("divName"));

                        JSONArray subJA = dataObj.getJSONArray("subjectInfo");
                        List<SubjectInfo> subjectInfoList = new ArrayList<>();
                        for (int j = 0; j < subJA.length(); j++) {
                            JSONObject subJO = subJA.getJSONObject(j);

                            SubjectInfo subjectInfo = new SubjectInfo();
                            subjectInfo.setSubName(subJO.getString("subName"));
                            subjectInfo.setMarks(subJO.getString("marks"));
                            subjectInfo.setColor(subJO.getString("color"));
                            subjectInfo.setSubId(subJO.getInt("subId"));
                            subjectInfo.setStdName(subJO.getString("stdName"));
                            subjectInfo.setStdId(subJO.getInt("stdId"));
                            subjectInfo.setDivName(subJO.getString("divName"));
                            subjectInfo.setDivId(subJO.getInt("divId"));

                            // Subjects whose marks string is exactly "0.0" are left out, while "0"
                            // or "0.00" are kept. If every subject is dropped,
                            // setSubjectInfoArrayList is never called for that item. The same list
                            // object is set again on each kept subject, so the item ends up with
                            // the full filtered list.
                            if (subJO.getString("marks") != null && !subJO.getString("marks").equals("0.0")) {
                                subjectInfoList.add(subjectInfo);
                                acadmicData.setSubjectInfoArrayList(subjectInfoList);
                            }
                        }
                        acadmicDataArrayList.add(acadmicData);
                    }

                    //Stored Acadmic Performance Response
                    SharedPreferences sharedPref = getSharedPreferences("acadmicPerformance", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("response", response);
                    editor.apply();

                    layParent.setVisibility(View.VISIBLE);
                    layNoRecord.setVisibility(View.GONE);

                    // The adapter also receives the academic year along with the parsed items.
                    AcadmicPerformanceRecyAdapter acadmicPerformanceRecyAdapter = new AcadmicPerformanceRecyAdapter(context, ayr, acadmicDataArrayList);
                    acdPerRecyView.setAdapter(acadmicPerformanceRecyAdapter);

                } else {
                    // A non-SUCCESS status shows the same no-data state as a null reply.
                    layParent.setVisibility(View.GONE);
                    layNoRecord.setVisibility(View.VISIBLE);
                    Snackbar snackbar = Snackbar.make(layParent, "No data available for academic performance!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                }

            } catch (Exception err) {
                // Any parse failure (missing key, wrong type, short array) falls back to the same
                // no-data layout and message.
                layParent.setVisibility(View.GONE);
                layNoRecord.setVisibility(View.VISIBLE);
                Snackbar snackbar = Snackbar.make(layParent, "No data available for academic performance!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                err.printStackTrace();
            }

        }

    }
}
