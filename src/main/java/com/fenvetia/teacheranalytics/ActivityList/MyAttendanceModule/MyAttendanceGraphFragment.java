/*
 * Shows the signed-in user's overall attendance as a two-slice pie chart of present versus absent
 * percentage. onCreateView reads ids from the login response stored under "user", may swap the
 * institute and asset ids for payroll ids from the "MyInfo" response, binds the views, reads any
 * cached monthly response and then starts LoadMonthlyAttd. That task shows a blocking spinner and
 * either reuses the cached response or fetches and caches a new one in the background. Back on the
 * UI thread it fills the chart and the two percentage labels, or shows the no-record layout. Slice
 * taps come back to the fragment, which only logs them.
 */
package com.fenvetia.teacheranalytics.ActivityList.MyAttendanceModule;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.MonthlyAttendanceHistory;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAttendanceGraphFragment extends Fragment implements OnChartValueSelectedListener {

    private PieChart chart;
    private TextView txtAbsentDays, txtPresentDays;
    private String params, resMonthlyAttd, pastResMonthlyAttd, totalPresent, totalWorking, resMyInfo;
    private Context context;
    /**
     * Ids taken from the login data and passed to the attendance request; insId and usrAssetId may
     * be replaced by payroll ids in onCreateView.
     */
    private int insId, orgId, dscId, usrId, ayr, usrAssetId;
    /**
     * totalPercentage is the present share read from the response, and totalBlank is the rest of
     * 100, which forms the absent slice.
     */
    private double totalPercentage, totalBlank;
    private ProgressDialog progDailog;
    private LoadMonthlyAttd loadMonthlyAttd;
    private LinearLayout layNoRecord, layParent;
    private ArrayList<MonthlyAttendanceHistory> monthlyAttendanceHistoryArrayList;
    private Util util;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_layout_graph, container, false);
        try {
            context = getActivity();
            util = new Util();
            SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            params = sharedPreferences.getString("params", null);
            // The stored login response is a JSON array: element 0 carries the status and element
            // 1 a data array whose first object holds the ids. A missing preference or key throws
            // into the catch below, which skips the view binding and the load.
            JSONArray jsonData = new JSONArray(params);
            if (jsonData.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONArray dataArray = jsonData.getJSONObject(1).getJSONArray("data");
                JSONObject dataObj = dataArray.getJSONObject(0);
                orgId = dataObj.getInt("orgId");
                insId = dataObj.getInt("insId");
                ayr = dataObj.getInt("ayrYear");
                dscId = dataObj.getInt("dscId");
                usrId = dataObj.getInt("usrId");
                usrAssetId = dataObj.getInt("assetId1");

            }
            // A cached account response is preferred; only when none is stored is util.getMyInfo
            // called, synchronously within this method.
            SharedPreferences pShared = context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
            if (pShared.getString("response", null) != null) {
                resMyInfo = pShared.getString("response", null);
            } else {
                resMyInfo = util.getMyInfo(usrId, ayr);
            }
            if (resMyInfo != null) {
                JSONArray myInfoArray = new JSONArray(resMyInfo);
                if (myInfoArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                    JSONObject dataObj = myInfoArray.getJSONObject(1).getJSONObject("data");

                    // A payroll id of 0 means none is set, so the login id stays; for example,
                    // payrollInsId 12 replaces insId, while 0 leaves it unchanged.
                    if (dataObj.getInt("payrollInsId") != 0) {
                        insId = dataObj.getInt("payrollInsId");
                    }
                    if (dataObj.getInt("payrollStfId") != 0) {
                        usrAssetId = dataObj.getInt("payrollStfId");
                    }
                }
            }

            txtAbsentDays = (TextView) view.findViewById(R.id.txtAbsentDays);
            txtPresentDays = (TextView) view.findViewById(R.id.txtPresentDays);
            chart = (PieChart) view.findViewById(R.id.chart);
            // The dialog must exist before the task starts, because onPreExecute shows it and
            // onPostExecute dismisses it.
            progDailog = new ProgressDialog(context);
            layNoRecord = (LinearLayout) view.findViewById(R.id.layNoRecord);
            layParent = (LinearLayout) view.findViewById(R.id.layParent);
            // A response cached by an earlier load decides in doInBackground whether the network
            // is called at all.
            SharedPreferences spPast = context.getSharedPreferences("monthlyAttd", Context.MODE_PRIVATE);
            if (spPast != null) {
                pastResMonthlyAttd = spPast.getString("response", null);
            }

            // The task reads and writes the fragment's fields directly, so it needs no real input,
            // and its result string is always null.
            loadMonthlyAttd = new MyAttendanceGraphFragment.LoadMonthlyAttd(getActivity(), null);
            loadMonthlyAttd.execute("");
        } catch (Exception jexp) {
            jexp.printStackTrace();
        }
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running goes with the view (a new view loads again), and so does its dialog.
        if (loadMonthlyAttd != null) {
            loadMonthlyAttd.cancel(true);
        }
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    /**
     * Logs the tapped slice's value and index; the display does not change.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.getVal() + ", xIndex: " + e.getXIndex()
                        + ", DataSet index: " + dataSetIndex);
    }

    @Override
    public void onNothingSelected() {

    }


    /**
     * Loads the monthly attendance: onPreExecute runs on the UI thread, doInBackground on a worker
     * thread, and onPostExecute back on the UI thread. The response passes between them through
     * the resMonthlyAttd field rather than the return value.
     */
    public class LoadMonthlyAttd extends AsyncTask<String, String, String> {

        public LoadMonthlyAttd(Activity a, Object o) {

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog.setIndeterminate(false);
            // Not cancelable, so the user waits until onPostExecute or onDestroyView dismisses it.
            progDailog.setCancelable(false);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setMessage("Loading...");
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // An absent or empty cache triggers a fetch. The new response is stored under
                // "monthlyAttd", so later loads, even from a recreated view, reuse it without the
                // network.
                if (pastResMonthlyAttd == null || pastResMonthlyAttd.equals("")) {
                    resMonthlyAttd = util.getStudentMonthlyAttendance(orgId, insId, dscId, ayr, usrAssetId);
                    SharedPreferences sp = context.getSharedPreferences("monthlyAttd", Context.MODE_PRIVATE);
                    SharedPreferences.Editor spedit = sp.edit();
                    spedit.putString("response", resMonthlyAttd);
                    spedit.apply();
                } else {
                    resMonthlyAttd = pastResMonthlyAttd;
                }


            } catch (Exception jexp) {
                jexp.printStackTrace();
                // After a failure resMonthlyAttd keeps its earlier value, usually null, so
                // onPostExecute then shows the no-record layout.
                util.SaveSystemLog(orgId, insId, "Error occur while loading my attendance in graph", "Teacher Connect", usrId, "My Attendance");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // Dismissing before parsing closes the spinner even when the JSON below throws.
            progDailog.dismiss();
            try {
                if (resMonthlyAttd == null || resMonthlyAttd.equals("")) {
                    layNoRecord.setVisibility(View.VISIBLE);
                    layParent.setVisibility(View.GONE);
                } else {
                    // The response is a JSON object whose totalPercentage is on a 0–100 scale,
                    // since the absent share is computed as 100 minus it.
                    JSONObject jMonth = new JSONObject(resMonthlyAttd);
                    totalWorking = jMonth.getString("totalWorking");
                    totalPresent = jMonth.getString("totalPresent");
                    totalPercentage = jMonth.getDouble("totalPercentage");
                    // A zero percentage counts as no data, so the chart area is hidden instead of
                    // drawing a single absent slice.
                    if (totalPercentage == 0.0) {
                        layNoRecord.setVisibility(View.VISIBLE);
                        layParent.setVisibility(View.GONE);
                        return;
                    }
                    // For example, totalPercentage 82.5 gives totalBlank 17.5, and these two
                    // values feed both the labels and the slices.
                    totalBlank = 100 - totalPercentage;
                    txtPresentDays.setText("Present Days(%) : " + totalPercentage);
                    txtAbsentDays.setText("Absent Days(%) : " + totalBlank);
                    // With percent values on, each slice is shown as its share of the sum; the two
                    // entries always add up to 100, so the shown shares equal totalPercentage and
                    // totalBlank.
                    chart.setUsePercentValues(true);
                    // Both x labels are empty, so the slices show only their values. Entry 0 is
                    // the present share and entry 1 the absent share, and they take cols[0] and
                    // cols[1] in that order.
                    ArrayList<String> xVals = new ArrayList<String>();
                    xVals.add("");
                    xVals.add("");
                    ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                    yVals1.add(new Entry((float) totalPercentage, 0));
                    yVals1.add(new Entry((float) totalBlank, 1));
                    PieDataSet dataSet = new PieDataSet(yVals1, "");
                    int[] cols = new int[2];
                    cols[0] = ColorTemplate.rgb("#7ABF60");
                    cols[1] = ColorTemplate.rgb("#F6546A");
                    dataSet.setColors(cols);
                    PieData data = new PieData(xVals, dataSet);

                    // In Percentage
                    data.setValueFormatter(new PercentFormatter());
                    chart.setData(data);
                    chart.setDrawHoleEnabled(true);
                    chart.setTransparentCircleRadius(30f);
                    chart.setHoleRadius(30f);

                    data.setValueTextSize(13f);
                    chart.setDescription("");
                    data.setValueTextColor(Color.DKGRAY);
                    chart.getLegend().setEnabled(false);
                    chart.animateXY(1400, 1400);
                    // Registering the fragment routes slice taps to onValueSelected and
                    // onNothingSelected.
                    chart.setOnChartValueSelectedListener(MyAttendanceGraphFragment.this);


                    // Each element of studentAttendance is read into a MonthlyAttendanceHistory
                    // with its month name, present count and working count. If the key is missing,
                    // this throws after the chart is already set, so the chart stays on screen
                    // while the error is logged.
                    JSONArray jMonthsData = jMonth.getJSONArray("studentAttendance");
                    monthlyAttendanceHistoryArrayList = new ArrayList<>();
                    for (int i = 0; i < jMonthsData.length(); i++) {
                        JSONObject jMonthHis = jMonthsData.getJSONObject(i);
                        MonthlyAttendanceHistory monthlyAttendanceHistory = new MonthlyAttendanceHistory();
                        monthlyAttendanceHistory.setMonthName(jMonthHis.getString("monthName"));
                        monthlyAttendanceHistory.setPresentCount(jMonthHis.getString("presentCount"));
                        monthlyAttendanceHistory.setWorkingCount(jMonthHis.getString("workingCount"));

                    }
                }

            } catch (Exception jexp) {
                jexp.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading my attendance in graph", "Teacher Connect", usrId, "My Attendance");
            }

        }

    }

    /**
     * position and title are ignored; each call returns a new fragment with no arguments.
     */
    public static Fragment newInstance(int position, String title) {
        return new MyAttendanceGraphFragment();
    }
}
