/*
 * Shows a month calendar of a class teacher's attendance-marking history and lets the teacher open
 * attendance marking for a chosen past day. onCreate reads the stored login params and the
 * teacher's profile to get organisation, year and class ids, checks connectivity, starts
 * LoadMarkedAttdDetails and wires the mark button. The task fetches the marked days and the
 * working days off the main thread, fills three date sets and decorates the calendar. Only after
 * that does it install the date listener that sets compareDate and selectedDate. The button reads
 * those fields and the sets, and on success hands selectedDate to AttendanceActivity and closes
 * this screen.
 */
package com.fenvetia.teacheranalytics.ActivityList.MarkStuAttendanceModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.BookingDecorator;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarkAttendanceStatusActivity extends AppCompatActivity {

    private Context context;
    private MaterialCalendarView calView;
    private ArrayList<Date> dates;
    /**
     * stringDate is only a loop temporary for parsed working days. compareDate is the selected day
     * at local midnight and stays null until the calendar listener, installed after a successful
     * load, sets it.
     */
    private Date stringDate, gDate, compareDate;
    /**
     * All three are filled together in onPostExecute from Date values parsed at local midnight, so
     * lookups match on the same instant. datesSetForNotMarkedAttd is workingDaysSet minus
     * attdMarkedSet.
     */
    private HashSet<Date> workingDaysSet, datesSetForNotMarkedAttd, attdMarkedSet;
    private HashMap<Date, String> hashMap;
    private int mYear, mMonth, lastDay;
    /**
     * Holds the picked day formatted as dd-MMM-yyyy and is sent to AttendanceActivity under the
     * extra selectedDate.
     */
    private String selectedDate = "";
    private Button btnMarkAttd;
    private ProgressDialog progDailog;
    private LinearLayout layParent, layNoRecord;
    //Util class object
    private Util util;
    /**
     * resUserInfo is the profile JSON from cache or Util. resMarkAttd is written by doInBackground
     * and read by onPostExecute, so the fetch result crosses threads through this field.
     */
    private String resUserInfo, resMarkAttd;
    //Params variable declaration
    private int orgId;
    private int insId;
    private int ayr;
    private int dscId;
    private int ugpId;
    private int usrId;
    private int usrAssetId;
    /**
     * stdId and divId come from the first classTeacherOf entry, stay 0 if that step is skipped,
     * and are passed to the fetch.
     */
    private int stdId;
    private int divId;
    private String params;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen, and false is returned for every item, including
        // this one.
        if (item.getItemId() == android.R.id.home) {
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
        setContentView(R.layout.activity_mark_attendance_status);

        // Any exception during setup, such as a malformed params string, lands in the catch at the
        // end and skips every later step, including the button listener.
        try {

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Attendance Marked Status");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            context = this;
            layParent = findViewById(R.id.layParent);

            //Util class object instance
            util = new Util();

            //Fetching params
            SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
            // The stored login params are an array: element 0 carries a status, and element 1
            // carries a data array whose first object holds the ids.
            params = sharedPreferences.getString("params", null);

            JSONArray arrayPar = new JSONArray(params);
            JSONObject childObjPar = arrayPar.getJSONObject(0);
            String statusPar = childObjPar.getString("status");
            // On any other status the ids keep their default of 0.
            if (statusPar.equals("SUCCESS")) {
                JSONObject mainObj = arrayPar.getJSONObject(1);
                JSONArray dataArrayPar = mainObj.getJSONArray("data");
                JSONObject dataObjPar = dataArrayPar.getJSONObject(0);

                orgId = dataObjPar.getInt("orgId");
                insId = dataObjPar.getInt("insId");
                ayr = dataObjPar.getInt("ayrYear");
                dscId = dataObjPar.getInt("dscId");
                ugpId = dataObjPar.getInt("ugpId");
                usrId = dataObjPar.getInt("usrId");
                usrAssetId = dataObjPar.getInt("assetId1");
            }

            //get data from sharePref, otherwise call api
            sharedPreferences = context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
            // A cached profile under MyInfo is preferred, and only when it is absent does
            // Util.getMyInfo run, here on the main thread.
            if (sharedPreferences.getString("response", null) != null) {
                resUserInfo = sharedPreferences.getString("response", null);
            } else {
                resUserInfo = util.getMyInfo(usrId, ayr);
            }
            if (resUserInfo != null) {
                JSONArray array = new JSONArray(resUserInfo);
                JSONObject childObj = array.getJSONObject(0);
                String status = childObj.getString("status");
                if (status.equals("SUCCESS")) {
                    JSONObject mainObj = array.getJSONObject(1);
                    JSONObject dataObj = mainObj.getJSONObject("data");

                    JSONArray jsonArray = dataObj.getJSONArray("classTeacherOf");
                    // With no class assigned there is no standard or division, so setup stops
                    // before the calendar load and before the button gets its listener.
                    if (jsonArray == null || jsonArray.equals("") || jsonArray.length() == 0) {
                        //set den err msg
                        final Snackbar snackbar = Snackbar.make(layParent, "Error to load standard/division!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                        return;
                    }
                    JSONObject obj = jsonArray.getJSONObject(0);
                    String val = obj.getString("value");
                    // value joins standard and division with a dash, so 5-2 gives stdId 5 and
                    // divId 2. A value without a dash throws and falls to the outer catch.
                    String splitter[] = val.split("-");
                    stdId = Integer.parseInt(splitter[0]);
                    divId = Integer.parseInt(splitter[1]);
                }
            }



            dates = new ArrayList<>();
            hashMap = new HashMap<Date, String>();
            calView = findViewById(R.id.calView);
            layNoRecord = findViewById(R.id.layNoRecord);

            // Without a connection the load is never started and the button gets no listener. A
            // poor connection only shows a warning and carries on.
            if (!new CheckInternet().checkConnection(context)) {
                final Snackbar snackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            } else if (new CheckInternet().CheckPoorInternetConnection(context))  {
                final Snackbar snackbar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
            }

            // The arguments are not read by doInBackground, and the calendar has no selection
            // listener until onPostExecute finishes.
            new LoadMarkedAttdDetails().execute(null, null);


            btnMarkAttd = findViewById(R.id.btnMarkAttd);
            btnMarkAttd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // compareDate is set only by the calendar listener, which exists only
                        // after the sets are built, so a non-null value also means the sets are
                        // ready.
                        if (compareDate == null) {
                            //show toast msg for select working day
                            final Snackbar snackbar = Snackbar.make(layParent, "Please select date for attendance marking!", Snackbar.LENGTH_LONG);
                            snackbar.setDuration(3000);
                            snackbar.show();
                            return;
                        }
                        //get date of today
                        Date today = Calendar.getInstance().getTime();
                        //check if selected date is a working (or marked) day before today then execute this
                        if ((workingDaysSet.contains(compareDate) || attdMarkedSet.contains(compareDate)) && compareDate.before(today) == true) {
                            Intent intent = new Intent(MarkAttendanceStatusActivity.this, AttendanceActivity.class);
                            intent.putExtra("selectedDate", selectedDate);
                            startActivity(intent);
                            // Finishing here means that leaving AttendanceActivity does not return
                            // to this calendar.
                            finish();
                        } else {
                            //show toast msg selected past date is not working date.
                            final Snackbar snackbar = Snackbar.make(layParent, selectedDate + " is not working day or its future date!", Snackbar.LENGTH_LONG);
                            snackbar.setDuration(3000);
                            snackbar.show();
                            return;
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
     * The spinner is shown on the UI thread, the network call runs in the background, and parsing
     * and calendar decoration happen back on the UI thread.
     */
    public class LoadMarkedAttdDetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog is not cancelable, so the user waits until onPostExecute or a lifecycle
            // callback dismisses it.
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // The result is stored in the field rather than returned, and onPostExecute reads
                // resMarkAttd.
                resMarkAttd = util.fetchAttdMarkedDaysV1(orgId, insId, dscId, stdId, divId, ayr);

            } catch (Exception e) {
                e.printStackTrace();
                // On failure resMarkAttd keeps its earlier value, normally null, so onPostExecute
                // shows the no-record state.
                util.SaveSystemLog(orgId, insId, "Error occur while loading attendance history in graph view", "Teacher Connect", usrId, "Mark Attendance");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progDailog.dismiss();

            try {

                // An empty or missing response hides the calendar layout and shows the no-record
                // layout instead.
                if (resMarkAttd == null || resMarkAttd.equals("")) {
                    final Snackbar snackbar = Snackbar.make(layParent, "Attendance status not found!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    layNoRecord.setVisibility(View.VISIBLE);
                    layParent.setVisibility(View.GONE);
                    util.SaveSystemLog(orgId, insId, "Attendance status not found", "Teacher Connect", usrId, "Mark Attendance");
                } else {

                    // The expected shape is element 0 holding status plus workingDays (objects
                    // with workingDay) and data (objects with date), with all dates as dd-MM-yyyy.
                    JSONArray jsonArray = new JSONArray(resMarkAttd);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String status = jsonObject.getString("status");
                    if (!status.equals("SUCCESS")) {
                        final Snackbar snackbar = Snackbar.make(layParent, "Attendance status not found!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                        layNoRecord.setVisibility(View.VISIBLE);
                        layParent.setVisibility(View.GONE);
                        util.SaveSystemLog(orgId, insId, "Attendance status not found", "Teacher Connect", usrId, "Mark Attendance");
                        return;
                    }
                    JSONArray workingDays = jsonObject.getJSONArray("workingDays");
                    JSONArray data = jsonObject.getJSONArray("data");

                    attdMarkedSet = new HashSet<Date>();
                    datesSetForNotMarkedAttd = new HashSet<Date>();
                    workingDaysSet = new HashSet<Date>();

                    // Marked dates must be loaded first, because the working-day loop checks each
                    // day against this set.
                    for (int i = 0; i < data.length(); i++) {
                        String attdMarkedDates = data.getJSONObject(i).getString("date");
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        Date docAttdMarkedDate = sdf.parse(attdMarkedDates);
                        attdMarkedSet.add(docAttdMarkedDate);
                    }

                        for (int i = 0; i < workingDays.length(); i++) {
                            String workingDay = workingDays.getJSONObject(i).getString("workingDay");
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            stringDate = sdf.parse(workingDay);

                            workingDaysSet.add(stringDate);
                            //working days without marked attendance
                            if (!attdMarkedSet.contains(stringDate)) {
                                datesSetForNotMarkedAttd.add(stringDate);
                            }
                        }

                    calView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
                    //Separate method for decorate dates for specific reasons
                    calView.addDecorator(new BookingDecorator(R.drawable.circle_red, datesSetForNotMarkedAttd, context, "A"));
                    calView.addDecorator(new BookingDecorator(R.drawable.circle_green, attdMarkedSet, context, "P"));
                    Log.d("List", datesSetForNotMarkedAttd.size() + "" + datesSetForNotMarkedAttd.toString());
                    //show calendar in month mode
                    calView.state().edit().setCalendarDisplayMode(CalendarMode.MONTHS).commit();

                    // The listener is attached only here, after the sets exist, which the button
                    // check relies on.
                    calView.setOnDateChangedListener(new OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                            try {
                                selectedDate = date.toString();

                                int mDay = date.getDay();
                                // The month is treated as zero-based here, so 1 is added before
                                // building the d-M-yyyy text.
                                int mMonth = date.getMonth() + 1;
                                int mYear = date.getYear();

                                // For example, day 5 with month index 2 gives 5-3 plus the year.
                                // Parsing that gives local midnight for compareDate, and
                                // reformatting gives 05-Mar plus the year.
                                selectedDate = mDay + "-" + mMonth + "-" + mYear;
                                SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                // English month names, as the server reads them, whatever the
                                // device's language.
                                SimpleDateFormat dfDate1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                                compareDate = dfDate.parse(selectedDate);
                                selectedDate = dfDate1.format(compareDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });

                }

            } catch (Exception e) {
                // Any parse failure, such as a missing key or a bad date, ends in the same
                // no-record state and writes a system log entry.
                e.printStackTrace();
                final Snackbar snackbar = Snackbar.make(layParent, "Attendance status not found!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                layNoRecord.setVisibility(View.VISIBLE);
                layParent.setVisibility(View.GONE);
                util.SaveSystemLog(orgId, insId, "Error occur while loading attendance history in graph view", "Teacher Connect", usrId, "Mark Attendance");
            }
        }

    }


    /**
     * The dialog is dismissed in onPause, onStop and onDestroy so that it does not stay attached
     * once the screen leaves the foreground.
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
}
