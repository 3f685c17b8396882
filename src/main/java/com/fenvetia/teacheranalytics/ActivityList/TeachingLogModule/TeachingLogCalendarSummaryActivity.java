/*
 * Shows a teacher's month of daily attendance on a calendar and a pie chart of this month's
 * teaching logs, and opens the log details for a day they were present. onCreate reads ids from
 * the "user" preferences and the MyInfo reply. When that reply lists applicable standards, it sets
 * up the calendar and starts LoadTeachingLogSummary and then LoadDayWiseAttd. LoadDayWiseAttd
 * fills per-status date sets, decorates the calendar and installs the day listener, which sets
 * selectedDate, selectedDateCompare and presentStatus. The Proceed button reads those three fields
 * and starts TeachingLogDetails only for a tapped day whose status is P or X.
 */
package com.fenvetia.teacheranalytics.ActivityList.TeachingLogModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.snackbar.Snackbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.BookingDecorator;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.DailyAttendance;
import com.fenvetia.teacheranalytics.pojo.Standards;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the chart selection listener so the pie can report slice taps to this activity, but
 * both callbacks are empty, so a tap changes nothing.
 */
public class TeachingLogCalendarSummaryActivity extends AppCompatActivity  implements OnChartValueSelectedListener {

    private Context context;
    private LinearLayout layParent,layNoRecord;
    /**
     * Server and system-log ids, filled from the "user" preferences. Later, insId and usrAssetId
     * are replaced by non-zero payroll ids from MyInfo, and usrId by the MyInfo usrAssetId.
     */
    private int orgId,insId,ayr, dscId, ugpId, usrId,usrAssetId;
    private int stdId, divId, stfId;
    /**
     * True only after the day listener picked a day whose status is P or X. Proceed refuses to
     * open details while it is false.
     */
    private Boolean presentStatus;
    private ProgressDialog progDailog;
    private Util util;
    /**
     * selectedDate is year-month-day and selectedDateCompare is day-month-year, both without zero
     * padding. They stay null until a calendar day is tapped, and both are passed to
     * TeachingLogDetails.
     */
    private String response,selectedDate,selectedDateCompare;
    private String absent, ayrDate;
    private Dialog dialog;
    private Spinner spinnStdDiv;
    /**
     * The applicableStds array from MyInfo. It stays null when MyInfo is missing or not SUCCESS,
     * and then the calendar setup is skipped.
     */
    private JSONArray classTeacherOfJson;
    private ArrayList<Standards> standardDivisionArrayList;

