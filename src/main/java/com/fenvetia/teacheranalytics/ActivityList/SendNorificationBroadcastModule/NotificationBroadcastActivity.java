/*
 * Starts by reading the session ids from the "user" preferences and the teacher's name and classes
 * from the "MyInfo" preferences. It then fills the class spinner and, if the device is online,
 * runs LoadNotifications to fill the list. The Send button checks the form on the UI thread and
 * stores the values in fields before starting SendNotification, which reads those fields in the
 * background. Both tasks share one progress dialog field with onPause. A successful send clears
 * the form and starts LoadNotifications again.
 */
package com.fenvetia.teacheranalytics.ActivityList.SendNorificationBroadcastModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.NotificationBroadcastRecyAdapater;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.NotificationBroadcastDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the notifications the teacher has broadcast and sends a new one to a class the teacher
 * teaches. After a successful send the list is loaded again.
 */
public class NotificationBroadcastActivity extends AppCompatActivity {

    private Context context;
    private Util util;
    /**
     * showProgress puts a new dialog here on every call, so onPause and each onPostExecute dismiss
     * the most recently shown dialog.
     */
    private ProgressDialog progDailog;
    private LinearLayout layParent, layNoRecord;
    private RecyclerView notificationRecyView;
    private EditText edtTitle, edtMessage, edtLink;
    private Spinner spinnStdDiv;
    private Button btnSend;

    /**
     * These stay 0 if the session status is not SUCCESS or parsing fails, and 0 is then what the
     * tasks send.
     */
    private int orgId, insId, dscId, ayr, usrId;
    /**
     * This stays "" when MyInfo is missing or not SUCCESS, and is still sent as the sender's name.
     */
    private String usrName = "";

    /**
     * Parallel lists built from MyInfo's classTeacherOf and subTeacherOf: the label shown ("5-A"),
     * the "stdId-divId" value and the role ("C" class teacher, "S" subject teacher).
     */
    private ArrayList<String> classLabels = new ArrayList<>();
    private ArrayList<String> classValues = new ArrayList<>();
    private ArrayList<String> classRoles = new ArrayList<>();

