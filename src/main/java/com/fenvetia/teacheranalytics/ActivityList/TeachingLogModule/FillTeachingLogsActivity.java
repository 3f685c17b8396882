/*
 * Builds the teaching log form for one lecture from the Gson TeachingLog extra, then saves it or
 * only shows it. onCreate reads the login ids, fills in the lecture header, and decides whether
 * the lecture was taken from the "reason" extra or from the filled log. In view mode it adds
 * FilledTeachingLogFragment, shows the approval status, disables every input and loads the
 * syllabus only for a taken lecture. Otherwise it adds SelectSyllabusFragment and
 * EnterReasonFragment, wires the radio group and Submit, and loads the syllabus as checkboxes.
 * submitLog fills the fields that SaveTeachingLog sends. After a successful save, the day's
 * TeachingLogDetails list is started again when a date was passed.
 */
package com.fenvetia.teacheranalytics.ActivityList.TeachingLogModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.TeachingLog;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills, edits or shows the teaching log of one lecture. The lecture comes as the
 * "TeachingLogJsonObj" extra (a TeachingLog as Gson JSON) and the mode as "newLog": 0 fill, 1 edit,
 * 2 view. A taken lecture records the syllabus units and sub-units covered and what was taught;
 * a lecture not taken records the reason, typed into EnterReasonFragment. A "reason" extra opens
 * the form as not taken with that reason. After a save the day's lecture list is opened again.
 */
public class FillTeachingLogsActivity extends AppCompatActivity {
    private Context context;
    private Util util;
    private ProgressDialog progDailog;
    /**
     * usrAssetId is read from "assetId1" and is sent as the staff argument of the save call. All
     * of these stay 0 if the stored login cannot be read.
     */
    private int orgId, insId, dscId, ayr, usrAssetId;
    /**
     * This is 0 when the extra is missing, so the screen opens in fill mode.
     */
    private int newLog;
    /**
     * scheduledDate may be null. The lecture's own scheduled date is then used for the header and
     * the save, and no list is reopened afterwards.
     */
    private String scheduledDate, selectedDateCompare;
    private TeachingLog teachingLog;
    private LinearLayout layTaken, layNotTaken, laySyllabus;
    private RadioButton rbTaken, rbNotTaken;
    private EditText edtActualTeaching;
    /**
     * One checkbox per unit and sub-unit, tagged "uniId:sunId" (sunId 0 for a whole unit).
     */
    private ArrayList<CheckBox> syllabusCheckBoxes = new ArrayList<>();
    /**
     * submitLog sets all four before it starts SaveTeachingLog. For a lecture that was not taken,
     * actualTeaching and uniSun are sent empty.
     */
    private String lectureConductedYn, actualTeaching, uniSun, reason;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // This returns false for every item, including home after finish has been called.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_teaching_logs);
        context = this;
        util = new Util();