    private MaterialCalendarView calView;
    /**
     * Every parsed attendance date, whatever its status. The day listener uses it to tell days
     * with an entry from days with none.
     */
    private ArrayList<Date> dates;
    /**
     * startDate and endDate bound the calendar and come from the first and last entries of the
     * reply. stringDate holds the entry date being parsed.
     */
    private Date startDate, endDate, stringDate;
    private Button btnProceed;
    private PieChart chartTeachingLog;
    private LinearLayout layPieChartView;
    /**
     * This month's filled, pending and approved counts as text, written when
     * LoadTeachingLogSummary finishes.
     */
    private String filledLog,pendingLog,approvedLog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity. False is returned for every item, this one
        // included.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(); //activity will get destroy and previous activity will get resume
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_log_calendar_summary);

        // Everything after the layout runs in one try, so the first exception skips the rest of
        // the setup and lands in the catch at the end.
        try {

            //tool bar creation
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Teaching Logs ");
            setSupportActionBar(toolbar);

            //visibility true (false by default)
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            layParent = (LinearLayout) findViewById(R.id.layParent);
            layNoRecord = (LinearLayout) findViewById(R.id.layNoRecord);
            btnProceed = (Button) findViewById(R.id.btnProceed);
            calView = (MaterialCalendarView) findViewById(R.id.calView);
            chartTeachingLog = (PieChart) findViewById(R.id.chartTeachingLog);
            layPieChartView = (LinearLayout) findViewById(R.id.layPieChartView);
            // context must be set before the progress dialog and the tasks below use it.
            context = TeachingLogCalendarSummaryActivity.this;
            util = new Util();
            presentStatus = false;
            // This dialog is replaced by a new one in LoadTeachingLogSummary.onPreExecute. The
            // lifecycle methods dismiss whichever dialog the field holds at that moment.
            progDailog = new ProgressDialog(context);

            //read the logged in user's parameters
            SharedPreferences sPrefUP = getSharedPreferences("user", Context.MODE_PRIVATE);
            String resUP = sPrefUP.getString("params", null);
            JSONArray jsonArrayUP = new JSONArray(resUP);
            // On any other status the ids keep their zero defaults, and the calls below run with
            // zeros.
            if (jsonArrayUP.getJSONObject(0).getString("status").equals("SUCCESS")) {
                // The ids come from the first object of the data array inside the second element.
                // The first element is only checked for its status.
                JSONObject jsonObjectUP = jsonArrayUP.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = jsonObjectUP.getInt("orgId");
                insId = jsonObjectUP.getInt("insId");
                ayr = jsonObjectUP.getInt("ayrYear");
                dscId = jsonObjectUP.getInt("dscId");
                ugpId = jsonObjectUP.getInt("ugpId");
                usrId = jsonObjectUP.getInt("usrId");
                usrAssetId = jsonObjectUP.getInt("assetId1");
            }

            //check for internet connection
            if (new CheckInternet().checkConnection(context)) {

                //check for poor connection
                if (new CheckInternet().CheckPoorInternetConnection(context)) {
                    Snackbar mSnackbar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                    mSnackbar.setDuration(3000);
                    mSnackbar.show();
                }


                //get the my info
                SharedPreferences sPrefUI = getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
                // The cached MyInfo response is used when one is stored. Otherwise it is fetched
                // with the current usrId and ayr.
                if (sPrefUI.getString("response", null) != null) {
                    resUserInfo = sPrefUI.getString("response", null);
                } else {
                    // getMyInfo is called synchronously on the main thread here, before either
                    // task starts.
                    resUserInfo = util.getMyInfo(usrId, ayr);
                }

                if (resUserInfo != null) {
                    JSONArray jsonArrayUI = new JSONArray(resUserInfo);
                    if (jsonArrayUI.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        JSONObject jsoData = jsonArrayUI.getJSONObject(1).getJSONObject("data");
                        // From here usrId holds the MyInfo usrAssetId, so the system logs below
                        // report that value.
                        usrId = jsoData.getInt("usrAssetId");
                        stdId = jsoData.getInt("stdId");
                        divId = jsoData.getInt("divId");
                        // A zero payroll id leaves the id from the user preferences in place. The
                        // same rule applies to usrAssetId just below.
                        if (jsoData.getInt("payrollInsId") != 0) {
                            insId = jsoData.getInt("payrollInsId");
                        }

                        if (jsoData.getInt("payrollStfId") != 0) {
                            usrAssetId = jsoData.getInt("payrollStfId");
                        }

                        classTeacherOfJson = jsoData.getJSONArray("applicableStds");
                    }
                }


                //get standard and division
                if (classTeacherOfJson != null && !classTeacherOfJson.equals("")) {
                    // Each applicable standard becomes a Standards object, with its value as the
                    // id and its label as the name.
                    standardDivisionArrayList = new ArrayList<>();
                    for (int i = 0; i < classTeacherOfJson.length(); i++) {
                        JSONObject jsoData = classTeacherOfJson.getJSONObject(i);
                        Standards std = new Standards();
                        std.setStdId(jsoData.getString("value"));
                        std.setStdName(jsoData.getString("label"));

                        standardDivisionArrayList.add(std);
                    }


                    /**Calendar code start here*/
                    try {

                        //set first day of week and month display mode on cal
                        calView.state().edit()
                                .setFirstDayOfWeek(Calendar.SUNDAY)
                                .setCalendarDisplayMode(CalendarMode.MONTHS)
                                .commit();
                        // SHOW_NONE hides the days of neighbouring months on each month page.
                        calView.setShowOtherDates(MaterialCalendarView.SHOW_NONE);
                    } catch (Exception e) {
                        // A styling failure is only printed, so the tasks and the button are still
                        // set up.
                        e.printStackTrace();
                    }

                    // Reads the reply saved by the previous LoadDayWiseAttd run, before this run's
                    // doInBackground overwrites that key.
                    SharedPreferences sPrefAtt = context.getSharedPreferences("dailyAttd", Context.MODE_PRIVATE);
                    if (sPrefAtt != null) {
                        pastResDailyAttd = sPrefAtt.getString("response", null);
                    }

                    /**Pie Chart start here*/
                    // LoadTeachingLogSummary counts the month's logs and draws the pie. It runs
                    // before LoadDayWiseAttd so that both tasks show and dismiss the one progress
                    // dialog it creates.
                    new LoadTeachingLogSummary().execute();
                    /**Pie Chart ends here*/


                    //call async
                    new LoadDayWiseAttd().execute();

                    //onclick of proceed button
                    btnProceed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //if date is not selected then showing the msg
                            if(selectedDate == null){
                                Snackbar mSnackbar1 = Snackbar.make(layParent, "Please select date!", Snackbar.LENGTH_LONG);
                                mSnackbar1.setDuration(3000);
                                mSnackbar1.show();
                            }

                            //if your not present and select that particular day
                            else if(presentStatus == false){
                                Toast.makeText(context, "As you were not present for this day, you can't fill teaching log for the same!", Toast.LENGTH_SHORT).show();
                            }

                            //if fine done then goes to next activity
                            else {

                                // The details screen gets only the two date strings; no ids are
                                // put in the intent.
                                Intent intent = new Intent(TeachingLogCalendarSummaryActivity.this, TeachingLogDetails.class);
                                intent.putExtra("selectedDate", selectedDate);
                                intent.putExtra("selectedDateCompare", selectedDateCompare);
                                startActivity(intent);
                            }

                        }
                    });

                } else {
                    // Reached when MyInfo gave no applicableStds. The calendar, both tasks and the
                    // Proceed listener then stay unset.
                    Snackbar mSnackbar1 = Snackbar.make(layParent, "Error to load standard/division!", Snackbar.LENGTH_LONG);
                    mSnackbar1.setDuration(3000);
                    mSnackbar1.show();
                }


            } else {
                Snackbar mSnackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                mSnackbar.setDuration(3000);
                mSnackbar.show();
            }

        } catch (Exception e) {
            // Any setup failure hides the main layout, shows the no-record layout and saves a
            // system log with whatever ids were read so far.
            e.printStackTrace();
            Snackbar mSnackbar = Snackbar.make(layParent, "Teaching log status not found!", Snackbar.LENGTH_LONG);
            mSnackbar.setDuration(3000);
            mSnackbar.show();
            layNoRecord.setVisibility(View.VISIBLE);
            layParent.setVisibility(View.GONE);
            //save exception in the systemlog
            util.SaveSystemLog(orgId, insId, "Error occur while loading teaching log history!", "Teacher Connect", usrId, "Mark Attendance");
        }


    }

    /**
     * Stop, pause and destroy each close the progress dialog so it does not stay up over a hidden
     * window. A task that finishes later calls dismiss again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (progDailog != null)
            progDailog.dismiss();
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (progDailog != null)
            progDailog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progDailog != null)
            progDailog.dismiss();
    }


    /**
     * Slice taps arrive here and are ignored. onNothingSelected is empty in the same way.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
    /*---------------------------------------   Start Asyn class for LOAD DAY WISE ATT   ---------------------------------------*/

    private String resDailyAttd,pastResDailyAttd,resUserInfo;
    /**
     * One DailyAttendance per staffAttd entry, in reply order, rebuilt on each load.
     */
    private ArrayList<DailyAttendance> dailyAttendanceArrayList;
    /**
     * One set per status letter. Each parsed date joins the set for its status; a date with a
     * letter outside these eight joins no set but still enters dates.
     */
    private HashSet<Date> datesSetForA, datesSetForO, datesSetForP, datesSetForV, datesSetForW ,datesSetForS ,datesSetForF,datesSetForX;
    /**
     * Maps each parsed date to its desc. A repeated date keeps the last desc in the reply.
     */
    private HashMap<Date, String> hashMap;

    /**
     * Fetches the day-wise attendance in the background and saves it to the "dailyAttd"
     * preferences. On the main thread it then turns the reply into calendar bounds, coloured day
     * markers and the day listener.
     */
    public class LoadDayWiseAttd extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Configures and shows the dialog that LoadTeachingLogSummary.onPreExecute created,
            // since that task was executed first.
            progDailog.setIndeterminate(false);
            progDailog.setCancelable(false);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setMessage("Loading...");
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String finalResult) {
            super.onPostExecute(finalResult);
            // The task's result is always null. The reply is read from the resDailyAttd field,
            // which doInBackground sets.
            progDailog.dismiss();
            try {
                // A null reply, from a failed or empty fetch, gets the same no-record screen and
                // log as an empty staffAttd array.
                if (resDailyAttd == null) {
                    layNoRecord.setVisibility(View.VISIBLE);
                    layParent.setVisibility(View.GONE);
                    Snackbar mSnackbar1 = Snackbar.make(layParent, "Daily attendance not marked!", Snackbar.LENGTH_LONG);
                    mSnackbar1.setDuration(3000);
                    mSnackbar1.show();
                    util.SaveSystemLog(orgId, insId, "Daily attendance not marked", "Teacher Connect", usrId, "My Attendance");
                } else {
                    // The reply is one object whose staffAttd array holds entries with a date in
                    // dd-MM-yyyy, a desc and a status.
                    JSONObject jsoResAD = new JSONObject(resDailyAttd);
                    JSONArray jsonArrayAttDetail = jsoResAD.getJSONArray("staffAttd");

                    if (jsonArrayAttDetail.length() == 0) {
                        layNoRecord.setVisibility(View.VISIBLE);
                        layParent.setVisibility(View.GONE);
                        Snackbar mSnackbar1 = Snackbar.make(layParent, "Daily attendance not marked!", Snackbar.LENGTH_LONG);
                        mSnackbar1.setDuration(3000);
                        mSnackbar1.show();
                        util.SaveSystemLog(orgId, insId, "Daily attendance not marked", "Teacher Connect", usrId, "My Attendance");
                    } else {
                        dailyAttendanceArrayList = new ArrayList<>();
                        dates = new ArrayList<>();
                        datesSetForA = new HashSet<>();
                        datesSetForO = new HashSet<>();
                        datesSetForP = new HashSet<>();
                        datesSetForV = new HashSet<>();
                        datesSetForW = new HashSet<>();
                        datesSetForS = new HashSet<>();
                        datesSetForF = new HashSet<>();
                        datesSetForX = new HashSet<>();
                        hashMap = new HashMap<Date, String>();
                        //get the first date and last date of attendance
                        JSONObject  jsoData= jsonArrayAttDetail.getJSONObject(0);
                        JSONObject   jsoData1= jsonArrayAttDetail.getJSONObject(jsonArrayAttDetail.length() - 1);
                        // The bounds come from the first and last array elements, not from the
                        // smallest and largest dates, so the reply order sets the range.
                        String firstDate = jsoData.getString("date");
                        String lastDate = jsoData1.getString("date");
                        for (int i = 0; i < jsonArrayAttDetail.length(); i++) {
                            DailyAttendance dlyAttd = new DailyAttendance();

                            JSONObject jsoRes = jsonArrayAttDetail.getJSONObject(i);
                            dlyAttd.setDate(jsoRes.getString("date"));
                            dlyAttd.setDesc(jsoRes.getString("desc"));
                            dlyAttd.setStatus(jsoRes.getString("status"));
                            dailyAttendanceArrayList.add(dlyAttd);
                            String strDate = jsoRes.getString("date");
                            if (strDate != null) {
                                // A new formatter is made for each entry. Parsing uses the default
                                // time zone, so each Date is local midnight; the day listener
                                // relies on this to match dates with equals.
                                SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy");
                                stringDate = format1.parse(strDate);
                                // Single selection with a transparent selection colour, so a tap
                                // picks one day without a visible fill. Both are set again, with
                                // the same values, for every entry.
                                calView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
                                calView.setSelectionColor(Color.TRANSPARENT);

                                //get the first date and last date of attendance
                                startDate = format1.parse(firstDate);
                                // Both bounds are reparsed and committed again on every iteration,
                                // though firstDate and lastDate do not change inside the loop.
                                endDate = format1.parse(lastDate);

                                //to disable all future dates on calendar
                                calView.state().edit().setMaximumDate(endDate).commit();
                                //to disable past dates on calendar
                                calView.state().edit().setMinimumDate(startDate).commit();

                                // Status letters are matched exactly and case-sensitively, and the
                                // else-if chain puts each entry into at most one set.
                                if (jsoRes.getString("status").equals("O")){
                                    datesSetForO.add(stringDate);
                                }
                                else if (jsoRes.getString("status").equals("A")){
                                    datesSetForA.add(stringDate);
                                }
                                else if (jsoRes.getString("status").equals("P")){
                                    datesSetForP.add(stringDate);
                                }
                                else if (jsoRes.getString("status").equals("V")){
                                    datesSetForV.add(stringDate);
                                }
                                else if (jsoRes.getString("status").equals("W")){
                                    datesSetForW.add(stringDate);
                                }
                                else if (jsoRes.getString("status").equals("S")){
                                    datesSetForS.add(stringDate);
                                }
                                else if (jsoRes.getString("status").equals("F")){
                                    datesSetForF.add(stringDate);
                                }
                                else if (jsoRes.getString("status").equals("X")){
                                    datesSetForX.add(stringDate);
                                }
                                // Added whatever the status, so a day with an unknown letter still
                                // counts as known in the listener but sets presentStatus false.
                                dates.add(stringDate);
                                hashMap.put(stringDate, jsoRes.getString("desc"));
                            }
                        }

                        // One decorator per status set. V, A and P share the red circle, W uses
                        // orange, and O, S, F and X share green; each decorator also gets its
                        // status letter.
                        BookingDecorator oneDayDecorator10V = new BookingDecorator(R.drawable.circle_red, datesSetForV, context, "V");
                        calView.addDecorator(oneDayDecorator10V);

                        BookingDecorator oneDayDecorator10A = new BookingDecorator(R.drawable.circle_red, datesSetForA, context, "A");
                        calView.addDecorator(oneDayDecorator10A);

                        BookingDecorator oneDayDecorator10P = new BookingDecorator(R.drawable.circle_red, datesSetForP, context, "P");
                        calView.addDecorator(oneDayDecorator10P);

                        BookingDecorator oneDayDecorator10W = new BookingDecorator(R.drawable.circle_orange, datesSetForW, context, "W");
                        calView.addDecorator(oneDayDecorator10W);

                        BookingDecorator oneDayDecorator10OH = new BookingDecorator(R.drawable.circle_green, datesSetForO, context, "O");
                        calView.addDecorator(oneDayDecorator10OH);

                        BookingDecorator oneDayDecorator10S = new BookingDecorator(R.drawable.circle_green, datesSetForS, context, "S");
                        calView.addDecorator(oneDayDecorator10S);

                        BookingDecorator oneDayDecorator10F = new BookingDecorator(R.drawable.circle_green, datesSetForF, context, "F");
                        calView.addDecorator(oneDayDecorator10F);

                        BookingDecorator oneDayDecorator10X = new BookingDecorator(R.drawable.circle_green, datesSetForX, context, "X");
                        calView.addDecorator(oneDayDecorator10X);


                        // Installed only after a non-empty reply. Until then a tap sets no
                        // selectedDate, and Proceed asks for a date.
                        calView.setOnDateChangedListener(new OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

                                Log.d("SIZE", dates.size() + "");
                                try {
                                    String[] aryCalDate = date.toString().split("-");

                                    // The +1 gives the usual month numbering. Day and month are
                                    // not zero-padded: for the fifth day of the third month,
                                    // selectedDate is year-3-5 and selectedDateCompare is
                                    // 5-3-year.
                                    String day = String.valueOf(date.getDay());
                                    String month = String.valueOf(date.getMonth() + 1);
                                    String year = String.valueOf(date.getYear());
                                    String calDate = year + "-" + month + "-" + day;

                                    selectedDate = year + "-" + month + "-" + day;
                                    selectedDateCompare = day + "-" + month + "-" + year;


                                    String calMonth = String.valueOf(date.getMonth());
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    // The yyyy-MM-dd pattern still parses the unpadded numbers and
                                    // gives local midnight, like the entry dates, so the contains
                                    // checks below compare equal Dates.
                                    Date dateSelected = sdf.parse(calDate);

                                    // Only P and X count as present. Any other status sets
                                    // presentStatus false without a message, while a day with no
                                    // entry also shows the snackbar.
                                    if (dates.contains(dateSelected)) {
                                        if (datesSetForP.contains(dateSelected)) {
                                            presentStatus = true;
                                        }
                                        else if (datesSetForX.contains(dateSelected)) {
                                            presentStatus = true;
                                        }
                                        else
                                            presentStatus = false;
                                    } else {
                                        presentStatus = false;
                                        Snackbar mSnackbar = Snackbar.make(layParent, "Sorry! No information is available for this " + calDate, Snackbar.LENGTH_LONG);
                                        mSnackbar.setDuration(3000);
                                        mSnackbar.show();
                                        mSnackbar.show();
                                    }
                                } catch (Exception e) {
                                    // A failure after the strings were built leaves the new
                                    // selectedDate paired with the previous presentStatus.
                                    e.printStackTrace();
                                    util.SaveSystemLog(orgId, insId, "Error occur while loading my attendance history", "Teacher Connect", usrId, "My Attendance");
                                }
                            }
                        });
                    }
                }

            } catch (Exception e) {
                // A failure inside the loop adds no decorators and no day listener; it is only
                // printed and logged.
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading my attendance history", "Teacher Connect", usrId, "My Attendance");
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Called with insId and usrAssetId as possibly replaced by the MyInfo payroll ids.
                resDailyAttd = util.getDayWiseMonthInfo(orgId, insId, dscId, ayr, usrAssetId);
                SharedPreferences sPref = context.getSharedPreferences("dailyAttd", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sPref.edit();
                // Stored for the next opening of this screen, where onCreate reads it into
                // pastResDailyAttd. Putting null removes the key.
                ed.putString("response", resDailyAttd);
                ed.apply();
            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading my attendance history", "Teacher Connect", usrId, "My Attendance");
            }
            return null;
        }
    }
    /*---------------------------------------   End Asyn class for LOAD DAY WISE ATT   ---------------------------------------*/




    /*---------------------------------------   Start Asyn class for teaching log summary   ---------------------------------------*/

    public class LoadTeachingLogSummary extends AsyncTask<String, String, String> {
        /**
         * Replaces the dialog made in onCreate with a new one and shows it. LoadDayWiseAttd,
         * executed right after, shows this same instance again.
         */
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
        protected void onPostExecute(String finalResult) {
            super.onPostExecute(finalResult);
            try {
                // Dismissed in its own try so that a failure here does not stop the chart from
                // being drawn.
                progDailog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Of the month's lectures, those with a filled log, those of them pending for
                // approval ("P" or "N") and those approved ("A"). No reply counts nothing.
                int filled = 0, pending = 0, approved = 0;
                if (finalResult != null) {
                    // Reply shape: element 0 holds the status, and element 1 holds a data array of
                    // days, each with a logList of lectures.
                    JSONArray jsonArray = new JSONArray(finalResult);
                    if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        JSONArray days = jsonArray.getJSONObject(1).getJSONArray("data");
                        for (int i = 0; i < days.length(); i++) {
                            JSONArray logList = days.getJSONObject(i).getJSONArray("logList");
                            for (int j = 0; j < logList.length(); j++) {
                                JSONObject log = logList.getJSONObject(j);
                                // A log without bTeachingLog or teachingLogStatus throws, so the
                                // chart is not drawn and the error is logged.
                                if (log.getBoolean("bTeachingLog")) {
                                    // Example: five logs, four filled with statuses A, P, N and Q,
                                    // give filled 4, pending 2 and approved 1; Q counts only as
                                    // filled.
                                    filled++;
                                    String logStatus = log.getString("teachingLogStatus");
                                    if (logStatus.equals("A")) {
                                        approved++;
                                    } else if (logStatus.equals("P") || logStatus.equals("N")) {
                                        pending++;
                                    }
                                }
                            }
                        }
                    }
                }
                filledLog = String.valueOf(filled);
                pendingLog = String.valueOf(pending);
                approvedLog = String.valueOf(approved);
                chartTeachingLog.setUsePercentValues(false);
                // IMPORTANT: In a PieChart, no values (Entry) should have the same
                // xIndex (even if from different DataSets), since no values can be
                // drawn above each other.
                ArrayList<String> labels = new ArrayList<String>();
                // Three empty labels, one per x index, so no slice shows a name. The legend and
                // the description are also blanked below.
                labels.add("");
                labels.add("");
                labels.add("");

                ArrayList<Entry> entries = new ArrayList<>();
                // Values are drawn as given, not as percentages. The second argument is the x
                // index tying each entry to one label and, in order, one color.
                entries.add(new Entry(filled, 0));
                entries.add(new Entry(pending, 1));
                entries.add(new Entry(approved, 2));

                // Slice sizes are raw counts. Every pending or approved log is also counted in
                // filled, so the filled slice is at least as big as the other two together. With
                // no reply, all three are zero.
                PieDataSet dataset = new PieDataSet(entries, "");
                // The colours follow the entries' x index: the first is for filled, the second for
                // pending and the third for approved.
                dataset.setColors(new int[]{ColorTemplate.rgb("#7ABF60"), ColorTemplate.rgb("#fa0f0f"), ColorTemplate.rgb("#8dc4bf")});
                PieData data = new PieData(labels, dataset);
                chartTeachingLog.setData(data);
                chartTeachingLog.setDrawHoleEnabled(true);
                // The hole and the transparent circle use the same radius, 30 percent of the
                // chart's radius.
                chartTeachingLog.setTransparentCircleRadius(30f);
                chartTeachingLog.setHoleRadius(30f);

                data.setValueTextSize(13f);
                chartTeachingLog.setDescription("");
                data.setValueTextColor(Color.DKGRAY);
                chartTeachingLog.getLegend().setEnabled(false);
                // Animates both axes over 1400 ms after the data has been set.
                chartTeachingLog.animateXY(1400, 1400);

                // Registers this activity for slice taps; its handlers do nothing.
                chartTeachingLog.setOnChartValueSelectedListener(TeachingLogCalendarSummaryActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading teaching log summary", "Teacher Connect", usrId, "Teaching Log");
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The current month, from its first to its last day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                // Day 1 is set first and the month's actual last day next, on the same Calendar.
                // Both ends therefore fall in the current month in the device's time zone; in a
                // 30-day month the range runs from day 01 to day 30.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                String monthStart = sdf.format(calendar.getTime());
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                String monthEnd = sdf.format(calendar.getTime());
                // The reply string becomes finalResult. A failure returns null, which
                // onPostExecute draws as three zero counts.
                return util.findTeachingLogForDay(orgId, insId, dscId, usrAssetId, ayr, monthStart, monthEnd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    /*---------------------------------------   End Asyn class for teaching log summary   ---------------------------------------*/

}
