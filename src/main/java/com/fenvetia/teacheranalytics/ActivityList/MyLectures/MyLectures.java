/*
 * Shows the signed-in user's lectures for the current day. onCreate reads orgId, insId, dscId,
 * usrId, assetId1 and ayrYear from the JSON cached in the "user" SharedPreferences, then starts
 * LoadMyLecturesDetails. That AsyncTask shows a blocking progress dialog and fetches the day's
 * teaching log through Util.findTeachingLogForDay off the main thread. Its onPostExecute then
 * turns each log entry into a MyLectureDetails for MyLecturesDetailsRecyAdapter, or swaps
 * layParent for layNoRecord when nothing is found.
 */
package com.fenvetia.teacheranalytics.ActivityList.MyLectures;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.MyLecturesDetailsRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.MyLectureDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLectures extends AppCompatActivity {

    private Util util;
    private Context context;
    private String resUserInfo;
    private int orgId,insId,dscId,stfId;
    private Spinner stdSpinner;
    private Spinner ayrYearSpinner;
    private int ayr;
    private ArrayList<MyLectureDetails> myLectureDetailsArrayList;
    private RecyclerView myLecturesRecyView;
    private LinearLayout layNoRecord;
    private LinearLayout layParent;
    private String resSubject;
    private String resAcdemicYear;
    private int[] ayrs;
    private Spinner subjectSpinner;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of the loading task; it is kept in a
     * field because the two run as separate callbacks.
     */
    private ProgressDialog progDailog;
    private Dialog dialog;
    private String pastResAcdemicYear;
    private JSONArray classTeacherOfJson;
    /**
     * Both dates are set to the same day in doInBackground, so the query spans a single day.
     */
    private String lectureStartDate;
    private String lectureEndDate;
    private int usrId,usrAssetId;
    /**
     * Finishes on the toolbar up arrow, and returns false in every case, so the event is never
     * reported as consumed.
     */
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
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

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lectures);
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("My Lectures");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            context = this;
            util = new Util();
            myLecturesRecyView = findViewById(R.id.myLecturesRecyView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            myLecturesRecyView.setLayoutManager(mLayoutManager);
            layNoRecord = findViewById(R.id.layNoRecord);
            layParent = findViewById(R.id.layParent);

            // The cached "params" string must be a JSON array whose index 0 holds "status" and
            // index 1 holds a "data" array. A missing entry makes parsing throw, and the outer
            // catch then skips loading entirely.
            SharedPreferences sharedPrefLocal = context.getSharedPreferences("user", MODE_PRIVATE);
            String resUserData = sharedPrefLocal.getString("params", null);

            JSONArray jsonArray = new JSONArray(resUserData);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String status = jsonObject.getString("status");
            // When status is not "SUCCESS" the ids keep their default 0, and the task below still
            // runs with them.
            if (status.equals("SUCCESS")) {
                JSONArray jsonArray1 = jsonArray.getJSONObject(1).getJSONArray("data");
                JSONObject dataObj = jsonArray1.getJSONObject(0);
                orgId = dataObj.getInt("orgId");
                insId = dataObj.getInt("insId");
                dscId = dataObj.getInt("dscId");
                usrId = dataObj.getInt("usrId");
                // The lecture query below is sent this assetId1 value rather than usrId.
                usrAssetId = dataObj.getInt("assetId1");
                ayr= dataObj.getInt("ayrYear");
            }
            // Prefers the cached "MyInfo" response; the Util.getMyInfo branch runs only if
            // getSharedPreferences returns null.
            SharedPreferences sh_pref = getSharedPreferences("MyInfo", MODE_PRIVATE);
            if (sh_pref != null) {
                resUserInfo = sh_pref.getString("response", null);
            } else {
                resUserInfo = util.getMyInfo(usrId, ayr);
            }
            layParent.setVisibility(View.VISIBLE);
            layNoRecord.setVisibility(View.GONE);
            // The teaching log is fetched asynchronously, and its result is handled in
            // onPostExecute on the main thread.
            MyLectures.LoadMyLecturesDetails loadMyLecturesDetails = new MyLectures.LoadMyLecturesDetails();
            loadMyLecturesDetails.execute(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-static inner class, so its callbacks read the activity's ids, views and dialog field
     * directly.
     */
    public class LoadMyLecturesDetails extends AsyncTask<String, String, String> {

        private String resMyLectures;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancellable, so the user cannot dismiss it before onPostExecute runs.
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
                // Formats today's date as yyyy-MM-dd in the device's default time zone and uses it
                // as both bounds.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
               lectureStartDate  = dateFormat.format(date);
                lectureEndDate = dateFormat.format(date);

                // Stored in resMyLectures, which onPostExecute reads instead of its parameter. If
                // the call throws, the field stays null.
                resMyLectures = util.findTeachingLogForDay(orgId,insId,dscId,usrAssetId,ayr,lectureStartDate,lectureEndDate);

                return resMyLectures;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Dismissed before any parsing, so a parse failure does not leave the spinner up.
                // When resMyLectures is null, nothing else changes on screen.
                progDailog.dismiss();
                if (resMyLectures != null) {
                    JSONArray jsonArray = new JSONArray(resMyLectures);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String status = jsonObject.getString("status");
                    if (status.equals("SUCCESS")) {
                        JSONArray dataJsonArray = jsonArray.getJSONObject(1).getJSONArray("data");
                        // An empty data array means there is no log for today; otherwise only the
                        // first element's logList is read.
                        if(dataJsonArray.length() == 0)
                        {
                            layParent.setVisibility(View.GONE);
                            layNoRecord.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "Lectures not found!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JSONArray lecDetArray = dataJsonArray.getJSONObject(0).getJSONArray("logList");
                        myLectureDetailsArrayList = new ArrayList<>();
                        // Each log entry must contain divName, lectureEndTime, lectureStartTime,
                        // subName and stdName. A missing key throws and drops the whole list,
                        // since the catch below only logs it.
                        for(int i = 0 ; i< lecDetArray.length() ; i++)
                        {
                            MyLectureDetails myLectureDetails = new MyLectureDetails();
                            JSONObject jsonObj = lecDetArray.getJSONObject(i);
                            myLectureDetails.setDiv(jsonObj.getString("divName"));
                            myLectureDetails.setLectureEndTime(jsonObj.getString("lectureEndTime"));
                            myLectureDetails.setLectureStartTime(jsonObj.getString("lectureStartTime"));
                            myLectureDetails.setSubName(jsonObj.getString("subName"));
                            myLectureDetails.setStd(jsonObj.getString("stdName"));

                            myLectureDetailsArrayList.add(myLectureDetails);
                        }

                        // Covers a first data element whose logList is empty.
                        if (myLectureDetailsArrayList.size() <= 0) {
                            layParent.setVisibility(View.GONE);
                            layNoRecord.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "Lectures not found!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        layNoRecord.setVisibility(View.GONE);
                        layParent.setVisibility(View.VISIBLE);

                        // The adapter receives the ids read in onCreate together with the built
                        // list and the activity context.
                        MyLecturesDetailsRecyAdapter myLecturesDetailsRecyAdapter = new MyLecturesDetailsRecyAdapter(orgId,insId,dscId,stfId,ayr,myLectureDetailsArrayList,context);
                        myLecturesRecyView.setAdapter(myLecturesDetailsRecyAdapter);
                    } else {
                        // A non-SUCCESS status shows the same empty state as an empty result.
                        layParent.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "Lectures not found!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
