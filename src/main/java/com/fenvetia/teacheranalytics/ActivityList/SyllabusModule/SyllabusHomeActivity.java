/*
 * Lets the user choose an academic year, a standard and a subject in a modal dialog, then fetches
 * the syllabus units for that choice and lists them. onCreate reads the session ids from the
 * "user" preferences, opens the dialog and starts LoadAcdYears; picking a year runs loadStd,
 * picking a standard runs LoadSubjects, and picking a subject sets subId. The OK button requires
 * ayr, stdId and subId to be non-zero before LoadSyllabusDetails fills the RecyclerView. These
 * three fields are shared state: spinner listeners write them on the UI thread, while the
 * background tasks and the add-unit button read them. Each AsyncTask hands its response to
 * onPostExecute through a field rather than through its return value.
 */
package com.fenvetia.teacheranalytics.ActivityList.SyllabusModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.SyllabusDetailsRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.Standards;
import com.fenvetia.teacheranalytics.pojo.SubjectDetails;
import com.fenvetia.teacheranalytics.pojo.SyllabusDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyllabusHomeActivity extends AppCompatActivity {

    private Context context;
    private Util util;
    private ProgressDialog progDailog;

    /**
     * These spinners belong to the selection dialog's layout, not the activity's, so they are
     * looked up through dialog.findViewById.
     */
    private Spinner ayrYearSpinner, stdSpinner, subjectSpinner;
    /**
     * Spinner labels for the years; ayrs holds the matching ids at the same index, and both arrays
     * are rebuilt from each LoadAcdYears result.
     */
    private String[] academicYears;
    /**
     * Zero in ayr, stdId or subId means nothing has been chosen yet; the OK button and the year
     * and standard listeners test for it. orgId, insId, dscId, usrId and usrAssetId come from the
     * stored session.
     */
    private int ayr, orgId, insId, dscId, usrId, usrAssetId, stdId, subId;
    private int[] ayrs;
    /**
     * Raw year list in the form label:id;label:id, written by LoadAcdYears in the background and
     * parsed on the UI thread.
     */
    private String resAcdemicYear;
    /**
     * Array of {value, label} standards taken from the user-info response's applicableStds; it
     * stays null unless that response parses with SUCCESS.
     */
    private JSONArray classTeacherOfJson;
    private ArrayList<Standards> standardDivisionArrayList;
    private ArrayList<SubjectDetails> subjectDetailsArrayList;
    private ArrayList<SyllabusDetails> syllabusDetailsArrayList;
    /**
     * resSubject is the raw subject response from LoadSubjects; resUserInfo is the user-info JSON
     * text, taken from cache or fetched.
     */
    private String resSubject, pastResAcdemicYear, resUserInfo;

    private RecyclerView syllabusRecyView;
    /**
     * layParent holds the list and layNoRecord the empty message; after a syllabus response
     * arrives, one is shown and the other hidden.
     */
    private LinearLayout layNoRecord, layParent;

    private FloatingActionButton btnAddNewSyllabus;
    /**
     * Selection dialog; it is not cancellable, so only its OK and Cancel buttons close it.
     */
    private Dialog dialog;

    private Button btnCancel;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; every item, handled or not, reports false.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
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
        setContentView(R.layout.activity_syllabus_home);

        // Any exception during setup, including a missing or malformed session, is only printed,
        // which leaves the screen partly built.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Syllabus");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            context = this;
            util = new Util();

            syllabusRecyView = (RecyclerView) findViewById(R.id.syllabusRecyView);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            syllabusRecyView.setLayoutManager(layoutManager);
            layNoRecord = (LinearLayout) findViewById(R.id.layNoRecord);

            layParent = (LinearLayout) findViewById(R.id.layParent);

            // The session is a JSON array: element 0 carries the status, and element 1 a data
            // array whose first object holds the ids. Without SUCCESS, the ids and loginAyr stay
            // 0.
            SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String response = sharedPreferences.getString("params", null);
            JSONArray jsonArray = new JSONArray(response);
            int loginAyr = 0;
            if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONObject jsonObject = jsonArray.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = jsonObject.getInt("orgId"); // Get organization id
                insId = jsonObject.getInt("insId"); // Get institute id
                dscId = jsonObject.getInt("dscId"); // Get discipline id
                usrId = jsonObject.getInt("usrId"); // Get user id
                usrAssetId = jsonObject.getInt("assetId1"); // Get user asset id
                loginAyr = jsonObject.getInt("ayrYear"); // Session's academic year, for the profile fetch
            }

            // Neither the back key nor a touch outside closes this dialog, so the user must
            // complete the selection or press Cancel.
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_selection_details);
            dialog.show();
            Window window = dialog.getWindow();
            dialog.setCancelable(false);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);

            ayrYearSpinner = (Spinner) dialog.findViewById(R.id.ayrYearSpinner);
            stdSpinner = (Spinner) dialog.findViewById(R.id.stdSpinner);
            subjectSpinner = (Spinner) dialog.findViewById(R.id.subjectSpinner);

            // Get all academic years for organisation , institute and discipline
            new LoadAcdYears().execute(null, null);

            // A cached copy under MyInfo/response takes priority; otherwise the info is fetched
            // with util.getMyInfo for the session user and loginAyr.
            SharedPreferences prefs = getSharedPreferences("MyInfo", MODE_PRIVATE);
            if (prefs.getString("response", null) != null) {
                resUserInfo = prefs.getString("response", null);
            } else {
                resUserInfo = util.getMyInfo(usrId, loginAyr);
            }
            if (resUserInfo != null) {
                // Expected shape is [ {status}, {data:{applicableStds:[...]}} ]; any other status
                // leaves classTeacherOfJson null.
                JSONArray array = new JSONArray(resUserInfo);
                if (array.getJSONObject(0).getString("status").equals("SUCCESS")) {
                    classTeacherOfJson = array.getJSONObject(1).getJSONObject("data").getJSONArray("applicableStds");
                }
            }

            // Without standards the dialog can't be filled in: it closes and the screen finishes.
            if (classTeacherOfJson == null || classTeacherOfJson.equals("")) {
                Toast.makeText(SyllabusHomeActivity.this, "Error to load standard/division!", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                finish();
                return;
            }

            // Each standard keeps value as a string id and label as its name. The list is built
            // once here, and loadStd reuses it for every year chosen.
            standardDivisionArrayList = new ArrayList<Standards>();
            for (int i = 0; i < classTeacherOfJson.length(); i++) {
                JSONObject jsonObject = classTeacherOfJson.getJSONObject(i);
                Standards standards = new Standards();
                standards.setStdId(jsonObject.getString("value"));
                standards.setStdName(jsonObject.getString("label"));
                standardDivisionArrayList.add(standards);
            }


            // Fields are checked in the order year, standard, subject, and only the first missing
            // one is reported. On success the list area is shown before the load starts.
            Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ayr == 0) {
                        Toast.makeText(context, "Please select academic year!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (stdId == 0) {
                        Toast.makeText(context, "Please select standard!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (subId == 0) {
                        Toast.makeText(context, "Please select subject!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dialog.dismiss();
                    layParent.setVisibility(View.VISIBLE);
                    layNoRecord.setVisibility(View.GONE);
                    new LoadSyllabusDetails().execute(null, null);
                }
            });


            // Cancel opens DashboardActivity and finishes this screen, rather than only closing
            // the dialog.
            btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(SyllabusHomeActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
            });


            // Opens AddNewUnitActivity with ayr, stdId and subId under keys of the same names. The
            // values are read at click time, so they reflect the last selection.
            btnAddNewSyllabus=(FloatingActionButton)findViewById(R.id.btnAddNewSyllabus);
            btnAddNewSyllabus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(SyllabusHomeActivity.this, AddNewUnitActivity.class);
                    intent.putExtra("ayr",ayr);
                    intent.putExtra("stdId",stdId);
                    intent.putExtra("subId",subId);
                    startActivity(intent);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the standards list to the standard spinner. It is called from the year listener
     * whenever a non-zero year is picked, each time reusing standardDivisionArrayList and
     * installing a fresh listener.
     */
    public void loadStd() {
        // ArrayAdapter displays each Standards item through its toString.
        ArrayAdapter<Standards> staffClassAdapter = new ArrayAdapter<Standards>(SyllabusHomeActivity.this, android.R.layout.simple_spinner_item, standardDivisionArrayList);
        staffClassAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stdSpinner.setAdapter(staffClassAdapter);
        stdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: a standard whose value is "7" gives stdId 7 and starts LoadSubjects,
                // while a value of "0" loads no subjects.
                stdId = Integer.parseInt(standardDivisionArrayList.get(position).getStdId());
                // The subject picked for the previous standard no longer applies.
                subId = 0;
                if (stdId != 0) {
                    new LoadSubjects().execute(null, null);
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the year list off the UI thread into resAcdemicYear, then turns it into the year
     * spinner's items on the UI thread.
     */
    private class LoadAcdYears extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                // With no list, the year spinner stays empty, so no standard or subject can be
                // chosen and the dialog can only be cancelled.
                if ((resAcdemicYear == null)
                        || (resAcdemicYear.equals(""))) {

                    // No record found
                    Toast.makeText(context, "Academic year not found!", Toast.LENGTH_SHORT).show();

                } else {

                    // Example: "A:3;B:4" gives labels A and B with ids 3 and 4 at matching
                    // indexes. An entry lacking ':' or having a non-numeric id throws before the
                    // adapter is set, and the catch leaves the spinner empty.
                    String acdYrs[] = resAcdemicYear.split(";");
                    academicYears = new String[acdYrs.length];
                    ayrs = new int[acdYrs.length];

                    for (int i = 0; i < acdYrs.length; i++) {
                        String acdPair[] = acdYrs[i].split(":");
                        academicYears[i] = acdPair[0]; // Getting academic years
                        ayrs[i] = Integer.valueOf(acdPair[1]); // Getting academic year ids
                    }

                    ArrayAdapter<String> adapterAcdYear = new ArrayAdapter<String>(SyllabusHomeActivity.this,
                            android.R.layout.simple_spinner_item, academicYears);
                    adapterAcdYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    ayrYearSpinner.setAdapter(adapterAcdYear);

                    // Listener for academic year value chnage
                    ayrYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            // An entry whose id is 0 sets ayr to 0 and skips loadStd, so OK will
                            // ask for a year.
                            ayr = ayrs[position];
                            if (ayr != 0) {
                                loadStd();
                            }
                        }


                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                // If this throws, resAcdemicYear stays null, and onPostExecute reports the years
                // as not found.
                resAcdemicYear = util.getAcademicYears(orgId, insId, dscId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Runs on each standard change using the current ayr and stdId, and replaces the subject
     * spinner's list.
     */
    public class LoadSubjects extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                // The response is a JSON object whose subject array holds {subId, subName}. A null
                // or empty response, or an empty array, only shows a toast and leaves the previous
                // subject adapter in place.
                if ((resSubject != null) && (!resSubject.equals(""))) {
                    JSONObject obj = new JSONObject(resSubject);
                    JSONArray jsonArraySubject = obj.getJSONArray("subject");
                    if (jsonArraySubject.length() != 0) {
                        subjectDetailsArrayList = new ArrayList<SubjectDetails>();
                        for (int i = 0; i < jsonArraySubject.length(); i++) {
                            SubjectDetails subjectDetails = new SubjectDetails();
                            JSONObject jsonObjectSubject = jsonArraySubject.getJSONObject(i);
                            subjectDetails.setSubId(jsonObjectSubject.getInt("subId"));
                            subjectDetails.setSubName(jsonObjectSubject.getString("subName"));
                            subjectDetailsArrayList.add(subjectDetails);
                        }

                        if (subjectDetailsArrayList.size() != 0) {
                            ArrayAdapter<SubjectDetails> subjectAdapter = new ArrayAdapter<SubjectDetails>(SyllabusHomeActivity.this, android.R.layout.simple_spinner_item, subjectDetailsArrayList);
                            subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            subjectSpinner.setAdapter(subjectAdapter);
                        } else {
                            Toast.makeText(context, "Unable to load subject details!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Unable to load subject details!", Toast.LENGTH_SHORT).show();
                    }

                    // The listener reads subjectDetailsArrayList at selection time, so it follows
                    // whichever list was built last.
                    subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 always yields subId 0, so the first entry never passes
                            // the OK check; any other position takes that entry's subId.
                            if (position != 0) {
                                SubjectDetails subDetails = subjectDetailsArrayList.get(position);
                                subId = subDetails.getSubId();
                            } else {
                                subId = 0;
                            }
                        }


                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } else {
                    Toast.makeText(context, "Unable to load subject details!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


        @Override
        protected String doInBackground(String... params) {
            try {
                // If this throws, resSubject keeps whatever value the previous run left.
                resSubject = util.getStaffClassSubjects(orgId, insId, dscId, ayr, usrAssetId, stdId, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Loads the units for the chosen year, standard and subject behind a blocking progress dialog,
     * then binds them to the RecyclerView.
     */
    public class LoadSyllabusDetails extends AsyncTask<String, String, String> {

        /**
         * Held per task, so each run starts from null rather than from the previous result.
         */
        private String resSyllabus;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled, and it is kept in progDailog so
            // onPostExecute can dismiss it.
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissed first, so it closes on every path, including a null response or a
                // parse error.
                progDailog.dismiss();
                // On a null response nothing more changes: the list area made visible by OK stays
                // as it was.
                if (resSyllabus != null) {
                    JSONArray jsonArray = new JSONArray(resSyllabus);
                    // Response shape is [ {status}, {data:[units]} ]; any status other than
                    // SUCCESS switches to the no-record view.
                    if (!jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        layParent.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "Syllabus not found!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONArray jsonArraySyllabus = jsonArray.getJSONObject(1).getJSONArray("data");
                    syllabusDetailsArrayList = new ArrayList<SyllabusDetails>();
                    for (int i = 0; i < jsonArraySyllabus.length(); i++) {
                        SyllabusDetails syllabusDetails = new SyllabusDetails();
                        JSONObject jsonObjectSyllabus = jsonArraySyllabus.getJSONObject(i);
                        syllabusDetails.setUniNumber(jsonObjectSyllabus.getString("uniNumber"));
                        syllabusDetails.setUniDescription(jsonObjectSyllabus.getString("uniDescription"));
                        syllabusDetails.setUniId(jsonObjectSyllabus.getInt("uniId"));

                        // Completion date is stored as "from;to"
                        String date = jsonObjectSyllabus.getString("uniCompletionDate");
                        // Examples: "a;b" gives from a and to b; ";b" gives an empty from and to
                        // b; "a;" and "a" both give from a and leave to unset, because split drops
                        // trailing empty strings.
                        if (date == null || date.equals(";") || date.equals("")) {
                            syllabusDetails.setToDate("");
                            syllabusDetails.setFromDate("");
                        } else {
                            String[] dates = date.split(";");
                            if (dates[0].equals("")) {
                                syllabusDetails.setFromDate("");
                            } else {
                                syllabusDetails.setFromDate(dates[0]);
                            }

                            if (dates.length > 1) {
                                if (dates[1].equals("")) {
                                    syllabusDetails.setToDate("");
                                } else {
                                    syllabusDetails.setToDate(dates[1]);
                                }
                            }

                        }
                        // The row flags and count start empty for every unit.
                        syllabusDetails.setShowActiveYn("");
                        syllabusDetails.setShowContentYn("");
                        syllabusDetails.setCount("");
                        syllabusDetailsArrayList.add(syllabusDetails);
                    }
                    // A SUCCESS response with an empty data array is handled the same way as a
                    // failed status.
                    if (syllabusDetailsArrayList.size() > 0) {
                        layNoRecord.setVisibility(View.GONE);
                        layParent.setVisibility(View.VISIBLE);
                        // The adapter receives the session and selection ids along with the rows.
                        SyllabusDetailsRecyAdapter syllabusDetailsRecyAdapter = new SyllabusDetailsRecyAdapter(orgId, insId, dscId, ayr, stdId, subId, syllabusDetailsArrayList, context);
                        syllabusRecyView.setAdapter(syllabusDetailsRecyAdapter);
                    } else {
                        layParent.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "Syllabus not found!", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                // If this throws, resSyllabus stays null.
                resSyllabus = util.getSyallabusDetails(orgId, insId, dscId, ayr, stdId, subId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

}