    /**
     * The click handler sets these before SendNotification starts, and its doInBackground reads
     * them.
     */
    private String title, message, link;
    private int selectedClass;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes this screen; false is returned for every item, handled or not.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_broadcast);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Notification Broadcast");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context = this;
        util = new Util();

        layParent = findViewById(R.id.layParent);
        layNoRecord = findViewById(R.id.layNoRecord);
        notificationRecyView = findViewById(R.id.notificationRecyView);
        notificationRecyView.setLayoutManager(new LinearLayoutManager(context));
        edtTitle = findViewById(R.id.edtTitle);
        edtMessage = findViewById(R.id.edtMessage);
        edtLink = findViewById(R.id.edtLink);
        spinnStdDiv = findViewById(R.id.spinnStdDiv);
        btnSend = findViewById(R.id.btnSend);

        // Both reads share one try, so a failure in the session read also skips the class list.
        // The spinner is then empty and every send stops at the class check.
        try {
            SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
            JSONArray jParams = new JSONArray(prefs.getString("params", null));
            if (jParams.getJSONObject(0).getString("status").equals("SUCCESS")) {
                // The expected shape is [{"status":...},{"data":[{orgId,...}]}]; only the first
                // data entry is used.
                JSONObject obj = jParams.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = obj.getInt("orgId");
                insId = obj.getInt("insId");
                dscId = obj.getInt("dscId");
                ayr = obj.getInt("ayrYear");
                usrId = obj.getInt("usrId");
            }

            String resMyInfo = getSharedPreferences("MyInfo", Context.MODE_PRIVATE).getString("response", null);
            if (resMyInfo != null) {
                JSONArray jMyInfo = new JSONArray(resMyInfo);
                if (jMyInfo.getJSONObject(0).getString("status").equals("SUCCESS")) {
                    // Here "data" is an object, unlike the session reply where it is an array.
                    JSONObject data = jMyInfo.getJSONObject(1).getJSONObject("data");
                    usrName = data.getString("usrName");
                    // The class-teacher list goes first so that a class in both lists keeps the
                    // role "C". Swapping these two calls would tag it "S".
                    addClasses(data.optJSONArray("classTeacherOf"), "C");
                    addClasses(data.optJSONArray("subTeacherOf"), "S");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is built on classLabels itself, so a spinner position is also the index into
        // classValues and classRoles.
        ArrayAdapter<String> classAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, classLabels);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnStdDiv.setAdapter(classAdapter);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = edtTitle.getText().toString().trim();
                message = edtMessage.getText().toString().trim();
                link = edtLink.getText().toString().trim();
                // When nothing is selected, for example when the list is empty, this gives -1,
                // which the range check below rejects.
                selectedClass = spinnStdDiv.getSelectedItemPosition();

                // The checks run in order and only the first failing one is reported. The link is
                // optional and is sent as "" when empty.
                if (title.equals("")) {
                    edtTitle.setError("Please enter title !");
                    edtTitle.requestFocus();
                } else if (message.equals("")) {
                    edtMessage.setError("Please enter message !");
                    edtMessage.requestFocus();
                } else if (selectedClass < 0 || selectedClass >= classLabels.size()) {
                    Toast.makeText(context, "Please select a class!", Toast.LENGTH_SHORT).show();
                } else if (!new CheckInternet().checkConnection(context)) {
                    Toast.makeText(context, "Please check your internet connection or try again later!", Toast.LENGTH_SHORT).show();
                } else {
                    new SendNotification().execute();
                }
            }
        });

        // If the device is offline here, nothing reloads the list until a send succeeds.
        if (new CheckInternet().checkConnection(context)) {
            new LoadNotifications().execute();
        } else {
            Snackbar snackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
            // This sets the snackbar to 3 seconds in place of the LENGTH_LONG default.
            snackbar.setDuration(3000);
            snackbar.show();
        }
    }

    /**
     * Adds each {label:"5-A", value:"stdId-divId"} entry once; a class already added as class
     * teacher keeps that role.
     */
    private void addClasses(JSONArray classes, String role) throws Exception {
        // optJSONArray gives null when the key is absent or not an array, so a missing role list
        // adds nothing.
        if (classes == null) {
            return;
        }
        for (int i = 0; i < classes.length(); i++) {
            JSONObject obj = classes.getJSONObject(i);
            String value = obj.getString("value");
            // Duplicates are matched on value only. For "12-3" listed twice, the first entry's
            // label and role are kept.
            if (!classValues.contains(value)) {
                classLabels.add(obj.getString("label"));
                classValues.add(value);
                classRoles.add(role);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The running task is not cancelled, and its onPostExecute dismisses only a dialog that is
        // still showing.
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    private void showProgress() {
        progDailog = new ProgressDialog(context);
        progDailog.setMessage("Loading...");
        progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Because the dialog is not cancelable, back cannot close it; only onPostExecute or
        // onPause does.
        progDailog.setCancelable(false);
        progDailog.setIndeterminate(false);
        progDailog.show();
    }

    /**
     * This is used for a null reply, a non-SUCCESS status, an empty data array and any parse
     * error.
     */
    private void showNoRecord() {
        notificationRecyView.setVisibility(View.GONE);
        layNoRecord.setVisibility(View.VISIBLE);
        Snackbar snackbar = Snackbar.make(layParent, "No notification found!", Snackbar.LENGTH_LONG);
        snackbar.setDuration(3000);
        snackbar.show();
    }

    /**
     * Fetches the teacher's broadcasts. Expected reply: [{"status":"SUCCESS"},{"data":[{nntTitle,
     * nntDescription, nntSendTo, nntDateTime, nntUrl, nntType, nnIndentifier}]}].
     */
    public class LoadNotifications extends AsyncTask<String, String, String> {
        /**
         * The reply is kept in this field rather than returned. It stays null when the request
         * throws, and the result is then shown as no record.
         */
        private String resNotification;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Only usrId is sent; after a failed session read this is 0.
                resNotification = util.getNotificationBroadcast(usrId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progDailog != null && progDailog.isShowing()) {
                progDailog.dismiss();
            }
            try {
                if (resNotification == null) {
                    showNoRecord();
                    return;
                }
                JSONArray jsonArray = new JSONArray(resNotification);
                // Only the first element's status decides the result. The list itself is taken
                // from the second element's "data".
                if (!jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                    showNoRecord();
                    return;
                }
                JSONArray dataArray = jsonArray.getJSONObject(1).getJSONArray("data");
                ArrayList<NotificationBroadcastDetails> notificationList = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jObj = dataArray.getJSONObject(i);
                    NotificationBroadcastDetails details = new NotificationBroadcastDetails();
                    // getString throws on a missing key. The catch then shows no records,
                    // discarding the entries already parsed.
                    details.setNntTitle(jObj.getString("nntTitle"));
                    details.setNntDescription(jObj.getString("nntDescription"));
                    details.setNntSendTo(jObj.getString("nntSendTo"));
                    details.setNntDateTime(jObj.getString("nntDateTime"));
                    details.setNntUrl(jObj.getString("nntUrl"));
                    details.setNntType(jObj.getString("nntType"));
                    details.setNnIndentifier(jObj.getString("nnIndentifier"));
                    notificationList.add(details);
                }
                if (notificationList.size() == 0) {
                    showNoRecord();
                } else {
                    notificationRecyView.setVisibility(View.VISIBLE);
                    layNoRecord.setVisibility(View.GONE);
                    // Each load sets a new adapter, passing orgId, insId and ayr along with the
                    // list.
                    notificationRecyView.setAdapter(new NotificationBroadcastRecyAdapater(notificationList, context, orgId, insId, ayr));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showNoRecord();
            }
        }
    }

    /**
     * Sends the notification to the selected class. Expected reply: [{"status":"SUCCESS"}].
     */
    public class SendNotification extends AsyncTask<String, String, String> {
        private String resSend;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // One Date is formatted three ways, so the sent date, sent time and creation stamp
                // are the same instant.
                Date now = new Date();
                String sentDate = new SimpleDateFormat("yyyy-MM-dd").format(now);
                String sentTime = new SimpleDateFormat("HH:mm:ss").format(now);
                String creationDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
                // selectedClass was range-checked on click, and the lists do not change after
                // onCreate, so it still indexes all three lists.
                String label = classLabels.get(selectedClass);
                String value = classValues.get(selectedClass);
                // The value has the form "stdId-divId".
                String[] stdDiv = value.split("-");
                // For "12-3" this gives stdId 12 and divId 3. A value without "-" or with
                // non-digits throws, resSend stays null and the failure toast is shown.
                int stdId = Integer.parseInt(stdDiv[0]);
                int divId = Integer.parseInt(stdDiv[1]);

                // The value and label are each passed twice and the role comes from classRoles;
                // the literal arguments are the same for every send from this screen.
                resSend = util.sendNotification(orgId, insId, dscId, ayr, stdId, divId, title,
                        message, sentDate, sentTime, label, "", "Notification", "",
                        creationDate, link, "S", value, "", "", "N",
                        value, label, "", classRoles.get(selectedClass),
                        usrId, usrName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progDailog != null && progDailog.isShowing()) {
                progDailog.dismiss();
            }
            try {
                // A reply that is not JSON throws into the catch and then falls through to the
                // failure toast.
                if (resSend != null && new JSONArray(resSend).getJSONObject(0).getString("status").equals("SUCCESS")) {
                    Toast.makeText(context, "Notification sent successfully.", Toast.LENGTH_SHORT).show();
                    edtTitle.setText("");
                    edtMessage.setText("");
                    edtLink.setText("");
                    // The early return skips the failure toast. The spinner selection is kept and
                    // the reload shows its own progress dialog.
                    new LoadNotifications().execute();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on a null reply, a status other than SUCCESS, or a parse error.
            Toast.makeText(context, "Failed to send notification!", Toast.LENGTH_SHORT).show();
        }
    }
}
