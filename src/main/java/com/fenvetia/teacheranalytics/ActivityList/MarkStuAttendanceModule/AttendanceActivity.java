/*
 * Lets a teacher load and mark one class's daily attendance for a date. At start-up it reads the
 * user's ids from the "user" preferences and the classes they teach from the "MyInfo" data, then
 * asks for a standard/division in a dialog whose OK runs LoadAttendance; that task fetches the
 * students for the date shown in txtDate and fills the list through
 * AttendanceManagementRecyAdapter2. Picking a date through setDate shows the same class dialog
 * again and reloads. The update button opens a confirmation whose Yes takes the adapter's list and
 * runs markAttendance, which posts it with the confirmed date and the parent-notify choice, then
 * lists the returned students and moves on to MarkAttendanceStatusActivity. The dialogs and both
 * tasks talk only through the activity's fields (ids, names, date strings, adapter, the shared
 * dialog), and adapter is set only by LoadAttendance, so a submit depends on a finished load.
 */
package com.fenvetia.teacheranalytics.ActivityList.MarkStuAttendanceModule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.AttendanceManagementRecyAdapter2;
import com.fenvetia.teacheranalytics.adapter.AttendanceStatusRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.MarkAttendance;
import com.fenvetia.teacheranalytics.pojo.StandardDivision;
import com.fenvetia.teacheranalytics.pojo.StudentAttendanceStatus;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceActivity extends AppCompatActivity {

    private RecyclerView recyViewAbsent;
    private AttendanceManagementRecyAdapter2 adapter;
    private Context context;
    private Util util;
    /**
     * Ids read once in onCreate from the "user" preferences; they go into every server call and
     * every system log entry. If the stored status is not "SUCCESS" they all stay 0.
     */
    private int orgId, insId, dscId, ayr, usrId, ugpId,usrAssetId;
    private String params, response, resUserInfo;
    /**
     * The "classTeacherOf" array from the user info; each entry carries a "label" (standard and
     * division names) and a "value" ("stdId-divId"), which onCreate turns into
     * standardDivisionArrayList.
     */
    private JSONArray classTeacherOfJson;
    private TextView txtDate;
    private LinearLayout layParent,layDataNotFound;
    private Button btnUpdate;
    /**
     * date is captured from txtDate when a load starts, selectedDate comes from the launching
     * intent, and markAttdDate is captured when the confirmation dialog opens and is the date the
     * submission sends.
     */
    private String date, selectedDate, markAttdDate;
    private Button btnViewNotifyStatus;
    private ArrayList<StandardDivision> standardDivisionArrayList;
    /**
     * progDailog belongs to LoadAttendance and progDailog2 to markAttendance; each run creates a
     * new one. The lifecycle methods below dismiss only progDailog.
     */
    private ProgressDialog progDailog,progDailog2;
    /**
     * Holds whichever dialog was shown last: class chooser, confirmation or status dialog. Every
     * button listener dismisses through this field, so it always targets the current dialog.
     */
    private Dialog dialog;
    /**
     * Set by the spinner; both 0 is read as "nothing chosen" by the OK buttons. They keep the last
     * choice across date changes until the spinner reports again.
     */
    public int stdId, divId;
    private String stdName, divName,insName;
    private ArrayList<MarkAttendance> studentDetailsArrayList;
    private String reqDate;
    /**
     * Date the picker opens at, with a 0-based month as Calendar uses. Filled with today in
     * onCreate and replaced by each picked date.
     */
    private int mYear, mMonth, mDay;
    private int reqYear, reqMonth, reqDay;
    private ArrayList<StudentAttendanceStatus> studentAttendanceStatusArrayList;
    private String resMarkAttd;
    /**
     * Snapshot of the adapter's list taken when Yes is pressed; markAttendance serialises this
     * list, not the adapter's later state.
     */
    private List<MarkAttendance> stList;
    /**
     * "Y" or "N"; reset to "N" each time the confirmation opens, so notifying parents has to be
     * chosen again for every submit.
     */
    private String notifyParents;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled; it closes the screen like Back.
        switch (item.getItemId()) {
            case android.R.id.home:
                AttendanceActivity.this.finish();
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
        setContentView(R.layout.activity_attendance);

        // Any exception in the setup below is printed and skipped, so a malformed stored JSON
        // leaves a partly built screen instead of a crash.
        try {

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Student Daily Attendance");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            context = this;
            util = new Util();
            btnUpdate = findViewById(R.id.btnUpdate);
            recyViewAbsent = (RecyclerView) findViewById(R.id.recyViewAbsent);
            // Attached with no adapter; the list stays empty until LoadAttendance sets one.
            LinearLayoutManager lMgr = new LinearLayoutManager(getApplicationContext());
            lMgr.scrollToPositionWithOffset(0, 20);
            recyViewAbsent.setLayoutManager(lMgr);
            layParent = findViewById(R.id.layParent);
            layDataNotFound = findViewById(R.id.layDataNotFound);
            txtDate = findViewById(R.id.txtDate);

            boolean internetCheck = (new CheckInternet()).checkConnection(context);
            // Without a connection onCreate returns here, so neither the class dialog nor the
            // update button's listener further down is set up.
            if (!internetCheck) {
                Snackbar snackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            }
            //check poor internet connectivity
            boolean poorInternet = new CheckInternet().CheckPoorInternetConnection(context);
            // A poor connection only warns; setup goes on.
            if (poorInternet) {
                Snackbar snackbar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
            }

            //set current date
            Calendar c = Calendar.getInstance();
            // Two-digit day, English three-letter month and four-digit year; the picker listener
            // uses the same pattern, so txtDate always has one form unless the intent supplies
            // another.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            String formattedDate = dateFormat.format(c.getTime());

            Intent intent = getIntent();
            if(intent!=null){
                selectedDate = intent.getStringExtra("selectedDate");
            }

            // The intent's date is shown as given and never parsed, so its text is what
            // LoadAttendance and markAttendance later send.
            if (selectedDate!=null && !selectedDate.equals("")) {
                txtDate.setText("" + selectedDate);
            } else {
                txtDate.setText("" + formattedDate);
            }

            // The picker starts at today even when txtDate shows a date from the intent.
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
            params = prefs.getString("params", null);//second param is the default value

            // Expected shape: element 0 holds "status", element 1 holds a "data" array whose first
            // object has the ids.
            JSONArray paramJson = new JSONArray(params);
            String status = paramJson.getJSONObject(0).getString("status");
            if (status.equals("SUCCESS")) {
                JSONObject data = paramJson.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = data.getInt("orgId");
                insId = data.getInt("insId");
                ayr = data.getInt("ayrYear");
                dscId = data.getInt("dscId");
                ugpId = data.getInt("ugpId");
                usrId = data.getInt("usrId");
                usrAssetId = data.getInt("assetId1");

            }

            // The cached "response" under "MyInfo" is used as is, else it is fetched. Without
            // either, classTeacherOfJson stays null and the screen switches to the error panel below.
            SharedPreferences prefsMyInfo = context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
            if (prefsMyInfo.getString("response", null) != null) {
                resUserInfo = prefsMyInfo.getString("response", null);//second param is the default value
            } else {
                resUserInfo = util.getMyInfo(usrId, ayr);
            }
            if (resUserInfo != null) {
                // Same shape, but here element 1's "data" is a single object, not an array.
                JSONArray userInfo = new JSONArray(resUserInfo);
                String sts = userInfo.getJSONObject(0).getString("status");
                if (sts.equals("SUCCESS")) {
                    JSONObject attrJson = userInfo.getJSONObject(1).getJSONObject("data");
                    classTeacherOfJson = attrJson.getJSONArray("classTeacherOf");
                    insName = attrJson.getString("insName");
                }
            }

            if (classTeacherOfJson == null || classTeacherOfJson.equals("") || classTeacherOfJson.length() == 0) {
                Snackbar snackbar = Snackbar.make(layParent, "Error to load standard/division!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                layParent.setVisibility(View.GONE);
                layDataNotFound.setVisibility(View.VISIBLE);
                TextView txtToast = findViewById(R.id.txtToast);
                txtToast.setText("Error to load standard/division");
                return;
            } else {
                standardDivisionArrayList = new ArrayList<StandardDivision>();
                // Builds one StandardDivision per class; a missing key or a bad "value" throws and
                // ends setup in the outer catch, so no dialog is shown.
                for (int i = 0; i < classTeacherOfJson.length(); i++) {
                    JSONObject object = classTeacherOfJson.getJSONObject(i);
                    String lbl = object.getString("value");

                    StandardDivision standardDivision = new StandardDivision();
                    standardDivision.setStdName(object.getString("label"));

                    String lblName = object.getString("label");

                    // Worked cases: label "8-A" splits into 2 parts, giving std "8" and div "A";
                    // "8-A-B" gives 3 parts, so div becomes "-"; "8-" splits to 1 part (trailing
                    // empties are dropped), also div "-"; "8" has no dash and gets div " ".
                    if(lblName.contains("-")){
                        String[] name = lblName.split("-");

                        standardDivision.setStdName(name[0]);
                        int length = name.length;
                        Log.d("Length",""+length);
                        if(length==2){
                            standardDivision.setDivName(name[1]);
                        }else{
                            standardDivision.setDivName("-");
                        }
                    }else{
                        standardDivision.setStdName(lblName);
                        standardDivision.setDivName(" ");
                    }

                    // The value must hold two integers around a dash, e.g. "12-3" gives stdId 12
                    // and divId 3; a value with no dash makes data[1] throw.
                    String stdDivIds = object.getString("value");
                    String[] data = stdDivIds.split("-");
                    standardDivision.setStdId(Integer.parseInt(data[0]));
                    standardDivision.setDivId(Integer.parseInt(data[1]));
                    standardDivisionArrayList.add(standardDivision);
                }

                // Not cancelable by Back or outside touch, so the user has to leave through OK or
                // Cancel.
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_load_std_div_for_markattendance);
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                final Spinner spinnStdDiv = dialog.findViewById(R.id.spinnStdDiv);
                // ArrayAdapter labels each row with the item's toString.
                ArrayAdapter<StandardDivision> stdDivision = new ArrayAdapter<StandardDivision>(AttendanceActivity.this, android.R.layout.simple_spinner_item, standardDivisionArrayList);
                stdDivision.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Setting the adapter makes the Spinner report its first item once laid out, so
                // the ids are normally filled before OK is pressed.
                spinnStdDiv.setAdapter(stdDivision);
                spinnStdDiv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                        // The ids drive LoadAttendance and the names end up in the success message
                        // after marking.
                        stdId = standardDivisionArrayList.get(position).getStdId();
                        divId = standardDivisionArrayList.get(position).getDivId();
                        stdName = standardDivisionArrayList.get(position).getStdName();
                        divName = standardDivisionArrayList.get(position).getDivName();

                        String standardName = standardDivisionArrayList.get(position).getStdName();
                        
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                Button btnOk = dialog.findViewById(R.id.btnOk);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the pair (0, 0) is rejected; a class whose ids are both 0 cannot be
                        // loaded, while one zero id passes.
                        if (stdId == 0 && divId == 0) {
                            Snackbar snackbar = Snackbar.make(layParent, "Please select standard/division!", Snackbar.LENGTH_LONG);
                            snackbar.setDuration(3000);
                            snackbar.show();
                            return;
                        }

                        try {
                            dialog.dismiss();
                            // An AsyncTask runs at most once, so each OK creates a new task.
                            LoadAttendance loadAttendance = new LoadAttendance();
                            loadAttendance.execute(null,null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                Button btnCancel = dialog.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Cancel dismisses and then runs Back, which closes the screen since no
                        // class is loaded.
                        onBackPressed();
                    }
                });



            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        ((Button) findViewById(R.id.btnUpdate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the class chooser, Back can dismiss this dialog; only outside touches are
                // blocked.
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_confirm_mark_attendance);
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);

                notifyParents = "N";

                // The confirmation shows this text, and the submission sends it.
                markAttdDate = txtDate.getText().toString().trim();
                TextView txtConfirmDate = dialog.findViewById(R.id.txtConfirmDate);
                txtConfirmDate.setText(""+markAttdDate);

                RadioGroup rg= dialog.findViewById(R.id.rgNotifyParents);
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        // Ids other than these two leave the value unchanged.
                        if(checkedId==R.id.rbYes){
                            notifyParents = "Y";
                        }else if (checkedId==R.id.rbNo){
                            notifyParents = "N";
                        }
                    }
                });


                Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            dialog.dismiss();
                            // The list comes from the adapter, which may hold changes made on
                            // screen since the load.
                            stList = adapter.getList();

                            Log.d("LIST", "" + String.valueOf(stList));

                            // An empty list sends nothing and reports failure.
                            if (stList.size() == 0) {
                                Snackbar snackbar = Snackbar.make(layParent, "Failed to mark attendance!", Snackbar.LENGTH_LONG);
                                snackbar.setDuration(3000);
                                snackbar.show();
                                return;
                            }
                            // New task each submit, as AsyncTask instances run once.
                            markAttendance mar = new markAttendance();
                            mar.execute(null,null);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                Button btnNo = dialog.findViewById(R.id.btnNo);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Picker callback: turns the picked day into txtDate's format and asks for the class again so
     * the new date gets loaded.
     */
    private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            try {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                // Month is 0-based from the picker, hence the +1; this text is replaced by the
                // formatted date below.
                reqDate = String.valueOf(mYear) + "-"
                        + String.valueOf(mMonth + 1) + "-"
                        + String.valueOf(mDay);

                // The calendar is built in the device's zone, the one the format uses, with the
                // picked day, then formatted as "dd-MMM-yyyy" so the label matches the format used
                // at start-up.
                Calendar calnderTime = Calendar.getInstance();
                calnderTime.set(Calendar.DAY_OF_MONTH, mDay);
                calnderTime.set(Calendar.MONTH, mMonth);
                calnderTime.set(Calendar.YEAR, mYear);
                // Time fields are zeroed so only the picked day is left.
                calnderTime.set(Calendar.HOUR_OF_DAY, 0);
                calnderTime.set(Calendar.MINUTE, 0);
                calnderTime.set(Calendar.SECOND, 0);
                calnderTime.set(Calendar.MILLISECOND, 0);
                Date startDate = calnderTime.getTime();


                DateFormat dateFormats = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                reqDate = dateFormats.format(startDate);
                txtDate.setText("" + reqDate);

                // Same chooser as in onCreate; the last chosen ids stay in the fields until the
                // new spinner reports its selection.
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_load_std_div_for_markattendance);
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);
                // As at start-up, Back is ignored: the new date is loaded through OK or the
                // screen left through Cancel.
                dialog.setCancelable(false);

                final Spinner spinnStdDiv = dialog.findViewById(R.id.spinnStdDiv);
                ArrayAdapter<StandardDivision> stdDivision = new ArrayAdapter<StandardDivision>(AttendanceActivity.this, android.R.layout.simple_spinner_item, standardDivisionArrayList);
                stdDivision.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnStdDiv.setAdapter(stdDivision);
                spinnStdDiv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                        // The names go with the ids, for the success message.
                        stdId = standardDivisionArrayList.get(position).getStdId();
                        divId = standardDivisionArrayList.get(position).getDivId();
                        stdName = standardDivisionArrayList.get(position).getStdName();
                        divName = standardDivisionArrayList.get(position).getDivName();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                Button btnOk = dialog.findViewById(R.id.btnOk);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same rule as at start-up: only both ids 0 counts as no selection.
                        if (stdId == 0 && divId == 0) {
                            Snackbar.make(layParent, "Please select standard/division!", Snackbar.LENGTH_LONG)
                                    .setDuration(3000)
                                    .show();
                            return;
                        }

                        try {
                            dialog.dismiss();
                            LoadAttendance loadAttendance = new LoadAttendance();
                            loadAttendance.execute(null,null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Cancel here also leaves the screen, even though an earlier class may already be
                // shown.
                Button btnCancel = dialog.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * The local dialog shadows the field, so the field keeps pointing at the last class or
     * confirmation dialog. The max date is now, so future days cannot be picked.
     */
    public void setDate(View v) {
        DatePickerDialog dialog = new DatePickerDialog(context, R.style.timeDatePicker, fromDateSetListener, mYear, mMonth, mDay);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the loading spinner is dismissed here; a load still running goes on and fills the
        // list when it ends.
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

    @Override
    protected void onStop() {
        super.onStop();
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    /**
     * Fetches the students of the chosen class for the date in txtDate and shows them, or switches
     * to the not-found panel on an empty or failed result.
     */
    public class LoadAttendance extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progDailog = new ProgressDialog(context);
            progDailog.setIndeterminate(false);
            progDailog.setCancelable(false);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setMessage("Loading...");
            progDailog.show();

            // Read on the UI thread before doInBackground runs, so the request uses the date shown
            // when loading began.
            date = txtDate.getText().toString().trim();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the spinner closes whatever the result.
            progDailog.dismiss();

            try {
                // A null or empty response hides the list, shows the not-found panel and writes a
                // system log entry.
                if(response==null || response.equals("")){
                    layParent.setVisibility(View.GONE);
                    layDataNotFound.setVisibility(View.VISIBLE);
                    Snackbar.make(layParent, "Unable to load attendance history!", Snackbar.LENGTH_LONG)
                            .setDuration(3000)
                            .show();
                    util.SaveSystemLog(orgId, insId, "Unable to load attendance history", "Teacher Connect",usrId,"Mark Attendance");
                    return;
                }

                // Here element 0 carries both "status" and the "data" array, unlike the user info
                // where data sits at index 1.
                JSONArray respArray = new JSONArray(response);
                JSONObject respObj = respArray.getJSONObject(0);
                String status = respObj.getString("status");
                if (status.equals("SUCCESS")) {
                    studentDetailsArrayList = new ArrayList<MarkAttendance>();
                    JSONArray dataArray = respObj.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        MarkAttendance markAttendance = new MarkAttendance();
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        // The student's "stuId" is stored through setStdId, and "stuStatus"
                        // becomes the flag the adapter shows.
                        markAttendance.setStdId(jsonObject.getInt("stuId"));
                        markAttendance.setComment(jsonObject.getString("comment"));
                        markAttendance.setFlagPAL(jsonObject.getString("stuStatus"));
                        markAttendance.setStuName(jsonObject.getString("stuName"));
                        markAttendance.setRollNo(jsonObject.getInt("rollNo"));
                        studentDetailsArrayList.add(markAttendance);
                    }

                } else {
                    layParent.setVisibility(View.GONE);
                    layDataNotFound.setVisibility(View.VISIBLE);
                    Snackbar.make(layParent, "Unable to load attendance history!", Snackbar.LENGTH_LONG)
                            .setDuration(3000)
                            .show();
                    util.SaveSystemLog(orgId, insId, "Unable to load attendance history", "Teacher Connect",usrId,"Mark Attendance");
                    return;
                }

                // A successful call with no students is handled like a failure.
                if (studentDetailsArrayList.size() == 0) {
                    layParent.setVisibility(View.GONE);
                    layDataNotFound.setVisibility(View.VISIBLE);
                    Snackbar.make(layParent, "Unable to load attendance history!", Snackbar.LENGTH_LONG).
                            setDuration(3000).
                            show();
                    util.SaveSystemLog(orgId, insId, "Unable to load attendance history", "Teacher Connect",usrId,"Mark Attendance");
                    return;
                } else {
                    // Shows the list again and hides the not-found panel, undoing an earlier
                    // failed load.
                    layParent.setVisibility(View.VISIBLE);
                    layDataNotFound.setVisibility(View.GONE);
                }

                // A new adapter per load, given the students and the date text; the submit later
                // reads its list back through getList.
                adapter = new AttendanceManagementRecyAdapter2(context, studentDetailsArrayList,txtDate.getText().toString());
                recyViewAbsent.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading attendance history", "Teacher Connect",usrId,"Mark Attendance");
            }

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The result is kept in a field and read in onPostExecute; the return value is
                // unused. It is cleared first, so a failed call does not leave the last load's
                // students behind.
                response = null;
                response = util.fetchMarkedAttendanceV1(orgId, insId, dscId, ayr, stdId, divId, date);

            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading attendance history", "Teacher Connect",usrId,"Mark Attendance");
            }
            return null;
        }
    }

    /**
     * Sends the marked list for the chosen class and date and, on success, shows which students
     * were reported back with their registered mobile numbers.
     */
    public class markAttendance extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog2 = new ProgressDialog(context);
            progDailog2.setIndeterminate(false);
            progDailog2.setCancelable(false);
            progDailog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog2.setMessage("Loading...");
            progDailog2.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Checked before dismissing, since onPause, onStop and onDestroy do not dismiss this
            // dialog.
            if (progDailog2 != null && progDailog2.isShowing()) {
                progDailog2.dismiss();
            }

            try {

                // No response is treated as a failure and logged; nothing on screen changes.
                if (resMarkAttd==null) {
                    Snackbar snackbar = Snackbar.make(layParent, "Failed to mark attendance!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    util.SaveSystemLog(orgId, insId, "Failed to mark attendance", "Teacher Connect",usrId,"Mark Attendance");
                    return;
                }

                JSONArray jsonArray = new JSONArray(resMarkAttd);
                JSONObject respArray = jsonArray.getJSONObject(0);

                String sts = respArray.getString("status");
                if (sts.equals("SUCCESS")) {
                    Snackbar snackbar= Snackbar.make(layParent, "Attendance successfully marked!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();

                    // Each entry of "data" gives a name and a registered mobile number for the
                    // status dialog.
                    studentAttendanceStatusArrayList = new ArrayList<StudentAttendanceStatus>();
                    JSONArray dataArray = respArray.getJSONArray("data");
                    for(int i=0;i<dataArray.length();i++){
                        StudentAttendanceStatus studentAttendanceStatus = new StudentAttendanceStatus();
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        studentAttendanceStatus.setName(jsonObject.getString("studentName"));
                        studentAttendanceStatus.setContactNo(jsonObject.getString("stuRegMobileNo"));
                        studentAttendanceStatusArrayList.add(studentAttendanceStatus);
                    }

                } else {
                    Snackbar snackbar = Snackbar.make(layParent, "Failed to mark attendance!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    util.SaveSystemLog(orgId, insId, "Failed to mark attendance", "Teacher Connect",usrId,"Mark Attendance");
                    return;
                }

                // Success with an empty list shows only the snackbar and stays on this screen.
                if(studentAttendanceStatusArrayList.size()==0){
                    return;
                }

                dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_attendance_notify_status);
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);

                TextView txtAttdDate= dialog.findViewById(R.id.txtAttdDate);
                // Example: std "8", div "A" and markAttdDate read as "Attendance marked
                // successfully for standard 8-A on " plus that date; a label with no dash shows
                // "8- ".
                txtAttdDate.setText("Attendance marked successfully for standard "+ stdName+"-"+divName+" on "+ markAttdDate);

                RecyclerView recyView= dialog.findViewById(R.id.attdRecyView);
                recyView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                AttendanceStatusRecyAdapter adapter = new AttendanceStatusRecyAdapter(studentAttendanceStatusArrayList,context);
                recyView.setAdapter(adapter);

                Button btnOk = dialog.findViewById(R.id.btnOk);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // OK opens the status screen and closes this one, so Back from there does
                        // not return here.
                        dialog.dismiss();
                        Intent intent = new Intent(AttendanceActivity.this, MarkAttendanceStatusActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // Parse errors are logged as a marking error even when the server may already have
                // stored the attendance.
                util.SaveSystemLog(orgId, insId, "Error occur while marked attendance", "Teacher Connect",usrId,"Mark Attendance");
            }

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The student list goes to the server as stList.toString(), so
                // MarkAttendance.toString and the list's own formatting together decide the
                // request body. The date is the one confirmed, markAttdDate.
                resMarkAttd = util.markStudentAttd(orgId, insId, dscId, ayr, stdId, divId, stList.toString(), markAttdDate, notifyParents,insName,usrAssetId);

            } catch (Exception e) {
                // On an exception resMarkAttd keeps its earlier value, which onPostExecute then
                // reads.
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while marked attendance", "Teacher Connect",usrId,"Mark Attendance");
            }
            return null;
        }

    }

}
