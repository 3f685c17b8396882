/*
 * Shows the students linked to one homework, each with their submission and correction details.
 * onCreate sets up the toolbar and list and stops early when there is no connection. It then reads
 * orgId, insId, ayr, dscId and stfId from the JSON stored under "params" in the "user" preferences
 * and decodes the homework passed in the "homeworkObject" extra with Gson. Finally it starts
 * LoadStudentsTask. That task's background step calls Util.getHomeworkStudents with those ids and
 * the homework id and stores the raw reply in resViewHwk. Its UI step parses the reply into
 * StudentHomeworkData rows, hands them with the homework to StudentSelectionRecyclerAdapter, and
 * shows either the list or the no-record layout.
 */
package com.fenvetia.teacheranalytics.ActivityList.UploadHomeworkModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.StudentSelectionRecyclerAdapter;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.HomeworkDetails;
import com.fenvetia.teacheranalytics.pojo.StudentHomeworkData;
import com.fenvetia.teacheranalytics.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentSelectionActivity extends AppCompatActivity{

    private Util util;
    private Context context;
    private LinearLayout layParent,layNoRecord;
    private FloatingActionButton btnUploadHwk;
    private ProgressDialog progDailog;
    private ArrayList<StudentHomeworkData> studentHomeworkDataArrayList;
    private HomeworkDetails homeworkDetails;
    private String params;
    /**
     * orgId, insId, ayr, dscId and stfId are set only when the stored status is SUCCESS and
     * parsing succeeds. Otherwise they stay 0 and are sent to the server as 0.
     */
    private int orgId, insId, ayr, dscId, stdId, divId, stfId;
    private RecyclerView studentsRecyclerView;
    /**
     * Raw JSON reply, written by LoadStudentsTask on its worker thread and read afterwards in
     * onPostExecute. It stays null when the request throws.
     */
    private String resViewHwk;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        // The Up arrow closes the screen. The method still returns false for every item, home
        // included, so no selection is reported as consumed.
        switch (id) {
            case android.R.id.home:
                finish();
                break;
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
        setContentView(R.layout.activity_student_selection);
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Students");
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null){

                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            context = this;
            util = new Util();
            studentHomeworkDataArrayList = new ArrayList<>();
            layNoRecord = findViewById(R.id.layNoRecord);
            layParent = findViewById(R.id.layParent);
            studentsRecyclerView = findViewById(R.id.studentsRecyclerView);
            LinearLayoutManager LayoutManagerOfrecycler = new LinearLayoutManager(getApplicationContext());
            studentsRecyclerView.setLayoutManager(LayoutManagerOfrecycler);
            // With no connection the method returns before the ids are read and before the task
            // starts. The list stays empty and no loading dialog appears. A poor connection only
            // shows a warning, and loading continues.
            if( !new CheckInternet().checkConnection(context)) {
                Snackbar snackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            }else if(new CheckInternet().CheckPoorInternetConnection(context)){
                Snackbar snackbar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();

            }

            try {
                SharedPreferences preferences = context.getSharedPreferences("user", MODE_PRIVATE);
                params = preferences.getString("params", null);
                // The stored value is expected as [ {status}, {data:[{ids}]} ]. Any failure here
                // is only printed and leaves the ids at 0 rather than stopping the screen.
                JSONArray param = new JSONArray(params);
                String status = param.getJSONObject(0).getString("status");
                if(status.equals("SUCCESS")) {
                    JSONObject paramObject = param.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                    orgId = paramObject.getInt("orgId");
                    insId = paramObject.getInt("insId");
                    ayr = paramObject.getInt("ayrYear");
                    dscId = paramObject.getInt("dscId");
                    stfId = paramObject.getInt("assetId1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing extra yields null, and equals then throws into the outer catch, so no load
            // starts. An empty string skips decoding and leaves homeworkDetails null.
            String homeworkObject = getIntent().getStringExtra("homeworkObject");
            if(!homeworkObject.equals("")){
                Type homeworkObjectType = new TypeToken<HomeworkDetails>() {}.getType();
                homeworkDetails = new Gson().fromJson(homeworkObject, homeworkObjectType);
            }

            // The request runs off the main thread. The two null arguments are never read by
            // doInBackground.
            new LoadStudentsTask().execute(null, null);

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Fetches the students of the homework with their submissions, parses them into student rows
     * and binds a new adapter. The response travels through the field resViewHwk, not the return
     * value, which is always null.
     */
    public class LoadStudentsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled by the user. onPostExecute dismisses it first, before
            // any parsing, so it closes on every outcome.
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try{
                // If this throws, whether from the request or from a null homeworkDetails, the
                // error is printed and a system log entry is sent through Util. resViewHwk then
                // stays null, which onPostExecute reports as a failure.
                resViewHwk = util.getHomeworkStudents(orgId, insId, dscId, ayr, homeworkDetails.getHwkId());
            }catch (Exception e){
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId,"Error occur while loading homework details","Teacher Connect",stfId,"Homework");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progDailog.dismiss();

            try {
                // A null reply, a non-SUCCESS status, an empty data array and any parse error all
                // end in the same message and the no-record layout.
                if(resViewHwk != null){

                    JSONArray params = new JSONArray(resViewHwk);
                    String status = params.getJSONObject(0).getString("status");
                    // A new list on each load means the adapter receives only the rows from this
                    // reply.
                    studentHomeworkDataArrayList = new ArrayList<>();
                    if(status.equals("SUCCESS")) {
                        // Index 1 holds "data", one object per student. Every key is read with
                        // getString, so a single missing key throws into the catch and discards
                        // the whole list.
                        JSONArray dataArray = params.getJSONObject(1).getJSONArray("data");
                        for(int i=0;i<dataArray.length();i++){
                            JSONObject dataObject = dataArray.getJSONObject(i);
                            StudentHomeworkData studentHomeworkData = new StudentHomeworkData();
                            studentHomeworkData.setStuName(dataObject.getString("stuName"));
                            studentHomeworkData.setHwkStatus(dataObject.getString("hwkStatus"));
                            studentHomeworkData.setHwkDateSubmission(dataObject.getString("hwkDateSubmission"));
                            studentHomeworkData.setHwkDateCompletion(dataObject.getString("hwkDateCompletion"));
                            studentHomeworkData.setStuStd(dataObject.getString("stuStd"));
                            studentHomeworkData.setStuDiv(dataObject.getString("stuDiv"));
                            studentHomeworkData.setSubName(dataObject.getString("subName"));
                            studentHomeworkData.setHwkDescription(dataObject.getString("hwkDescription"));
                            studentHomeworkData.setHwkUrl(dataObject.getString("hwkUrl"));
                            studentHomeworkData.setAshHwkCorrected(dataObject.getString("ashHwkCorrected"));
                            studentHomeworkData.setAshHwkRemark(dataObject.getString("ashHwkRemark"));
                            studentHomeworkDataArrayList.add(studentHomeworkData);
                        }

                        // An empty data array counts as a failure. Example: data [] gives size 0,
                        // so the error message and the no-record layout appear instead of an empty
                        // list.
                        if(studentHomeworkDataArrayList.size() != 0){
                            layParent.setVisibility(View.VISIBLE);
                            layNoRecord.setVisibility(View.GONE);
                            // A fresh adapter is created per load and given the decoded homework
                            // along with the rows.
                            StudentSelectionRecyclerAdapter studentSelectionRecyclerAdapter = new StudentSelectionRecyclerAdapter(context, homeworkDetails, studentHomeworkDataArrayList);
                            studentsRecyclerView.setAdapter(studentSelectionRecyclerAdapter);
                        }else {
                            Snackbar snackbar = Snackbar.make(layParent, "Error occurred while fetching student details!", Snackbar.LENGTH_LONG);
                            snackbar.setDuration(3000);
                            snackbar.show();
                            layNoRecord.setVisibility(View.VISIBLE);
                            layParent.setVisibility(View.GONE);
                        }

                    }else {
                        Snackbar snackbar = Snackbar.make(layParent, "Error occurred while fetching student details!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                        layNoRecord.setVisibility(View.VISIBLE);
                        layParent.setVisibility(View.GONE);
                    }

                }else {
                    Snackbar snackbar = Snackbar.make(layParent, "Error occurred while fetching student details!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    layNoRecord.setVisibility(View.VISIBLE);
                    layParent.setVisibility(View.GONE);
                }
            }catch (Exception e){
                // This catch covers malformed JSON and missing keys in the reply.
                e.printStackTrace();
                Snackbar snackbar = Snackbar.make(layParent, "Error occurred while fetching student details!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                layNoRecord.setVisibility(View.VISIBLE);
                layParent.setVisibility(View.GONE);
            }
        }
    }
}
