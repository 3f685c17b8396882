/*
 * Shows one card per exam and class for a chosen date. onCreate reads the institution ids and
 * academic year from the stored login reply, wires the date label to a picker, and loads the
 * current date; each pick updates the shared calendar and loads again. LoadExamAnalysis fetches
 * the reply through Util on a background thread, turns each data entry into an ExamAnalysisData
 * and hands the list to the adapter, while every failure and an empty result fall back to the
 * no-record view.
 */
package com.fenvetia.teacheranalytics.ActivityList.ExamAnalysisModule;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.ExamAnalysisRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.ExamAnalysisData;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows, for the picked date (today at first), one card per exam and class with the student
 * counts and the students who did not appear.
 */
public class ExamAnalysisActivity extends AppCompatActivity {

    private Context context;
    private Util util;
    private ProgressDialog progDailog;
    private LinearLayout layParent, layNoRecord;
    private TextView txtDate;
    private RecyclerView examAnalysisRecyView;
    /**
     * Stay 0 when the stored reply is not SUCCESS or fails to parse; the request is still sent
     * with them.
     */
    private int orgId, insId, dscId, ayr;
    /**
     * Holds the last picked date; it starts at the moment the screen is built, and the picker
     * reopens on it.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * The date sent to the server, as yyyy-MM-dd.
     */
    private String selectedDate;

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
        setContentView(R.layout.activity_exam_analysis);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Exam Analysis");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context = this;
        util = new Util();

        layParent = findViewById(R.id.layParent);
        layNoRecord = findViewById(R.id.layNoRecord);
        txtDate = findViewById(R.id.txtDate);
        examAnalysisRecyView = findViewById(R.id.examAnalysisRecyView);
        examAnalysisRecyView.setLayoutManager(new LinearLayoutManager(context));

        try {
            String params = getSharedPreferences("user", Context.MODE_PRIVATE).getString("params", null);
            JSONArray jParams = new JSONArray(params);
            if (jParams.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONObject obj = jParams.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = obj.getInt("orgId");
                insId = obj.getInt("insId");
                dscId = obj.getInt("dscId");
                ayr = obj.getInt("ayrYear");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar.MONTH is zero-based, the same as DatePickerDialog expects, so values
                // pass through unchanged.
                new DatePickerDialog(context, dateSetListener, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        showDateAndLoad();
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only the date fields change; the time of day stays, and neither format below prints
            // it.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            showDateAndLoad();
        }
    };

    private void showDateAndLoad() {
        // The same day goes out in two forms: year first for the server, day first for the label.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(myCalendar.getTime());
        txtDate.setText(new SimpleDateFormat("dd-MM-yyyy").format(myCalendar.getTime()));

        // Without a connection nothing is requested, and the list keeps the cards of the previous
        // date while the label already shows the new one.
        if (new CheckInternet().checkConnection(context)) {
            new LoadExamAnalysis().execute();
        } else {
            Snackbar snackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
            snackbar.setDuration(3000);
            snackbar.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses a spinner still open when the screen leaves the foreground; onPostExecute
        // checks isShowing before dismissing again.
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    /**
     * Shared by the null reply, non-SUCCESS status, empty list and parse error cases, so all show
     * the same message.
     */
    private void showNoRecord() {
        examAnalysisRecyView.setVisibility(View.GONE);
        layNoRecord.setVisibility(View.VISIBLE);
        Snackbar snackbar = Snackbar.make(layParent, "No exam analysis found for this date!", Snackbar.LENGTH_LONG);
        snackbar.setDuration(3000);
        snackbar.show();
    }

    /**
     * Expected reply: [{"status":"SUCCESS"},{"data":[{"className":"5-A","examName":"...",
     * "totalStudentCount":40,"studentsAppearedCount":38,"studentsNotAppeared":["5-A-Name",...]}]}].
     */
    public class LoadExamAnalysis extends AsyncTask<String, String, String> {
        /**
         * The reply travels in this field rather than as the task result: doInBackground returns
         * null on both paths, and onPostExecute reads the field, not its argument.
         */
        private String resExamAnalysis;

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
                // On exception the field stays null, which onPostExecute shows as no record.
                resExamAnalysis = util.getExamStudentAnalysis(orgId, insId, dscId, ayr, selectedDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner may already be gone if onPause ran first.
            if (progDailog != null && progDailog.isShowing()) {
                progDailog.dismiss();
            }
            try {
                if (resExamAnalysis == null) {
                    showNoRecord();
                    return;
                }
                JSONArray jsonArray = new JSONArray(resExamAnalysis);
                if (!jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                    showNoRecord();
                    return;
                }
                JSONArray dataArray = jsonArray.getJSONObject(1).getJSONArray("data");
                ArrayList<ExamAnalysisData> examAnalysisDataArrayList = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jObj = dataArray.getJSONObject(i);
                    ExamAnalysisData examAnalysisData = new ExamAnalysisData();
                    examAnalysisData.setClassName(jObj.getString("className"));
                    examAnalysisData.setExamName(jObj.getString("examName"));
                    // Counts are stored as sent; nothing here derives one from another, so a card
                    // with total 40 and appeared 38 shows those two numbers as given.
                    examAnalysisData.setTotalStudentCount(jObj.getInt("totalStudentCount"));
                    examAnalysisData.setStudentsAppearedCount(jObj.getInt("studentsAppearedCount"));
                    ArrayList<String> studentsNotAppeared = new ArrayList<>();
                    // optJSONArray gives null when the key is missing or not an array, so such a
                    // card lists no absent students instead of failing the whole load.
                    JSONArray notAppeared = jObj.optJSONArray("studentsNotAppeared");
                    if (notAppeared != null) {
                        for (int j = 0; j < notAppeared.length(); j++) {
                            studentsNotAppeared.add(notAppeared.getString(j));
                        }
                    }
                    // A new list is made for each entry, so cards never share one list.
                    examAnalysisData.setStudentsNotAppeared(studentsNotAppeared);
                    examAnalysisDataArrayList.add(examAnalysisData);
                }
                // A SUCCESS reply with an empty data array also counts as no record.
                if (examAnalysisDataArrayList.size() == 0) {
                    showNoRecord();
                } else {
                    examAnalysisRecyView.setVisibility(View.VISIBLE);
                    layNoRecord.setVisibility(View.GONE);
                    // A new adapter per load replaces the previous date's cards.
                    examAnalysisRecyView.setAdapter(new ExamAnalysisRecyAdapter(context, examAnalysisDataArrayList));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showNoRecord();
            }
        }
    }
}
