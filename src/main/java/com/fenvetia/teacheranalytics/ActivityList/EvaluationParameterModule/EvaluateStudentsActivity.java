/*
 * An Android screen where a staff member steps through a list of students and enters evaluation
 * answers for each one. onCreate reads organisation and staff ids from the "user" preferences, the
 * staff name from "MyInfo" and the class and evaluation ids from the launching Intent. It then
 * starts LoadEvalItemsTask, which parses the server reply into per-student item data, fills the
 * student spinner and shows one student's items through setStudentItems. The previous, next and
 * submit handlers move currentIndex and read answers from a static list on the adapter class. A
 * save runs SaveEvalItemsTask, which on success reopens this screen at the next index. Both tasks
 * share the response and progressDialog fields.
 */
package com.fenvetia.teacheranalytics.ActivityList.EvaluationParameterModule;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.StudentsEvaluationParameterRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.EvaluationParameterData;
import com.fenvetia.teacheranalytics.pojo.ItemsAndEvaluationsData;
import com.fenvetia.teacheranalytics.pojo.KeywordSubsData;
import com.fenvetia.teacheranalytics.pojo.StudentEvaluationAnswerData;
import com.fenvetia.teacheranalytics.util.Util;

import info.tomaszminiach.superspinner.SuperSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the whole evaluation state in fields, so a task's callbacks and the button handlers work
 * on the same list and the same currentIndex.
 */
