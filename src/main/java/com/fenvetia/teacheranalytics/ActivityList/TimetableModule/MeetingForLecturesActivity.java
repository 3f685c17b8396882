/*
 * Shows the signed-in teacher's upcoming lectures for one week in a list. onCreate reads the
 * orgId, insId, dscId, assetId1 and ayrYear values from the JSON session string in the "user"
 * preferences, takes the week bounds from the launching intent, prepares the RecyclerView and
 * starts LoadMyLecturesDetails. That task fetches the teaching log through Util off the main
 * thread. Back on the main thread it flattens every day's logList into rows, drops rescheduled
 * ones, and hands the rows, ids and dates to LectureTimetableRecyAdapter. An empty or failed
 * result shows a toast and closes the screen.
 */
package com.fenvetia.teacheranalytics.ActivityList.TimetableModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.LectureTimetableRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.MyLectureDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingForLecturesActivity extends AppCompatActivity {

    private RecyclerView staffTimeatbleRecyView;
    private LectureTimetableRecyAdapter mStaffTimeTableAdapter;
    /**
     * Rows built by the task. onCreate replaces this with a fresh list before loading starts.
     */
    private List<MyLectureDetails> timetableList = new ArrayList<>();

    /**
     * Shared with the inner task, which creates it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    private ProgressDialog progDailog;
    private Context context;
    private Util util;

    /**
     * Week bounds from the weekStart and weekEnd intent extras. They are null when the extras are
     * absent, and are passed as given to both the request and the adapter.
     */
    private String startDate;
    private String endDate;

    /**
     * Copied from the stored session and passed unchanged to the fetch call and the adapter. They
     * stay 0 when the stored status is not SUCCESS.
     */
    private int orgId, insId, dscId, usrAssetId, ayr;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_for_lectures);

        context = this;
        util = new Util();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Upcoming Lectures");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Reading the session and starting the load share one try block. A failure at any step,
        // such as unparseable params, stops setup there, so the task is never started and the
        // exception is only printed.
        try {
            SharedPreferences sharedPref = context.getSharedPreferences("user", Context
                    .MODE_PRIVATE);
            String params = sharedPref.getString("params", null);


            // The stored session is read as an array: element 0 carries the status, and element 1
            // holds a data array whose first object has the ids.
            JSONArray paramArr = new JSONArray(params);
            String status = paramArr.getJSONObject(0).getString("status");

            // On any other status the ids keep their default 0, and the load still runs with them.
            if (status.equals("SUCCESS")) {
                JSONObject jsonObj = paramArr.getJSONObject(1);
                JSONArray responseArray = jsonObj.getJSONArray("data");

                JSONObject userObj = responseArray.getJSONObject(0);
                orgId = userObj.getInt("orgId");
                insId = userObj.getInt("insId");
                dscId = userObj.getInt("dscId");
                usrAssetId = userObj.getInt("assetId1");
                ayr = userObj.getInt("ayrYear");
            }

            startDate = getIntent().getStringExtra("weekStart");
            endDate = getIntent().getStringExtra("weekEnd");

            staffTimeatbleRecyView = (RecyclerView) findViewById(R.id.staffTimetableRecyView);

            timetableList = new ArrayList<MyLectureDetails>();

            staffTimeatbleRecyView.setLayoutManager(new LinearLayoutManager(this));
            staffTimeatbleRecyView.setItemAnimator(new DefaultItemAnimator());

            // Must run after the ids, dates and RecyclerView are set, because the task reads all
            // of them.
            new LoadMyLecturesDetails().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fetch runs in three steps. onPreExecute shows a blocking spinner, doInBackground calls
     * the helper on a worker thread, and onPostExecute parses the reply and builds the list on the
     * main thread.
     */
    public class LoadMyLecturesDetails extends AsyncTask<String, String, String> {
        /**
         * Holds the raw reply. onPostExecute reads this field instead of its parameter, which
         * carries the same value.
         */
        private String resMyLectures;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot dismiss the spinner and use the screen before the
            // result arrives.
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Dismissed first, so every outcome closes the spinner, including the parse errors
                // caught below.
                progDailog.dismiss();
                // Null when the helper threw in doInBackground or returned nothing. Both cases are
                // reported as "not found".
                if (resMyLectures != null) {
                    // The reply is read as an array. Element 0 holds the status, and element 1
                    // holds a data array of days, each with day, scheduledDate and logList.
                    JSONArray responseArray = new JSONArray(resMyLectures);
                    String status = responseArray.getJSONObject(0).getString("status");

                    if (status.equals("SUCCESS")) {

                        JSONObject responseData = responseArray.getJSONObject(1);
                        JSONArray daysArr = responseData.getJSONArray("data");

                        // An empty day list ends the screen at once.
                        if (daysArr.length() == 0) {
                            Toast.makeText(context, "Timetable not found!", Toast
                                    .LENGTH_SHORT).show();
                            finish();
                        } else {

                            // Flattens all days into one list in day order, and each row copies
                            // its day's name and scheduledDate. For example, two days with 3 and 2
                            // entries, one of them rescheduled, give 4 rows.
                            for (int i = 0; i < daysArr.length(); i++) {
                                JSONObject obj = daysArr.getJSONObject(i);
                                JSONArray logArr = obj.getJSONArray("logList");

                                for (int j = 0; j < logArr.length(); j++) {
                                    JSONObject objLogLst = logArr.getJSONObject(j);

                                    // A missing key or wrong type in any entry throws and jumps to
                                    // the catch below. That path closes the screen with an error
                                    // toast, and the rows already built are never shown.
                                    MyLectureDetails myLectureDetails = new MyLectureDetails();
                                    myLectureDetails.setDiv(objLogLst.getString("divName"));
                                    myLectureDetails.setLectureEndTime(objLogLst.getString
                                            ("lectureEndTime"));
                                    myLectureDetails.setLectureStartTime(objLogLst.getString
                                            ("lectureStartTime"));
                                    myLectureDetails.setSubName(objLogLst.getString("subName"));
                                    myLectureDetails.setTelSlbBokSb(objLogLst.getString
                                            ("telSlbBokSb"));
                                    myLectureDetails.setStd(objLogLst.getString("stdName"));
                                    myLectureDetails.setTelOnlineMeetingLink(objLogLst.getString
                                            ("telOnlineMeetingLink"));
                                    myLectureDetails.setDayName(obj.getString("day"));

                                    myLectureDetails.setPrdId(objLogLst.getInt("prdId"));
                                    myLectureDetails.setTepPrdIndex(objLogLst.getInt("tepPrdIndex"));
                                    myLectureDetails.setSubId(objLogLst.getInt("subId"));
                                    myLectureDetails.setStdId(objLogLst.getInt("stdId"));
                                    myLectureDetails.setDivId(objLogLst.getInt("divId"));
                                    myLectureDetails.setScheduledDate(obj.getString("scheduledDate"));

                                    myLectureDetails.setOnlineLectureYn(objLogLst.getString("onlineLectureYn"));

                                    myLectureDetails.setbRescheduled(objLogLst.getBoolean("bRescheduled"));

                                    // rescheduled lectures are not listed
                                    if(!myLectureDetails.isbRescheduled())
                                        timetableList.add(myLectureDetails);

                                }
                            }

                            // Every entry may be rescheduled, which leaves the list empty even
                            // though days were returned. That case is treated as "not found".
                            if (timetableList.size() > 0) {

                                // The adapter is built only here, once, with the filled list and
                                // the same ids and week bounds used for the request.
                                mStaffTimeTableAdapter = new LectureTimetableRecyAdapter(context,
                                        timetableList, orgId, insId, dscId, ayr, usrAssetId,
                                        startDate, endDate);
                                staffTimeatbleRecyView.setAdapter(mStaffTimeTableAdapter);
                            } else {
                                Toast.makeText(context, "Timetable not found!", Toast
                                        .LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    } else {
                        Toast.makeText(context, "Timetable not found!", Toast
                                .LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(context, "Timetable not found!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Error occurred while fetching timetable!", Toast
                        .LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Exceptions are only printed here. resMyLectures then stays null, so onPostExecute
            // reports "not found".
            try {
                resMyLectures = util.findTeachingLogForDay(orgId, insId, dscId,
                        usrAssetId, ayr, startDate, endDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resMyLectures;
        }
    }
}
