/*
 * Builds a bar chart of how the students of one chosen subject are spread over three performance
 * bands. When the view is created, it reads the organization, institute, discipline and year from
 * stored preferences. It then takes the standard, division, subject and year from the hosting
 * activity's intent and starts a background task. The task fetches class analytics into the shared
 * response field. Back on the UI thread, the reply is parsed into subject and student objects and
 * saved to preferences, and the students of the matching subject are counted by color into the
 * three bars.
 */
package com.fenvetia.teacheranalytics.ActivityList.PerformanceModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.StudentInfo;
import com.fenvetia.teacheranalytics.pojo.SubjectInfo;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectAnalyticsGraphFragment extends Fragment {

    private Context context;
    /**
     * params holds the stored login reply. response is written by doInBackground on a worker
     * thread and read by onPostExecute on the UI thread, so it carries the network reply between
     * the two phases of the task.
     */
    private String params,response;
    private Util util;
    private LinearLayout layParent;
    private ProgressDialog progDailog;
    /**
     * These ids stay 0 when the stored login data can't be read, and those zeros are then sent in
     * the request as they are.
     */
    private int orgId = 0;
    private int insId = 0;
    private int dscId = 0;
    private int ayrYear = 0;
    /**
     * Per-band student tallies for the matching subject. onPostExecute resets them before each
     * parse.
     */
    private int countGreen=0,countOrange=0,countRed=0;

    private BarChart barChart;
    private RecyclerView subjectAnalyticsRecyView;
    private ArrayList<SubjectInfo> subjectInfoArrayList;
    private List<StudentInfo> studentInfoArrayList;

    /**
     * All three ids are overwritten from the intent in onCreateView, and each becomes 0 when its
     * extra is missing.
     */
    private int stdId,divId,subId=0;
    private String stdName,divName,subName;

    /**
     * Sent as the exam-type filter with every request; nothing in this class assigns it again.
     */
    private String examTypes="";

    public SubjectAnalyticsGraphFragment(){

    }

    /**
     * All setup comes from the hosting activity's intent in onCreateView, not from fragment
     * arguments.
     */
    public static Fragment newInstance(int i, String title) {
        return new SubjectAnalyticsGraphFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View rootView = inflater.inflate(R.layout.fragment_sub_analytics_graph, container, false);
            barChart = (BarChart) rootView.findViewById(R.id.barChart);
            context = getActivity();
            util = new Util();
            layParent = (LinearLayout) rootView.findViewById(R.id.layParent);
            JSONObject jsonData;
            try {
                // --- get user info from SharedPreferences ---
                SharedPreferences settings = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                params = settings.getString("params", null);

                // The stored login reply is an array: element 0 carries the status, and element 1
                // holds a "data" array whose first object has the default ids. If params is
                // missing or malformed, the exception is caught below and the ids keep their
                // earlier values.
                JSONArray jsonResult = new JSONArray(params);
                String status = jsonResult.getJSONObject(0).getString("status");
                if (status.equals("SUCCESS") ) {

                    jsonData = jsonResult.getJSONObject(1).getJSONArray("data").getJSONObject(0);


                    // --- get Selected Organization Info from SharedPreferences ---
                    SharedPreferences settingsOrg = context.getSharedPreferences("Organization", Context.MODE_PRIVATE);
                    if (settingsOrg != null) {
                        // A missing key yields "0", which parses to 0 and falls back to the login
                        // organization. An empty string takes the else branch, which also falls
                        // back because orgId is still 0. A non-numeric value throws and skips the
                        // rest of this block, including insId, ayrYear and dscId.
                        if (!settingsOrg.getString("Org_Id", "0").equals("")) {
                            orgId = Integer.parseInt(settingsOrg.getString("Org_Id", "0"));
                            if (orgId == 0) {
                                // --- if Logged in Organization ---
                                orgId = jsonData.getInt("orgId");
                            }
                        } else if (orgId == 0) {
                            // --- if User doesn't select any organisation ---
                            // --- if Logged in Organization ---
                            orgId = jsonData.getInt("orgId");
                        }

                    }

                    // --- get Institute Info from SharedPreferences ---
                    SharedPreferences settingsIns = context.getSharedPreferences("Institute", Context.MODE_PRIVATE);
                    if (settingsIns != null) {
                        // Same fallback rule as the organization: a stored non-zero id wins,
                        // otherwise the login institute's id is used.
                        if (!settingsIns.getString("Ins_Id", "0").equals("")) {
                            insId = Integer.parseInt(settingsIns.getString("Ins_Id", "0"));
                            if (insId == 0) {
                                // --- Logged in Institute ---
                                insId = jsonData.getInt("insId");
                            }
                        } else if (insId == 0) {
                            // --- if User doesn't select any institute ---
                            // --- Logged in Institute ---
                            insId = jsonData.getInt("insId");
                        }
                    }

                    // --- Default AcademicYear Id ---
                    ayrYear = jsonData.getInt("ayrYear");

                    // --- Logged in Discipline Id
                    dscId = jsonData.getInt("dscId");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // --- Get Data From the hosting activity's Intent ---

            Intent intent=getActivity().getIntent();
            if(intent!=null){
                stdId=intent.getIntExtra("stdId",0);
                divId=intent.getIntExtra("divId",0);
                stdName=intent.getStringExtra("stdName");
                divName=intent.getStringExtra("divName");
                subId=intent.getIntExtra("subId",0);
                subName =intent.getStringExtra("subName");
                ayrYear=intent.getIntExtra("ayrYear",0);

            }

            // Must run after the ids above are set, since doInBackground reads these fields when
            // the task runs.
            try {
                // --- Call AsyncTask ---
                loadSubjectAnalyticsData();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return rootView;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void loadSubjectAnalyticsData() {
        new loadSubjectAnalyticsData().execute();
    }

    /**
     * Runs in three phases: a blocking spinner on the UI thread, the network call on a worker
     * thread that stores into response, then parsing and drawing back on the UI thread.
     */
    private class loadSubjectAnalyticsData extends AsyncTask<String, String, String> {


        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits until onPostExecute dismisses it, whether or not
            // the call succeeded.
            progDailog = new ProgressDialog(context);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setMessage("Loading...");
            progDailog.setIndeterminate(false);
            progDailog.setCancelable(false);
            progDailog.show();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progDailog.dismiss();
            try {

                // response is null when the request threw in doInBackground or the util returned
                // nothing on the first load.
                if (response == null) {

                    Snackbar snack = Snackbar.make(layParent, "No data available for academic performace!", Snackbar.LENGTH_LONG);
                    snack.setDuration(3000);
                    snack.show();
                    // --- Stop Method here ---
                    return;
                }
                // --- Parse response ---
                JSONArray jsonResult = new JSONArray(response);
                // Same shape as the login reply: status in element 0, and a "data" array of
                // subjects in element 1. Any missing key throws a JSONException that the catch
                // below swallows, leaving whatever chart was last drawn.
                String status = jsonResult.getJSONObject(0).getString("status").toString();
                subjectInfoArrayList = new ArrayList<SubjectInfo>();
                // A recreated view loads again on the same instance, so the counts start afresh.
                countGreen = countOrange = countRed = 0;
                if (!status.equals("SUCCESS")) {

                    Snackbar snack = Snackbar.make(layParent, "No data available for academic performace!", Snackbar.LENGTH_LONG);
                    snack.setDuration(3000);
                    snack.show();
                    // --- Stop Method here ---
                    return;
                }

                    JSONArray jsonData = jsonResult.getJSONObject(1).getJSONArray("data");
                        for (int i = 0; i < jsonData.length(); i++) {

                            SubjectInfo subjectInfo = new SubjectInfo();
                            JSONObject jsonObjChildData = jsonData.getJSONObject(i);

                            subjectInfo.setMarks(jsonObjChildData.getString("marks"));
                            subjectInfo.setColor(jsonObjChildData.getString("color"));
                            subjectInfo.setSubId(jsonObjChildData.getInt("subId"));
                            subjectInfo.setSubName(jsonObjChildData.getString("subName"));
                            subjectInfo.setStdId(jsonObjChildData.getInt("stdId"));
                            subjectInfo.setDivId(jsonObjChildData.getInt("divId"));
                            subjectInfo.setStdName(jsonObjChildData.getString("stdName"));
                            subjectInfo.setDivName(jsonObjChildData.getString("divName"));

                            // Nested student rows of this subject. A fresh list is made per
                            // subject, so after the loop the field points at the list of the last
                            // subject in the reply.
                            JSONArray jsonArray = jsonObjChildData.getJSONArray("subjectInfo");
                            studentInfoArrayList = new ArrayList<>();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                StudentInfo studentInfo = new StudentInfo();
                                studentInfo.setSubName(jsonObject.getString("subName"));
                                studentInfo.setMarks(jsonObject.getString("marks"));
                                studentInfo.setColor(jsonObject.getString("color"));
                                studentInfo.setSubId(jsonObject.getInt("subId"));
                                studentInfo.setStdName(jsonObject.getString("stdName"));
                                studentInfo.setStdId(jsonObject.getInt("stdId"));
                                studentInfo.setDivName(jsonObject.getString("divName"));
                                studentInfo.setDivId(jsonObject.getInt("divId"));
                                studentInfo.setStuName(jsonObject.getString("stuName"));
                                studentInfo.setStuId(jsonObject.getInt("stuId"));
                                studentInfoArrayList.add(studentInfo);
                                // The same list is attached on each pass. If the nested array is
                                // empty, no list is attached to this subject.
                                subjectInfo.setStudentInfoArrayList(studentInfoArrayList);
                            }

                            // --- Save the subject analytics response in SharedPreferences ---

                            SharedPreferences settings=getActivity().getSharedPreferences("subAnalyticsData",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor=settings.edit();
                            editor.putString("response",response);
                            editor.apply();

                            // Only subjects whose name matches the intent's subName are drawn. If
                            // several match, the chart is rebuilt for each and the counts of this
                            // reply keep adding up.
                            if (subName.equals(jsonObjChildData.getString("subName"))) {
                                subjectInfoArrayList.add(subjectInfo);

                                // Each student falls into exactly one band. An exact match with
                                // the first color code counts as green and a match with the second
                                // as orange. Every other value counts as red, including the same
                                // code in a different letter case. For example, colors of the
                                // first code, the second code and any third code give counts 1, 1,
                                // 1.
                                for (int j = 0; j < studentInfoArrayList.size(); j++) {
                                    if(studentInfoArrayList.get(j).getColor().equals("#43A047")){
                                        countGreen++;
                                    }else if(studentInfoArrayList.get(j).getColor().equals("#FB8C00")){
                                        countOrange++;
                                    }else{
                                        countRed++;
                                    }
                                }

                                // Draw Bar Chart
                                ArrayList<Integer> xAxis=new ArrayList<>();
                                xAxis.add(countGreen);


                                xAxis.add(countOrange);

                                xAxis.add(countRed);

                                // Labels for x positions 0, 1 and 2, matched by index to the
                                // counts and the colors.
                                ArrayList<String> yAxis=new ArrayList<>();
                                yAxis.add("Above Avg.");
                                yAxis.add("Avg.");
                                yAxis.add("Below Avg.");

                                ArrayList<BarEntry> yEntry=new ArrayList<>();
                                for (int k = 0; k < xAxis.size(); k++) {
                                    // In this chart API, the first argument is the bar's value and
                                    // the second is its x index. So a count of 5 at k=0 draws a
                                    // bar of height 5 over "Above Avg.".
                                    BarEntry barEntry=new BarEntry(xAxis.get(k),k);
                                    yEntry.add(barEntry);
                                }

                                BarDataSet barDataSet=new BarDataSet(yEntry,"Acadmic Performance");
                                BarData barData=new BarData(yAxis,barDataSet);
                                // One color per bar, in the same order as the counts, so each
                                // bar's color matches its band.
                                int[] colors=new int[]{getResources().getColor(R.color.green),
                                        getResources().getColor(R.color.orange),
                                        getResources().getColor(R.color.red)};
                                barDataSet.setColors(colors);
                                barChart.setData(barData);
                                // Forces a redraw so the new data shows at once.
                                barChart.invalidate();
                            }
                        }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        protected String doInBackground(String... args) {
            try {
                // Runs off the UI thread. If the call throws, response keeps its previous value,
                // which is null on the first load.
                response = util.getClassAnalytics(orgId, insId, dscId, ayrYear,stdId,divId,subId,examTypes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
