/*
 * Runs a chain of dependent spinners (academic year, standard-division, subject, exam) in which
 * each selection starts an AsyncTask that fetches the next list through Util and parses a JSON
 * reply whose element 0 carries a "status" and element 1 a "data" array. onCreate reads
 * organisation and staff ids from the "user" shared preferences and starts LoadAyrYearsTask. Each
 * task's onPostExecute fills a list field and calls an assign method that binds a spinner, whose
 * listener stores the chosen id in a selected* field and starts the next task. All tasks share the
 * response and progDailog fields, and later requests read whatever selected* values earlier steps
 * last stored. The final step fills studentsList, which the OK button serialises with Gson and
 * hands to StudentSelectionForEvaluateAnsPaper together with the selections.
 */
package com.fenvetia.teacheranalytics.ActivityList.EvaluateAnswerPaperModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.AyrYearData;
import com.fenvetia.teacheranalytics.pojo.Divisions;
import com.fenvetia.teacheranalytics.pojo.EvaluateAnsPaperStudentData;
import com.fenvetia.teacheranalytics.pojo.ExamScheduleData;
import com.fenvetia.teacheranalytics.pojo.ExamTypeData;
import com.fenvetia.teacheranalytics.pojo.StandardDivisionDetails;
import com.fenvetia.teacheranalytics.pojo.SubjectDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Needs the "user" shared preferences to already hold a "params" JSON string, and a layout with
 * the six spinners plus the OK and Cancel buttons looked up in onCreate.
 */
public class StandardDivisionWiseEvaluatePaperActivity extends AppCompatActivity {

    private Context context;
    private Util util;
    /**
     * response is written by every task's doInBackground, so it holds the reply of whichever task
     * ran last; params is the raw JSON text read from preferences in onCreate.
     */
    private String response, params;
    /**
     * Each task's onPreExecute replaces this with a new dialog, and each onPostExecute dismisses
     * whatever dialog the field holds at that moment.
     */
    private ProgressDialog progDailog;

    /**
     * Filled from the first "data" entry of params in onCreate and left at 0 when the stored
     * status is not "SUCCESS"; ayrYear is only used to pick the initially selected academic year,
     * and stfId is read from the "assetId1" key.
     */
    private int orgId, dscId, insId, usrId, stfId, ayrYear;

    /**
     * Backing lists for the spinners; the load tasks swap in new ArrayList instances, so each load
     * must be followed by its assign method to bind a fresh adapter to the new list.
     */
    private ArrayList<AyrYearData> ayrYearList;
    private ArrayList<StandardDivisionDetails> standardDivisionList;
    private ArrayList<ExamTypeData> examTypeList;
    private ArrayList<ExamScheduleData> examScheduleList;
    private ArrayList<EvaluateAnsPaperStudentData> studentsList;
    private ArrayList<Divisions> divisionList;
    private ArrayList<SubjectDetails> subjectList;

    private Spinner ayrYearSpinner, standardSpinner, divisionSpinner, subjectSpinner, examTypeSpinner, examScheduleSpinner;

