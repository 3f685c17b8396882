/*
 * Presents a form for creating a task and sends it to the server for the staff of the grades the
 * user ticks. onCreate reads the login ids stored in the "user" preferences, wires the priority
 * spinner and both date buttons, and starts LoadStfGradesAndStaff. That task fills staffJson and
 * the grade checkbox adapter. When Save is pressed, saveTask checks the form and joins the staff
 * ids of every ticked grade into a comma list. SaveNewTask then posts the task, reading the fields
 * that saveTask set just before it started. The static helpers setUpPrioritySpinner,
 * showDatePicker and checkDates are also called by EditTaskActivity, so a change to them affects
 * both screens.
 */
package com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.StfGradesRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.StfGradesDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Creates a task assigned by the signed-in staff member. The task goes to every active staff
 * member of the grades ticked in the list. On success the screen closes and MyTasksActivity
 * reloads its list in onResume.
 */
public class AddNewTaskActivity extends AppCompatActivity {
    /**
     * The activity itself, kept so that the listeners and the inner AsyncTasks can build dialogs
     * and toasts.
     */
    private Context context;
    private Util util;
    /**
     * Each AsyncTask's onPreExecute replaces this dialog and its onPostExecute dismisses it, so
     * only the newest dialog is held here.
     */
    private ProgressDialog progDailog;
    /**
     * Filled from the stored login reply. If that reply is missing, fails to parse or is not
     * SUCCESS, these stay 0 and are sent as 0.
     */
    private int orgId, insId, dscId, ayr, usrId, stfId;
    private EditText edtSubject, edtDescription;
    private Button btnStartDate, btnEndDate;
    private Spinner prioritySpinner;
    private RecyclerView stfGradesRecyView;
    private StfGradesRecyAdapter stfGradesRecyAdapter;
    private ArrayList<StfGradesDetails> stfGradesDetailsArrayList;
    /**
     * The active staff list as the server sent it. Each entry carries stfId and stfGradeId.
     */
    private JSONArray staffJson;
    /**
     * These stay empty until a date is picked, and checkDates refuses empty dates, so a task
     * cannot be saved until both dates are set.
     */
    private String startDate = "", endDate = "";
    /**
     * saveTask sets all of these on the UI thread before it starts SaveNewTask, whose
     * doInBackground reads them.
     */
    private String subject, description, priority, assignedStaffIds;
    /**
     * Priority codes sent to and received from the server, parallel to the entries that
     * setUpPrioritySpinner gives the spinner. EditTaskActivity uses them too.
     */
    static final String[] priorityCodes = {"H", "M", "L"};

    /**
     * Receives the date picked in showDatePicker, as yyyy-MM-dd.
     */
    interface OnDatePicked {
        void onDatePicked(String date);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen. Every item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_task);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add New Task");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        context = this;
        util = new Util();

        edtSubject = findViewById(R.id.edtSubject);
        edtDescription = findViewById(R.id.edtDescription);
        btnStartDate = findViewById(R.id.btnStartDate);
        btnEndDate = findViewById(R.id.btnEndDate);
        prioritySpinner = findViewById(R.id.prioritySpinner);
        stfGradesRecyView = findViewById(R.id.stfGradesRecyView);
        stfGradesRecyView.setLayoutManager(new LinearLayoutManager(context));
        Button btnSave = findViewById(R.id.btnSave);

