/*
 * Lets a teacher pick a class, subject and exam, then view, edit and save each student's marks for
 * that exam. onCreate reads the user's ids from the "user" preferences and the class list from the
 * "MyInfo" response, then fills the class spinner. Each spinner choice starts the next load: class
 * to LoadSubjects, subject to LoadExams, exam to examId. Ok and Edit run LoadExamDetails, and Save
 * checks the marks and runs UpdateMarks. The tasks share the id fields, which they read on a
 * background thread, and one progress dialog field, which each new task replaces.
 */
package com.fenvetia.teacheranalytics.ActivityList.EnterExamMarksModule;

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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.ExamMarksDeatilsRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.Exams;
import com.fenvetia.teacheranalytics.pojo.StandardDivision;
import com.fenvetia.teacheranalytics.pojo.StuExamsMarksDetails;
import com.fenvetia.teacheranalytics.pojo.SubjectDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen has two states that the code switches between. The selector panel is scrollView. The
 * marks panel is layParent, which holds the list and the Edit and Save buttons. Ok moves to the
 * marks panel and the toolbar home button moves back.
 */
public class EnterExamMarksActivity extends AppCompatActivity {
    private Context context;
    private Util util;
    /**
     * Only the latest dialog is referenced, so the lifecycle methods below can dismiss only the
     * dialog of the task started last.
     */
    private ProgressDialog progDailog;
    /**
     * params is the raw JSON cached under "user". Each res field holds one raw server reply: its
     * task's doInBackground writes it and the same task's onPostExecute parses it.
     */
    private String params, resUserInfo, resExams, resSubject, resExamMarksDetails, resSaveExamMarks;
    private LinearLayout layParent;
    private ScrollView scrollView;
    private Spinner spinnStdDiv, spinnSubject, spinnExam;
    private Button btnOk, btnSave, btnEdit;
    private RecyclerView exmRecyView;
    private ArrayList<StandardDivision> standardDivisionArrayList;
    private ArrayList<SubjectDetails> subjectDetailsArrayList;
    private ArrayList<Exams> examsArrayList;
    private ArrayList<StuExamsMarksDetails> stuExamsMarksDetailsArrayList;
    /**
     * Holds the rows taken from the adapter when Save is pressed. UpdateMarks reads this field, so
     * it must be set before that task runs.
     */
    private ArrayList<StuExamsMarksDetails> arrayList;
    private JSONArray classTeacherOfJson;
    /**
     * Passed to the adapter when it is built. Ok sets it false and Edit sets it true, so the same
     * load code shows either a read-only list or an editable one.
     */
    private boolean editable= false;
    /**
     * For stdId, divId, subId and examId, 0 means nothing is chosen, and Ok rejects any of them at
     * 0. The ids read from preferences keep 0 when the stored status is not SUCCESS.
     */
    private int subId, stdId, divId, orgId, insId, dscId, ugpId, ayr, usrId, usrAssetId, examId;
    /**
     * stdName and divName are sent along with the saved marks.
     */
    private String divName, stdName, insName;
    private ExamMarksDeatilsRecyAdapter deatilsRecyAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Home works as a two-level back. From the selectors it closes the activity. From the marks
     * panel it shows the selectors again and hides Save. The method returns false for every item,
     * including home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (scrollView.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                scrollView.setVisibility(View.VISIBLE);
                layParent.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_exam_marks);
        try {
            // All setup is in one try, so an exception here prints its trace and skips every later
            // step, including the button listeners.
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Enter Exam Marks");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            context = EnterExamMarksActivity.this;
            util = new Util();
            spinnStdDiv = (Spinner) findViewById(R.id.spinnStdDiv);
            spinnSubject = (Spinner) findViewById(R.id.spinnSubject);
            spinnExam = (Spinner) findViewById(R.id.spinnExam);
            btnOk = (Button) findViewById(R.id.btnOk);
            btnSave = (Button) findViewById(R.id.btnSave);
            btnEdit = (Button) findViewById(R.id.btnEdit);
            exmRecyView = (RecyclerView) findViewById(R.id.exmRecyView);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            exmRecyView.setLayoutManager(layoutManager);
            scrollView = (ScrollView) findViewById(R.id.scrollView);
            layParent = (LinearLayout) findViewById(R.id.layParent);

            // With no connection the method returns before any listener is attached, so the screen
            // stays without actions.
            if (!new CheckInternet().checkConnection(context)) {
                String message = "Please check your internet connection or try again later!";
                Snackbar snackbar = Snackbar.make(layParent, message , Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            }

            // A poor connection only warns, and setup goes on.
            if(new CheckInternet().CheckPoorInternetConnection(context)){
                Snackbar snackbar = Snackbar.make(layParent, "Poor internet connection!" , Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
            }

            SharedPreferences sharedPref = getSharedPreferences("user",MODE_PRIVATE);
            params = sharedPref.getString("params", null);
            // The stored value is expected to be an array. Element 0 holds "status". Element 1
            // holds a "data" array whose first object carries the ids read below.
            JSONArray jsonArray = new JSONArray(params);
            String status = jsonArray.getJSONObject(0).getString("status");
            if (status.equals("SUCCESS")) {
                JSONObject jsonObject = jsonArray.getJSONObject(1);
                JSONArray jsonArray1 = jsonObject.getJSONArray("data");
                JSONObject jsonObject2 = jsonArray1.getJSONObject(0);
                orgId = jsonObject2.getInt("orgId");
                insId = jsonObject2.getInt("insId");
                ayr = jsonObject2.getInt("ayrYear");
                dscId = jsonObject2.getInt("dscId");
                ugpId = jsonObject2.getInt("ugpId");
                usrId = jsonObject2.getInt("usrId");
                usrAssetId = jsonObject2.getInt("assetId1");
            }

            // The cached "MyInfo" response is preferred. When it is absent, it is fetched.
            SharedPreferences preferences = context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
            if (preferences.getString("response", null) != null) {
                resUserInfo = preferences.getString("response", null);
            } else {
                resUserInfo = util.getMyInfo(usrId, ayr);
            }

            if (resUserInfo != null) {
                // The MyInfo reply has the same layout: "status" first, then an object whose
                // "data" object holds the "subTeacherOf" array and "insName".
                JSONArray jsonArray1 = new JSONArray(resUserInfo);
                String status1 = jsonArray1.getJSONObject(0).getString("status");
                if (status1.equals("SUCCESS")) {
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(1);
                    JSONObject jsonObject3 = jsonObject2.getJSONObject("data");
                    classTeacherOfJson = jsonObject3.getJSONArray("subTeacherOf");
                    insName = jsonObject3.getString("insName");
                }
            }

            if (classTeacherOfJson != null && !classTeacherOfJson.equals("")) {
                standardDivisionArrayList = new ArrayList<>();
                // Each entry has a "label" such as "8-A" and a "value" such as "8-3". For orgId
                // other than 22 these give stdName "8", divName "A", stdId 8 and divId 3. A label
                // without a dash gets divName " ". The value must have two integer parts around a
                // dash, otherwise the parse throws and the rest of setup stops.
                for (int i = 0; i < classTeacherOfJson.length(); i++) {
                    JSONObject jsonObject = classTeacherOfJson.getJSONObject(i);
                    String value = jsonObject.getString("value");
                    StandardDivision standardDivision = new StandardDivision();
                    standardDivision.setStdName(jsonObject.getString("label"));

                    String stdDiv = jsonObject.getString("label");
                    if (stdDiv.contains("-")) {
                        String[] stdDivArr = stdDiv.split("-");
                        // organisation 22 keeps the whole label as the standard name
                        if (orgId != 22) {
                            standardDivision.setStdName(stdDivArr[0]);
                            standardDivision.setDivName(stdDivArr[1]);
                        } else {
                            standardDivision.setStdName(stdDiv);
                            standardDivision.setDivName(" ");
                        }
                    } else {
                        standardDivision.setStdName(stdDiv);
                        standardDivision.setDivName(" ");
                    }
                    String[] valArr = value.split("-");
                    standardDivision.setStdId(Integer.parseInt(valArr[0]));
                    standardDivision.setDivId(Integer.parseInt(valArr[1]));
                    standardDivisionArrayList.add(standardDivision);
                }
                // ArrayAdapter shows each entry through its toString. With an empty list no
                // adapter is set, so no selection event fires and no subjects are loaded.
                if (standardDivisionArrayList.size() != 0) {
                    ArrayAdapter arrayAdapter = new ArrayAdapter(EnterExamMarksActivity.this, android.R.layout.simple_spinner_item, standardDivisionArrayList);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnStdDiv.setAdapter(arrayAdapter);
                }
            } else {
                // Reached when no subTeacherOf array was read. The return leaves every button
                // without a listener.
                Toast.makeText(this, "Error to load standard/division!", Toast.LENGTH_LONG).show();
                return;
            }

            // Spinner also reports its initial selection once an adapter is set, so the first
            // entry triggers a subject load on its own. Only an entry with both ids 0 clears the
            // subjects instead of loading them. A class change clears the subject and exam picked
            // for the previous class.
            spinnStdDiv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // Any subject or exam chosen for the previous class no longer counts, even
                        // if its spinner still shows it.
                        subId = 0;
                        examId = 0;
                        stdId = standardDivisionArrayList.get(i).getStdId();
                        divId = standardDivisionArrayList.get(i).getDivId();
                        stdName = standardDivisionArrayList.get(i).getStdName();
                        divName = standardDivisionArrayList.get(i).getDivName();
                        // The subject list is cleared in place and rebound. If no subjects were
                        // ever loaded, nothing happens here.
                        if (stdId == 0 && divId == 0) {
                            if (subjectDetailsArrayList != null) {
                                subjectDetailsArrayList.clear();
                                ArrayAdapter arrayAdapter = new ArrayAdapter(EnterExamMarksActivity.this, android.R.layout.simple_spinner_item, subjectDetailsArrayList);
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnSubject.setAdapter(arrayAdapter);
                            }
                        } else {
                            // LoadSubjects reads stdId and divId from the fields on its background
                            // thread, so they are set above before it starts.
                            new LoadSubjects().execute(null, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // This check uses "or", while the clear above needs both ids to be 0. For
                        // example, an entry with stdId 5 and divId 0 still loads subjects, but Ok
                        // rejects it.
                        if (stdId == 0 || divId == 0) {
                            Toast.makeText(context, "Please select standard/division!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (subId == 0) {
                            Toast.makeText(context, "Please select subject!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (examId == 0) {
                            Toast.makeText(context, "Please select exam!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Every Ok press starts in read-only mode: it shows Edit, hides Save and
                        // the selectors, and then loads the marks.
                        editable = false;
                        btnEdit.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        layParent.setVisibility(View.VISIBLE);
                        btnSave.setVisibility(View.GONE);
                        new LoadExamDetails().execute(null,null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // The adapter only takes editable when it is built, so Edit reloads the list from the
            // server instead of changing the current adapter. Any unsaved view state is dropped.
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        btnEdit.setVisibility(View.GONE);
                        btnSave.setVisibility(View.VISIBLE);
                        editable = true;
                        new LoadExamDetails().execute(null,null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        arrayList = new ArrayList<>();
                        // If the last load failed, LoadExamDetails has left the adapter null. This
                        // call then throws, the catch below prints it, and nothing is saved.
                        arrayList = deatilsRecyAdapter.getList();
                        boolean isValid = true;
                        for (int i = 0; i < arrayList.size(); i++) {
                            // Blank marks are skipped. Other text is parsed as a Double, so
                            // non-numeric text throws into the catch with no message and no save.
                            // For example, marks "45.5" with maxMarks "40" gives 45.5 > 40: a
                            // toast names the student and the loop stops at that first row.
                            if (!arrayList.get(i).getStuMarks().equals("")) {
                                Double mrk = new Double(arrayList.get(i).getStuMarks());
                                Double maxMrk = new Double(arrayList.get(i).getStuMaxMarks());
                                if(mrk > maxMrk) {
                                    isValid = false;
                                    Toast.makeText(context,  "Entered marks cannot be greater than "+maxMrk+" for student "+arrayList.get(i).getStuName(), Toast.LENGTH_LONG).show();
                                    break;
                                }
                            }
                        }
                        // The upload runs only when no row exceeds its maximum.
                        if(isValid) {
                            new UpdateMarks().execute(null, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Started by the subject listener. It fetches the exams for the current class and subject,
     * fills the exam spinner and attaches the listener that sets examId.
     */
    public class LoadExams extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset first, so a call that throws leaves null, which onPostExecute treats as a
            // failed load.
            resExams = null;
            try {
                resExams = util.getStfExamsScheduleV1(orgId,insId,dscId,stdId,divId,ayr, usrAssetId, subId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progDailog.dismiss();
            try {
                // A null or empty reply empties any existing exam list without a message. examId
                // was already set to 0 by the subject listener.
                if (resExams == null || resExams.equals("")) {
                    if (examsArrayList != null) {
                        examsArrayList.clear();
                        ArrayAdapter arrayAdapter = new ArrayAdapter(EnterExamMarksActivity.this, android.R.layout.simple_spinner_item, examsArrayList);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnExam.setAdapter(arrayAdapter);
                    }
                    return;
                }
                // The reply is expected to be an object with an "exam" array of objects, each with
                // "exmId" and "exmName".
                JSONObject jsonObject = new JSONObject(resExams);
                JSONArray jsonArray = jsonObject.getJSONArray("exam");
                // An empty array returns before the exam spinner or its listener is touched.
                if (jsonArray.length() == 0) {
                    Toast.makeText(context, "Unable to load exams!", Toast.LENGTH_SHORT).show();
                    return;
                }
                examsArrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    Exams exams = new Exams();
                    exams.setExamId(jsonObject1.getInt("exmId"));
                    exams.setExamName(jsonObject1.getString("exmName"));
                    examsArrayList.add(exams);
                }

                if (examsArrayList.size() != 0) {
                    ArrayAdapter arrayAdapter = new ArrayAdapter(EnterExamMarksActivity.this, android.R.layout.simple_spinner_item, examsArrayList);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnExam.setAdapter(arrayAdapter);
                }

                // Attached after the adapter. The spinner's initial selection is reported later,
                // so the first exam becomes examId without a tap. Unlike subjects, position 0 here
                // is a real exam.
                spinnExam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        examId = examsArrayList.get(i).getExamId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Started by the class listener. It fetches the subjects of the chosen class and attaches the
     * subject listener, which leads on to LoadExams.
     */
    public class LoadSubjects extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset first, so a thrown call is handled as a failed load below.
            resSubject = null;
            try {
                resSubject = util.getStaffClassSubjects(orgId, insId, dscId, ayr, usrAssetId, stdId, divId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progDailog.dismiss();
            try {
                // A null or empty reply clears the current subject list in place and rebinds it,
                // so the spinner shows nothing.
                if (resSubject == null || resSubject.equals("")) {
                    Toast.makeText(context, "Unable to load subject details!", Toast.LENGTH_SHORT).show();
                    subjectDetailsArrayList.clear();
                    ArrayAdapter arrayAdapter = new ArrayAdapter(EnterExamMarksActivity.this, android.R.layout.simple_spinner_item, subjectDetailsArrayList);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnSubject.setAdapter(arrayAdapter);
                    return;
                }
                // The reply is expected to be an object with a "subject" array of objects, each
                // with "subId" and "subName".
                JSONObject jsonObject = new JSONObject(resSubject);
                JSONArray jsonArray = jsonObject.getJSONArray("subject");
                if (jsonArray.length() == 0) {
                    Toast.makeText(context, "Unable to load subject details!", Toast.LENGTH_SHORT).show();
                    subjectDetailsArrayList.clear();
                    ArrayAdapter arrayAdapter = new ArrayAdapter(EnterExamMarksActivity.this, android.R.layout.simple_spinner_item, subjectDetailsArrayList);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnSubject.setAdapter(arrayAdapter);
                    return;
                }

                // The field gets a new list, and the listener reads the field, so it always
                // indexes the latest list.
                subjectDetailsArrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    SubjectDetails subjectDetails = new SubjectDetails();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    subjectDetails.setSubId(jsonObject1.getInt("subId"));
                    subjectDetails.setSubName(jsonObject1.getString("subName"));
                    subjectDetailsArrayList.add(subjectDetails);
                }

                if (subjectDetailsArrayList.size() != 0) {
                    ArrayAdapter arrayAdapter = new ArrayAdapter(EnterExamMarksActivity.this, android.R.layout.simple_spinner_item, subjectDetailsArrayList);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnSubject.setAdapter(arrayAdapter);
                } else {
                    Toast.makeText(context, "Unable to load subject details!", Toast.LENGTH_SHORT).show();
                }

                // The listener is attached again after each load. Position 0 counts as no subject,
                // so the automatic first selection after a load leaves subId at 0 and empties the
                // exam list until the user picks another entry.
                spinnSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Any subject change clears examId. Position 0 clears subId and the exam
                        // list. A nonzero subject id starts loading that subject's exams.
                        examId = 0;
                        if (i != 0) {
                            subId = subjectDetailsArrayList.get(i).getSubId();
                            // A subject at a later position with id 0 is handled the same way as
                            // position 0, except that subId keeps that 0.
                            if (subId != 0) {
                                new LoadExams().execute(null, null);
                            } else {
                                if (examsArrayList != null) {
                                    examsArrayList.clear();
                                    ArrayAdapter arrayAdapter = new ArrayAdapter(EnterExamMarksActivity.this, android.R.layout.simple_spinner_item, examsArrayList);
                                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinnExam.setAdapter(arrayAdapter);
                                }
                            }
                        } else {
                            subId = 0;
                            if (examsArrayList != null) {
                                examsArrayList.clear();
                                ArrayAdapter arrayAdapter = new ArrayAdapter(EnterExamMarksActivity.this, android.R.layout.simple_spinner_item, examsArrayList);
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnExam.setAdapter(arrayAdapter);
                            }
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
    }

    /**
     * Started by Ok, by Edit and after a successful save. The list is built with the value
     * editable has when the reply arrives.
     */
    public class LoadExamDetails extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
            // The rows of an earlier load go, so that a failed load leaves no marks of another
            // selection on screen for Save to send.
            deatilsRecyAdapter = null;
            exmRecyView.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset first, so a thrown call reaches the failure message below.
            resExamMarksDetails = null;
            try {
                resExamMarksDetails = util.getExamMarksV2(orgId, insId, dscId, stdId, divId, ayr, examId, subId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progDailog.dismiss();
            try {
                if (resExamMarksDetails == null || resExamMarksDetails.equals("")) {
                    Toast.makeText(context, "Unable to load exams details!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The reply is expected to be an object with a "marks" array, one object per
                // student.
                JSONObject jsonObject = new JSONObject(resExamMarksDetails);
                JSONArray jsonArray = jsonObject.getJSONArray("marks");

                // A missing key in any row throws into the catch, and no list is then shown.
                if (jsonArray.length() == 0) {
                    Toast.makeText(context, "Unable to load exams details!", Toast.LENGTH_SHORT).show();
                    return;
                }
                stuExamsMarksDetailsArrayList = new ArrayList<>();
                // rollNo and stuId are read as integers. Attendance, marks, name and maxMarks are
                // read as strings, and Save compares stuMarks with the empty string and parses it
                // as a number.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    StuExamsMarksDetails marksDetails = new StuExamsMarksDetails();
                    marksDetails.setRollNo(jsonObject1.getInt("rollNo"));
                    marksDetails.setStuId(jsonObject1.getInt("stuId"));
                    marksDetails.setStuAttd(jsonObject1.getString("stuAttd"));
                    marksDetails.setStuMarks(jsonObject1.getString("stuMarks"));
                    marksDetails.setStuName(jsonObject1.getString("stuName"));
                    marksDetails.setStuMaxMarks(jsonObject1.getString("maxMarks"));
                    stuExamsMarksDetailsArrayList.add(marksDetails);
                }

                if (stuExamsMarksDetailsArrayList.size() == 0) {
                    Toast.makeText(context, "Unable to load exams details!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The adapter gets this list object and Save later reads it back through getList.
                deatilsRecyAdapter = new ExamMarksDeatilsRecyAdapter(context, stuExamsMarksDetailsArrayList, editable);
                exmRecyView.setAdapter(deatilsRecyAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Started by Save once every mark passes the max check. It uploads the rows and reloads them
     * on success.
     */
    public class UpdateMarks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset first, so a thrown upload is reported as failed in onPostExecute.
            resSaveExamMarks = null;
            try {
                // All the rows go as one string made by ArrayList.toString, which wraps each row's
                // own toString in brackets and separates them with commas.
                resSaveExamMarks = util.saveEnteredExamMarksV1(orgId, insId, dscId, stdId, divId, ayr, examId, subId, arrayList.toString(), usrId, ugpId, stdName, divName);
            } catch (Exception e) {
                e.printStackTrace();
                // This log call runs on the background thread, inside the catch.
                util.SaveSystemLog(orgId, insId, "Error occur while entering exam marks", "Teacher Connect", usrId, "Enter Exam Marks");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progDailog.dismiss();
            try {
                if (resSaveExamMarks == null || resSaveExamMarks.equals("")) {
                    Toast.makeText(context, "Failed to save exam marks!", Toast.LENGTH_SHORT).show();
                    util.SaveSystemLog(orgId, insId, "Failed to save exam marks", "Teacher Connect", usrId, "Enter Exam Marks");
                    return;
                }

                // The reply is expected to be an object with a "status" string.
                JSONObject jsonObject = new JSONObject(resSaveExamMarks);
                String status = jsonObject.getString("status");
                if (status.equals("") || status == null) {
                    Toast.makeText(context, "Failed to save exam marks!", Toast.LENGTH_SHORT).show();
                    util.SaveSystemLog(orgId, insId, "Failed to save exam marks", "Teacher Connect", usrId, "Enter Exam Marks");
                    return;
                }

                // On SUCCESS the marks are reloaded while editable is still true, so the list
                // stays editable and Save stays visible. FAILURE shows a message and is logged.
                // Any other status shows nothing.
                if (status.equals("SUCCESS")) {
                    Toast.makeText(context, "Exam marks save successfully!", Toast.LENGTH_SHORT).show();
                    new LoadExamDetails().execute(null, null);
                } else if (status.equals("FAILURE")) {
                    Toast.makeText(context, "Failed to save exam marks!", Toast.LENGTH_SHORT).show();
                    util.SaveSystemLog(orgId, insId, "Failed to save exam marks", "Teacher Connect", usrId, "Enter Exam Marks");
                }
            } catch (Exception e) {
                // Parse errors in the reply are logged the same way as a failed upload.
                util.SaveSystemLog(orgId, insId, "Error occur while entering exam marks", "Teacher Connect", usrId, "Enter Exam Marks");
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the latest dialog is dismissed. Its task keeps running, and its onPostExecute calls
     * dismiss on it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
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

    /**
     * onPause, onStop and onDestroy repeat the same dismiss, so a dialog is closed whichever of
     * them runs first.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }
}
