/*
 * Shows one task from its intent extras and saves changes in one of two modes, without loading the
 * task from the server. onCreate reads the login ids and the extras. It fills the form, makes the
 * task fields read-only and shows the percent block when the task is assigned to the user, decodes
 * the static tskImg, and lists the schedules from the Gson "taskDetailList" extra. saveTask checks
 * only the fields of the current mode and starts SaveTask, which picks updateTaskToMeDetails or
 * updateTaskByMeDetails on the same assignedToMe flag. The priority spinner, date picker and date
 * check are shared from AddNewTaskActivity.
 */
package com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.ScheduledTasksRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.PendingTaskDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one task with its schedules, as PendingTasksRecyAdapter sends them. A task assigned by
 * the user ("taskAssignedToMe" other than "To") can be edited as a whole; a task assigned to the
 * user only takes a percent complete and a progress note. After a save the screen closes and
 * MyTasksActivity reloads its list in onResume.
 */
public class EditTaskActivity extends AppCompatActivity {
    /**
     * The task's image as base64 text, set by the list adapter before it starts this screen.
     */
    public static String tskImg;

    private Context context;
    private Util util;
    private ProgressDialog progDailog;
    /**
     * The login ids come from preferences. tskId, tssId, assignerId and evtId come from the intent
     * and are 0 when an extra is missing.
     */
    private int orgId, insId, dscId, stfId, tskId, tssId, assignerId, evtId;
    /**
     * This is set once in onCreate. It decides which fields can be edited, what saveTask checks,
     * and which update call SaveTask makes.
     */
    private boolean assignedToMe;
    /**
     * These are never null after onCreate because they pass through textOf, which showDatePicker
     * and checkDates need for their equals("") checks.
     */
    private String startDate, endDate;
    /**
     * percentComplete is sent exactly as typed, once it has passed the 0 to 100 check.
     */
    private String subject, description, priority, status, percentComplete, progressNote;
    private EditText edtSubject, edtDescription, edtPercentComplete, edtProgressNote;
    private Button btnStartDate, btnEndDate;
    private Spinner prioritySpinner, statusSpinner;
    /**
     * Status codes sent to and received from the server, parallel to the spinner entries.
     */
    private final String[] statusCodes = {"A", "P", "R", "C"};

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_task);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Task Details");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        context = this;
        util = new Util();

        SharedPreferences settings = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        try {
            JSONArray jArrRes = new JSONArray(settings.getString("params", null));
            if (jArrRes.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONObject jsonObjectLoginData = jArrRes.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = jsonObjectLoginData.getInt("orgId");
                insId = jsonObjectLoginData.getInt("insId");
                dscId = jsonObjectLoginData.getInt("dscId");
                stfId = jsonObjectLoginData.getInt("assetId1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        // The extra must equal "To" exactly. A missing extra gives false, which is the full edit
        // mode.
        assignedToMe = "To".equals(intent.getStringExtra("taskAssignedToMe"));
        tskId = intent.getIntExtra("tskId", 0);
        tssId = intent.getIntExtra("tssId", 0);
        assignerId = intent.getIntExtra("assignerId", 0);
        evtId = intent.getIntExtra("evtId", 0);
        startDate = textOf(intent.getStringExtra("startDate"));
        endDate = textOf(intent.getStringExtra("endDate"));

        edtSubject = findViewById(R.id.edtSubject);
        edtDescription = findViewById(R.id.edtDescription);
        btnStartDate = findViewById(R.id.btnStartDate);
        btnEndDate = findViewById(R.id.btnEndDate);
        prioritySpinner = findViewById(R.id.prioritySpinner);
        statusSpinner = findViewById(R.id.statusSpinner);
        edtPercentComplete = findViewById(R.id.edtPercentComplete);
        edtProgressNote = findViewById(R.id.edtProgressNote);
        LinearLayout layPercentComplete = findViewById(R.id.layPercentComplete);
        ImageView imgTask = findViewById(R.id.imgTask);
        RecyclerView scheduledTasksRecyView = findViewById(R.id.scheduledTasksRecyView);
        Button btnSave = findViewById(R.id.btnSave);

        AddNewTaskActivity.setUpPrioritySpinner(context, prioritySpinner);
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
                new String[]{"Assigned", "In Progress", "Reassigned", "Completed"});
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);

        edtSubject.setText(textOf(intent.getStringExtra("subject")));
        edtDescription.setText(textOf(intent.getStringExtra("description")));
        btnStartDate.setText(startDate);
        btnEndDate.setText(endDate);
        // indexOf returns -1 for a null or unknown code, and then the spinner keeps position 0,
        // which is "High".
        int priorityIndex = Arrays.asList(AddNewTaskActivity.priorityCodes).indexOf(intent.getStringExtra("priority"));
        if (priorityIndex >= 0) {
            prioritySpinner.setSelection(priorityIndex);
        }
        // Likewise, an unknown status leaves the status spinner on "Assigned".
        int statusIndex = Arrays.asList(statusCodes).indexOf(intent.getStringExtra("status"));
        if (statusIndex >= 0) {
            statusSpinner.setSelection(statusIndex);
        }
        edtPercentComplete.setText(textOf(intent.getStringExtra("percentComplete")));
        edtProgressNote.setText(textOf(intent.getStringExtra("progressNote")));

        if (assignedToMe) {
            // The assignee only reports progress, so the task itself is read-only.
            edtSubject.setEnabled(false);
            edtDescription.setEnabled(false);
            btnStartDate.setEnabled(false);
            btnEndDate.setEnabled(false);
            prioritySpinner.setEnabled(false);
            statusSpinner.setEnabled(false);
            // The percent and note block is shown only to the assignee; the task's own owner does
            // not see it.
            layPercentComplete.setVisibility(View.VISIBLE);
        } else {
            // The date buttons get listeners only in this mode; in the other mode they are
            // disabled anyway.
            layPercentComplete.setVisibility(View.GONE);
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
        }

        // The image arrives as base64 text; anything that does not decode leaves it hidden.
        imgTask.setVisibility(View.GONE);
        try {
            // Because tskImg is static, it holds whatever was set last. This screen reads it but
            // never clears it.
            if (tskImg != null && !tskImg.equals("")) {
                byte[] bytes = Base64.decode(tskImg, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    imgTask.setImageBitmap(bitmap);
                    imgTask.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<PendingTaskDetails> scheduledTasksList = null;
        try {
            // Gson returns null for a missing extra and throws on malformed text. Both cases lead
            // to the empty list below, so the adapter always gets a list.
            scheduledTasksList = new Gson().fromJson(intent.getStringExtra("taskDetailList"),
                    new TypeToken<ArrayList<PendingTaskDetails>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scheduledTasksList == null) {
            scheduledTasksList = new ArrayList<>();
        }
        scheduledTasksRecyView.setLayoutManager(new LinearLayoutManager(context));
        scheduledTasksRecyView.setAdapter(new ScheduledTasksRecyAdapter(context, scheduledTasksList));

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTask();
            }
        });
    }

    /**
     * Turns a null extra into "", so that setText and the equals("") checks always get text.
     */
    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * Opens a date picker on the current start or end date and writes the picked date into that
     * date and its button.
     */
    private void pickDate(final boolean start) {
        // This is only reachable in edit mode, because the date buttons get their listeners only
        // there.
        AddNewTaskActivity.showDatePicker(context, start ? startDate : endDate, new AddNewTaskActivity.OnDatePicked() {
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
     * Checks the form for the current mode and starts the save.
     */
    private void saveTask() {
        // The note is read in both modes because both update calls send it.
        progressNote = edtProgressNote.getText().toString().trim();
        if (assignedToMe) {
            percentComplete = edtPercentComplete.getText().toString().trim();
            double percent;
            try {
                // For example, "75" is accepted, while "150" is refused. Text such as "abc" or an
                // empty field throws, becomes -1, and is refused too.
                percent = Double.parseDouble(percentComplete);
            } catch (NumberFormatException e) {
                percent = -1;
            }
            if (percent < 0 || percent > 100) {
                Toast.makeText(context, "Please enter percent complete from 0 to 100!", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            subject = edtSubject.getText().toString().trim();
            description = edtDescription.getText().toString().trim();
            // An empty description is accepted here, unlike on the add screen, but the subject is
            // still required.
            priority = AddNewTaskActivity.priorityCodes[prioritySpinner.getSelectedItemPosition()];
            // The status position indexes statusCodes directly. For example, "Completed" at
            // position 3 gives "C".
            status = statusCodes[statusSpinner.getSelectedItemPosition()];
            if (subject.equals("")) {
                Toast.makeText(context, "Please enter subject!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!AddNewTaskActivity.checkDates(context, startDate, endDate)) {
                return;
            }
        }
        new SaveTask().execute(null, null);
    }

    /**
     * Saves the task through the call for its mode. Both replies are expected as
     * [{"status":"success"}], in lower case like the other task replies.
     */
    public class SaveTask extends AsyncTask<String, String, String> {
        private String resSave;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Saving...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                if (assignedToMe) {
                    // Today's date is the last action date. The staff id is chosen the way the
                    // list adapter asks for this task's details: the assigner's id, with
                    // blnStf false.
                    String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                    // In this mode only the ids, progressNote, percentComplete and today's date
                    // are sent; the task's own fields are not.
                    resSave = util.updateTaskToMeDetails(orgId, insId, dscId, stfId, tskId, tssId,
                            progressNote, percentComplete, today, assignerId, false, evtId);
                } else {
                    // This call sends the fields saveTask just read, plus the dates kept by
                    // pickDate. percentComplete is not sent.
                    resSave = util.updateTaskByMeDetails(orgId, insId, dscId, stfId, tskId, subject,
                            description, startDate, endDate, progressNote, priority, status, evtId);
                }
            } catch (Exception e) {
                // On failure resSave stays null, and onPostExecute shows the failure toast.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                progDailog.dismiss();
                // The match is case-sensitive, so any other value, including "SUCCESS" in
                // capitals, counts as a failed save.
                if (resSave != null && new JSONArray(resSave).getJSONObject(0).getString("status").equals("success")) {
                    Toast.makeText(context, "Task details saved successfully!", Toast.LENGTH_SHORT).show();
                    // The screen closes only on success, so a failed save leaves the edits in
                    // place for another try.
                    finish();
                } else {
                    Toast.makeText(context, "Failed to save the task details!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This also catches a reply that is not a JSON array or that has no "status".
                Toast.makeText(context, "Failed to save the task details!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