        // The staff id is read from "assetId1", as on the task list.
        SharedPreferences settings = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        try {
            // If getString returns nothing or returns text that is not JSON, the code drops into
            // the catch below and the ids keep their default of 0.
            JSONArray jArrRes = new JSONArray(settings.getString("params", null));
            // Only the first entry of the "data" array is read.
            if (jArrRes.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONObject jsonObjectLoginData = jArrRes.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = jsonObjectLoginData.getInt("orgId");
                insId = jsonObjectLoginData.getInt("insId");
                dscId = jsonObjectLoginData.getInt("dscId");
                usrId = jsonObjectLoginData.getInt("usrId");
                ayr = jsonObjectLoginData.getInt("ayrYear");
                stfId = jsonObjectLoginData.getInt("assetId1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setUpPrioritySpinner(context, prioritySpinner);

        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(true);
            }
        });
        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(false);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTask();
            }
        });

        // Until this load finishes, stfGradesRecyAdapter and staffJson are null, so a save pressed
        // early finds no staff and is refused.
        new LoadStfGradesAndStaff().execute(null, null);
    }

    /**
     * Gives the spinner the priority entries, parallel to priorityCodes.
     */
    static void setUpPrioritySpinner(Context context, Spinner prioritySpinner) {
        // The order must match priorityCodes: position 0 "High" maps to "H", 1 to "M" and 2 to
        // "L".
        String[] priorities = {"High", "Medium", "Low"};
        ArrayAdapter<String> priorityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, priorities);
        priorityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        prioritySpinner.setAdapter(priorityAdapter);
    }

    /**
     * Opens a date picker on the given yyyy-MM-dd date, or on today when it is empty, and hands
     * the picked date on as yyyy-MM-dd.
     */
    static void showDatePicker(Context context, String current, final OnDatePicked onDatePicked) {
        // Locale.US keeps the digits ASCII whatever the device language, so the text sorts and
        // sends in a fixed form.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final Calendar calendar = Calendar.getInstance();
        try {
            // current must not be null. Both callers pass either "" or a date that was picked
            // earlier.
            if (!current.equals("")) {
                // A value that does not parse throws into the catch, and the picker then opens on
                // today.
                calendar.setTime(sdf.parse(current));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, the same as Calendar's, so it is passed on
                // unchanged. Picking the fifth of March gives month 2, which formats as "-03-05".
                calendar.set(year, month, dayOfMonth);
                onDatePicked.onDatePicked(sdf.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Shows why the start and end date cannot be saved and returns false, or returns true when
     * both are set and the end is not before the start.
     */
    static boolean checkDates(Context context, String startDate, String endDate) {
        if (startDate.equals("") || endDate.equals("")) {
            Toast.makeText(context, "Please select start and end date!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The dates are yyyy-MM-dd, so comparing the text compares the dates.
        if (endDate.compareTo(startDate) < 0) {
            Toast.makeText(context, "End date must not be before start date!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Opens a date picker on the current start or end date and writes the picked date into that
     * date and its button.
     */
    private void pickDate(final boolean start) {
        // The current value seeds the picker, so reopening it shows the date that was chosen last
        // time.
        showDatePicker(context, start ? startDate : endDate, new OnDatePicked() {
            @Override
            public void onDatePicked(String date) {
                if (start) {
                    startDate = date;
                    btnStartDate.setText(date);
                } else {
                    endDate = date;
                    btnEndDate.setText(date);
                }
            }
        });
    }

    /**
     * Checks the form, collects the staff of the ticked grades and starts the save.
     */
    private void saveTask() {
        subject = edtSubject.getText().toString().trim();
        description = edtDescription.getText().toString().trim();
        // The spinner position indexes priorityCodes directly. For example, position 1 ("Medium")
        // gives "M".
        priority = priorityCodes[prioritySpinner.getSelectedItemPosition()];
        // Only subject and description are trimmed; an entry made only of spaces counts as empty.
        if (subject.equals("")) {
            Toast.makeText(context, "Please enter subject!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (description.equals("")) {
            Toast.makeText(context, "Please enter description!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkDates(context, startDate, endDate)) {
            return;
        }
        StringBuilder staffIds = new StringBuilder();
        try {
            // If either load failed, this block is skipped, staffIds stays empty, and the check
            // below stops the save.
            if (stfGradesRecyAdapter != null && staffJson != null) {
                // For each grade marked "Y", every staff entry with that stfGradeId is appended.
                // If grade 3 has staff 11 and 12 and grade 5 has staff 20, ticking both grades
                // gives "11,12,20".
                for (StfGradesDetails grade : stfGradesRecyAdapter.getList()) {
                    // Calling equals on the constant also treats a null flag as not selected.
                    if (!"Y".equals(grade.getSetSelected())) {
                        continue;
                    }
                    for (int i = 0; i < staffJson.length(); i++) {
                        JSONObject staff = staffJson.getJSONObject(i);
                        if (staff.getInt("stfGradeId") == grade.getStfGradeId()) {
                            // The comma is added only between ids, so the list has no leading or
                            // trailing comma.
                            if (staffIds.length() > 0) {
                                staffIds.append(",");
                            }
                            staffIds.append(staff.getInt("stfId"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A staff entry that lacks stfGradeId or stfId ends the loop here, and the ids
            // gathered before it are kept.
            e.printStackTrace();
        }
        // This also covers grades that are ticked but have no active staff.
        if (staffIds.length() == 0) {
            Toast.makeText(context, "Please select a staff grade having staff!", Toast.LENGTH_SHORT).show();
            return;
        }
        assignedStaffIds = staffIds.toString();
        new SaveNewTask().execute(null, null);
    }

    /**
     * Loads the staff grades, shown as checkboxes, and the active staff list. Both replies are
     * expected as [{"status":"SUCCESS"},{"data":[...]}]: grades with stfGradeId and stfGradeName,
     * staff with stfId, stfName and stfGradeId.
     */
    public class LoadStfGradesAndStaff extends AsyncTask<String, String, String> {
        /**
         * The raw replies are kept in fields so that the background thread can fill them and
         * onPostExecute can parse them on the UI thread.
         */
        private String resGrades, resStaff;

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
            try {
                // The two calls run one after the other. If the first throws, the second is
                // skipped and resStaff stays null.
                resGrades = util.getStfGrades(orgId, insId);
                resStaff = util.getStaff(orgId, insId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                progDailog.dismiss();
                if (resStaff != null) {
                    JSONArray jsonArray = new JSONArray(resStaff);
                    if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        staffJson = jsonArray.getJSONObject(1).getJSONArray("data");
                    }
                }
                if (resGrades != null) {
                    JSONArray jsonArray = new JSONArray(resGrades);
                    if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        JSONArray jsonArrayGrades = jsonArray.getJSONObject(1).getJSONArray("data");
                        // A fresh list is built on each successful load rather than appending to
                        // an earlier one.
                        stfGradesDetailsArrayList = new ArrayList<>();
                        for (int i = 0; i < jsonArrayGrades.length(); i++) {
                            JSONObject jsonObject = jsonArrayGrades.getJSONObject(i);
                            StfGradesDetails stfGradesDetails = new StfGradesDetails();
                            stfGradesDetails.setStfGradeId(jsonObject.getInt("stfGradeId"));
                            stfGradesDetails.setStfGradeName(jsonObject.getString("stfGradeName"));
                            // Every grade starts unticked. saveTask counts only the grades whose
                            // flag reads "Y".
                            stfGradesDetails.setSetSelected("N");
                            stfGradesDetailsArrayList.add(stfGradesDetails);
                        }
                        // The adapter is created only when the grades reply is SUCCESS; otherwise
                        // it stays null.
                        stfGradesRecyAdapter = new StfGradesRecyAdapter(context, stfGradesDetailsArrayList);
                        stfGradesRecyView.setAdapter(stfGradesRecyAdapter);
                    }
                }
                // The toast appears when either list failed to load. The screen stays open, and
                // saving will then be refused.
                if (stfGradesRecyAdapter == null || staffJson == null) {
                    Toast.makeText(context, "Unable to load staff details!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the new task to the task servlet. Expects [{"status":"success"}] on success, in lower
     * case like the other task replies.
     */
    public class SaveNewTask extends AsyncTask<String, String, String> {
        private String resSave;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog was dismissed earlier, so this field can point to the saving
            // dialog now.
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Saving...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Subject, description, the dates, priority and assignedStaffIds come from saveTask;
            // stfId and usrId come from the stored login.
            try {
                // A new task starts as assigned ("A") with no progress note, attachment, reminder,
                // meeting or colour. Task id 0 asks for a new task.
                resSave = util.addNewTaskByStaff(orgId, insId, dscId, ayr, stfId, subject, description,
                        startDate, endDate, "", priority, "A", assignedStaffIds,
                        "", "", "", "N", "", "",
                        "", "", String.valueOf(usrId), "", "",
                        "", "", "T", 0);
            } catch (Exception e) {
                // On failure resSave stays null, and onPostExecute reports that as a failed save.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                progDailog.dismiss();
                // The match is case-sensitive, so a reply of "SUCCESS" in capitals counts as a
                // failure here, unlike the load replies.
                if (resSave != null && new JSONArray(resSave).getJSONObject(0).getString("status").equals("success")) {
                    Toast.makeText(context, "Task added successfully!", Toast.LENGTH_SHORT).show();
                    // The screen closes only on success, so after a failure the form stays filled
                    // in for another try.
                    finish();
                } else {
                    Toast.makeText(context, "Failed to add the task!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A reply that is not a JSON array, or that has no "status", ends up here and
                // shows the failure toast.
                e.printStackTrace();
                Toast.makeText(context, "Failed to add the task!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