        Intent intent = getIntent();
        newLog = intent.getIntExtra("newLog", 0);
        scheduledDate = intent.getStringExtra("ScheduledDate");
        selectedDateCompare = intent.getStringExtra("selectedDateCompare");
        String teachingLogJson = intent.getStringExtra("TeachingLogJsonObj");
        String reasonExtra = intent.getStringExtra("reason");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Any value other than 1 or 2 gets the fill title.
        if (newLog == 2) {
            toolbar.setTitle("Teaching Log");
        } else if (newLog == 1) {
            toolbar.setTitle("Edit Teaching Log");
        } else {
            toolbar.setTitle("Fill Teaching Log");
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        LinearLayout layNoRecord = findViewById(R.id.layNoRecord);
        LinearLayout layParent = findViewById(R.id.layParent);
        TextView txtLectureDetails = findViewById(R.id.txtLectureDetails);
        TextView txtLogStatus = findViewById(R.id.txtLogStatus);
        TextView txtReason = findViewById(R.id.txtReason);
        RadioGroup rgLectureTaken = findViewById(R.id.rgLectureTaken);
        rbTaken = findViewById(R.id.rbTaken);
        rbNotTaken = findViewById(R.id.rbNotTaken);
        layTaken = findViewById(R.id.layTaken);
        layNotTaken = findViewById(R.id.layNotTaken);
        laySyllabus = findViewById(R.id.laySyllabus);
        edtActualTeaching = findViewById(R.id.edtActualTeaching);
        Button btnSubmit = findViewById(R.id.btnSubmit);

        try {
            SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            JSONArray jar = new JSONArray(sp.getString("params", null));
            if (jar.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONObject jobDataObj = jar.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = jobDataObj.getInt("orgId");
                insId = jobDataObj.getInt("insId");
                dscId = jobDataObj.getInt("dscId");
                // The staff asset id is read from "assetId1", the same key the task screens use
                // for stfId.
                usrAssetId = jobDataObj.getInt("assetId1");
                ayr = jobDataObj.getInt("ayrYear");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (teachingLogJson != null) {
            teachingLog = new Gson().fromJson(teachingLogJson, TeachingLog.class);
        }
        // Without a lecture there is nothing to fill, for example when opened from
        // PendingTeachingLogsRecyAdapter, which passes none.
        if (teachingLog == null) {
            layParent.setVisibility(View.GONE);
            layNoRecord.setVisibility(View.VISIBLE);
            Toast.makeText(context, "Lecture details not found!", Toast.LENGTH_SHORT).show();
            return;
        }
        layNoRecord.setVisibility(View.GONE);
        layParent.setVisibility(View.VISIBLE);

        // The date in the header prefers the passed ScheduledDate over the lecture's own date.
        txtLectureDetails.setText("Class : " + teachingLog.getStd() + "-" + teachingLog.getDiv()
                + "\nSubject : " + teachingLog.getSubName()
                + "\nTime slot: " + teachingLog.getLectureStartTime() + " to " + teachingLog.getLectureEndTime()
                + "\nDate : " + textOf(scheduledDate != null ? scheduledDate : teachingLog.getScheduledTeachingDate()));

        // A returned reason means the lecture was not taken. Otherwise a filled log says it.
        Boolean taken = null;
        // A returned reason takes precedence over whatever the filled log says.
        if (reasonExtra != null) {
            taken = false;
        } else if (teachingLog.getFilledLog()) {
            taken = teachingLog.isLectureTaken();
            // Writing the reason into getIntent() also lets submitLog's fallback find the stored
            // reason when the reason field is not shown.
            if (!taken) {
                // EnterReasonFragment prefills its field from this activity's "reason" extra.
                intent.putExtra("reason", textOf(teachingLog.getLectureNotConductedReason()));
            }
        }
        // taken is null for an unfilled log with no reason. Neither button is then checked, and
        // submitLog will ask for a choice.
        if (taken != null) {
            rbTaken.setChecked(taken);
            rbNotTaken.setChecked(!taken);
            layTaken.setVisibility(taken ? View.VISIBLE : View.GONE);
            layNotTaken.setVisibility(taken ? View.GONE : View.VISIBLE);
        }
        if (teachingLog.getFilledLog()) {
            edtActualTeaching.setText(textOf(teachingLog.getActualTeaching()));
        }

        if (newLog == 2) {
            // View only: the filled log is shown with every input disabled.
            if (savedInstanceState == null) {
                // The savedInstanceState check stops a second copy of the fragment being added
                // when the activity is recreated, because the fragment manager restores the first
                // one.
                getSupportFragmentManager().beginTransaction().add(R.id.filledLogContainer, new FilledTeachingLogFragment()).commit();
            }
            String logStatus = textOf(teachingLog.getLogStatus());
            String statusText;
            // For example, "A" shows Approved, while "P" or "N" shows pending. Any other value,
            // including an empty status, shows Rejected.
            if (logStatus.equals("A")) {
                statusText = "Approved";
            } else if (logStatus.equals("P") || logStatus.equals("N")) {
                statusText = "Pending for Approval";
            } else {
                statusText = "Rejected";
            }
            String approverComment = textOf(teachingLog.getApproverComment());
            txtLogStatus.setText("Log Status : " + statusText
                    + (approverComment.equals("") ? "" : "\nApprover comment : " + approverComment));
            txtLogStatus.setVisibility(View.VISIBLE);
            txtReason.setText("Reason : " + textOf(teachingLog.getLectureNotConductedReason()));
            txtReason.setVisibility(View.VISIBLE);
            rbTaken.setEnabled(false);
            rbNotTaken.setEnabled(false);
            edtActualTeaching.setEnabled(false);
            btnSubmit.setVisibility(View.GONE);
            // Boolean.TRUE.equals treats null as false. In view mode the syllabus is loaded only
            // for a taken lecture, and its checkboxes come out disabled.
            if (Boolean.TRUE.equals(taken)) {
                new LoadSyllabus().execute(null, null);
            }
            // Returning here means the radio listener and Submit are never wired in view mode, and
            // Submit is hidden anyway.
            return;
        }

        // This is the same guard against adding duplicate fragments on recreation as in view mode.
        if (savedInstanceState == null) {
            // SelectSyllabusFragment is a platform fragment, so it goes through the framework
            // FragmentManager; EnterReasonFragment is an AndroidX one.
            getFragmentManager().beginTransaction().add(R.id.syllabusContainer, new SelectSyllabusFragment()).commit();
            getSupportFragmentManager().beginTransaction().add(R.id.reasonContainer, new EnterReasonFragment()).commit();
        }
        // The stored reason is shown as text only in view mode; in this mode EnterReasonFragment
        // holds it instead.
        txtReason.setVisibility(View.GONE);
        rgLectureTaken.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                layTaken.setVisibility(checkedId == R.id.rbTaken ? View.VISIBLE : View.GONE);
                layNotTaken.setVisibility(checkedId == R.id.rbNotTaken ? View.VISIBLE : View.GONE);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLog();
            }
        });
        // This runs in both fill and edit mode. In edit mode the items the log already covered
        // come back ticked.
        new LoadSyllabus().execute(null, null);
    }

    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * Checks the form and starts the save.
     */
    private void submitLog() {
        // Both buttons are unchecked when a new log has no reason, so the user must pick one.
        if (!rbTaken.isChecked() && !rbNotTaken.isChecked()) {
            Toast.makeText(context, "Please select whether the lecture was taken!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (rbTaken.isChecked()) {
            lectureConductedYn = "Y";
            // The reason is cleared so that a taken lecture never sends the text from the hidden
            // reason field.
            reason = "";
            actualTeaching = edtActualTeaching.getText().toString().trim();
            StringBuilder ticked = new StringBuilder();
            for (CheckBox checkBox : syllabusCheckBoxes) {
                if (checkBox.isChecked()) {
                    if (ticked.length() > 0) {
                        ticked.append(",");
                    }
                    // Each tag has the form "uniId:sunId". Ticking unit 4 as a whole and its
                    // sub-unit 9 gives "4:0,4:9".
                    ticked.append(checkBox.getTag());
                }
            }
            uniSun = ticked.toString();
            // Either ticked syllabus items or typed text is enough; only both empty is refused.
            if (actualTeaching.equals("") && uniSun.equals("")) {
                Toast.makeText(context, "Please select the syllabus covered or enter what was taught!", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            lectureConductedYn = "N";
            actualTeaching = "";
            uniSun = "";
            // The reason is read from EnterReasonFragment's field, or from the "reason" extra
            // when that field is not shown.
            EditText edtReason = findViewById(R.id.edtReason);
            reason = edtReason != null ? edtReason.getText().toString().trim() : textOf(getIntent().getStringExtra("reason")).trim();
            if (reason.equals("")) {
                Toast.makeText(context, "Please enter the reason!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The fields set above are read by SaveTeachingLog on its background thread.
        new SaveTeachingLog().execute(null, null);
    }

    /**
     * Loads the units and sub-units of the lecture's standard and subject as checkboxes. Expects
     * [{"status":"SUCCESS"},{"data":[{"uniId":1,"uniNumber":"1","uniDescription":"...",
     * "subUnits":[{"sunId":2,"sunDescription":"..."}]}]}]. A filled log's covered items start
     * ticked.
     */
    public class LoadSyllabus extends AsyncTask<String, String, String> {
        private String resSyllabus;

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
                // The standard and subject ids come from the lecture, so the checkboxes list only
                // that subject's syllabus.
                resSyllabus = util.getStdUnitsSubUnits(orgId, insId, dscId, ayr, teachingLog.getStdId(), teachingLog.getSubId());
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
                // The list stays empty unless the log is filled and syllabus-based, and then
                // nothing starts ticked.
                List<String> covered = new ArrayList<>();
                if (teachingLog.getFilledLog() && teachingLog.isSyllabusBasted()) {
                    // Splitting "" gives a single empty string, which matches no tag, so an empty
                    // stored value ticks nothing.
                    covered = Arrays.asList(textOf(teachingLog.getActualTakenUniSun()).split(","));
                }
                // The views and the list are cleared together, so syllabusCheckBoxes always
                // matches what is shown.
                laySyllabus.removeAllViews();
                syllabusCheckBoxes.clear();
                if (resSyllabus != null) {
                    JSONArray jar = new JSONArray(resSyllabus);
                    if (jar.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        JSONArray units = jar.getJSONObject(1).getJSONArray("data");
                        for (int i = 0; i < units.length(); i++) {
                            JSONObject unit = units.getJSONObject(i);
                            int uniId = unit.getInt("uniId");
                            // A whole unit uses sunId 0 in its tag, which keeps it distinct from
                            // that unit's sub-units.
                            addSyllabusCheckBox("Unit " + unit.getString("uniNumber") + ": " + unit.getString("uniDescription"),
                                    uniId + ":0", 0, covered);
                            JSONArray subUnits = unit.getJSONArray("subUnits");
                            for (int j = 0; j < subUnits.length(); j++) {
                                JSONObject subUnit = subUnits.getJSONObject(j);
                                // Sub-units are indented by 32 dp under their unit.
                                addSyllabusCheckBox(subUnit.getString("sunDescription"),
                                        uniId + ":" + subUnit.getInt("sunId"), 32, covered);
                            }
                        }
                    }
                }
                // This toast appears when the reply is null, not SUCCESS, or has no units. A parse
                // error goes to the catch instead and shows no toast.
                if (syllabusCheckBoxes.isEmpty()) {
                    Toast.makeText(context, "Syllabus not found!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one checkbox to laySyllabus and records it in syllabusCheckBoxes. Its tag is what
     * submitLog sends, and it starts ticked when covered contains that tag.
     */
    private void addSyllabusCheckBox(String text, String tag, int indentDp, List<String> covered) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(text);
        checkBox.setTag(tag);
        checkBox.setChecked(covered.contains(tag));
        // The checkboxes are disabled in view mode so the shown syllabus cannot be changed.
        checkBox.setEnabled(newLog != 2);
        // This converts dp to pixels. At a density of 2.0, the 32 dp indent becomes 64 px on top
        // of the existing left padding.
        int indent = (int) (indentDp * getResources().getDisplayMetrics().density);
        checkBox.setPadding(checkBox.getPaddingLeft() + indent, checkBox.getPaddingTop(),
                checkBox.getPaddingRight(), checkBox.getPaddingBottom());
        laySyllabus.addView(checkBox);
        syllabusCheckBoxes.add(checkBox);
    }

    /**
     * Saves the log for the lecture's day. Expects [{"status":"SUCCESS"}] on success, then opens
     * the day's lecture list again so it shows the new log state.
     */
    public class SaveTeachingLog extends AsyncTask<String, String, String> {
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
                // For a filled log, the stored values of the fields this screen does not edit are
                // sent again. For a new log, those fields go out blank or as "N".
                boolean filled = teachingLog.getFilledLog();
                // The passed date takes precedence, the same as in the header.
                String date = scheduledDate != null ? scheduledDate : textOf(teachingLog.getScheduledTeachingDate());
                // Fields this screen does not edit keep the values of a filled log. The ticked
                // units and sub-units are sent both as taught and as covered.
                resSave = util.saveTeachingLogForDay(orgId, insId, dscId,
                        teachingLog.getStdId(), usrAssetId, teachingLog.getDivId(), ayr,
                        teachingLog.getPrdId(), teachingLog.getSubId(),
                        filled && teachingLog.isSpecialLog() ? "Y" : "N",
                        actualTeaching, filled ? textOf(teachingLog.getComment()) : "",
                        teachingLog.getPrdIndex(),
                        lectureConductedYn.equals("Y") ? "S" : "", uniSun,
                        filled ? textOf(teachingLog.getScheduledTeachingPlan()) : "",
                        lectureConductedYn,
                        filled && teachingLog.isEventBased() ? "Y" : "N",
                        date,
                        filled ? textOf(teachingLog.getToolsMethods()) : "",
                        filled ? textOf(teachingLog.getPlannedUniSun()) : "",
                        reason, uniSun);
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
                // This reply is matched against "SUCCESS" in capitals, unlike the lower-case
                // "success" the task screens check for.
                if (resSave != null && new JSONArray(resSave).getJSONObject(0).getString("status").equals("SUCCESS")) {
                    Toast.makeText(context, "Teaching log saved successfully!", Toast.LENGTH_SHORT).show();
                    // The lecture list finished itself when it opened this screen.
                    if (scheduledDate != null) {
                        Intent intent = new Intent(context, TeachingLogDetails.class);
                        intent.putExtra("selectedDate", scheduledDate);
                        intent.putExtra("selectedDateCompare", selectedDateCompare);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    // On failure the screen stays open with the form as filled, so the user can
                    // submit again.
                    Toast.makeText(context, "Failed to save the teaching log!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This also catches a reply that is not a JSON array or that has no "status".
                Toast.makeText(context, "Failed to save the teaching log!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