    /**
     * Selected ids are kept as strings; "0" marks a placeholder row and "" is set while a list is
     * being reloaded, and the OK button treats both, as well as null and "null", as no selection.
     */
    private String selectedAyrYear;
    private String selectedStandard;
    private String selectedDivision;
    private String selectedSubject;
    private String selectedExamType;
    /**
     * selectedExamName is the toString text of the chosen exam row and is passed on unchanged as
     * the "examName" extra.
     */
    private String selectedExamSchedule, selectedExamName;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * The toolbar's up arrow closes the screen the same way Cancel does; false is returned for
     * every item, including home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            StandardDivisionWiseEvaluatePaperActivity.this.finish();
        return false;
    }

    /**
     * Sets up the toolbar, empty lists, ids from preferences, spinner references and button
     * handlers, then starts the year load that begins the whole chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard_division_wise_evaluate_paper);
        try {

            context = this;
            // util performs every fetch in the load tasks and returns the reply as a JSON string.
            util=new Util();
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Evaluate Answer Paper");
            setSupportActionBar(toolbar);
            if(getSupportActionBar()!=null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            ayrYearList = new ArrayList<>();
            standardDivisionList = new ArrayList<>();
            divisionList = new ArrayList<>();
            subjectList = new ArrayList<>();
            examTypeList = new ArrayList<>();
            examScheduleList = new ArrayList<>();

            // Glide requires clearDiskCache to be called off the main thread, hence the separate
            // thread; nothing waits for it to finish.
            new Thread(new Runnable() {
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();

            // params is expected to be a JSON array: element 0 with "status", element 1 with a
            // "data" array whose first object carries the ids below.
            SharedPreferences sharedPref = getSharedPreferences("user", MODE_PRIVATE);
            params = sharedPref.getString("params", null);
            JSONArray jArray = new JSONArray(params);
            JSONObject jsonResult = jArray.getJSONObject(0);
            String status = jsonResult.getString("status");
            // On any other status the ids keep their default of 0, and the later requests are sent
            // with those zeros.
            if (status.equals("SUCCESS")) {
                JSONArray jsonMainArr = jArray.getJSONObject(1).getJSONArray("data");
                JSONObject jsonObject = jsonMainArr.getJSONObject(0);

                orgId = jsonObject.getInt("orgId");
                insId = jsonObject.getInt("insId");
                ayrYear = jsonObject.getInt("ayrYear");
                dscId = jsonObject.getInt("dscId");
                usrId = jsonObject.getInt("usrId");
                stfId = jsonObject.getInt("assetId1");

            }
            // Starts empty, so pressing OK before LoadStudents has filled it shows "Students not
            // found for current selection.".
            studentsList = new ArrayList<>();

            ayrYearSpinner = findViewById(R.id.ayrYearSpinner);
            standardSpinner = findViewById(R.id.standardSpinner);
            divisionSpinner = findViewById(R.id.divisionSpinner);
            subjectSpinner = findViewById(R.id.subjectSpinner);
            examTypeSpinner = findViewById(R.id.examTypeSpinner);
            examScheduleSpinner = findViewById(R.id.examScheduleSpinner);

            Button btnOk = findViewById(R.id.btnOk);
            Button btnCancel = findViewById(R.id.btnCancel);

            // Checks the selections in the order year, standard-division, subject, exam, then
            // students, and only the first missing one gets its toast.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A value of null, "", "null" or "0" counts as unselected; for example, a
                    // placeholder subject row leaves selectedSubject as "0", so the click shows
                    // "Please select Subject.".
                    if (selectedAyrYear != null && !selectedAyrYear.equals("") && !selectedAyrYear.equals("null") && !selectedAyrYear.equals("0")) {
                        if ((selectedStandard != null && !selectedStandard.equals("") && !selectedStandard.equals("null") && !selectedDivision.equals("0") || (selectedDivision != null && !selectedDivision.equals("") && !selectedDivision.equals("null") && !selectedDivision.equals("0")))) {
                            if (selectedSubject != null && !selectedSubject.equals("") && !selectedSubject.equals("null") && !selectedSubject.equals("0")) {
                                if (selectedExamSchedule != null && !selectedExamSchedule.equals("") && !selectedExamSchedule.equals("null") && !selectedExamSchedule.equals("0")) {
                                    // studentsList is only ever filled by LoadStudents, which runs
                                    // after an exam with a non-"0" id is chosen or when the
                                    // activity restarts.
                                    if (studentsList != null && studentsList.size() != 0) {

                                        // The student list travels as a Gson JSON string because
                                        // the Intent extra takes a String here; the receiving
                                        // screen has to parse it back.
                                        String stuList = new Gson().toJson(studentsList);
                                        Intent intent = new Intent(context, StudentSelectionForEvaluateAnsPaper.class);
                                        intent.putExtra("studentsList", stuList);
                                        intent.putExtra("ayrYear", selectedAyrYear);
                                        intent.putExtra("standard", selectedStandard);
                                        intent.putExtra("division", selectedDivision);
                                        intent.putExtra("subject", selectedSubject);
                                        intent.putExtra("examType", selectedExamType);
                                        intent.putExtra("examSchedule", selectedExamSchedule);
                                        intent.putExtra("examName", selectedExamName);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(context, "Students not found for current selection.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(context, "Please select Exam.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "Please select Subject.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "Please select Standard - Division.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Please select Ayr year.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Cancel only finishes this screen; no state is saved.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // First link of the load chain; nothing else loads until the year reply arrives.
            new LoadAyrYearsTask().execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds standardDivisionList to the standard spinner; once the spinner is laid out it reports
     * its first row to this listener, and that is what starts LoadSubjects after each reload.
     */
    public void assignStandard() {
        ArrayAdapter<StandardDivisionDetails> stdArrayAdapter = new ArrayAdapter<StandardDivisionDetails>(context, android.R.layout.simple_spinner_dropdown_item, standardDivisionList);
        stdArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        standardSpinner.setAdapter(stdArrayAdapter);

        standardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // One row carries both a standard and a division id, so picking a row sets both
                // selections at once.
                selectedStandard = standardDivisionList.get(position).getStdId();
                selectedDivision = standardDivisionList.get(position).getDivId();

                // A placeholder row built by LoadStandardDivisions has both ids "0", which stops
                // the chain here; the subject, exam and student lists keep whatever they held
                // before.
                if (!selectedStandard.equals("0") && !selectedDivision.equals("0")) {
                    new LoadSubjects().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same pattern as assignStandard for the division-only spinner, whose rows hold int ids that
     * are turned into strings.
     */
    public void assignDivision() {

        ArrayAdapter<Divisions> divisionArrayAdapter = new ArrayAdapter<Divisions>(context, android.R.layout.simple_spinner_dropdown_item, divisionList);
        divisionArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        divisionSpinner.setAdapter(divisionArrayAdapter);

        divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Only selectedDivision changes here; selectedStandard keeps the value set by the
                // standard spinner, and both are sent by LoadSubjects.
                selectedDivision = String.valueOf(divisionList.get(position).getDivId());

                if (!selectedDivision.equals("0")) {
                    new LoadSubjects().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Binds subjectList to the subject spinner; choosing a real subject starts LoadExamSchedule
     * for the current year, standard, division and subject.
     */
    public void assignSubjects() {

        ArrayAdapter<SubjectDetails> subjectArrayAdapter = new ArrayAdapter<SubjectDetails>(context, android.R.layout.simple_spinner_dropdown_item, subjectList);
        subjectArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(subjectArrayAdapter);

        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedSubject = String.valueOf(subjectList.get(position).getSubId());

                if (!selectedSubject.equals("0")) {
                    // Reset to "0" so that the schedule request does not carry an exam type chosen
                    // for an earlier subject.
                    selectedExamType = "0";
                    new LoadExamSchedule().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Binds examTypeList to the exam-type spinner; every selection, including a placeholder with
     * id "0", reloads the exam schedules filtered by that type.
     */
    public void assignExamTypes() {

        ArrayAdapter<ExamTypeData> examTypeArrayAdapter = new ArrayAdapter<ExamTypeData>(context, android.R.layout.simple_spinner_dropdown_item, examTypeList);
        examTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        examTypeSpinner.setAdapter(examTypeArrayAdapter);

        examTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedExamType = String.valueOf(examTypeList.get(position).getExtId());

                // No "0" check here, unlike the other listeners, so even the placeholder row
                // triggers a schedule request with exam type "0".
                new LoadExamSchedule().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Binds examScheduleList to the exam spinner; choosing a real exam starts LoadStudents, which
     * fills the list the OK button passes on.
     */
    public void assignExams() {

        ArrayAdapter<ExamScheduleData> examArrayAdapter = new ArrayAdapter<ExamScheduleData>(context, android.R.layout.simple_spinner_dropdown_item, examScheduleList);
        examArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        examScheduleSpinner.setAdapter(examArrayAdapter);

        examScheduleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The schedule row's value comes from the reply's "exmId" and is the exam id sent
                // to LoadStudents and to the next screen.
                selectedExamSchedule = String.valueOf(examScheduleList.get(position).getExmValue());
                selectedExamName = examScheduleList.get(position).toString();

                // The "Exams not found" placeholder has value "0", so no student request is made
                // for it.
                if (!selectedExamSchedule.equals("0")) {
                    new LoadStudents().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Runs whenever the activity returns after being stopped, for instance when the student screen
     * opened by OK is closed, and refetches students with the current selections.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            new LoadStudents().execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loads the academic years, preselects the stored year, binds the year spinner and starts
     * LoadStandardDivisions; every failure path shows a toast and closes the activity, because no
     * later step can run without a year.
     */
    public class LoadAyrYearsTask extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading Academic Years...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // The reply is left in the shared response field and doInBackground returns null,
                // so onPostExecute reads the field rather than its result parameter.
                response = util.getAyrYears(orgId, insId, dscId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // i keeps the index of the row matching the stored ayrYear, or -1 when no row matches.
            int i = -1;
            try {
                if (progDailog != null)
                    progDailog.dismiss();

                // response is still null when the util call threw before assigning it, which leads
                // to the toast-and-finish branch.
                if (response != null) {
                    ayrYearList.clear();
                    // Cleared so that a reply with no matching year does not keep an earlier
                    // selection.
                    selectedAyrYear = "";
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject obj = jsonArray.getJSONObject(0);
                    String status = obj.getString("status");

                    if (status.equals("SUCCESS")) {
                        ayrYearList.clear();

                        JSONArray arr1 = jsonArray.getJSONObject(1).getJSONArray("data");
                        for (int i1 = 0; i1 < arr1.length(); i1++) {

                            JSONObject jsonObject = arr1.getJSONObject(i1);

                            AyrYearData data = new AyrYearData();
                            data.setAyrLabel(jsonObject.getString("ayrLabel"));
                            data.setAyrValue(jsonObject.getString("ayrValue"));
                            // Rows are matched by comparing strings; for example, with a stored
                            // ayrYear of 5 and rows "3", "4", "5", the match is at index 2, so i
                            // becomes 2 and selectedAyrYear becomes "5".
                            if (String.valueOf(ayrYear).equals(jsonObject.getString("ayrValue"))) {
                                selectedAyrYear = jsonObject.getString("ayrValue");
                                i = i1;
                            }

                            ayrYearList.add(data);
                        }
                        // An empty "data" array leaves the list empty, and the screen closes via
                        // the else branch.
                        if (ayrYearList.size() > 0) {
                            ArrayAdapter<AyrYearData> ayrYearArrayAdapter = new ArrayAdapter<AyrYearData>(context, android.R.layout.simple_spinner_item, ayrYearList);
                            ayrYearArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            ayrYearSpinner.setAdapter(ayrYearArrayAdapter);
                            if (i != -1)
                                ayrYearSpinner.setSelection(i, true);
                            else {
                                // When no row matches the stored year, the last row is chosen;
                                // with rows "3" and "4" and a stored year of 5, index 1 and value
                                // "4" are selected.
                                ayrYearSpinner.setSelection(ayrYearList.size() - 1, true);
                                selectedAyrYear = ayrYearList.get(ayrYearList.size() - 1).getAyrValue();
                            }
                            // The chain is started explicitly here; the listener below skips the
                            // initial selection if it reports it.
                            if(!selectedAyrYear.equals("0"))
                                new LoadStandardDivisions().execute();

                            // The listener is attached only after the preselection, and the
                            // equality check inside it means only a change to a different year
                            // reloads the list.
                            ayrYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    // The initial selection may be reported here as well (with an
                                    // accessibility service on); its load has already started above.
                                    if (ayrYearList.get(position).getAyrValue().equals(selectedAyrYear))
                                        return;
                                    // A new year reloads standard-divisions, and the cascade
                                    // continues through subjects and exams from there.
                                    selectedAyrYear = ayrYearList.get(position).getAyrValue();
                                    if (!selectedAyrYear.equals("0")) {
                                        new LoadStandardDivisions().execute();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        } else {
                            // Reached when "SUCCESS" came back with an empty "data" array.
                            Toast.makeText(context, "Could not fetch Ayr Years. Please try again later.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(context, "Could not fetch Ayr Years. Please try again later.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(context, "Could not fetch Ayr Years. Please try again later.", Toast.LENGTH_SHORT).show();
                    finish();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception while parsing the reply (such as a missing key or invalid JSON)
                // also closes the screen.
                Toast.makeText(context, "Could not fetch Ayr Years. Please try again later.", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    /**
     * Fetches the standard-division pairs the staff member can use for the selected year and binds
     * them through assignStandard; any failure binds a single placeholder row instead.
     */
    public class LoadStandardDivisions extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();

            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading Standard - Divisions...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // Year and staff id are sent as strings; selectedAyrYear is whatever the year
                // spinner last set.
                response = util.getStandardDivisionForMarksEntry(orgId, insId, dscId, selectedAyrYear, String.valueOf(stfId));
                return response;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progDailog.dismiss();
            try {
                // doInBackground returns null when the util call threw; that case and an empty
                // reply both fall through to the placeholder branch.
                if (result != null && !result.equals("")) {
                    standardDivisionList = new ArrayList<>();
                    // Cleared before parsing so that, while the new list is being bound, no
                    // earlier standard or division remains selected.
                    selectedStandard = "";
                    selectedDivision = "";
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject obj = jsonArray.getJSONObject(0);
                    String status = obj.getString("status");

                    if (status.equals("SUCCESS")) {
                        standardDivisionList = new ArrayList<>();
                        JSONArray arr1 = jsonArray.getJSONObject(1).getJSONArray("data");
                        for (int i = 0; i < arr1.length(); i++) {
                            StandardDivisionDetails data = new StandardDivisionDetails();
                            JSONObject jsonObject = arr1.getJSONObject(i);

                            // All four values are read as strings; a row missing any of these keys
                            // throws, the catch below logs it, and the spinner is not rebound.
                            data.setStdId(jsonObject.getString("stdId"));
                            data.setStdName(jsonObject.getString("stdName"));
                            data.setDivId(jsonObject.getString("divId"));
                            data.setDivName(jsonObject.getString("divName"));

                            standardDivisionList.add(data);

                        }
                        // A real list is bound as is, and the spinner's first-row report then
                        // starts the subject load.
                        if (standardDivisionList.size() > 0) {
                            assignStandard();
                        } else {
                            Toast.makeText(context, "Failed to get Standard - Divisions.", Toast.LENGTH_SHORT).show();
                            // Placeholder with standard and division ids "0": its listener skips
                            // the subject load, and OK answers "Please select Standard -
                            // Division.".
                            StandardDivisionDetails details = new StandardDivisionDetails();
                            details.setStdId("0");
                            details.setStdName("Standard");
                            details.setDivId("0");
                            details.setDivName("-Divisions not found");
                            standardDivisionList.clear();
                            standardDivisionList.add(details);
                            assignStandard();
                        }
                    } else {
                        Toast.makeText(context, "Failed to get Standard - Divisions.", Toast.LENGTH_SHORT).show();
                        StandardDivisionDetails details = new StandardDivisionDetails();
                        details.setStdId("0");
                        details.setStdName("Standard");
                        details.setDivId("0");
                        details.setDivName("-Divisions not found");
                        standardDivisionList.clear();
                        standardDivisionList.add(details);
                        assignStandard();
                    }
                } else {
                    Toast.makeText(context, "Failed to get Standard - Divisions.", Toast.LENGTH_SHORT).show();
                    StandardDivisionDetails details = new StandardDivisionDetails();
                    details.setStdId("0");
                    details.setStdName("Standard");
                    details.setDivId("0");
                    details.setDivName("Divisions not found");
                    standardDivisionList.clear();
                    standardDivisionList.add(details);
                    assignStandard();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads divisions for one standard and binds them with assignDivision; this path uses int ids,
     * unlike the combined standard-division list.
     */
    public class LoadDivisions extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();

            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading Divisions...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // Both values are parsed as ints; if selectedStandard is "" the parse throws,
                // doInBackground returns null and onPostExecute only shows "Failed to get
                // divisions.".
                response = util.getDivisionByStandardId(orgId, insId, dscId, Integer.parseInt(selectedAyrYear), Integer.parseInt(selectedStandard));
                return response;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progDailog.dismiss();
            try {

                // Only a non-empty reply gets a placeholder on failure; a null reply leaves the
                // division spinner unchanged.
                if (result != null && !result.equals("")) {
                    divisionList = new ArrayList<>();
                    selectedDivision = "";
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject obj = jsonArray.getJSONObject(0);
                    String status = obj.getString("status");

                    if (status.equals("SUCCESS")) {
                        divisionList = new ArrayList<>();
                        JSONArray arr1 = jsonArray.getJSONObject(1).getJSONArray("data");
                        for (int i = 0; i < arr1.length(); i++) {
                            Divisions data = new Divisions();
                            JSONObject jsonObject = arr1.getJSONObject(i);

                            // divId is read as an int, and assignDivision later turns it into a
                            // string; 0 is reserved for the placeholder.
                            data.setDivId(jsonObject.getInt("divId"));
                            data.setDivName(jsonObject.getString("divName"));

                            divisionList.add(data);

                        }
                        if (divisionList.size() > 0) {
                            assignDivision();
                        } else {
                            Toast.makeText(context, "Failed to get divisions.", Toast.LENGTH_SHORT).show();
                            Divisions details = new Divisions();
                            details.setDivId(0);
                            details.setDivName("Divisions not found");
                            divisionList.clear();
                            divisionList.add(details);
                            assignDivision();
                        }
                    } else {
                        Toast.makeText(context, "Failed to get divisions.", Toast.LENGTH_SHORT).show();
                        Divisions details = new Divisions();
                        details.setDivId(0);
                        details.setDivName("Divisions not found");
                        divisionList.clear();
                        divisionList.add(details);
                        assignDivision();
                    }
                } else {
                    // Unlike the other loaders, no placeholder is bound here, so the previous
                    // division list stays on screen.
                    Toast.makeText(context, "Failed to get divisions.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the subjects the staff member teaches in the selected standard and division for the
     * selected year, and binds them with assignSubjects.
     */
    public class LoadSubjects extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();

            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading Subjects...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // Passes every value as a string, in the order organisation, institution, dscId,
                // division, standard, year, staff.
                response = util.getSubjectsForStaff(String.valueOf(orgId), String.valueOf(insId), String.valueOf(dscId), selectedDivision, selectedStandard, selectedAyrYear, String.valueOf(stfId));
                return response;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progDailog.dismiss();
            try {

                // A null reply (the util call threw) or an empty reply binds the "Subjects not
                // found" placeholder, the same as a failed status.
                if (result != null && !result.equals("")) {
                    subjectList = new ArrayList<>();
                    // Cleared so that OK cannot go ahead with a subject from the previous
                    // standard-division before a new one is chosen.
                    selectedSubject = "";
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject obj = jsonArray.getJSONObject(0);
                    String status = obj.getString("status");

                    if (status.equals("SUCCESS")) {
                        subjectList = new ArrayList<>();
                        JSONArray arr1 = jsonArray.getJSONObject(1).getJSONArray("data");
                        for (int i = 0; i < arr1.length(); i++) {
                            SubjectDetails data = new SubjectDetails();
                            JSONObject jsonObject = arr1.getJSONObject(i);

                            // subId is read as an int and turned back into a string by the subject
                            // listener.
                            data.setSubId(jsonObject.getInt("subId"));
                            data.setSubName(jsonObject.getString("subName"));
                            subjectList.add(data);
                        }
                        // When the list has rows, the spinner's first-row report starts the exam
                        // schedule load for the first subject.
                        if (subjectList.size() > 0) {
                            assignSubjects();
                        } else {
                            Toast.makeText(context, "Failed to get subjects.", Toast.LENGTH_SHORT).show();
                            // Placeholder subId 0 becomes selectedSubject "0", so no schedule load
                            // starts and OK answers "Please select Subject.".
                            SubjectDetails details = new SubjectDetails();
                            details.setSubId(0);
                            details.setSubName("Subjects not found");
                            subjectList.clear();
                            subjectList.add(details);
                            assignSubjects();
                        }
                    } else {
                        Toast.makeText(context, "Failed to get subjects.", Toast.LENGTH_SHORT).show();
                        SubjectDetails details = new SubjectDetails();
                        details.setSubId(0);
                        details.setSubName("Subjects not found");
                        subjectList.clear();
                        subjectList.add(details);
                        assignSubjects();
                    }
                } else {
                    Toast.makeText(context, "Failed to get Subjects.", Toast.LENGTH_SHORT).show();
                    SubjectDetails details = new SubjectDetails();
                    details.setSubId(0);
                    details.setSubName("Subjects not found");
                    subjectList.clear();
                    subjectList.add(details);
                    assignSubjects();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the exam types for the current year, standard, division and subject and binds them
     * with assignExamTypes; any failure binds a placeholder with every id "0".
     */
    public class LoadExamTypes extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();

            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading Exam types...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // selectedSubject is already a String, so String.valueOf leaves it unchanged apart
                // from turning null into "null".
                response = util.getExamTypes(String.valueOf(orgId), String.valueOf(insId), String.valueOf(dscId), selectedDivision, selectedStandard, selectedAyrYear, String.valueOf(selectedSubject));
                return response;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progDailog.dismiss();
            try {

                if (result != null && !result.equals("")) {
                    examTypeList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject obj = jsonArray.getJSONObject(0);
                    String status = obj.getString("status");

                    if (status.equals("SUCCESS")) {
                        examTypeList = new ArrayList<>();
                        // Cleared only on a successful status; on failure the placeholder's "0" is
                        // set once the spinner reports it.
                        selectedExamType = "";
                        JSONArray arr1 = jsonArray.getJSONObject(1).getJSONArray("data");
                        for (int i = 0; i < arr1.length(); i++) {
                            ExamTypeData data = new ExamTypeData();
                            JSONObject jsonObject = arr1.getJSONObject(i);

                            data.setExtId(jsonObject.getString("extId"));
                            data.setExtName(jsonObject.getString("extName"));
                            data.setExtDisplayName(jsonObject.getString("extDisplayName"));

                            examTypeList.add(data);
                        }
                        if (examTypeList.size() > 0) {
                            assignExamTypes();
                        } else {
                            Toast.makeText(context, "Failed to get exam types.", Toast.LENGTH_SHORT).show();
                            // The placeholder also sets etcId and extTerm to "0", which the real
                            // rows built above do not set.
                            ExamTypeData details = new ExamTypeData();
                            details.setEtcId("0");
                            details.setExtId("0");
                            details.setExtTerm("0");
                            details.setExtName("Exam types not found");
                            examTypeList.clear();
                            examTypeList.add(details);
                            assignExamTypes();
                        }
                    } else {
                        Toast.makeText(context, "Failed to get exam types.", Toast.LENGTH_SHORT).show();
                        ExamTypeData details = new ExamTypeData();
                        details.setEtcId("0");
                        details.setExtId("0");
                        details.setExtTerm("0");
                        details.setExtName("Exam types not found");
                        examTypeList.clear();
                        examTypeList.add(details);
                        assignExamTypes();
                    }
                } else {
                    Toast.makeText(context, "Failed to get exam types.", Toast.LENGTH_SHORT).show();
                    ExamTypeData details = new ExamTypeData();
                    details.setEtcId("0");
                    details.setExtId("0");
                    details.setExtTerm("0");
                    details.setExtName("Exam types not found");
                    examTypeList.clear();
                    examTypeList.add(details);
                    assignExamTypes();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the exams scheduled for the staff member in the current year, standard, division and
     * subject, filtered by selectedExamType, and binds them with assignExams.
     */
    public class LoadExamSchedule extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();

            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading Exams...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // selectedExamType is "0" whenever this runs from the subject listener, because
                // assignSubjects sets it just before.
                response = util.getStfExamScheduleV2(String.valueOf(orgId), String.valueOf(insId), String.valueOf(dscId), selectedDivision, selectedStandard, selectedAyrYear, String.valueOf(selectedSubject), String.valueOf(stfId), String.valueOf(0), selectedExamType);
                return response;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progDailog.dismiss();
            try {

                if (result != null && !result.equals("")) {
                    examScheduleList = new ArrayList<>();
                    // Both are cleared so OK cannot use an exam from the previous subject while
                    // the new list loads.
                    selectedExamSchedule = "";
                    selectedExamName = "";
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject obj = jsonArray.getJSONObject(0);
                    String status = obj.getString("status");

                    if (status.equals("SUCCESS")) {
                        examScheduleList = new ArrayList<>();
                        JSONArray arr1 = jsonArray.getJSONObject(1).getJSONArray("data");

                        for (int i = 0; i < arr1.length(); i++) {
                            ExamScheduleData examScheduleData = new ExamScheduleData();
                            JSONObject jsonObject = arr1.getJSONObject(i);

                            // The reply's "exmName" becomes the label and "exmId" the value; the
                            // value is what LoadStudents sends as the exam id.
                            examScheduleData.setExmLabel(jsonObject.getString("exmName"));
                            examScheduleData.setExmValue(jsonObject.getString("exmId"));

                            examScheduleList.add(examScheduleData);
                        }
                        // With real rows, the spinner's first-row report starts LoadStudents for
                        // the first exam.
                        if (examScheduleList.size() > 0) {
                            assignExams();
                        } else {
                            Toast.makeText(context, "Failed to get exams.", Toast.LENGTH_SHORT).show();
                            // Placeholder value "0" stops the chain before LoadStudents, and OK
                            // answers "Please select Exam.".
                            ExamScheduleData details = new ExamScheduleData();
                            details.setExmValue("0");
                            details.setExmLabel("Exams not found");
                            examScheduleList.clear();
                            examScheduleList.add(details);
                            assignExams();
                        }
                    } else {
                        Toast.makeText(context, "Failed to get exams.", Toast.LENGTH_SHORT).show();
                        ExamScheduleData details = new ExamScheduleData();
                        details.setExmValue("0");
                        details.setExmLabel("Exams not found");
                        examScheduleList.clear();
                        examScheduleList.add(details);
                        assignExams();
                    }
                } else {
                    Toast.makeText(context, "Failed to get exams.", Toast.LENGTH_SHORT).show();
                    ExamScheduleData details = new ExamScheduleData();
                    details.setExmValue("0");
                    details.setExmLabel("Exams not found");
                    examScheduleList.clear();
                    examScheduleList.add(details);
                    assignExams();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches each student's record for the chosen exam and subject into studentsList; unlike the
     * other loaders it binds no spinner, since the list is only read by the OK button.
     */
    public class LoadStudents extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();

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

                // Sends the current selected* values as they stand; from onRestart these can still
                // be null or "" if no exam was chosen yet.
                response = util.getStudentExmDocs(String.valueOf(orgId), String.valueOf(insId), String.valueOf(dscId), selectedDivision, selectedStandard, selectedAyrYear, String.valueOf(selectedSubject), String.valueOf(stfId), selectedExamSchedule);
                return response;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progDailog.dismiss();
            // Emptied first, so a failed or unreadable reply leaves no students of an earlier
            // exam for the OK button to pass on.
            studentsList = new ArrayList<>();
            try {

                // A null reply (the util call threw) or an empty one only shows "Failed to load
                // students." and leaves studentsList empty.
                if (result != null && !result.equals("")) {
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject obj = jsonArray.getJSONObject(0);
                    String status = obj.getString("status");
                    studentsList = new ArrayList<>();
                    if (status.equals("SUCCESS")) {
                        studentsList = new ArrayList<>();
                        JSONArray arr1 = jsonArray.getJSONObject(1).getJSONArray("data");
                        for (int i = 0; i < arr1.length(); i++) {

                            JSONObject jsonObject = arr1.getJSONObject(i);

                            EvaluateAnsPaperStudentData data = new EvaluateAnsPaperStudentData();
                            // Every field is read as a string, including marks; a row missing any
                            // of these keys throws, and the catch below leaves studentsList with
                            // only the rows parsed before it.
                            data.setStuId(jsonObject.getString("stuId"));
                            data.setRollNo(jsonObject.getString("rollNo"));
                            data.setStuName(jsonObject.getString("stuName"));
                            data.setUploadStatus(jsonObject.getString("uploadStatus"));
                            data.setMarks(jsonObject.getString("marks"));
                            data.setEvaluationStatus(jsonObject.getString("evaluationStatus"));

                            studentsList.add(data);
                        }
                        // A successful reply with no rows leaves the list empty, so OK gives the
                        // same "Students not found" message.
                        if (studentsList.size() <= 0) {
                            Toast.makeText(context, "Students not found for current selection.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Students not found for current selection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Failed to load students.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Rows added before the failing one stay in studentsList, so OK can still pass on
                // a partial list.
                e.printStackTrace();
                Toast.makeText(context, "Failed to load students.", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
