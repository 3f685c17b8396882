/*
 * Shows the live lectures for the signed-in user's organisation, institution and dscId. onCreate
 * checks connectivity with CheckInternet. When offline it shows a snackbar and loads nothing; on a
 * poor connection it warns and carries on. It then reads orgId, insId and dscId from the stored
 * "params" JSON and runs LoadLiveLecture, which fetches through Util.getLiveLecture into
 * resLiveLecture in the background and, on the main thread, parses it into LiveLecture rows for
 * the adapter. Null, non-SUCCESS, empty or unparseable replies show the no-record layout with a
 * snackbar, and fetch or parse exceptions are also logged through Util.SaveSystemLog.
 */
package com.fenvetia.teacheranalytics.ActivityList.LiveLectureModule;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.LiveLectureRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.LiveLecture;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveLectureActivity extends AppCompatActivity {

    private Context context;
    private Util util;
    /**
     * Written by doInBackground and read by onPostExecute; null means the fetch failed or returned
     * nothing.
     */
    private String resLiveLecture;
    /**
     * Shared with onPause, onStop and onDestroy so they can dismiss the spinner.
     */
    private ProgressDialog progDailog = null;

    /**
     * Each stays 0 if the stored status is not SUCCESS or the stored JSON fails to parse, and the
     * lectures are then requested with those zeros.
     */
    private int insId, orgId, dscId;

    private RecyclerView liveLectureRecyView;

    private ArrayList<LiveLecture> liveLectureArrayList;
    private LinearLayout layNoRecord;
    private LinearLayout layParent;
    /**
     * Raw stored user JSON; it is read only inside onCreate.
     */
    private String params;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Unlike a plain false, this passes every selection on to the framework after handling
        // home.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_lecture);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Live Lecture");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context = LiveLectureActivity.this;
        util = new Util();

        liveLectureRecyView = (RecyclerView) findViewById(R.id.liveLectureRecyView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        liveLectureRecyView.setLayoutManager(layoutManager);

        layNoRecord = (LinearLayout) findViewById(R.id.layNoRecord);
        layParent = (LinearLayout) findViewById(R.id.layParent);

        // Two CheckInternet instances are used, one for reachability and one for connection
        // quality; only the first result gates the load.
        CheckInternet checkInternet = new CheckInternet();
        boolean connected = checkInternet.checkConnection(context);
        if (connected) {
            if (new CheckInternet().CheckPoorInternetConnection(context)) {
                Snackbar snackbar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                // Overrides the LENGTH_LONG constant with an explicit 3000 ms.
                snackbar.setDuration(3000);
                snackbar.show();
            }
            // A parse failure here is caught on its own, so the load below still runs.
            try {

                SharedPreferences settings = getSharedPreferences("user", Context.MODE_PRIVATE);
                params = settings.getString("params", null);
                JSONArray paramsJArray = new JSONArray(params);

                if (paramsJArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                    JSONArray userInfoArray = paramsJArray.getJSONObject(1).getJSONArray("data");
                    JSONObject userObj = userInfoArray.getJSONObject(0);
                    orgId = userObj.getInt("orgId");
                    insId = userObj.getInt("insId");
                    dscId = userObj.getInt("dscId");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even when the ids could not be read, because it sits outside the try above.
            LoadLiveLecture loadLiveLecture = new LoadLiveLecture();
            loadLiveLecture.execute(null, null);

        } else {
            Snackbar snackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
            snackbar.setDuration(3000);
            snackbar.show();
        }
    }

    /**
     * As an inner class the task reads and writes the activity's fields directly; doInBackground
     * always returns null, so results travel through resLiveLecture instead of s.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadLiveLecture extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setCancelable(false);
            progDailog.setCanceledOnTouchOutside(false);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {

                // Guarded because onPause, onStop or onDestroy may already have dismissed the
                // dialog.
                if (progDailog != null) {
                    progDailog.dismiss();
                }

                if (resLiveLecture != null) {
                    JSONArray liveLectureJArray = new JSONArray(resLiveLecture);
                    // Expects element 0 to carry "status" and element 1 to hold a "data" array of
                    // lecture objects.
                    if (liveLectureJArray.getJSONObject(0).getString("status").equals("SUCCESS")) {

                        JSONArray liveLectureInfoArray = liveLectureJArray.getJSONObject(1).getJSONArray("data");
                        liveLectureArrayList = new ArrayList<>();
                        // Every object must have all six keys; a missing one throws from getString
                        // and ends in the catch below. For example, 2 complete objects give 2
                        // rows.
                        for (int i = 0; i < liveLectureInfoArray.length(); i++) {
                            JSONObject liveLectureObj = liveLectureInfoArray.getJSONObject(i);
                            LiveLecture liveLecture = new LiveLecture();
                            liveLecture.setSubName(liveLectureObj.getString("subName"));
                            liveLecture.setStdName(liveLectureObj.getString("stdName"));
                            liveLecture.setDivName(liveLectureObj.getString("divName"));
                            liveLecture.setStfName(liveLectureObj.getString("stfName"));
                            liveLecture.setStartTime(liveLectureObj.getString("startTime"));
                            liveLecture.setEndTime(liveLectureObj.getString("endTime"));
                            liveLectureArrayList.add(liveLecture);
                        }

                        // A SUCCESS reply with no entries is treated like a failure: snackbar,
                        // no-record layout shown, list hidden.
                        if (liveLectureArrayList.size() == 0) {
                            Snackbar snackbar = Snackbar.make(layParent, "No Live lecture!", Snackbar.LENGTH_LONG);
                            snackbar.setDuration(3000);
                            snackbar.show();
                            layNoRecord.setVisibility(View.VISIBLE);
                            layParent.setVisibility(View.GONE);
                        } else {
                            // Restores list visibility explicitly rather than assuming the
                            // layout's initial state.
                            layNoRecord.setVisibility(View.GONE);
                            layParent.setVisibility(View.VISIBLE);
                            LiveLectureRecyAdapter liveLectureRecyAdapter = new LiveLectureRecyAdapter(liveLectureArrayList, context);
                            liveLectureRecyView.setAdapter(liveLectureRecyAdapter);
                        }

                    } else {
                        Snackbar snackbar = Snackbar.make(layParent, "No Live lecture!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                        layNoRecord.setVisibility(View.VISIBLE);
                        layParent.setVisibility(View.GONE);
                    }

                } else {
                    Snackbar snackbar = Snackbar.make(layParent, "No Live lecture!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    layNoRecord.setVisibility(View.VISIBLE);
                    layParent.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Snackbar snackbar = Snackbar.make(layParent, "No Live lecture!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                layNoRecord.setVisibility(View.VISIBLE);
                layParent.setVisibility(View.GONE);
                util.SaveSystemLog(orgId, insId, "Error occur while fetching live lecture details", "Teacher Connect", 0, "Live Lecture");
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // The log call on failure also runs on this background thread, before
                // onPostExecute sees the null resLiveLecture.
                resLiveLecture = util.getLiveLecture(orgId, insId, dscId);
            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while fetching live lecture details", "Teacher Connect", 0, "Live Lecture");
            }
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle dismissal is wrapped so an error while dismissing is only printed and
        // does not interrupt the callback.
        try {
            if (progDailog != null) {
                progDailog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (progDailog != null) {
                progDailog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (progDailog != null) {
                progDailog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
