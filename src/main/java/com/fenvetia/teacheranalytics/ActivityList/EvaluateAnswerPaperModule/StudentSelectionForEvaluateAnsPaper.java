/*
 * Shows the students for answer-paper evaluation, built from a JSON list passed in the launching
 * intent together with the class and exam selection extras. It hands the list and those selections
 * to the row adapter. On onRestart it reads ids from the "user" shared preferences and refetches
 * the list in an AsyncTask through Util.getStudentExmDocs. A successful, non-empty result
 * relaunches this same screen with the fresh list as JSON plus the same extras, then finishes the
 * current instance, so refreshing reuses onCreate's parsing. An empty list, a non-SUCCESS status
 * or a parse error closes the screen with a toast. A null or empty reply only shows a toast.
 */
package com.fenvetia.teacheranalytics.ActivityList.EvaluateAnswerPaperModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.StudentSelectionForEvaluationRecyclerAdapter;
import com.fenvetia.teacheranalytics.pojo.EvaluateAnsPaperStudentData;
import com.fenvetia.teacheranalytics.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentSelectionForEvaluateAnsPaper extends AppCompatActivity {

    private Context context;
    private Util util;
    private ArrayList<EvaluateAnsPaperStudentData> studentsList;
    private StudentSelectionForEvaluationRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Set only in onRestart from the stored params, and zero before that. LoadStudents reads them.
     */
    private int orgId, insId, ayrYear, dscId, usrId, stfId;
    /**
     * The selection strings come from the intent in onCreate and are copied unchanged into the
     * relaunch intent.
     */
    private String selectedAyrYear, response,selectedStandard, selectedDivision, selectedSubject, selectedExamType, selectedExamSchedule, examName, stuId, stuName;
    private ProgressDialog progDailog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen. The method returns false for every item, this one
        // included.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_selection_for_evaluate_ans_paper);

        // Any setup failure, such as malformed JSON in the extra, is only printed, which leaves
        // the list without an adapter.
        try{

            context = this;
            util = new Util();

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Student Selection");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            studentsList = new ArrayList<>();
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());


            // A JSON array in the shape onPostExecute writes with Gson.toJson, so field names must
            // match on both sides.
            String jsonResponse =  getIntent().getStringExtra("studentsList");
            selectedAyrYear = getIntent().getStringExtra("ayrYear");
            selectedStandard = getIntent().getStringExtra("standard");
            selectedDivision = getIntent().getStringExtra("division");
            selectedSubject = getIntent().getStringExtra("subject");
            selectedExamType = getIntent().getStringExtra("examType");
            selectedExamSchedule = getIntent().getStringExtra("examSchedule");
            examName = getIntent().getStringExtra("examName");
            if(jsonResponse!=null && !jsonResponse.equals("")){
                // The TypeToken keeps the generic element type, so Gson builds
                // EvaluateAnsPaperStudentData objects rather than maps.
                Type type = new TypeToken<List<EvaluateAnsPaperStudentData>>() {}.getType();
                studentsList = new Gson().fromJson(jsonResponse, type);
                adapter = new StudentSelectionForEvaluationRecyclerAdapter(context,studentsList,selectedAyrYear, selectedStandard, selectedDivision,selectedSubject,selectedExamType,selectedExamSchedule,examName );
                recyclerView.setAdapter(adapter);
            }else {
                Toast.makeText(context, "Students list not found. Please try again later.", Toast.LENGTH_SHORT).show();
                finish();
            }

        }catch (Exception e){
            e.printStackTrace();
        }



    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // The stored value is a JSON array: element 0 holds "status", and element 1 holds a
            // "data" array whose first object carries the ids. A missing key makes parsing throw,
            // and the catch below then skips the reload.
            SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
            String jsonResponse = settings.getString("params", null);
            JSONArray jsonArray = new JSONArray(jsonResponse);
            String sts = jsonArray.getJSONObject(0).getString("status");
            // On any other status the ids are not known, and the list is not reloaded.
            if (sts.equals("SUCCESS")) {
                JSONArray paramArray = jsonArray.getJSONObject(1).getJSONArray("data");
                JSONObject jObj = paramArray.getJSONObject(0);
                orgId = jObj.getInt("orgId");
                insId = jObj.getInt("insId");
                ayrYear = jObj.getInt("ayrYear");
                dscId = jObj.getInt("dscId");
                usrId = jObj.getInt("usrId");
                // The staff id is read from the "assetId1" key.
                stfId = jObj.getInt("assetId1");


                // The only trigger for a refetch. onCreate itself works from the intent extras
                // alone.
                new LoadStudents().execute();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * onPreExecute and onPostExecute run on the UI thread, while doInBackground runs the network
     * call off it.
     */
    public class LoadStudents extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Creating a progress dialog and setting its style & message
            super.onPreExecute();
            // Kept in the field so onDestroy can dismiss it if the screen closes mid-load.
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading Students...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Division is passed before standard. The year is the selected string from the
                // intent, not the ayrYear int from preferences. String.valueOf turns a null
                // subject into the text "null".
                response = util.getStudentExmDocs(String.valueOf(orgId), String.valueOf(insId), String.valueOf(dscId), selectedDivision, selectedStandard, selectedAyrYear, String.valueOf(selectedSubject), String.valueOf(stfId), selectedExamSchedule);
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                // Null tells onPostExecute the call failed. It then shows a toast but keeps the
                // screen open.
                return null;
            }

        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            // Dismissed before the finishing check so the dialog never outlives the load.
            progDailog.dismiss();
            // The screen may have been closed or recreated while the list was loading.
            if (isFinishing() || isDestroyed())
                return;
            try {
                // For example, [{"status":"SUCCESS"},{"data":[{"stuId":"7",...}]}] yields one
                // student and a relaunch.
                if (jsonData != null && !jsonData.equals("")) {
                    JSONArray jsonArray = new JSONArray(jsonData);
                    String sts = jsonArray.getJSONObject(0).getString("status");
                    studentsList = new ArrayList<>();
                    if (sts.equals("SUCCESS")) {
                        studentsList = new ArrayList<EvaluateAnsPaperStudentData>();
                        JSONArray studentArray = jsonArray.getJSONObject(1).getJSONArray("data");
                        for (int i = 0; i < studentArray.length(); i++) {
                            JSONObject jObj = studentArray.getJSONObject(i);
                            // Every field is read with getString, so a missing key throws and ends
                            // in the catch below, which shows a toast and finishes.
                            EvaluateAnsPaperStudentData E = new EvaluateAnsPaperStudentData();
                            E.setStuId(jObj.getString("stuId"));
                            E.setRollNo(jObj.getString("rollNo"));
                            E.setStuName(jObj.getString("stuName"));
                            E.setUploadStatus(jObj.getString("uploadStatus"));
                            E.setMarks(jObj.getString("marks"));
                            E.setEvaluationStatus(jObj.getString("evaluationStatus"));
                            studentsList.add(E);
                        }
                        if(studentsList.size()>0){
                            Gson gson = new Gson();
                            String jsonList = gson.toJson(studentsList);
                            // The new instance parses this list in onCreate. The finish below
                            // removes the old one, so only one copy stays on the back stack.
                            Intent intent = new Intent(context, StudentSelectionForEvaluateAnsPaper.class);
                            intent.putExtra("studentsList", jsonList);
                            intent.putExtra("ayrYear", selectedAyrYear);
                            intent.putExtra("standard", selectedStandard);
                            intent.putExtra("division", selectedDivision);
                            intent.putExtra("subject", selectedSubject);
                            intent.putExtra("examType", selectedExamType);
                            intent.putExtra("examSchedule", selectedExamSchedule);
                            intent.putExtra("examName", examName);
                            startActivity(intent);
                            finish();

                        }else{
                            // A SUCCESS reply with an empty data array.
                            Toast.makeText(context, "Students not found for current selection.", Toast.LENGTH_SHORT).show();
                            finish();

                        }


                    } else {
                        // Any status other than SUCCESS.
                        Toast.makeText(context, "Students not found for current selection.", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } else {
                    // A null or empty reply keeps the screen open with the list it already shows.
                    Toast.makeText(context, "Failed to load students.", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Failed to load students.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog's window from leaking when the screen closes during a
        // load.
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }
}