public class EvaluateStudentsActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used for the dialogs, toasts and adapters built later, including inside
     * the tasks' callbacks.
     */
    private Context context;
    /**
     * Performs the network calls for both the load and the save; each call runs inside a task's
     * doInBackground.
     */
    private Util util;

    /**
     * Shared by both tasks: each onPreExecute replaces it with a new dialog and the matching
     * onPostExecute dismisses it.
     */
    private ProgressDialog progressDialog;

    private LinearLayout layParent, layNoRecord;
    private FloatingActionButton previous, next, submit;
    private SuperSpinner studentsSpinner;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * The ids come from the "user" preferences and stay 0 if that reply's status is not SUCCESS.
     * currentIndex is the position of the shown student, and it is the same in
     * evaluationParameterDataArrayList and in the spinner.
     */
    private int orgId, insId, dscId, ayrYear, usrId, stfId, currentIndex;
    /**
     * The Intent ids are kept as strings and parsed to int only when a request is built. response
     * holds the reply of whichever task's doInBackground wrote it last.
     */
    private String stfName, response, params, resMyInfo, stdId, divId, ectId, ecsId, ectName, ecsName, terId;
    /**
     * Built in the same order as evaluationParameterDataArrayList, so a spinner position is also
     * an index into the student data.
     */
    private ArrayList<String> studentNamesArrayList;
    private ArrayList<EvaluationParameterData> evaluationParameterDataArrayList;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The toolbar's Up arrow closes the screen. The method returns false for every item, including
     * home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_students);
        // If any step in this block throws, the stack trace is printed and the load task is never
        // started, so the screen stays empty.
        try {
            // context
            context = EvaluateStudentsActivity.this;

            // utility
            util = new Util();

            // toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Evaluation Parameter");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            // "params" is a JSON array whose element 0 carries the status and element 1 carries a
            // data array. Only the first entry of that data array is read.
            SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
            params = sharedPreferences.getString("params", null);
            JSONArray successTables = new JSONArray(params);
            if (successTables.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONObject object = successTables.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = object.getInt("orgId");
                insId = object.getInt("insId");
                ayrYear = object.getInt("ayrYear");
                dscId = object.getInt("dscId");

                usrId = object.getInt("usrId");
                // The staff id is taken from the assetId1 field, not from a field of its own.
                stfId = object.getInt("assetId1");
            }

            SharedPreferences sharedPreferencesMyInfo = getSharedPreferences("MyInfo", MODE_PRIVATE);
            // This stored reply is optional. When it is absent, stfName stays null and is passed
            // to the save as null.
            resMyInfo = sharedPreferencesMyInfo.getString("response", null);
            if (resMyInfo != null) {
                JSONArray jsonArray = new JSONArray(resMyInfo);
                if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                    // Here element 1 holds data as an object, unlike the data array in the "user"
                    // preferences.
                    stfName = jsonArray.getJSONObject(1).getJSONObject("data").getString("usrName");
                }
            }

            // All ids arrive as string extras. A missing or non-numeric one makes Integer.parseInt
            // throw in the load task, which leaves response null, so the fetch error is shown and
            // the screen closes.
            stdId = getIntent().getStringExtra("stdId");
            divId = getIntent().getStringExtra("divId");
            ectId = getIntent().getStringExtra("ectId");
            ecsId = getIntent().getStringExtra("ecsId");
            ectName = getIntent().getStringExtra("ectName");
            ecsName = getIntent().getStringExtra("ecsName");
            terId = getIntent().getStringExtra("terId");

            layParent = findViewById(R.id.layParent);
            layNoRecord = findViewById(R.id.layNoRecord);
            previous = findViewById(R.id.previous);
            next = findViewById(R.id.next);
            submit = findViewById(R.id.submit);
            studentsSpinner = findViewById(R.id.studentsSpinner);

            // recycler view & its layout manager
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Started last, because its onPostExecute uses every view and field set above.
            new LoadEvalItemsTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the evaluation items for each student of the class given by the Intent ids. It turns
     * the reply into EvaluationParameterData objects, each holding its items and their keyword
     * ranges.
     */
    public class LoadEvalItemsTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancellable, so the screen cannot be used until the load returns and the dialog
            // is dismissed.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading Evaluation Items...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (progressDialog != null) progressDialog.dismiss();
                // response is null when the call threw before assigning it, or when the Intent ids
                // could not be parsed.
                if (response != null) {
                    JSONArray successTables = new JSONArray(response);
                    if (successTables.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        // Rebuilt from scratch on each load, so nothing from an earlier reply is
                        // kept.
                        evaluationParameterDataArrayList = new ArrayList<>();

                        // Each data element is one student, with stuId, stuName, sceId,
                        // evaluationDate and a nested itemsAndEvaluations array.
                        JSONArray arrayStudents = successTables.getJSONObject(1).getJSONArray("data");
                        for (int i = 0; i < arrayStudents.length(); i++) {
                            JSONObject objStudent = arrayStudents.getJSONObject(i);

                            EvaluationParameterData evaluationParameterData = new EvaluationParameterData();
                            evaluationParameterData.setStuId(objStudent.getInt("stuId"));
                            evaluationParameterData.setStuName(objStudent.getString("stuName"));
                            evaluationParameterData.setSceId(objStudent.getString("sceId"));
                            evaluationParameterData.setEvaluationDate(objStudent.getString("evaluationDate"));

                            ArrayList<ItemsAndEvaluationsData> itemsAndEvaluationsDataArrayList = new ArrayList<>();

                            JSONArray itemsAndEvaluations = objStudent.getJSONArray("itemsAndEvaluations");
                            for (int j = 0; j < itemsAndEvaluations.length(); j++) {
                                JSONObject itemsAndEvaluationsObject = itemsAndEvaluations.getJSONObject(j);
                                ItemsAndEvaluationsData itemsAndEvaluationsData = new ItemsAndEvaluationsData();
                                itemsAndEvaluationsData.setEsiId(itemsAndEvaluationsObject.getInt("esiId"));
                                itemsAndEvaluationsData.setEsiDescription(itemsAndEvaluationsObject.getString("esiDescription"));
                                itemsAndEvaluationsData.setEsiEvalGdfrc(itemsAndEvaluationsObject.getString("esiEvalGdfrc"));
                                // With org.json, getString on a JSON null returns the text "null".
                                // Checking for it maps a null bound to 0 instead of letting
                                // getDouble fail; for example, {"esiRangeMin": null,
                                // "esiRangeMax": 10} gives a range of 0 to 10.
                                itemsAndEvaluationsData.setEsiRangeMin(!itemsAndEvaluationsObject.getString("esiRangeMin").equals("null") ? itemsAndEvaluationsObject.getDouble("esiRangeMin") : 0);

                                itemsAndEvaluationsData.setEsiRangeMax(!itemsAndEvaluationsObject.getString("esiRangeMax").equals("null") ? itemsAndEvaluationsObject.getDouble("esiRangeMax") : 0);
                                itemsAndEvaluationsData.setValue(itemsAndEvaluationsObject.getString("value"));

                                JSONArray keywordArray = itemsAndEvaluationsObject.getJSONArray("keywordSubs");
                                ArrayList<KeywordSubsData> keywordSubsDataArrayList = new ArrayList<>();

                                // Each keyword entry gives a grade for a value range, with null
                                // bounds mapped to 0 in the same way as the item ranges.
                                for (int k = 0; k < keywordArray.length(); k++) {
                                    JSONObject keywordObject = keywordArray.getJSONObject(k);
                                    KeywordSubsData keywordSubsData = new KeywordSubsData();
                                    keywordSubsData.setKwsDescription(keywordObject.getString("kwsDescription"));
                                    keywordSubsData.setKwsMinVal(!keywordObject.getString("kwsMinVal").equals("null") ? keywordObject.getDouble("kwsMinVal") : 0);
                                    keywordSubsData.setKwsMaxVal(!keywordObject.getString("kwsMaxVal").equals("null") ? keywordObject.getDouble("kwsMaxVal") : 0);
                                    keywordSubsData.setKwsGrade(keywordObject.getString("kwsGrade"));
                                    keywordSubsDataArrayList.add(keywordSubsData);
                                }
                                itemsAndEvaluationsData.setKeywordSubsDataArrayList(keywordSubsDataArrayList);
                                itemsAndEvaluationsDataArrayList.add(itemsAndEvaluationsData);
                            }
                            evaluationParameterData.setItemsAndEvaluationsDataArrayList(itemsAndEvaluationsDataArrayList);
                            evaluationParameterDataArrayList.add(evaluationParameterData);
                        }

                        // An empty data array is treated as a failed load: a toast is shown and
                        // the screen closes.
                        if (evaluationParameterDataArrayList.size() > 0) {
                            // Holds one name per student, taken in list order.
                            studentNamesArrayList = new ArrayList<>();
                            for (int i = 0; i < evaluationParameterDataArrayList.size(); i++) {
                                studentNamesArrayList.add(evaluationParameterDataArrayList.get(i).getStuName());
                            }

                            if (studentNamesArrayList.size() > 0) {
                                ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.spinner_item_layout, studentNamesArrayList);
                                studentsSpinner.setAdapter(arrayAdapter);
                                // Selecting position 0 with currentIndex still at its initial 0
                                // makes the following setStudentItems show the first student.
                                studentsSpinner.selectItem(0);
                                // The filter listener returns the same adapter whatever constraint
                                // is typed.
                                studentsSpinner.setFilterListener(constraint -> arrayAdapter);
                                setStudentItems();
                            } else {
                                Toast.makeText(context, "Students not found!", Toast.LENGTH_SHORT).show();
                                studentsSpinner.setEmptyText("No items available.");
                                studentsSpinner.setAdapter(null);
                            }

                            // resume at the student index passed after a save
                            int position = getIntent().getIntExtra("index", -1);
                            // -1 means the screen was opened without an index. For example, index
                            // 3 jumps straight to the fourth student after the first three were
                            // saved.
                            if (position != -1) {
                                currentIndex = position;
                                studentsSpinner.selectItem(currentIndex);
                                setStudentItems();
                            }

                            // Registered after the initial selection is made. Each later pick
                            // stores the chosen position and redraws that student's items.
                            studentsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    currentIndex = position;
                                    setStudentItems();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } else {
                            Toast.makeText(context, "Evaluation Items not found. Please try again later.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(context, "Could not fetch Evaluation Items. Please try again later.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(context, "Could not fetch Evaluation Items. Please try again later.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Could not fetch Evaluation Items. Please try again later.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                response = util.loadEvalItems(orgId, insId, dscId, ayrYear, Integer.parseInt(stdId), Integer.parseInt(divId), stfId, Integer.parseInt(ectId), Integer.parseInt(ecsId), Integer.parseInt(terId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Requires a non-empty student list and currentIndex within it. With three students, index 0
     * hides previous and shows next, and index 2 hides next and shows submit. With one student,
     * index 0 hides previous and shows submit.
     */
    public void setStudentItems() {
        if (currentIndex == 0) previous.setVisibility(View.GONE);
        else previous.setVisibility(View.VISIBLE);

        if (currentIndex == (evaluationParameterDataArrayList.size() - 1)) {
            next.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
        }

        // set items for students
        ArrayList<ItemsAndEvaluationsData> itemsAndEvaluationsDataArrayList = evaluationParameterDataArrayList.get(currentIndex).getItemsAndEvaluationsDataArrayList();
        if (itemsAndEvaluationsDataArrayList.size() > 0) {
            layParent.setVisibility(View.VISIBLE);
            layNoRecord.setVisibility(View.GONE);
            // A new adapter is built for each student, from that student's data and item list.
            adapter = new StudentsEvaluationParameterRecyAdapter(context, evaluationParameterDataArrayList.get(currentIndex), itemsAndEvaluationsDataArrayList);
            recyclerView.setAdapter(adapter);
        } else {
            // A student with no items gets the no-record layout in place of the list.
            layParent.setVisibility(View.GONE);
            layNoRecord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps back one student. When the answer loop sets hasAnswers, a confirmation dialog comes
     * first. With an empty answer list, the move happens at once.
     */
    public void evaluatePreviousStudent(View view) {
        boolean hasAnswers = false;
        // Answers live in a static list on the adapter class, not in this activity, so their state
        // is shared with whatever the adapter writes there.
        for (StudentEvaluationAnswerData studentEvaluationAnswerData : StudentsEvaluationParameterRecyAdapter.studentEvaluationAnswerDataArrayList) {
            if (studentEvaluationAnswerData.toString() != null || !studentEvaluationAnswerData.toString().equals("")) {
                hasAnswers = true;
                break;
            }
        }
        if (hasAnswers) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("Teacher Connect");
            alertDialogBuilder.setMessage("Are you sure you want to go to previous student? Once you go back, you'll lose current progress.");
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // check if current position is not 0
                    --currentIndex;
                    studentsSpinner.selectItem(currentIndex);
                    if (currentIndex == 0) previous.setVisibility(View.GONE);

                    // check if current position is last
                    if (currentIndex == (evaluationParameterDataArrayList.get(currentIndex).getItemsAndEvaluationsDataArrayList().size() - 1)) {
                        next.setVisibility(View.GONE);
                        submit.setVisibility(View.VISIBLE);
                    }

                    // check if current position is not last
                    if (currentIndex < evaluationParameterDataArrayList.get(currentIndex).getItemsAndEvaluationsDataArrayList().size() - 1) {
                        next.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.GONE);
                    }

                    // fetch items for previous students
                    setStudentItems();
                }
            });
            alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choosing NO only closes the dialog. currentIndex and the shown student stay
                    // as they were.
                    dialog.cancel();
                }
            });
            alertDialogBuilder.show();
        } else {
            // check if current position is not 0
            --currentIndex;
            studentsSpinner.selectItem(currentIndex);
            if (currentIndex == 0) previous.setVisibility(View.GONE);

            // check if current position is last
            if (currentIndex == (evaluationParameterDataArrayList.size() - 1)) {
                next.setVisibility(View.GONE);
                submit.setVisibility(View.VISIBLE);
            }

            // check if current position is not last
            if (currentIndex < evaluationParameterDataArrayList.size() - 1) {
                next.setVisibility(View.VISIBLE);
                submit.setVisibility(View.GONE);
            }

            // fetch items for previous students
            setStudentItems();
        }
    }

    /**
     * Validates the current student's answers and saves them, or moves on when no answers exist.
     * An answer counts as missing when its toString() is null or empty, so the check depends on
     * how StudentEvaluationAnswerData renders itself.
     */
    public void evaluateNextStudent(View view) {
        boolean isEvaluated = true;
        for (StudentEvaluationAnswerData studentEvaluationAnswerData : StudentsEvaluationParameterRecyAdapter.studentEvaluationAnswerDataArrayList) {
            if (studentEvaluationAnswerData.toString() == null || studentEvaluationAnswerData.toString().equals("")) {
                isEvaluated = false;
                break;
            }
        }
        if (!isEvaluated) {
            Toast.makeText(context, "Please evaluate all items.", Toast.LENGTH_SHORT).show();
        } else {
            if (StudentsEvaluationParameterRecyAdapter.studentEvaluationAnswerDataArrayList.size() > 0) {
                // The answer count must equal the student's item count. For example, a student
                // with 5 items and 4 answers gets the "Please evaluate all items." toast and
                // nothing is saved.
                if (StudentsEvaluationParameterRecyAdapter.studentEvaluationAnswerDataArrayList.size() == evaluationParameterDataArrayList.get(currentIndex).getItemsAndEvaluationsDataArrayList().size()) {
                    Gson gson = new Gson();
                    // Gson turns the answer list into one JSON array string, which the save task
                    // sends as is.
                    String array = gson.toJson(StudentsEvaluationParameterRecyAdapter.studentEvaluationAnswerDataArrayList);
                    new SaveEvalItemsTask(array).execute();
                } else {
                    Toast.makeText(context, "Please evaluate all items.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // With no answers, there is nothing to save, and the next student is shown
                // directly without a server call.
                ++currentIndex;
                studentsSpinner.selectItem(currentIndex);
                setStudentItems();
            }
        }
    }

    /**
     * Saves the last student as evaluateNextStudent saves the others; the save then ends the
     * evaluation. With no answers there is nothing to save and the evaluation ends here.
     */
    public void submitLastStudentEvaluation(View view) {
        if (StudentsEvaluationParameterRecyAdapter.studentEvaluationAnswerDataArrayList.size() > 0) {
            evaluateNextStudent(view);
        } else {
            finish();
        }
    }

    /**
     * Sends one student's answers to the server and, on success, reopens this screen for the next
     * student. It takes the answer JSON and fixes the evaluation date when the task is built.
     */
    public class SaveEvalItemsTask extends AsyncTask<String, String, String> {
        private final String evalArray;
        private final String evalDate;

        public SaveEvalItemsTask(String evalArray) {
            this.evalArray = evalArray;
            // The date is fixed when the task is created, using the pattern dd/MM/yyyy (two-digit
            // day and month, four-digit year) in the device's default time zone.
            this.evalDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared dialog field. The load's dialog was dismissed before any save
            // can start.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Saving Evaluation Items...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (progressDialog != null) progressDialog.dismiss();
                // The same response field is read here, and the save's doInBackground has just
                // overwritten it (null when the save failed).
                if (response != null) {
                    JSONArray successTables = new JSONArray(response);
                    // Only status SUCCESS in element 0 counts as saved. Any other status keeps the
                    // screen open on the same student so the save can be retried.
                    if (successTables.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        Toast.makeText(context, "Evaluation items successfully saved.", Toast.LENGTH_SHORT).show();

                        // The new instance gets the same class and evaluation extras, so it
                        // fetches the whole student list from the server again before selecting
                        // the saved index.
                        Intent intent = new Intent(context, EvaluateStudentsActivity.class);
                        intent.putExtra("stdId", stdId);
                        intent.putExtra("divId", divId);
                        intent.putExtra("ectId", ectId);
                        intent.putExtra("ecsId", ecsId);
                        intent.putExtra("ectName", ectName);
                        intent.putExtra("ecsName", ecsName);
                        intent.putExtra("terId", terId);
                        // The next student's position is passed as the index extra, and the new
                        // instance selects it once loading is done. This also moves currentIndex
                        // forward before the screen closes. After the last student the evaluation
                        // ends here.
                        intent.putExtra("index", ++currentIndex);
                        if (currentIndex < evaluationParameterDataArrayList.size()) startActivity(intent);
                        finish();
                    } else {
                        // On failure, currentIndex is not advanced and the answers stay in place,
                        // so pressing next or submit again repeats the same save.
                        Toast.makeText(context, "Could not save Evaluation Items. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Could not save Evaluation Items. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Could not save Evaluation Items. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The student is taken from currentIndex while the task runs. The non-cancellable
                // dialog keeps the selection fixed until the save returns. The load's reply is
                // dropped first, so a save that throws is not read as that reply's SUCCESS.
                response = null;
                // The student's sceId and stuId are read from the list at currentIndex, and sent
                // together with the staff name, evaluation names and date. If an id parse fails,
                // response stays null and the save error is shown.
                response = util.saveEvaluation(orgId, insId, dscId, ayrYear,
                        Integer.parseInt(stdId), Integer.parseInt(divId), stfId, stfName,
                        Integer.parseInt(ectId), Integer.parseInt(ecsId), ectName, ecsName,
                        Integer.parseInt(terId), evaluationParameterDataArrayList.get(currentIndex).getSceId(),
                        evaluationParameterDataArrayList.get(currentIndex).getStuId(),
                        evalArray, evalDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
