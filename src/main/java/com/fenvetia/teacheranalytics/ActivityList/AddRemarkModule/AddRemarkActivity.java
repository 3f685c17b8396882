/*
 * Lets a teacher record a remark about a student and send it to the server. onCreate reads the
 * user's ids from the "user" preferences and starts FetchDisciplinaryRule, which fills the
 * category spinner with Good ("P") or Bad ("N") categories. loadStdDiv builds the
 * standard-division spinner from the teacher's info, and each division picked there runs
 * fetchStudent to fill the student spinner and set stuId. The Save button checks the category and
 * message, then starts SendRemark, which posts them with today's date and closes the screen on
 * success. Each AsyncTask writes its server reply to a field in doInBackground and reads that
 * field back in onPostExecute.
 */
package com.fenvetia.teacheranalytics.ActivityList.AddRemarkModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.AttendanceManagementDetails;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.RemarkDetails;
import com.fenvetia.teacheranalytics.pojo.StandardDivision;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddRemarkActivity extends AppCompatActivity {

    private Context context;
    private LinearLayout layParent;
    private Util util;
    /**
     * Parsed from the "user" preferences in onCreate; they stay 0 when that stored status is not
     * SUCCESS, and every server call below passes them.
     */
    private int orgId, insId, dscId, ayr, usrId, ugpId;
    /**
     * resDisType is written on the worker thread by FetchDisciplinaryRule and read back in its
     * onPostExecute; curDate and remark are set by the Save click just before SendRemark reads
     * them.
     */
    private String params, resDisType, curDate,remark;
    private ProgressDialog progDailog,progDailog2,progDailog3;
    private JSONArray classTeacherOfJson;
    private Spinner spinnStdDiv, spinnStudent,spinnVioType;
    private ArrayList<AttendanceManagementDetails> studentDetailsArrayList = null;
    /**
     * Set only by the division spinner's listener; the pair 0/0 means no division is chosen.
     */
    public int stdId, divId;
    /**
     * vioTypeId 0 means no category and blocks Save; stuId 0 means no student is picked.
     */
    private int vioTypeId,stuId;
    /**
     * selectRbStuStf starts as "S" to match the default rbStu button and becomes "E" for the other
     * button; it is sent unchanged to sendRemark.
     */
    private String selectRbStuStf= "S",resStudentList,resUserInfo,response;
    private ArrayList<StandardDivision> standardDivisionArrayList = null;
    /**
     * "P" for Good and "N" for Bad, passed to getDisciplinaryRulesV1; the default "P" makes the
     * first load fetch Good categories.
     */
    private String disRuleCheckRb = "P";
    /**
     * Rebuilt on every category fetch; its indexes match the category spinner's positions.
     */
    private ArrayList<RemarkDetails> violationList;
    private EditText edtMessage;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow closes the screen; the method returns false for every item.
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
        setContentView(R.layout.activity_add_remark);

        // Setup runs in one try, so a failure here skips the rest of this block, but loadStdDiv
        // and the Save button below are still set up.
        try{
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Student Remarks");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            context = AddRemarkActivity.this;
            util = new Util();

            layParent = findViewById(R.id.layParent);
            spinnVioType = findViewById(R.id.spinnVioType);
            spinnStdDiv = findViewById(R.id.spinnStdDiv);
            spinnStudent = findViewById(R.id.spinnStudent);
            edtMessage = findViewById(R.id.edtMessage);

            SharedPreferences preferences = getSharedPreferences("user",MODE_PRIVATE);
            params = preferences.getString("params", null);
            // Expected layout: element 0 holds "status", element 1 holds a "data" array whose
            // first object carries the ids.
            JSONArray jArr = new JSONArray(params);
            if (jArr.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONObject job = jArr.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = job.getInt("orgId");
                insId = job.getInt("insId");
                ayr = job.getInt("ayrYear");
                dscId = job.getInt("dscId");
                ugpId = job.getInt("ugpId");
                usrId = job.getInt("usrId");
            }

            /** Check Internet Connection */
            if (!new CheckInternet().checkConnection(context)) {
                Snackbar snackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                // Leaves onCreate entirely, so the radio listeners, category fetch, division list
                // and Save button are never set up.
                return;
            }
            // A poor connection only warns; loading goes on.
            if (new CheckInternet().CheckPoorInternetConnection(context)) {
                Snackbar snackbar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
            }

            RadioGroup rgForStuStf = findViewById(R.id.rgForStuStf);
            rgForStuStf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rbStu) {
                        selectRbStuStf = "S";
                    } else {
                        selectRbStuStf = "E";
                    }
                }
            });

            // First load uses the default "P".
            new FetchDisciplinaryRule().execute(null,null);


            RadioGroup rgGoodBad = findViewById(R.id.rgGoodBad);
            rgGoodBad.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group,int checkedId) {
                    if(checkedId == R.id.rbGood)
                    {
                        disRuleCheckRb = "P";
                        new FetchDisciplinaryRule().execute(null,null);
                    }else if(checkedId == R.id.rbBad) {
                        disRuleCheckRb = "N";
                        new FetchDisciplinaryRule().execute(null,null);
                    }
                }
            });

            spinnVioType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView,View view,int i,long l) {
                    // Position 0 is the prompt, also shown after a Good/Bad switch: no category.
                    if(i>0){
                        // Reads violationList by spinner position, so the adapter must be built
                        // from that same list.
                        vioTypeId = violationList.get(i).getDisId();
                    } else {
                        vioTypeId = 0;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs on the calling thread; with nothing cached it makes a server call before returning.
        loadStdDiv();

        /** Student List */
        if(stdId != 0 || divId != 0)
        {
            new fetchStudent().execute(null, null);
        }


        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Calendar cal = Calendar.getInstance();
                    // Day-month-year with two-digit day and month and four-digit year; this string
                    // is sent as the remark date.
                    SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
                    curDate = date.format(cal.getTime());

                    // The category is checked before the message, so only the first missing input
                    // is reported.
                    if(vioTypeId == 0)
                    {
                        Snackbar snackbar = Snackbar.make(layParent, "Please select remark category!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                        return;
                    }

                    // Trimmed first, so a message of only spaces counts as empty.
                    remark = edtMessage.getText().toString().trim();
                    if(remark.equals("") || remark == null)
                    {
                        Snackbar snackbar = Snackbar.make(layParent, "Please enter remark message!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                        return;
                    }

                    // SendRemark reads curDate, remark, vioTypeId, stuId and selectRbStuStf from
                    // the fields when its background step runs.
                    new SendRemark().execute(null, null);


                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /** To fetch disciplinary rule */
    public class FetchDisciplinaryRule extends AsyncTask<String, String, String> {

        /**
         * A non-cancelable dialog blocks input while categories load; each run stores its dialog
         * in progDailog, which onPause and onStop dismiss.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progDailog = new ProgressDialog(context);
            progDailog.setIndeterminate(true);
            progDailog.setCancelable(false);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progDailog.dismiss();

            try {

                if (resDisType == null || resDisType.equals(""))
                {
                    Snackbar snackbar = Snackbar.make(layParent, "Remark category not found!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(4000);
                    snackbar.show();
                }else{
                    JSONArray jArr = new JSONArray(resDisType);
                    // Only a SUCCESS reply rebuilds the list; any other status leaves the
                    // spinner's previous adapter in place.
                    if (jArr.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        violationList = new ArrayList<>();
                        JSONArray jArrData = jArr.getJSONObject(1).getJSONArray("data");
                        for (int c = 0; c < jArrData.length(); c++) {
                            JSONObject job = jArrData.getJSONObject(c);
                            RemarkDetails remarkDetails = new RemarkDetails();
                            // disId becomes vioTypeId on selection; ArrayAdapter shows each item's
                            // toString() as its label.
                            remarkDetails.setDisId(job.getInt("disId"));
                            remarkDetails.setDisName(job.getString("disRule"));
                            violationList.add(remarkDetails);
                        }

                        if (violationList != null) {
                            ArrayAdapter<RemarkDetails> adapterForDiscipRule = new ArrayAdapter<>(AddRemarkActivity.this, android.R.layout.simple_spinner_item, violationList);
                            adapterForDiscipRule.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnVioType.setAdapter(adapterForDiscipRule);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                /** For Discipline Rule */
                resDisType = util.getDisciplinaryRulesV1(orgId, insId, disRuleCheckRb);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /** To load standard, division spinner */
    public void loadStdDiv() {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
            if (sharedPreferences.getString("response", null) != null) {
                // Uses the cached "MyInfo" response; with nothing cached, it is fetched.
                resUserInfo = sharedPreferences.getString("response", null);
            } else {
                resUserInfo = util.getMyInfo(usrId, ayr);
            }
            // Expected layout: element 1 holds a "data" object whose "subTeacherOf" array lists
            // the teacher's divisions.
            if (resUserInfo != null) {
                JSONArray jArr = new JSONArray(resUserInfo);
                if (jArr.getJSONObject(0).getString("status").equals("SUCCESS")) {
                    JSONObject job = jArr.getJSONObject(1).getJSONObject("data");
                    classTeacherOfJson = job.getJSONArray("subTeacherOf");
                }
            }

            if (classTeacherOfJson != null && !classTeacherOfJson.equals("")) {
                standardDivisionArrayList = new ArrayList<>();
                for (int j = 0; j < classTeacherOfJson.length(); j++) {
                    JSONObject jsonObject = classTeacherOfJson.getJSONObject(j);
                    String value = jsonObject.getString("value");
                    StandardDivision standardDivision = new StandardDivision();
                    standardDivision.setStdName(jsonObject.getString("label"));

                    String label = jsonObject.getString("label");
                    // For example, label "5-A" gives standard "5" and division "A"; a label with
                    // no hyphen keeps the whole text as the standard and uses " " for the
                    // division.
                    if (label.contains("-")) {
                        String[] labels = label.split("-");
                        standardDivision.setStdName(labels[0]);
                        standardDivision.setDivName(labels[1]);
                    } else {
                        standardDivision.setStdName(label);
                        standardDivision.setDivName(" ");
                    }

                    // For example, value "3-7" gives stdId 3 and divId 7; a value without two
                    // hyphen-separated integers throws, so no adapter is set for any division.
                    String[] values = value.split("-");
                    standardDivision.setStdId(Integer.parseInt(values[0]));
                    standardDivision.setDivId(Integer.parseInt(values[1]));
                    standardDivisionArrayList.add(standardDivision);
                }

                ArrayAdapter<StandardDivision> stdDivAda = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, standardDivisionArrayList);
                stdDivAda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnStdDiv.setAdapter(stdDivAda);

                spinnStdDiv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes the same list that backs the adapter.
                        stdId = standardDivisionArrayList.get(i).getStdId();
                        divId = standardDivisionArrayList.get(i).getDivId();

                        // An entry whose value is "0-0" clears the student spinner without a
                        // server call.
                        if (stdId == 0 && divId == 0) {
                            // The list is null until the first student fetch has finished, and
                            // then there is nothing to clear.
                            if (studentDetailsArrayList != null) {
                                studentDetailsArrayList.clear();
                                ArrayAdapter<AttendanceManagementDetails> studentAda = new ArrayAdapter<>(AddRemarkActivity.this, android.R.layout.simple_spinner_item, studentDetailsArrayList);
                                studentAda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnStudent.setAdapter(studentAda);
                            }
                            return;
                        }
                        /** Student List */
                        new fetchStudent().execute(null, null);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class fetchStudent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Held in its own field, so it does not replace the category dialog in progDailog.
            progDailog2 = new ProgressDialog(context);
            progDailog2.setIndeterminate(true);
            progDailog2.setCancelable(false);
            progDailog2.setMessage("Loading...");
            progDailog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog2.show();
            // The previous division's students no longer apply: none is picked until this
            // division's students are shown.
            stuId = 0;
            spinnStudent.setAdapter(null);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progDailog2.dismiss();
            // If the screen was destroyed during the fetch, the views are not touched.
            if (isDestroyed()) return;

            try {

                // With no reply the spinner keeps the null adapter set in onPreExecute, so stuId
                // stays 0.
                if (resStudentList == null || resStudentList.equals("")) {
                    return;
                }

                // Expected layout: element 0 holds "status" and element 1 an object with the
                // "data" array; both are read before the status is checked.
                JSONArray jArr = new JSONArray(resStudentList);
                JSONObject jObj = jArr.getJSONObject(0);
                JSONObject jObjData = jArr.getJSONObject(1);
                studentDetailsArrayList = new ArrayList<>();
                // Only "FAILURE" shows an empty list; any other status goes on to read "data".
                if (jObj.getString("status").equals("FAILURE")) {
                    studentDetailsArrayList.clear();
                    ArrayAdapter<AttendanceManagementDetails> studentAda = new ArrayAdapter<>(AddRemarkActivity.this, android.R.layout.simple_spinner_item, studentDetailsArrayList);
                    studentAda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnStudent.setAdapter(studentAda);
                    return;
                }

                JSONArray jArrData = jObjData.getJSONArray("data");
                for (int j = 0; j < jArrData.length(); j++) {
                    AttendanceManagementDetails attendanceManagementDetails = new AttendanceManagementDetails();
                    attendanceManagementDetails.setStuId(jArrData.getJSONObject(j).getInt("stuId"));
                    attendanceManagementDetails.setStuName(jArrData.getJSONObject(j).getString("stuName"));
                    studentDetailsArrayList.add(attendanceManagementDetails);
                }

                // When the list is empty, the student spinner stays empty and stuId 0.
                if (studentDetailsArrayList.size() != 0) {
                    ArrayAdapter<AttendanceManagementDetails> studentAda = new ArrayAdapter<>(AddRemarkActivity.this, android.R.layout.simple_spinner_item, studentDetailsArrayList);
                    studentAda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnStudent.setAdapter(studentAda);

                    // A new listener is attached for each non-empty fetch, and it reads the list
                    // built by that fetch.
                    spinnStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // stuId is set only here, so it holds the student picked in this
                            // division, or 0 if none was.
                            stuId = studentDetailsArrayList.get(i).getStuId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                /** For Student List */
                resStudentList = util.getAttdStudentsString(orgId, insId, dscId, ayr, stdId, divId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public class SendRemark extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancelable dialog covers the send; it is dismissed in onPostExecute or
            // onDestroy.
            progDailog3 = new ProgressDialog(context);
            progDailog3.setIndeterminate(true);
            progDailog3.setCancelable(false);
            progDailog3.setMessage("Loading...");
            progDailog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog3.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                progDailog3.dismiss();
                // The dialog is dismissed first, so it does not outlive the screen even when the
                // result is skipped.
                if (isDestroyed()) return;
                // With a null reply the dialog closes but no message is shown.
                if(response != null)
                {
                    // This reply is a single JSON object, unlike the array replies read above.
                    JSONObject jObj = new JSONObject(response);

                    if (jObj.getString("status").equals("SUCCESS")) {

                        Snackbar snackbar = Snackbar.make(layParent, "Remark sent successfully!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(4000);
                        snackbar.show();
                        // Closes this screen and returns to the previous one after a successful
                        // send.
                        onBackPressed();
                    }else{
                        Snackbar snackbar = Snackbar.make(layParent, "Failed to send remark!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(4000);
                        snackbar.show();
                        // Failures are logged with the same org, institute and user ids used for
                        // the request.
                        util.SaveSystemLog(orgId,insId,"Failed to send remark","Teacher Connect",usrId,"Add Remark");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId,insId,"Error occur while sending remark","Teacher Connect",usrId,"Add Remark");

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // stuId may still be 0 here when no student list loaded or none was picked.
                response = util.sendRemark(orgId,insId,ayr,stuId,vioTypeId,selectRbStuStf,remark,curDate,usrId);
            } catch (Exception e) {
                e.printStackTrace();
                // The error is logged from the worker thread, and response keeps its previous
                // value.
                util.SaveSystemLog(orgId,insId,"Error occur while sending remark","Teacher Connect",usrId,"Add Remark");
            }
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the category-loading dialog is dismissed here; the student and send dialogs are
        // dismissed when the screen is destroyed.
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Each dialog field stays null until its task has run once, hence the null checks.
        super.onDestroy();
        if (progDailog != null) {
            progDailog.dismiss();
        }
        if (progDailog2 != null) {
            progDailog2.dismiss();
        }
        if (progDailog3 != null) {
            progDailog3.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same as onPause: only the category dialog is dismissed.
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

}
