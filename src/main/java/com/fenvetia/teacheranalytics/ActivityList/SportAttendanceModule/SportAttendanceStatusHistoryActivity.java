/*
 * Lets a teacher pick a standard/division and a calendar date, then routes the teacher to sport
 * attendance marking. Setup reads the user's ids from the "user" preferences, checks connectivity
 * and runs LoadSportStdDiv. That task's dialog sets stdId and divId, and its OK button starts
 * LoadMearkAttdData, which sorts the server's days into three sets and decorates the calendar.
 * Picking a date sets compareDate and selectedDate. The mark button then either sends an
 * earlier-month date found in no set to AttendanceActivity, or runs CheckIsSportDay, which opens
 * FinalMarkSportAttendanceActivity unless the server answers NOT_A_SPORT_DAY or ERROR. The three
 * tasks share one progress dialog field, and the lifecycle callbacks dismiss it.
 */
package com.fenvetia.teacheranalytics.ActivityList.SportAttendanceModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.fenvetia.teacheranalytics.ActivityList.MarkStuAttendanceModule.AttendanceActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.BookingDecorator;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.SportStdDivDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below are shared state between onCreate, the three AsyncTask inner classes and the
 * click and selection listeners.
 */
public class SportAttendanceStatusHistoryActivity extends AppCompatActivity {

