/*
 * Lets a teacher fill in a homework form and post it to the server through Util, using three
 * AsyncTasks that run one after another. onCreate reads the signed-in user's ids from the "user"
 * preferences and the organisation name from "MyInfo", wires the due-date and upload controls,
 * then starts LoadStandardDivision. Picking a class sets stdId and divId, clears any chosen
 * subject and starts LoadSubjects, whose spinner then sets subId and subName. Upload validates
 * those fields and the text inputs, and UploadHomework sends them; on a SUCCESS reply it opens
 * ViewHomeworkActivity and closes this screen. The protected hooks let a subclass change the
 * layout, texts, class entries and requests while this flow stays the same.
 */
package com.fenvetia.teacheranalytics.ActivityList.UploadHomeworkModule;

import android.app.DatePickerDialog;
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
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a homework for one standard-division of the teacher: class, subject, title,
 * description, due date and whether to send a push notification. On success it goes back to a
 * freshly loaded ViewHomeworkActivity.
 * <p>
 * UploadLevelSubjectHomeworkActivity extends this screen for a whole level; it overrides the
 * methods below the fields (layout, texts, class list, subject and upload calls).
 */
public class UploadHomeworkActivity extends AppCompatActivity {

    private Context context;
    protected Util util;
    private ProgressDialog progDailog;
    /**
     * The res* fields carry each server reply from a task's doInBackground to its onPostExecute,
     * because every doInBackground returns null; a null value means no reply.
     */
    private String params, resStdDiv, resSubject, resUpload;
    /**
     * Ids hold 0 until known; for stdId, divId and subId, 0 also means that only the placeholder
     * is selected, which uploadHomework rejects.
     */
    protected int orgId = 0, insId = 0, dscId = 0, ayr = 0, usrId = 0, stfId = 0, stdId = 0, divId = 0, subId = 0;
    /**
     * These stay protected so that subclass versions of requestUpload can send them; pushNotiYn is
     * only ever "Y" or "N".
     */
    protected String orgName = "", subName = "", title = "", description = "", dueDate = "", pushNotiYn = "N";
    private LinearLayout layParent;
    /**
     * spinnClass lists the standard-divisions here and the levels on the level screen.
     */
    private Spinner spinnClass, spinnSubject;
    private EditText edtTitle, edtDescription;
    private TextView txtDueDate;
    private CheckBox chkNotify;
    /**
     * Parallel lists behind the spinners; entry 0 of each is a placeholder with id 0.
     */
    protected ArrayList<String> classNames, subjectNames;
    protected ArrayList<Integer> stdIds, divIds, subjectIds;

    protected int getLayoutId() {
        return R.layout.activity_upload_homework;
    }

    protected String getScreenTitle() {
        return "Upload Homework";
    }

    protected int getClassSpinnerId() {
        return R.id.spinnStdDiv;
    }

    /**
     * The class spinner's placeholder.
     */
    protected String getClassPlaceholder() {
        return "Select Standard-Division";
    }

    /**
     * Shown on Upload while no class is picked.
     */
    protected String getNoClassMessage() {
        return "Please select standard-division!";
    }

    /**
     * Shown (as a snackbar) when the classes got no reply.
     */
    protected String getClassesNotLoadedMessage() {
        return "Unable to load Standard-Division, try Again later!";
    }

    /**
     * Shown (as a toast) when the classes' reply could not be read.
     */
    protected String getClassesUnreadableMessage() {
        return "Unable to load Standard-Division!";
    }

    /**
     * Adds one entry of the "stdDivList" reply to classNames, stdIds and divIds.
     */
    protected void addClass(JSONObject object) throws JSONException {
        stdIds.add(object.getInt("stdId"));
        divIds.add(object.getInt("divId"));
        classNames.add(object.getString("stdName") + "-" + object.getString("divName"));
    }

    /**
     * Asks for the teacher's subjects of the chosen class. Reply: {"subject":[{subId, subName}]},
     * a placeholder with subId 0 first.
     */
    protected String requestSubjects() throws Exception {
        return util.getStaffClassSubjects(orgId, insId, dscId, ayr, stfId, stdId, divId);
    }

