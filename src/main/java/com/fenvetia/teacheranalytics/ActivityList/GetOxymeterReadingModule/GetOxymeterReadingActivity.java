/*
 * Lets a class teacher pick a standard and division and a date, then loads that class's
 * per-student rows for the date and lists them in a RecyclerView through
 * OxymeterReadingRecyAdapter. onCreate reads ids from the "user" shared preferences and the class
 * list from cached or fetched my-info JSON. It then shows a dialog whose spinner sets stdId and
 * divId, and whose OK button starts LoadAttendance. LoadAttendance fetches in the background, then
 * on the UI thread parses the result into MarkAttendance items or shows the not-found layout.
 * Choosing a date through setDate reopens the same class dialog, and the update button opens a
 * confirmation dialog that reads the adapter's list back.
 */
package com.fenvetia.teacheranalytics.ActivityList.GetOxymeterReadingModule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.fenvetia.teacheranalytics.adapter.OxymeterReadingRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.MarkAttendance;
import com.fenvetia.teacheranalytics.pojo.StandardDivision;
import com.fenvetia.teacheranalytics.pojo.StudentAttendanceStatus;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are shared by onCreate, the dialog listeners and LoadAttendance. stdId, divId and the
 * text of txtDate together decide what each load requests.
 */
public class GetOxymeterReadingActivity extends AppCompatActivity {

    private Button btnUpdate, btnViewNotifyStatus;
    /**
     * One field holds whichever dialog was opened last: the class dialog, the date dialog or the
     * confirmation dialog. Each listener dismisses the one the field holds at that moment.
     */
    private Dialog dialog;
    /**
     * progDailog is created anew by every LoadAttendance run and dismissed by it and by onPause,
     * onStop and onDestroy.
     */
    private ProgressDialog progDailog, progDailog2;
    private Context context;
    private Util util;
    private TextView txtDate;
    private LinearLayout layParent, layDataNotFound;
    /**
     * Both ids are written by the spinner listeners. The OK buttons read 0 for both as nothing
     * chosen.
     */
    public int stdId, divId;
    private String params, resUserInfo;
    private String stdName, divName;
    /**
     * Rebuilt from scratch on every load that returns SUCCESS, then handed to a new adapter.
     */
    private ArrayList<MarkAttendance> studentDetailsArrayList;
    private OxymeterReadingRecyAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Filled from the adapter when the confirmation dialog's Yes is pressed.
     */
    private List<MarkAttendance> stList;
    private String date, selectedDate, resMarkAttd, response;
    private String notifyParents, reqDate, markAttdDate, insName;
    /**
     * Seed the date picker. mMonth is zero-based, as Calendar gives it.
     */
    private int mYear, mMonth, mDay;
    private int reqYear, reqMonth, reqDay;
    private JSONArray classTeacherOfJson;
    /**
     * Read from the first data object of the "params" preference. If that status is not SUCCESS
     * they stay 0 and are sent as 0.
     */
    private int dscId, ayr, insId, orgId, ugpId, usrId, usrAssetId;
    private ArrayList<StandardDivision> standardDivisionArrayList;
    private ArrayList<StudentAttendanceStatus> studentAttendanceStatusArrayList;

