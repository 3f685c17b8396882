/*
 * Lists the lectures of one selected day together with their teaching-log state. onCreate takes
 * two date strings from the launching intent and reads orgId, insId, dscId, usrId, usrAssetId and
 * ayr from the stored login response. It then starts LoadTeachingLogDetails, which fetches the
 * day's logs and turns each "logList" entry into a TeachingLog. The resulting list, the ids and
 * both dates go to TeachingLogDetailsRecyAdapter. layParent and layNoRecord are switched so that
 * one of them shows the outcome.
 */
package com.fenvetia.teacheranalytics.ActivityList.TeachingLogModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.TeachingLogDetailsRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.TeachingLog;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeachingLogDetails extends AppCompatActivity {
    private Context context;
    /**
     * Filled in onCreate from the stored login response, with usrAssetId from "assetId1" and ayr
     * from "ayrYear". They stay 0 if the status is not "SUCCESS".
     */
    private int orgId,insId,dscId,stfId,ayr,usrId,usrAssetId;
    private Util util;
    private String resSubject,resUserInfo;
    private RecyclerView teachingLogDetailsRecyView;
    private ProgressDialog progDailog;
    private TeachingLog teachingLog;
    /**
     * Replaced on every successful response; each entry is a new TeachingLog.
     */
    private ArrayList<TeachingLog> teachingLogDetailsArrayList;
    private JSONArray classTeacherOfJson;
    private int[] ayrs;
    /**
     * Both come from the launching intent. Only selectedDate is sent to the server; the adapter
     * receives both.
     */
    private String selectedDate,selectedDateCompare;
    private LinearLayout layNoRecord,layParent;
    private Dialog dialog;
    private Button btnFillLog,btnEditLog,btnViewLog;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home){
            finish();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_log_details);
        // Read outside the try block. A missing extra gives null, which doInBackground passes to
        // the server call unchanged.
        selectedDate=getIntent().getStringExtra("selectedDate");
        selectedDateCompare=getIntent().getStringExtra("selectedDateCompare");
        try {
            Toolbar toolbar=findViewById(R.id.toolbar);
            toolbar.setTitle("Lecters of the day");
            setSupportActionBar(toolbar);
            if(getSupportActionBar()!=null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            context= TeachingLogDetails.this;
            util=new Util();
            teachingLogDetailsRecyView=(RecyclerView)findViewById(R.id.myLecturesRecyView);
            //Adding layout manager
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
            teachingLogDetailsRecyView.setLayoutManager(linearLayoutManager);
            layNoRecord=(LinearLayout)findViewById(R.id.layNoRecord);
            layParent=(LinearLayout)findViewById(R.id.layParent);
            btnFillLog=(Button)findViewById(R.id.btnFillLog);
            btnEditLog=(Button)findViewById(R.id.btnEditLog);
            btnViewLog=(Button)findViewById(R.id.btnViewLog);
            //Getting user info
            SharedPreferences sp=context.getSharedPreferences("user",Context.MODE_PRIVATE);
            String res=sp.getString("params",null);
            // A missing or malformed login response throws here. The catch then skips everything
            // below, including the load task, so no lectures are fetched.
            JSONArray jar=new JSONArray(res);
            if(jar.getJSONObject(0).getString("status").equals("SUCCESS")){
                JSONObject jobjData=jar.getJSONObject(1);
                JSONArray jarData=jobjData.getJSONArray("data");
                JSONObject jobDataObj=jarData.getJSONObject(0);
                orgId=jobDataObj.getInt("orgId");
                insId=jobDataObj.getInt("insId");
                dscId=jobDataObj.getInt("dscId");
                usrId=jobDataObj.getInt("usrId");
                usrAssetId=jobDataObj.getInt("assetId1");
                ayr=jobDataObj.getInt("ayrYear");
            }
            //Getting user info end

            SharedPreferences sharedPreferences=getSharedPreferences("MyInfo",Context.MODE_PRIVATE);
            // The cached "MyInfo" response goes into resUserInfo; util.getMyInfo is called only if
            // getSharedPreferences returns null.
            if(sharedPreferences!=null){
                resUserInfo=sharedPreferences.getString("response",null);
            }
            else{
                resUserInfo=util.getMyInfo(usrId,ayr);
            }
            // The list area is shown and the empty-state view hidden before loading, so a null
            // server response leaves this state in place.
            layParent.setVisibility(View.VISIBLE);
            layNoRecord.setVisibility(View.GONE);
            // Both execute arguments are null because doInBackground ignores its parameters and
            // reads the fields.
            new LoadTeachingLogDetails().execute(null,null);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the day's logs on a worker thread into resMyLectures, then parses them on the main
     * thread. The expected response is a JSON array with "status" at index 0 and, at index 1, an
     * object whose "data" array holds "logList" in its first element.
     */
    public class LoadTeachingLogDetails extends AsyncTask<String,String,String>{
        private String resMyLectures;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // Dismissed before parsing so that the dialog closes even when a key below is
                // missing and the catch runs.
                progDailog.dismiss();
                if(resMyLectures!=null){
                    JSONArray jar=new JSONArray(resMyLectures);
                    if(jar.getJSONObject(0).getString("status").equals("SUCCESS")){
                        JSONObject jobjData=jar.getJSONObject(1);
                        JSONArray jarLectureList=jobjData.getJSONArray("data");
                        if(jarLectureList.length()==0){
                            layParent.setVisibility(View.GONE);
                            layNoRecord.setVisibility(View.VISIBLE);
                            Toast.makeText(context,"Lectures not found!",Toast.LENGTH_SHORT).show();
                            // The early return skips the size check below, which would otherwise
                            // read a list that was not built on this pass.
                            return;
                        }
                        else {
                            // Only the first element of "data" is read, and any further elements
                            // are ignored. If its "logList" is empty, the flow reaches the
                            // no-record branch below.
                            JSONArray jobjLogListData=jarLectureList.getJSONObject(0).getJSONArray("logList");
                            teachingLogDetailsArrayList=new ArrayList<>();

                            for (int i=0;i<jobjLogListData.length();i++){
                                teachingLog=new TeachingLog();
                                JSONObject jobjLogData=jobjLogListData.getJSONObject(i);
                                teachingLog.setStdId(jobjLogData.getInt("stdId"));
                                teachingLog.setDivId(jobjLogData.getInt("divId"));
                                teachingLog.setSubId(jobjLogData.getInt("subId"));
                                teachingLog.setDiv(jobjLogData.getString("divName"));
                                teachingLog.setLectureEndTime(jobjLogData.getString("lectureEndTime"));
                                teachingLog.setLectureStartTime(jobjLogData.getString("lectureStartTime"));
                                teachingLog.setSubName(jobjLogData.getString("subName"));
                                teachingLog.setStd(jobjLogData.getString("stdName"));
                                teachingLog.setPrdId(jobjLogData.getInt("prdId"));
                                teachingLog.setFilledLog(jobjLogData.getBoolean("bTeachingLog"));
                                teachingLog.setAbsent(jobjLogData.getBoolean("isAbsent"));
                                teachingLog.setHoliday(jobjLogData.getBoolean("isHoliday"));
                                teachingLog.setEvent(jobjLogData.getBoolean("isEvent"));
                                teachingLog.setLectureOff(jobjLogData.getBoolean("isLectureOff"));
                                // Lectures without a log get logChecked false and plan status "P"
                                // and read no log keys. Filled ones read every log field, so a
                                // filled entry missing any of them throws and no list is shown.
                                if(!teachingLog.getFilledLog()){
                                    teachingLog.setLogChecked(false);
                                    teachingLog.setTeachingPlanStatus("P");
                                }
                                else if(teachingLog.getFilledLog()){
                                    teachingLog.setScheduledTeachingDate(jobjLogData.getString("scheduleTeachingDate"));
                                    teachingLog.setActualTeaching(jobjLogData.getString("telActualTeaching"));
                                    teachingLog.setLogStatus(jobjLogData.getString("teachingLogStatus"));
                                    teachingLog.setComment(jobjLogData.getString("telComment"));
                                    // Flag strings become booleans by exact comparison: only "Y"
                                    // gives true, so "N", "y" or an empty string all give false.
                                    teachingLog.setLogChecked(jobjLogData.getString("telLogChecked").equals("Y"));
                                    teachingLog.setLectureTaken(jobjLogData.getString("telLectureConductedYn").equals("Y"));
                                    teachingLog.setEventBased(jobjLogData.getString("telLectureEventBasedYn").equals("Y"));
                                    teachingLog.setLectureNotConductedReason(jobjLogData.getString("telLectureNotConductedReason"));
                                    teachingLog.setSpecialLog(jobjLogData.getString("telSpecialLogYn").equals("Y"));
                                    teachingLog.setActualLogDate(jobjLogData.getString("actualLogDate"));
                                    // "S" in telSlbBokSb marks the log as syllabus-based, and only
                                    // then are telPlannedUniSun and telUniSun read.
                                    teachingLog.setSyllabusBasted(jobjLogData.getString("telSlbBokSb").equals("S"));
                                    teachingLog.setScheduledTeachingPlan(jobjLogData.getString("telScheduleTeaching"));
                                    teachingLog.setTeachingPlanStatus(jobjLogData.getString("teachingPlanStatus"));
                                    teachingLog.setPrdIndex(jobjLogData.getInt("tepPrdIndex"));
                                    teachingLog.setApproverComment(jobjLogData.getString("telApproverComment"));
                                    teachingLog.setToolsMethods(jobjLogData.getString("telEvalEctSubectIds"));
                                    teachingLog.setCompletedSubUnit(jobjLogData.getString("telCompletedUniSun"));
                                    if(teachingLog.isSyllabusBasted()){
                                        teachingLog.setPlannedUniSun(jobjLogData.getString("telPlannedUniSun"));
                                        teachingLog.setActualTakenUniSun(jobjLogData.getString("telUniSun"));
                                    }
                                }

                                teachingLogDetailsArrayList.add(teachingLog);
                            }
                        }

                        if(teachingLogDetailsArrayList.size()>0){
                            layNoRecord.setVisibility(View.GONE);
                            layParent.setVisibility(View.VISIBLE);
                            // Besides the list, the adapter receives the ids, ayr, the context and
                            // both date strings.
                            TeachingLogDetailsRecyAdapter teachingLogDetailsRecyAdapter=new TeachingLogDetailsRecyAdapter(orgId,insId,dscId,usrAssetId,ayr,teachingLogDetailsArrayList,context,selectedDate,selectedDateCompare);
                            teachingLogDetailsRecyView.setAdapter(teachingLogDetailsRecyAdapter);
                        }
                        else{
                            layParent.setVisibility(View.GONE);
                            layNoRecord.setVisibility(View.VISIBLE);
                            Toast.makeText(context,"Lectures not found!",Toast.LENGTH_SHORT).show();

                        }
                    }else{
                        // Any status other than an exact "SUCCESS" shows the empty state with a
                        // toast.
                        layParent.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);
                        Toast.makeText(context,"Lectures not found!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();

            }

        }

        @Override
        protected String doInBackground(String... strings) {
            try{
                // selectedDate is passed in both date positions; selectedDateCompare is not sent.
                resMyLectures=util.findTeachingLogForDay(orgId,insId,dscId,usrAssetId,ayr,selectedDate,selectedDate);
                return resMyLectures;
            }
            catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

}