    /**
     * Fills the (new, empty) subjectIds and subjectNames from the reply of requestSubjects().
     */
    protected void addSubjects(String reply) throws JSONException {
        JSONArray jsonArray = new JSONObject(reply).getJSONArray("subject");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            subjectIds.add(object.getInt("subId"));
            subjectNames.add(object.getString("subName"));
        }
    }

    /**
     * Sends the homework; startDate is today. Reply: [{"status":"SUCCESS"}].
     */
    protected String requestUpload(String startDate) throws Exception {
        // No location, e-mail ids or attachments are collected on this screen.
        return util.uploadHomeworkByStaff(orgId, insId, dscId, stdId, divId, ayr, stfId, subId, title,
                description, dueDate, "", "", startDate, usrId, "", subName, "", orgName, "", pushNotiYn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must come from getLayoutId() before any findViewById, so a subclass layout
        // supplies its own view ids, including the class spinner returned by getClassSpinnerId().
        setContentView(getLayoutId());
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(getScreenTitle());
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            // The context field keeps the activity, which the dialogs, toasts and adapters built
            // later in the async callbacks need.
            context = UploadHomeworkActivity.this;
            util = new Util();

            layParent = findViewById(R.id.layParent);
            spinnClass = findViewById(getClassSpinnerId());
            spinnSubject = findViewById(R.id.spinnSubject);
            edtTitle = findViewById(R.id.edtTitle);
            edtDescription = findViewById(R.id.edtDescription);
            txtDueDate = findViewById(R.id.txtDueDate);
            chkNotify = findViewById(R.id.chkNotify);
            Button btnUpload = findViewById(R.id.btnUpload);

            SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            params = prefs.getString("params", null);
            // The cached login reply is an array: status at index 0, then a "data" array at index
            // 1. If "params" is missing, the JSONArray constructor throws and the outer catch
            // skips every later step, so neither button gets a listener and no classes load.
            JSONArray jsonArray = new JSONArray(params);
            if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONObject object = jsonArray.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = object.getInt("orgId");
                insId = object.getInt("insId");
                ayr = object.getInt("ayrYear");
                dscId = object.getInt("dscId");
                usrId = object.getInt("usrId");
                // The staff id used in every request is read from the login entry's "assetId1".
                stfId = object.getInt("assetId1");
            }

            // The organisation name comes from the cached "MyInfo" reply; it stays "" without one.
            try {
                // The MyInfo reply has the same status-then-data shape, but here "data" is an
                // object rather than an array.
                String resMyInfo = context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE).getString("response", null);
                if (resMyInfo != null) {
                    JSONArray myInfo = new JSONArray(resMyInfo);
                    if (myInfo.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        orgName = myInfo.getJSONObject(1).getJSONObject("data").getString("orgName");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            txtDueDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickDueDate();
                }
            });

            btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadHomework();
                }
            });

            // Classes are loaded only once, when the screen opens; subjects are loaded later, each
            // time a class is picked.
            new LoadStandardDivision().execute(null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a date picker from today and shows the picked date, as yyyy-MM-dd, as the due date.
     */
    private void pickDueDate() {
        // Locale.US keeps the digits and format fixed whatever the device language, matching the
        // startDate format used in UploadHomework.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker and Calendar both use zero-based months, so the picked month passes
                // through unchanged and Calendar produces the correct yyyy-MM-dd text.
                calendar.set(year, month, dayOfMonth);
                dueDate = sdf.format(calendar.getTime());
                txtDueDate.setText("Due date : " + dueDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is set one second before now so that today can still be picked while any
        // earlier day cannot.
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Checks the form and starts the upload.
     */
    private void uploadHomework() {
        title = edtTitle.getText().toString().trim();
        description = edtDescription.getText().toString().trim();
        // The checkbox is read at upload time, so only its final state is sent.
        pushNotiYn = chkNotify.isChecked() ? "Y" : "N";
        // This check passes when either stdId or divId is non-zero; both are 0 only while the
        // placeholder is selected.
        if (stdId == 0 && divId == 0) {
            Toast.makeText(context, getNoClassMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (subId == 0) {
            Toast.makeText(context, "Please select subject!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (title.equals("")) {
            Toast.makeText(context, "Please enter title!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (description.equals("")) {
            Toast.makeText(context, "Please enter description!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (dueDate.equals("")) {
            Toast.makeText(context, "Please select due date!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The checks run in form order, and only the first missing field is reported before
        // returning.
        new UploadHomework().execute(null, null);
    }

    /**
     * Loads the teacher's standard-divisions into the class spinner, through addClass(). Reply:
     * {"stdDivList":[{stdId, divId, stdName, divName}]}.
     */
    public class LoadStandardDivision extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // All three tasks write to the same progDailog field, so it always refers to the most
            // recently shown dialog, which onDestroy dismisses.
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // An exception here is only printed, and resStdDiv then keeps its earlier value,
                // which is null on first load.
                resStdDiv = util.getStandardDivisionJSON(orgId, insId, dscId, ayr, stfId);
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
                // A missing reply is reported in a snackbar anchored on layParent, while an
                // unreadable reply falls through to the catch and is shown as a toast.
                if (resStdDiv == null) {
                    Snackbar snackbar = Snackbar.make(layParent, getClassesNotLoadedMessage(), Snackbar.LENGTH_SHORT);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    return;
                }
                JSONArray jsonArray = new JSONObject(resStdDiv).getJSONArray("stdDivList");
                // Rebuilding all three lists together keeps the same index pointing to one class
                // in each; a subclass's addClass must add exactly one entry to each list to keep
                // them aligned.
                classNames = new ArrayList<>();
                stdIds = new ArrayList<>();
                divIds = new ArrayList<>();
                // Index 0 is the placeholder with ids 0, so the spinner's initial selection picks
                // no class.
                classNames.add(getClassPlaceholder());
                stdIds.add(0);
                divIds.add(0);
                for (int i = 0; i < jsonArray.length(); i++) {
                    addClass(jsonArray.getJSONObject(i));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, classNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnClass.setAdapter(adapter);
                spinnClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position indexes the parallel lists, so stdIds and divIds must match the
                        // adapter's classNames one to one.
                        stdId = stdIds.get(position);
                        divId = divIds.get(position);
                        // Clearing the subject and detaching the subject adapter prevents a
                        // subject from the previously chosen class from being uploaded with the
                        // new class.
                        subId = 0;
                        subName = "";
                        spinnSubject.setAdapter(null);
                        // Choosing the placeholder, including the spinner's first selection after
                        // setAdapter, leaves the subject list empty and makes no request.
                        if (stdId != 0 || divId != 0) {
                            new LoadSubjects().execute(null, null);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, getClassesUnreadableMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the teacher's subjects of the chosen class into the subject spinner, through
     * requestSubjects() and addSubjects().
     */
    public class LoadSubjects extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // requestSubjects reads the stdId and divId set by the class spinner, and
                // subclasses may override it.
                resSubject = requestSubjects();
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
                // An empty string is treated like a missing reply, because parsing it would fail
                // anyway.
                if (resSubject == null || resSubject.equals("")) {
                    Toast.makeText(context, "Unable to load subject details!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both lists are new on every load, so addSubjects always appends into empty lists
                // and an index means the same subject in each.
                subjectNames = new ArrayList<>();
                subjectIds = new ArrayList<>();
                addSubjects(resSubject);
                // A size of 1 or less means the reply held only the placeholder or nothing at all;
                // the warning is shown but the spinner is still filled with what was read.
                if (subjectIds.size() <= 1) {
                    Toast.makeText(context, "Unable to load subject details!", Toast.LENGTH_SHORT).show();
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, subjectNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnSubject.setAdapter(adapter);
                spinnSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        subId = subjectIds.get(position);
                        // subName stays empty while the placeholder is selected, so it is only
                        // sent for a real subject.
                        subName = subId != 0 ? subjectNames.get(position) : "";
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Unable to load subject details!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uploads the homework through requestUpload().
     */
    public class UploadHomework extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Uploading homework...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The start date is today's date, taken when the request is sent rather than when
                // the form was opened.
                String startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
                resUpload = requestUpload(startDate);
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
                // Anything other than an array whose first object has status "SUCCESS", including
                // a null reply, is reported as a failed upload; a reply that is not a JSON array
                // reaches the catch and shows the same message.
                if (resUpload != null && new JSONArray(resUpload).getJSONObject(0).getString("status").equals("SUCCESS")) {
                    Toast.makeText(context, "Homework uploaded successfully!", Toast.LENGTH_SHORT).show();
                    // ViewHomeworkActivity loads its list only in onCreate, so it is started afresh
                    // in place of the one below this screen.
                    Intent intent = new Intent(context, ViewHomeworkActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // This screen always finishes after a successful upload, so Back from the new
                    // list does not return to the filled-in form.
                    finish();
                } else {
                    Toast.makeText(context, "Unable to upload homework, try again later!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Unable to upload homework, try again later!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow only closes this screen; the result is false for every item.
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the last shown progress dialog from outliving the destroyed
        // activity if a task is still running.
        if (progDailog != null)
            progDailog.dismiss();
    }
}