    /**
     * Home finishes the activity. The method returns false for every item, home included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Setup runs inside one try, so a missing view, preference or JSON field is printed and skips
     * the rest of that block. The update button below is still wired in that case, because the
     * catch falls through to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_oxymeter_reading);

        try {

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Oxymeter Reading");
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            context = GetOxymeterReadingActivity.this;
            util = new Util();

            btnUpdate = findViewById(R.id.btnUpdate);

            recyclerView = findViewById(R.id.recyclerView);

            // Scrolling is requested before any adapter exists, so it sets only the layout
            // manager's pending position.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            linearLayoutManager.scrollToPositionWithOffset(0,20);
            recyclerView.setLayoutManager(linearLayoutManager);

            layParent = findViewById(R.id.layParent);
            layDataNotFound = findViewById(R.id.layDataNotFound);

            txtDate = findViewById(R.id.txtDate);

            //Internet connectivity check
            CheckInternet checkInternet = new CheckInternet();
            boolean isConnected = checkInternet.checkConnection(context);
            // The return leaves onCreate altogether, so with no connection neither the ids, the
            // class dialog nor the update button are set up.
            if (!isConnected) {
                Snackbar snackbarMsg = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                snackbarMsg.setDuration(3000);
                snackbarMsg.show();
                return;
            }

            // A poor connection only warns; setup goes on.
            boolean checkPoorInternetConnection = checkInternet.CheckPoorInternetConnection(context);
            if (checkPoorInternetConnection == true) {
                Snackbar snackbarMsg2 = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                snackbarMsg2.setDuration(3000);
                snackbarMsg2.show();
            }

            //Current date and select date
            Calendar calendar = Calendar.getInstance();
            // txtDate holds this formatted text. LoadAttendance sends that same text as the
            // request date, and the adapter receives it too, so changing this pattern changes what
            // is requested. The month names are English, as the server reads them.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            // Today's date is shown first, and mYear, mMonth and mDay make the picker open on it.
            selectedDate = sdf.format(calendar.getTime());
            txtDate.setText("" + selectedDate);
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);

            //<Start> fetching user data from json array especially details of orgId, insId and ayrId
            //Load params from sharedPrefs
            SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
            // params is expected to be a JSON array with the status in element 0 and a "data"
            // array in element 1. Any other shape throws and is caught below.
            params = sharedPreferences.getString("params", null);
            JSONArray usrJsonArray = new JSONArray(params);
            String res1 = usrJsonArray.getJSONObject(0).getString("status");
            if (res1.equals("SUCCESS")) {
                JSONObject jsonObject = usrJsonArray.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = jsonObject.getInt("orgId");
                insId = jsonObject.getInt("insId");
                ayr = jsonObject.getInt("ayrYear");
                dscId = jsonObject.getInt("dscId");
                ugpId = jsonObject.getInt("ugpId");
                usrId = jsonObject.getInt("usrId");
                // The key assetId1 is read into usrAssetId.
                usrAssetId = jsonObject.getInt("assetId1");
            }
            //<End> fetching user data from json array especially details of orgId, insId and ayrId

            //<Start> getting response from shared prefs
            SharedPreferences preferences = context.getSharedPreferences("MyInfo", MODE_PRIVATE);
            // A cached "response" under "MyInfo" is used when present, else it is fetched. If
            // neither gives one, resUserInfo stays null, classTeacherOfJson stays null, and the
            // empty-list branch below ends setup.
            if (preferences.getString("response", null) != null) {
                resUserInfo = preferences.getString("response", null);
            } else {
                resUserInfo = util.getMyInfo(usrId, ayr);      //get my info api
            }

            //fetching myInfo data from json array
            if(resUserInfo != null) {
                // The my-info layout has the status in element 0 and, in element 1, a "data"
                // object holding classTeacherOf and insName.
                JSONArray usrInfoJsonArray = new JSONArray(resUserInfo);
                String res2 = usrInfoJsonArray.getJSONObject(0).getString("status");
                if (res2.equals("SUCCESS")) {
                    JSONObject jsonObject = usrInfoJsonArray.getJSONObject(1).getJSONObject("data");
                    classTeacherOfJson = jsonObject.getJSONArray("classTeacherOf");
                    insName = jsonObject.getString("insName");
                }
            }
            //<End> getting response from shared prefs

            //<Start> setting spinner for classTeacherOf
            if (classTeacherOfJson == null || classTeacherOfJson.equals("") || classTeacherOfJson.length() == 0) {
                Snackbar snackbarMsg3 = Snackbar.make(layParent, "Error to load standard/division!", Snackbar.LENGTH_LONG);
                snackbarMsg3.setDuration(3000);
                snackbarMsg3.show();
                layParent.setVisibility(View.GONE);
                layDataNotFound.setVisibility(View.VISIBLE);
                TextView txtToast = findViewById(R.id.txtToast);
                txtToast.setText("Error to load standard/division");
                return;
            }

            standardDivisionArrayList = new ArrayList<>();
            // Each classTeacherOf entry carries a display "label" and an id pair in "value".
            for (int i = 0; i < classTeacherOfJson.length(); i++) {
                JSONObject subArray = classTeacherOfJson.getJSONObject(i);
                String classTecherOf_value = subArray.getString("value");

                StandardDivision standardDivision = new StandardDivision();
                standardDivision.setStdName(subArray.getString("label"));

                // The name set at 208 is always replaced below. "5-A" gives stdName "5" and
                // divName "A". "10-A-B" splits into three parts, so divName is "-". A label with
                // no hyphen keeps the whole label, with a single space as divName.
                String label = subArray.getString("label");
                if (label.contains("-")){
                    String[] stdDivName = label.split("-");
                    standardDivision.setStdName(stdDivName[0]);

                    Log.d("Length", "" + stdDivName.length);
                    if (stdDivName.length == 2) {
                        standardDivision.setDivName(stdDivName[1]);
                    } else {
                        standardDivision.setDivName("-");
                    }
                } else {
                    standardDivision.setStdName(label);
                    standardDivision.setDivName(" ");
                }

                // A value of "12-3" gives stdId 12 and divId 3. A value without a hyphen or with
                // non-numeric parts throws, which ends setup through the outer catch.
                String[] stdDivId = classTecherOf_value.split("-");
                standardDivision.setStdId(Integer.parseInt(stdDivId[0]));
                standardDivision.setDivId(Integer.parseInt(stdDivId[1]));

                standardDivisionArrayList.add(standardDivision);
            }

            // The dialog cannot be closed by back or by touching outside, so only OK or Cancel
            // leaves it. The window size is set after show.
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_load_std_div_for_markattendance);
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            Spinner spinnStdDiv = dialog.findViewById(R.id.spinnStdDiv);
            ArrayAdapter myarrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, standardDivisionArrayList);
            myarrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnStdDiv.setAdapter(myarrayAdapter);

            //< Start> Spinner onItemSelectedListener
            spinnStdDiv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long rowId) {
                    // Name fields are kept along with the ids. The OK button checks only the ids.
                    stdId = standardDivisionArrayList.get(position).getStdId();
                    divId = standardDivisionArrayList.get(position).getDivId();
                    stdName = standardDivisionArrayList.get(position).getStdName();
                    divName = standardDivisionArrayList.get(position).getDivName();
                    String stdDivName = standardDivisionArrayList.get(position).getStdName();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });
            //< End> Spinner onItemSelectedListener

            Button btnOk = dialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(v -> {
                // Both ids at 0 means no choice was made, so the dialog stays open and a message
                // is shown.
                if ((stdId == 0) && (divId == 0)) {
                    Snackbar snackbarMsg3 = Snackbar.make(layParent, "Please select standard/division!", Snackbar.LENGTH_LONG);
                    snackbarMsg3.setDuration(3000);
                    snackbarMsg3.show();
                    return;
                } else {

                    try {
                        // The dialog closes before the task starts. The task reads txtDate in
                        // onPreExecute and stdId and divId in doInBackground, so the values chosen
                        // here are the ones requested.
                        dialog.dismiss();
                        new GetOxymeterReadingActivity.LoadAttendance().execute(null, null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            Button btnCancel = dialog.findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The default back handling follows, which closes this screen, since the class
                    // dialog is the only way in to a load.
                    dialog.dismiss();
                    onBackPressed();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

        }

        btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press builds a new confirmation dialog that replaces the dialog field.
                // notifyParents is reset to "N", so a previous "Y" does not carry over.
                dialog = new Dialog(GetOxymeterReadingActivity.this.context);
                dialog.setContentView(R.layout.dialog_confirm_mark_attendance);
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);
                notifyParents = "N";
                // The date shown is the one txtDate holds, the same text the last load sent.
                markAttdDate = txtDate.getText().toString().trim();
                TextView txtConfirmDate = dialog.findViewById(R.id.txtConfirmDate);
                txtConfirmDate.setText("" + markAttdDate);

                RadioGroup rgNotifyParents = dialog.findViewById(R.id.rgNotifyParents);
                // Only rbYes and rbNo change the flag. Any other id leaves it as it is.
                rgNotifyParents.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rbYes) {
                            notifyParents = "Y";
                        } else if (checkedId == R.id.rbNo) {
                            notifyParents = "N";
                        }
                    }
                });

                Button btnYes = dialog.findViewById(R.id.btnYes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            dialog.dismiss();
                            // The adapter exists only after a load returned rows. Before that,
                            // getList is called on null, and the exception is caught and only
                            // printed.
                            stList = adapter.getList();
                            Log.d("LIST", "" + stList);
                            // An empty list shows a failure message and goes no further.
                            if(stList.size()==0){
                                Snackbar snackbarMsg = Snackbar.make(layParent, "Failed to mark attendance!", Snackbar.LENGTH_LONG);
                                snackbarMsg.setDuration(3000);
                                snackbarMsg.show();
                                return;
                            }

                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                Button btnNo = dialog.findViewById(R.id.btnNo);
                // No only closes the dialog and changes nothing.
                btnNo.setOnClickListener(v1 -> dialog.dismiss());
            }

        });

    }

    /**
     * After a date is picked, the listener shows it and reopens the class dialog, whose OK button
     * reloads for that date. stdId and divId keep the earlier choice until the spinner reports a
     * new one.
     */
    private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            try {

                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                reqDate = String.valueOf(mYear) + "-" + String.valueOf(mMonth + 1) + "-" + String.valueOf(mDay);

                // Calendar starts from now, and each field is set with the time zeroed. Month
                // index 0 and day 5 then format as "05-Jan" followed by the year, matching what
                // onCreate shows.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DATE, mDay);
                cal.set(Calendar.MONTH, mMonth);
                cal.set(Calendar.YEAR, mYear);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                Date date = cal.getTime();

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                reqDate = simpleDateFormat.format(date);

                // txtDate is what LoadAttendance reads, so the next load asks for this date.
                txtDate.setText("" + reqDate);

                // Unlike the first class dialog, this one is not marked uncancelable, so back can
                // close it without loading. Touching outside still cannot.
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_load_std_div_for_markattendance);
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);

                Spinner spinnStdDiv = dialog.findViewById(R.id.spinnStdDiv);
                // The same class list built in onCreate feeds this spinner.
                ArrayAdapter myarrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, standardDivisionArrayList);
                myarrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnStdDiv.setAdapter(myarrayAdapter);

                //<Start> Spinner onItemSelectedListener
                spinnStdDiv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long rowId) {
                        // Only the ids are updated here. stdName and divName keep their values
                        // from the first dialog.
                        stdId = standardDivisionArrayList.get(position).getStdId();
                        divId = standardDivisionArrayList.get(position).getDivId();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {

                    }
                });
                //<End> Spinner onItemSelectedListener

                Button btnOk = dialog.findViewById(R.id.btnOk);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((stdId == 0) && (divId == 0)) {
                            Snackbar snackbarMsg3 = Snackbar.make(layParent, "Please select standard/division!", Snackbar.LENGTH_LONG);
                            snackbarMsg3.setDuration(3000);
                            snackbarMsg3.show();
                            return;
                        } else {

                            try {
                                dialog.dismiss();
                                new GetOxymeterReadingActivity.LoadAttendance().execute(null, null);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

                Button btnCancel = dialog.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in the first dialog, Cancel closes the dialog and then the screen.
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
     * The picker opens on the last chosen date. Setting the maximum to the current time keeps
     * future days from being picked.
     */
    public void setDate(View view) {
        DatePickerDialog dpDialog = new DatePickerDialog(context, R.style.timeDatePicker, fromDateSetListener, mYear, mMonth, mDay);
        dpDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dpDialog.show();
    }

    /**
     * Each of these lifecycle steps dismisses the progress dialog, so it does not stay attached
     * once the screen leaves. The later dismiss in onPostExecute still runs on the same dialog.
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

    @Override
    protected void onStop() {
        super.onStop();
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    /**
     * An inner class, so it reads and writes the activity's fields directly. Its parameters and
     * result are unused, and the outcome is passed through the response field.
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
            // The date is read here on the UI thread, before the background step, so that views
            // are not touched off the main thread.
            date = txtDate.getText().toString().trim();

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // This runs off the UI thread. A failure is only logged, and onPostExecute then
                // decides what to show from response, cleared first so that it is not the last load's.
                response = null;
                response = util.fetchMarkedAttendanceV1(orgId, insId, dscId, ayr, stdId, divId, date);    //get attendance api
            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading attendance history", "Teacher Connect", usrId, "Mark Attendance");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissing first means the spinner goes away on every outcome below, including a
            // parse failure.
            progDailog.dismiss();

            try {

                // A null or empty response shows the not-found layout and is logged.
                if (response == null || response.equals("")) {
                    layParent.setVisibility(View.GONE);
                    layDataNotFound.setVisibility(View.VISIBLE);
                    Snackbar snackbarMsg = Snackbar.make(layParent, "Unable to load attendance history!", Snackbar.LENGTH_LONG);
                    snackbarMsg.setDuration(3000);
                    snackbarMsg.show();
                    util.SaveSystemLog(orgId, insId, "Unable to load attendance history", "Teacher Connect", usrId, "Mark Attendance");
                    return;
                }

                // Here element 0 holds both the status and the "data" array, unlike the preference
                // JSON, where data sits in element 1.
                JSONArray responseArray = new JSONArray(response);
                JSONObject resJsonObj1 = responseArray.getJSONObject(0);
                String resStatus1 = resJsonObj1.getString("status");
                if (resStatus1.equals("SUCCESS")) {

                    studentDetailsArrayList = new ArrayList<>();

                    JSONArray dataJsonArray = resJsonObj1.getJSONArray("data");
                    // Each row needs stuId, comment, stuStatus, stuName and rollNo. A missing key
                    // throws to the catch below, which leaves the layouts and any earlier adapter
                    // as they were.
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        MarkAttendance markAttendance = new MarkAttendance();
                        JSONObject attendJsonObject = dataJsonArray.getJSONObject(i);
                        // stuId is stored through setStdId.
                        markAttendance.setStdId(attendJsonObject.getInt("stuId"));
                        markAttendance.setComment(attendJsonObject.getString("comment"));
                        markAttendance.setFlagPAL(attendJsonObject.getString("stuStatus"));
                        markAttendance.setStuName(attendJsonObject.getString("stuName"));
                        markAttendance.setRollNo(attendJsonObject.getInt("rollNo"));
                        studentDetailsArrayList.add(markAttendance);

                    }

                    // A SUCCESS status with zero rows is treated the same as a failed load.
                    if (studentDetailsArrayList.size() == 0) {
                        layParent.setVisibility(View.GONE);
                        layDataNotFound.setVisibility(View.VISIBLE);
                        Snackbar snackbarMsg = Snackbar.make(layParent, "Unable to load attendance history!", Snackbar.LENGTH_LONG);
                        snackbarMsg.setDuration(3000);
                        snackbarMsg.show();
                        util.SaveSystemLog(orgId, insId, "Unable to load attendance history", "Teacher Connect", usrId, "Mark Attendance");
                        return;
                    }

                    layParent.setVisibility(View.VISIBLE);
                    layDataNotFound.setVisibility(View.GONE);
                    // A new adapter is made for every load and given the rows and the date text,
                    // so it always matches the date that was requested.
                    adapter = new OxymeterReadingRecyAdapter(context, studentDetailsArrayList, txtDate.getText().toString());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    layParent.setVisibility(View.GONE);
                    layDataNotFound.setVisibility(View.VISIBLE);
                    Snackbar snackbarMsg = Snackbar.make(layParent, "Unable to load attendance history!", Snackbar.LENGTH_LONG);
                    snackbarMsg.setDuration(3000);
                    snackbarMsg.show();
                    util.SaveSystemLog(orgId, insId, "Unable to load attendance history", "Teacher Connect", usrId, "Mark Attendance");
                    return;
                }

            } catch (Exception e) {
                // Parse errors are printed and logged, and the previous screen state stays.
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading attendance history", "Teacher Connect", usrId, "Mark Attendance");
            }
        }
    }

}