    private Context context;
    /**
     * resMarkAttd is written in LoadMearkAttdData's background step and read in its onPostExecute.
     * stdDivName is built from the spinner selection and passed on as an extra.
     */
    private String resUserInfo, resMarkAttd, params,stdDivName;
    /**
     * These ids are read from the "params" JSON in onCreate and stay 0 if its status is not
     * SUCCESS. usrAssetId comes from "assetId1" and is sent to loadSportStdDiv.
     */
    private int ugpId,usrId,dscId,ayr,orgId,insId,usrAssetId,mYear,mMonth,lastDay;
    /**
     * stdId and divId stay 0 until a spinner item is selected. The OK button treats both being 0
     * as no selection.
     */
    private int stdId;
    private int divId;
    /**
     * One field is reused by every task. Each onPreExecute replaces it with a new dialog, so later
     * dismiss calls reach only the newest one.
     */
    private ProgressDialog progDailog;
    private Util util;
    private MaterialCalendarView calView;
    private ArrayList<Date> dates;
    /**
     * compareDate is the local-midnight Date of the calendar pick, parsed with the same
     * "dd-MM-yyyy" pattern as the set entries. It stays null until a date is picked.
     */
    private Date stringDate,gDate,compareDate;
    private Button btnMarkAttd;
    /**
     * The first three sets are built in LoadMearkAttdData and stay null until a SUCCESS response.
     * After that they never share a date.
     */
    private HashSet<Date> workingDaysSet,sportAttdMarkedSet,sportsDaysSet, datesSetForNotMarkedAttd;
    private HashMap<Date, String> hashMap;
    private Dialog dialog;
    private ArrayList<SportStdDivDetails> sportStdDivDetailsArrayList;
    private LinearLayout layNoRecord,layParent;
    /**
     * After a calendar pick this holds the "dd-MMM-yyyy" English form that CheckIsSportDay parses
     * and that both target activities receive.
     */
    private String selectedDate ="";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home arrow is handled, and it closes the screen.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_sport_attendance_status);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Sport Attendance");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            context = this;
            util = new Util();
            dates = new ArrayList<>();
            datesSetForNotMarkedAttd = new HashSet<Date>();
            hashMap = new HashMap<Date,String>();
            calView = (MaterialCalendarView)findViewById(R.id.calView);
            layNoRecord = (LinearLayout)findViewById(R.id.layNoRecord);
            layParent = (LinearLayout)findViewById(R.id.layParent);
            SharedPreferences pref = getSharedPreferences("user", MODE_PRIVATE);
            // Every later step of setup depends on this string parsing as a JSON array. Any
            // exception jumps to the catch at the end of onCreate, which skips the loading task
            // and the button listener.
            params = pref.getString("params", null);
            JSONArray result = new JSONArray(params);
            JSONObject record = result.getJSONObject(0);
            String status = record.getString("status");
            // Element 0 carries the status and element 1 holds a "data" array. The ids are taken
            // from that array's first object.
            if (status.equals("SUCCESS")) {
                JSONObject usrAyr = result.getJSONObject(1);
                JSONArray usrAyrData = usrAyr.getJSONArray("data");
                JSONObject object = usrAyrData.getJSONObject(0);
                orgId = object.getInt("orgId");
                insId = object.getInt("insId");
                ayr = object.getInt("ayrYear");
                dscId = object.getInt("dscId");
                ugpId = object.getInt("ugpId");
                usrId = object.getInt("usrId");
                usrAssetId = object.getInt("assetId1");

            }
            // The cached "MyInfo" response is preferred. util.getMyInfo is called only when no
            // preferences object is returned.
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyInfo", MODE_PRIVATE);
            if (sharedPreferences != null) {
                resUserInfo = sharedPreferences.getString("response", null);
            } else {
                resUserInfo = util.getMyInfo(usrId, ayr);
            }
            if (resUserInfo != null) {
                // The response uses the same two-element layout as params: a status object, then
                // an object holding "data".
                JSONArray jsonArray = new JSONArray(resUserInfo);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String statusUser = jsonObject.getString("status");
                if (statusUser.equals("SUCCESS")) {
                    jsonObject = jsonArray.getJSONObject(1);
                    JSONObject myInfoDataObj = jsonObject.getJSONObject("data");
                    JSONArray classTeacherList = myInfoDataObj.getJSONArray("classTeacherOf");
                }
            }
            // With no connection, setup stops here. The std/div list is never loaded and the mark
            // button gets no listener.
            if(!new CheckInternet().checkConnection(context)) {
                Snackbar snackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            }
            // A poor connection only shows a warning, and loading continues.
            if (new CheckInternet().CheckPoorInternetConnection(context)) {
                Snackbar snackbar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
            }
            // This starts the chain: LoadSportStdDiv, then its dialog's OK button, then
            // LoadMearkAttdData, which installs the calendar listener.
            new LoadSportStdDiv().execute(null, null);
            btnMarkAttd = (Button) findViewById(R.id.btnMarkAttd);
            btnMarkAttd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // compareDate is set only by the listener that LoadMearkAttdData installs
                        // after building all three sets. So once it is non-null, the sets checked
                        // below are non-null too.
                        if (compareDate == null) {
                            Snackbar snackbar = Snackbar.make(layParent, "Please select date for attendance marking!", Snackbar.LENGTH_LONG);
                            snackbar.setDuration(3000);
                            snackbar.show();
                            return;
                        }
                        // This branch covers only dates that are not working days at all: neither
                        // gray working days, sport days nor already marked. Any other date is
                        // left to CheckIsSportDay, which may open FinalMarkSportAttendanceActivity.
                        if (!workingDaysSet.contains(compareDate) && !sportAttdMarkedSet.contains(compareDate) && !sportsDaysSet.contains(compareDate)) {
                            // fDate is midnight of the first day of the current month. Only dates
                            // before it, in an earlier month, go to AttendanceActivity.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            System.out.println(calendar.getTime());
                            Date fDate = calendar.getTime();
                            if (compareDate.before(fDate)) {
                                // The selected date goes on in its "dd-MMM-yyyy" form. Calling
                                // finish removes this screen from the back stack.
                                Intent intent = new Intent(SportAttendanceStatusHistoryActivity.this, AttendanceActivity.class);
                                intent.putExtra("selectedDate", selectedDate);
                                startActivity(intent);
                                finish();
                            } else {
                                Snackbar snackbar = Snackbar.make(layParent, selectedDate + " is not working day or its future date!", Snackbar.LENGTH_LONG);
                                snackbar.setDuration(3000);
                                snackbar.show();
                            }
                        } else {
                            // The date is in one of the three sets, so the server decides whether
                            // it is a sport day.
                            new CheckIsSportDay().execute(null, null);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause, onStop and onDestroy each dismiss the current progress dialog, so it is closed
        // at whichever stage the screen is left.
        if (progDailog!=null){
            progDailog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progDailog!=null){
            progDailog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progDailog!=null){
            progDailog.dismiss();
        }
    }

    /**
     * Fetches sport attendance for the chosen stdId and divId, passing selectedDate as it stands.
     * It then turns the response into the calendar's decorated sets and installs the date
     * listener.
     */
    public class LoadMearkAttdData extends AsyncTask<String, String, String> {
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
                // On an exception, resMarkAttd keeps its earlier value, which is null on the first
                // run, and the error is logged. onPostExecute then shows the no-record view.
                resMarkAttd = util.FetchSportAttendance(orgId, insId, dscId, ayr, stdId, divId,selectedDate);
            }catch (Exception e){
                e.printStackTrace();
                util.SaveSystemLog(orgId,insId,"Error occur while loading attendance history in graph view","Teacher Connect",usrId,"Mark Attendance");
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed before parsing, so every path below leaves no spinner
            // showing.
            progDailog.dismiss();
            try {
                // A null or empty response shows the same not-found view as a non-SUCCESS status.
                if(resMarkAttd!=null && !resMarkAttd.equals("")) {
                    JSONArray markAttdArray = new JSONArray(resMarkAttd);
                    JSONObject markAttdObj = markAttdArray.getJSONObject(0);
                    String status = markAttdObj.getString("status");
                    if (status.equals("SUCCESS")) {
                        // The sets are rebuilt on every successful load. A non-SUCCESS status
                        // shows the no-record view below.
                        workingDaysSet = new HashSet<>();
                        sportAttdMarkedSet =new HashSet<>();
                        sportsDaysSet = new HashSet<>();
                        JSONArray workingDaysArray = markAttdObj.getJSONArray("workingDays");
                        for (int i = 0; i < workingDaysArray.length(); i++) {
                            String workingDays = workingDaysArray.getJSONObject(i).getString("workingDay");
                            // The pattern uses the default time zone, so each entry is local
                            // midnight. This matches compareDate exactly, which lets the HashSet
                            // lookups succeed.
                            Date stringDate = new SimpleDateFormat("dd-MM-yyyy").parse(workingDays);
                            workingDaysSet.add(stringDate);
                        }
                        JSONArray markedAttdArray = markAttdObj.getJSONArray("data");
                        // A marked date counts only if it is a working day, and it is moved from
                        // the working set to the marked set. Example: working {3,4,5} and data
                        // {4,9} give marked {4} and working {3,5}; day 9 is dropped.
                        for (int i = 0; i < markedAttdArray.length(); i++) {
                            String markedAttdDays = markedAttdArray.getJSONObject(i).getString("date");
                            Date markStringDate = new SimpleDateFormat("dd-MM-yyyy").parse(markedAttdDays);
                            if (workingDaysSet.contains(markStringDate)) {
                                sportAttdMarkedSet.add(markStringDate);
                                workingDaysSet.remove(markStringDate);
                            }
                        }
                        JSONArray sportsDayArray = markAttdObj.getJSONArray("sportsDays");
                        // Sport days are checked after marked days are removed, so a date in both
                        // "data" and "sportsDays" stays marked. Continuing the example, sportsDays
                        // {4,5} gives sports {5} and leaves working {3}.
                        for (int i = 0; i < sportsDayArray.length(); i++) {
                            String sportsDays = sportsDayArray.getJSONObject(i).getString("sportsDay");
                            Date sportsDaysStringDate = new SimpleDateFormat("dd-MM-yyyy").parse(sportsDays);
                            if (workingDaysSet.contains(sportsDaysStringDate)) {
                                sportsDaysSet.add(sportsDaysStringDate);
                                workingDaysSet.remove(sportsDaysStringDate);
                            }
                        }
                    } else {
                        showNotFound();
                        return;
                    }
                    calView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
                    // Each set gets its own drawable and label: red "A" for sport days, green "P"
                    // for marked days, gray "X" for the remaining working days.
                    calView.addDecorator(new BookingDecorator(R.drawable.circle_red, sportsDaysSet, context, "A"));
                    calView.addDecorator(new BookingDecorator(R.drawable.circle_green, sportAttdMarkedSet, context, "P"));
                    calView.addDecorator(new BookingDecorator(R.drawable.circle_gray, workingDaysSet, context, "X"));
                    calView.state().edit()
                            .setCalendarDisplayMode(CalendarMode.MONTHS)
                            .commit();
                    // The listener is installed only after the sets exist, which is what the mark
                    // button's null check on compareDate relies on.
                    calView.setOnDateChangedListener(new OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                            try {
                                selectedDate = date.toString();
                                int d = date.getDay();
                                int m = date.getMonth();
                                int y = date.getYear();
                                // The month is incremented because the code treats CalendarDay's
                                // month as zero-based. Example: d=5 and m=2 give "5-3-" plus the
                                // year, which the "dd-MM-yyyy" parse below accepts despite the
                                // single digits.
                                m = m + 1;
                                selectedDate = d + "-" + m + "-" + y;
                                DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                DateFormat dfMonthName = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                                compareDate = df.parse(selectedDate);
                                // The "dd-MMM-yyyy" form, such as "05-Mar-" plus the year, uses
                                // English month names, as the server reads them. CheckIsSportDay
                                // parses it back with the same pattern and locale.
                                selectedDate = dfMonthName.format(compareDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    showNotFound();
                }
            }catch (Exception e){
                // Any exception while parsing or decorating shows the no-record view and logs the
                // error, as showNotFound does, but with a different log message.
                e.printStackTrace();
                Snackbar snackbar = Snackbar.make(layParent, "Sport attendance status not found!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                layNoRecord.setVisibility(View.VISIBLE);
                layParent.setVisibility(View.GONE);
                util.SaveSystemLog(orgId,insId,"Error occur while loading sport attendance history in graph view","Teacher Connect",usrId,"Mark Attendance");
            }
        }

        /**
         * Hides the calendar area, shows the no-record layout and writes a system log entry.
         */
        private void showNotFound() {
            Snackbar snackbar = Snackbar.make(layParent, "Sport attendance status not found!", Snackbar.LENGTH_LONG);
            snackbar.setDuration(3000);
            snackbar.show();
            layNoRecord.setVisibility(View.VISIBLE);
            layParent.setVisibility(View.GONE);
            util.SaveSystemLog(orgId, insId, "Sport attendance status not found", "Teacher Connect", usrId, "Mark Attendance");
        }
    }

    /**
     * Loads the standard/division pairs for usrAssetId and shows them in a dialog. The chosen pair
     * sets stdId, divId and stdDivName.
     */
    public class LoadSportStdDiv extends AsyncTask<String, String, String> {

        private String resSportStdDiv;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setIndeterminate(false);
            progDailog.setCancelable(false);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setMessage("Loading...");
            progDailog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                // On an exception resSportStdDiv stays null, which onPostExecute handles like a
                // non-sport-teacher reply.
                resSportStdDiv = util.loadSportStdDiv(orgId, insId, dscId, ayr, usrAssetId);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                progDailog.dismiss();
                Snackbar snackbar;
                // There are three early exits: a null response, a non-SUCCESS status and an empty
                // "data" array. Each one shows the no-record view and returns before the dialog is
                // built.
                if (resSportStdDiv == null) {
                    layNoRecord.setVisibility(View.VISIBLE);
                    layParent.setVisibility(View.GONE);
                    snackbar = Snackbar.make(layParent, "Sorry, Only sport teacher able to marked attendance!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    return;
                } else {
                    JSONArray sportStdDivJsonArray = new JSONArray(resSportStdDiv);
                    JSONObject sportStdDivObjStatus = sportStdDivJsonArray.getJSONObject(0);
                    String sportStdDivStatus = sportStdDivObjStatus.getString("status");
                    if (!sportStdDivStatus.equals("SUCCESS")) {
                        layNoRecord.setVisibility(View.VISIBLE);
                        layParent.setVisibility(View.GONE);
                        snackbar = Snackbar.make(layParent, "Sorry, Only sport teacher able to marked attendance!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                        return;
                    } else {
                        JSONObject sportStdDivDataObj = sportStdDivJsonArray.getJSONObject(1);
                        JSONArray sportStdDivArray = sportStdDivDataObj.getJSONArray("data");
                        if (sportStdDivArray.length()==0) {
                            layNoRecord.setVisibility(View.VISIBLE);
                            layParent.setVisibility(View.GONE);
                            snackbar = Snackbar.make(layParent, "Sorry, Only sport teacher can mark attendance!", Snackbar.LENGTH_LONG);
                            snackbar.setDuration(3000);
                            snackbar.show();
                            return;
                        }
                        // Each "data" entry becomes one SportStdDivDetails holding its ids and
                        // names, in server order. List positions match spinner positions.
                        sportStdDivDetailsArrayList = new ArrayList<>();
                        for (int i = 0; i < sportStdDivArray.length(); i++) {
                            SportStdDivDetails sportStdDivDetails = new SportStdDivDetails();
                            JSONObject innerJsonObj = sportStdDivArray.getJSONObject(i);
                            sportStdDivDetails.setDivId(innerJsonObj.getInt("divId"));
                            sportStdDivDetails.setStdId(innerJsonObj.getInt("stdId"));
                            sportStdDivDetails.setDivName(innerJsonObj.getString("divName"));
                            sportStdDivDetails.setStdName(innerJsonObj.getString("stdName"));
                            sportStdDivDetailsArrayList.add(sportStdDivDetails);
                        }
                    }
                    if (sportStdDivDetailsArrayList.size()==0){
                        layNoRecord.setVisibility(View.VISIBLE);
                        layParent.setVisibility(View.GONE);
                        snackbar = Snackbar.make(layParent, "Sorry, Only sport teacher can mark attendance!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                        return;
                    }
                }
                // The dialog cannot be cancelled or closed by touching outside it, so OK and
                // Cancel are its only exits.
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_load_std_div_for_markattendance);
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                final Spinner spinnStdDiv = dialog.findViewById(R.id.spinnStdDiv);
                // ArrayAdapter shows each element through its toString.
                ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<SportStdDivDetails>(SportAttendanceStatusHistoryActivity.this, android.R.layout.simple_spinner_item, sportStdDivDetailsArrayList);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnStdDiv.setAdapter(spinnerArrayAdapter);
                spinnStdDiv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // The selection is stored in activity fields, which both LoadMearkAttdData
                        // and CheckIsSportDay read later.
                        stdId = sportStdDivDetailsArrayList.get(position).getStdId();
                        divId = sportStdDivDetailsArrayList.get(position).getDivId();
                        stdDivName = sportStdDivDetailsArrayList.get(position).getStdName()+" - "+sportStdDivDetailsArrayList.get(position).getDivName();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                Button btnOk = dialog.findViewById(R.id.btnOk);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both ids still at their default of 0 is treated as no selection.
                        if (stdId == 0 && divId == 0) {
                            Snackbar snackbar = Snackbar.make(layParent, "Please select standard/division!", Snackbar.LENGTH_LONG);
                            snackbar.setDuration(3000);
                            snackbar.show();
                        } else {
                            try {
                                dialog.dismiss();
                                // The dialog is closed before loading starts, so only the progress
                                // dialog shows.
                                new LoadMearkAttdData().execute(null, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                Button btnCancel = dialog.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Cancel leaves the screen through onBackPressed.
                        onBackPressed();
                    }
                });
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Asks the server whether selectedDate is a sport day for the chosen standard/division, and
     * opens the final marking screen unless it says no.
     */
    public class CheckIsSportDay extends AsyncTask<String,String,String>  {

        private String response;
        private String myDate;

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
                // Converts the stored English "dd-MMM-yyyy" string to "yyyy-MM-dd". Example:
                // "05-Mar-" plus the year becomes the year followed by "-03-05".
                Date dateSelected = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(selectedDate);
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                myDate = dateFormat.format(dateSelected);
                System.out.println(myDate);
                // On any exception, response stays null.
                response = util.checkIsSportDay(orgId,insId,dscId,ayr,stdId,divId,myDate);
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
                // A null response only dismisses the dialog; the user sees no message.
                if (response != null) {
                    // This response is parsed as a single JSON object, unlike the arrays returned
                    // by the other two calls.
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    Snackbar snackbar;
                    // NOT_A_SPORT_DAY and ERROR show the same message and keep the user on this
                    // screen.
                    if (status.equals("NOT_A_SPORT_DAY")) {
                       snackbar = Snackbar.make( layParent, selectedDate+" not a sport day!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                    } else if(status.equals("ERROR")){
                        snackbar = Snackbar.make( layParent, selectedDate+" not a sport day!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                    }else{
                        // Any other status opens the marking screen with the date, both ids and
                        // the display name, then closes this one.
                        Intent intent = new Intent(SportAttendanceStatusHistoryActivity.this, FinalMarkSportAttendanceActivity.class);
                        intent.putExtra("selectedDate",selectedDate);
                        intent.putExtra("stdId",stdId);
                        intent.putExtra("divId",divId);
                        intent.putExtra("stdDivName",stdDivName);
                        startActivity(intent);
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
