/*
 * Shows, for the standard, division and subject in the host activity's intent, how many students
 * fall in each colour band of a class analytics response, and lists the matching subject in a
 * RecyclerView. onCreateView resolves organisation, institute, year and discipline ids from saved
 * preferences, records the current selection, and starts the background task. The task either
 * reuses a cached response for an unchanged selection or calls Util.getClassAnalytics, and it
 * leaves the result in the shared response field. onPostExecute then parses that field on the main
 * thread, fills the three count labels and sets the adapter.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.SubjectAnalyticsRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.StudentInfo;
import com.fenvetia.teacheranalytics.pojo.SubjectInfo;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectAnalyticsFragment extends Fragment {

    private RecyclerView subjectAnalyticsRecyView;
    private LinearLayout parentLay;
    private Context context;
    private ArrayList<SubjectInfo> subjectInfoArrayList;
    private List<StudentInfo> studentInfoArrayList;
    /**
     * Created in onPreExecute and dismissed at the start of onPostExecute, so every return path
     * there clears it.
     */
    private ProgressDialog progDailog;
    /**
     * Editor on the "subjectAnalytics" preferences. It is set in onCreateView and used again in
     * doInBackground to store the response, so the task must start only after it is assigned.
     */
    private SharedPreferences.Editor editor;
    private Util util;
    /**
     * response carries the task's outcome from doInBackground to onPostExecute in place of the
     * AsyncTask result value. It stays on the instance between loads.
     */
    private String response,params;
    private LinearLayout layParent;
    /**
     * These ids stay 0 when neither the intent nor the preferences supply them.
     */
    private int stdId=0;
    private int divId=0;
    private int subId=0;
    private String stdName,divName,subName;
    private String examTypes="";
    private TextView txtStdDiv,txtSubjectInfo;
    private TextView countGood,countAvg,countBad;
    private ImageView btnRefresh;
    private int orgId=0;
    private int insId=0;
    private int dscId=0;
    private int ayrYear=0;
    /**
     * Per-colour student counts for the selected subject. They are reset before each parse.
     */
    private int countGreen=0,countOrange=0,countRed=0;
    /**
     * Cached response text for an unchanged selection. A null value makes doInBackground fetch
     * through Util.
     */
    private String prefData=null;
    /**
     * Inflates the layout, resolves ids, updates the selection cache key, wires the header click
     * and starts loading. An exception caught by either of the two outer handlers makes it return
     * null instead of the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=null;
        try
        {
            v=inflater.inflate(R.layout.fragment_sub_analytics,container,false);
            context=getContext();
            util=new Util();
            subjectAnalyticsRecyView=(RecyclerView)v.findViewById(R.id.subjectAnalyticsRecyView);
            LinearLayoutManager llm=new LinearLayoutManager(getContext());
            subjectAnalyticsRecyView.setLayoutManager(llm);
            layParent=(LinearLayout)v.findViewById(R.id.layParent);
            txtStdDiv=(TextView)v.findViewById(R.id.txtStdDiv);
            txtSubjectInfo=(TextView)v.findViewById(R.id.txtSubjectInfo);

            countGood=(TextView)v.findViewById(R.id.countGood);
            countAvg=(TextView)v.findViewById(R.id.countAvg);
            countBad=(TextView)v.findViewById(R.id.countBad);
            try
            {
                // The "params" preference is expected to be a JSON array whose first element holds
                // "status" and whose second holds a "data" array. For example,
                // [{"status":"SUCCESS"},{"data":[{"orgId":3,...}]}] yields the object with orgId
                // 3. A missing or malformed value throws, is printed, and leaves all ids at 0.
                SharedPreferences userPref=context.getSharedPreferences("user",Context.MODE_PRIVATE);
                params=userPref.getString("params",null);
                JSONArray jsonArray=new JSONArray(params);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if (jsonObject.getString("status").equals("SUCCESS"))
                {
                    jsonObject = jsonArray.getJSONObject(1);
                    jsonArray = jsonObject.getJSONArray("data");
                    jsonObject = jsonArray.getJSONObject(0);
                    SharedPreferences prefData = context.getSharedPreferences("Organization", Context.MODE_PRIVATE);
                    if (prefData!=null)
                        if (!prefData.getString("Org_Id", "0").equals("")) {
                            orgId= Integer.parseInt(prefData.getString("Org_Id", "0"));
                            if (orgId==0)
                                orgId= jsonObject.getInt("orgId");
                        } else {
                            if (orgId==0)
                                orgId= jsonObject.getInt("orgId");
                        }
                    prefData = context.getSharedPreferences("Institute", Context.MODE_PRIVATE);
                    if (prefData != null)
                        if (!prefData.getString("Ins_Id", "0").equals("")) {
                            insId=Integer.parseInt(prefData.getString("Ins_Id", "0"));
                            if (insId==0)
                                insId= jsonObject.getInt("insId");
                        } else {
                            if (insId==0)
                                insId= jsonObject.getInt("insId");
                        }

                    // ayrYear may be replaced below by the intent extra.
                    ayrYear = jsonObject.getInt("ayrYear");
                    dscId = jsonObject.getInt("dscId");
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                SharedPreferences prefData;
                // When an intent exists, its ayrYear replaces the value read from params, and it
                // becomes 0 if that extra is absent.
                Intent intent=getActivity().getIntent();
                if (intent!=null)
                {
                    stdId=intent.getIntExtra("stdId",0);
                    divId=intent.getIntExtra("divId",0);
                    stdName=intent.getStringExtra("stdName");
                    divName=intent.getStringExtra("divName");
                    subId=intent.getIntExtra("subId",0);
                    subName=intent.getStringExtra("subName");
                    ayrYear=intent.getIntExtra("ayrYear",0);
                }
                String prefIds;
                // "ids" holds the previous selection as "std,div,sub", for example "5,2,17". It
                // must be compared before it is overwritten below, or it would always match.
                prefData =context.getSharedPreferences("subjectAnalytics",Context.MODE_PRIVATE);
                if (prefData!=null)
                {
                    prefIds=prefData.getString("ids",null);
                    if (prefIds!=null)
                    {
                        String[] sData=prefIds.split(",");
                        int std=Integer.parseInt(sData[0]);
                        int div=Integer.parseInt(sData[1]);
                        int sub=Integer.parseInt(sData[2]);
                        // Reuse the cached response only for the same standard, division and subject
                        if (std==stdId&&div==divId&&sub==subId)
                            this.prefData =prefData.getString("response",null);
                    }
                }

                // Writes the current selection as the new key after the comparison, so the next
                // open compares against this one.
                SharedPreferences pref = context.getSharedPreferences("subjectAnalytics", Context.MODE_PRIVATE);
                this.editor=pref.edit();
                String ids=stdId+","+divId+","+subId;
                editor.putString("ids",ids);
                editor.apply();

                txtStdDiv.setText(stdName+" "+divName);
                LinearLayout layStdDivSub=v.findViewById(R.id.layStdDivSub);
                // Opens SubjectTeacherInfoActivity with the same seven selection values this
                // fragment received.
                layStdDivSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, SubjectTeacherInfoActivity.class);
                        intent.putExtra("stdId",stdId);
                        intent.putExtra("divId",divId);
                        intent.putExtra("subId",subId);
                        intent.putExtra("stdName",stdName);
                        intent.putExtra("divName",divName);
                        intent.putExtra("subName",subName);
                        intent.putExtra("ayrYear",ayrYear);
                        context.startActivity(intent);
                    }
                });


                try
                {
                    // Runs asynchronously, so the subject title below is set before the data
                    // arrives.
                    loadSubjectAnalyticsData();
                    txtSubjectInfo.setText(""+subName);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }


        return v;
    }

    /**
     * Starts a fresh task on each call, since an AsyncTask instance can be executed only once.
     */
    public void loadSubjectAnalyticsData() {
        new loadSubjectAnalyticsData().execute();
    }

    /**
     * Shows a blocking spinner, obtains the response off the main thread and renders it on the
     * main thread.
     */
    private class loadSubjectAnalyticsData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setMessage("Loading...");
            progDailog.setIndeterminate(false);
            // Not cancelable, so the user cannot dismiss it before the load finishes.
            progDailog.setCancelable(false);
            progDailog.show();

        }

        /**
         * Parses the response for the selected subject. Parse errors are printed and leave the
         * list without an adapter update.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progDailog.dismiss();
            try
            {
                // A null response shows the message instead of parsing, for example when
                // doInBackground threw on the first load.
                if (response==null)
                {
                    Snackbar snackbar = Snackbar.make(layParent, "No data available for academic performance!", Snackbar.LENGTH_LONG);
                    // 3000 ms replaces the LENGTH_LONG duration given to make.
                    snackbar.setDuration(3000);
                    snackbar.show();
                    return;
                }

                // Expects the same shape as params: element 0 holds "status" and element 1 holds a
                // "data" array of subjects, each carrying a "subjectInfo" array of students.
                JSONArray jsonArray=new JSONArray(response);
                JSONObject jsonObject=jsonArray.getJSONObject(0);
                boolean flag = jsonObject.getString("status").equals("SUCCESS");
                subjectInfoArrayList = new ArrayList<>();
                // A recreated view loads again on the same instance, so the counts start afresh.
                countGreen = countOrange = countRed = 0;
                if (flag) {
                    jsonObject = jsonArray.getJSONObject(1);
                    JSONArray subInfoArray = jsonObject.getJSONArray("data");
                    for (int j = 0; j < subInfoArray.length(); j++) {
                        SubjectInfo subInfo = new SubjectInfo();
                        jsonObject = subInfoArray.getJSONObject(j);
                        subInfo.setMarks(jsonObject.getString("marks"));
                        subInfo.setColor(jsonObject.getString("color"));
                        subInfo.setSubId(jsonObject.getInt("subId"));
                        subInfo.setSubName(jsonObject.getString("subName"));
                        subInfo.setStdId(jsonObject.getInt("stdId"));
                        subInfo.setDivId(jsonObject.getInt("divId"));
                        subInfo.setStdName(jsonObject.getString("stdName"));
                        subInfo.setDivName(jsonObject.getString("divName"));
                        JSONArray stdInfoArray = jsonObject.getJSONArray("subjectInfo");

                        // A new student list per subject, so the counts below see only this
                        // subject's students.
                        studentInfoArrayList = new ArrayList<>();
                        for (int k = 0; k < stdInfoArray.length(); k++) {

                            JSONObject jsonObject1 = stdInfoArray.getJSONObject(k);
                            StudentInfo studentInfo = new StudentInfo();
                            studentInfo.setSubName(jsonObject1.getString("subName"));
                            studentInfo.setMarks(jsonObject1.getString("marks"));
                            studentInfo.setColor(jsonObject1.getString("color"));
                            studentInfo.setSubId(jsonObject1.getInt("subId"));
                            studentInfo.setStdName(jsonObject1.getString("stdName"));
                            studentInfo.setStdId(jsonObject1.getInt("stdId"));
                            studentInfo.setDivName(jsonObject1.getString("divName"));
                            studentInfo.setDivId(jsonObject1.getInt("divId"));
                            studentInfo.setStuName(jsonObject1.getString("stuName"));
                            studentInfo.setStuId(jsonObject1.getInt("stuId"));
                            studentInfoArrayList.add(studentInfo);
                            subInfo.setStudentInfoArrayList(studentInfoArrayList);
                        }
                        // Stores the raw response in a separate "subAnalyticsData" preference
                        // file.
                        SharedPreferences prefData = getActivity().getSharedPreferences("subAnalyticsData", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefData.edit();
                        editor.putString("response", response);
                        editor.apply();

                        // Only the subject whose name equals the selected subName is shown and
                        // counted. Other subjects in the response are parsed but dropped.
                        if (subName.equals(jsonObject.getString("subName"))) {
                            subjectInfoArrayList.add(subInfo);
                            for (int subCount = 0; subCount < studentInfoArrayList.size(); subCount++) {
                                // "#43A047" counts as above average and "#FB8C00" as average,
                                // while any other colour string counts as below average. For
                                // students coloured "#43A047", "#43A047", "#FB8C00" and "#000000",
                                // the labels read 2, 1 and 1.
                                String color = studentInfoArrayList.get(subCount).getColor();
                                if (color.equals("#43A047"))
                                    countGreen++;
                                else if (color.equals("#FB8C00"))
                                    countOrange++;
                                else
                                    countRed++;
                            }

                            countAvg.setText("Avg. : "+countOrange);
                            countBad.setText("Below Avg. : "+countRed);
                            countGood.setText("Above Avg. : "+countGreen);
                        }

                    }
                } else {
                    Snackbar snackbar = Snackbar.make(layParent, "No data available for academic performance!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    return;
                }
                // An empty list is still set when no subject name matched, which replaces any
                // earlier rows.
                SubjectAnalyticsRecyAdapter subjectAnalyticsRecyAdapter = new SubjectAnalyticsRecyAdapter(subjectInfoArrayList, context);
                subjectAnalyticsRecyView.setAdapter(subjectAnalyticsRecyAdapter);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }


        /**
         * Runs on a worker thread and returns nothing, leaving the outcome in the response field.
         * An exception leaves response at its earlier value.
         */
        @Override
        protected String doInBackground(String... args) {
            try
            {
                // A non-null prefData means the selection matched the cached ids, so the stored
                // response is reused without calling Util.
                if (prefData ==null)
                response = util.getClassAnalytics(orgId, insId, dscId, ayrYear, stdId, divId, subId, examTypes);
                else
                  response = prefData;
                // Saves whichever response was used in the "subjectAnalytics" preferences under
                // "response", where the next onCreateView reads it back for a matching selection.
                editor.putString("response", response);
                editor.apply();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Creates a fragment without arguments. The selection comes from the host activity's intent in
     * onCreateView.
     */
    public static Fragment newInstance(int page, String title) {
        return new SubjectAnalyticsFragment();
    }
}
