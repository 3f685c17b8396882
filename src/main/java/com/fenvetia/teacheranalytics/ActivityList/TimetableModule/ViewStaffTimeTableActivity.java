/*
 * Shows the week's full timetable grouped by day. onCreate reads the orgId, insId, dscId, assetId1
 * and ayrYear values from the JSON session in the "user" preferences and takes the week bounds
 * from the intent. It then attaches a StaffTimetableRecyAdapter built from two empty lists and
 * starts LoadMyLecturesDetails. The task fetches the teaching log through Util off the main
 * thread. It appends one header entry per day to detailTimetableList and every lecture,
 * rescheduled or not, to timetableList, then asks the adapter to refresh. An error status or a
 * parse failure shows a toast and closes the screen.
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
import com.fenvetia.teacheranalytics.adapter.StaffTimetableRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.MyLectureDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewStaffTimeTableActivity extends AppCompatActivity {

    private RecyclerView staffTimeatbleRecyView;
    private StaffTimetableRecyAdapter mStaffTimeTableAdapter;
    /**
     * Lecture rows for all days, kept in day order.
     */
    private List<MyLectureDetails> timetableList = new ArrayList<>();
    /**
     * One entry per returned day. Each entry holds only the day name and, when the day has
     * lectures, its scheduledDate.
     */
    private List<MyLectureDetails> detailTimetableList = new ArrayList<>();

    private ProgressDialog progDailog;
    private Context context;
    private Util util;

    private String startDate;
    private String endDate;

    /**
     * Copied from the stored session and passed unchanged to the fetch call. They stay 0 when the
     * stored status is not SUCCESS.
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
        setContentView(R.layout.activity_view_staff_time_table);

        context = this;
        util = new Util();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Time table");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Setup runs inside a single try block. A failure such as unparseable params stops it
        // there, so the task is never started and the exception is only printed.
        try {
            SharedPreferences sharedPref = context.getSharedPreferences("user", Context
                    .MODE_PRIVATE);
            String params = sharedPref.getString("params", null);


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

            // The task later adds to these same list objects rather than creating new ones. It
            // then calls notifyDataSetChanged instead of setting a new adapter.
            timetableList = new ArrayList<>();
            detailTimetableList = new ArrayList<>();
            mStaffTimeTableAdapter = new StaffTimetableRecyAdapter(detailTimetableList, timetableList);
            staffTimeatbleRecyView.setLayoutManager(new LinearLayoutManager(this));
            staffTimeatbleRecyView.setItemAnimator(new DefaultItemAnimator());
            staffTimeatbleRecyView.setAdapter(mStaffTimeTableAdapter);

            // Must run after the ids, dates and adapter are set, because the task uses all of
            // them.
            new LoadMyLecturesDetails().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a blocking spinner, fetches on a worker thread, then fills both lists and refreshes
     * the adapter on the main thread.
     */
    public class LoadMyLecturesDetails extends AsyncTask<String, String, String> {

        /**
         * Raw reply set in doInBackground and read directly by onPostExecute.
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
                // Dismissed first, so the spinner closes whether parsing succeeds or throws.
                progDailog.dismiss();
                if (resMyLectures != null) {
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

                            // Each day adds one header and then its lectures. For example, Monday
                            // with 2 entries and Tuesday with none give 2 headers and 2 lecture
                            // rows, and only Monday's header gets a scheduledDate.
                            for (int i = 0; i < daysArr.length(); i++) {
                                JSONObject obj = daysArr.getJSONObject(i);
                                JSONArray logArr = obj.getJSONArray("logList");

                                // one header entry per day, lectures go to timetableList
                                MyLectureDetails dayDetails = new MyLectureDetails();
                                dayDetails.setDayName(obj.getString("day"));
                                detailTimetableList.add(dayDetails);

                                for (int j = 0; j < logArr.length(); j++) {
                                    JSONObject objLogLst = logArr.getJSONObject(j);

                                    // Only names, times, subject and standard are copied here. The
                                    // ids, link and rescheduled flag in the entry are not read.
                                    MyLectureDetails myLectureDetails = new MyLectureDetails();
                                    myLectureDetails.setDiv(objLogLst.getString("divName"));
                                    myLectureDetails.setLectureEndTime(objLogLst.getString
                                            ("lectureEndTime"));
                                    myLectureDetails.setLectureStartTime(objLogLst.getString
                                            ("lectureStartTime"));
                                    myLectureDetails.setSubName(objLogLst.getString("subName"));
                                    myLectureDetails.setStd(objLogLst.getString("stdName"));
                                    myLectureDetails.setDayName(obj.getString("day"));
                                    // Sets the date on the day header, not on the row. It is
                                    // rewritten with the same value for each lecture of that day.
                                    dayDetails.setScheduledDate(obj.getString("scheduledDate"));

                                    timetableList.add(myLectureDetails);


                                }
                            }

                            // If no day had lectures, the headers are still in detailTimetableList
                            // but no refresh is requested.
                            if (timetableList.size() > 0) {
                                mStaffTimeTableAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(context, "Timetable not found!", Toast
                                .LENGTH_SHORT).show();
                        finish();
                    }
                }
            } catch (Exception e) {
                // Any missing key or wrong type lands here. Headers and rows added before the
                // failure stay in the lists, but the screen is closed.
                e.printStackTrace();
                Toast.makeText(context, "Timetable not found!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Exceptions are only printed here, which leaves resMyLectures null when the call
                // fails.
                resMyLectures = util.findTeachingLogForDay(orgId, insId, dscId,
                        usrAssetId, ayr, startDate, endDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resMyLectures;
        }
    }
}
