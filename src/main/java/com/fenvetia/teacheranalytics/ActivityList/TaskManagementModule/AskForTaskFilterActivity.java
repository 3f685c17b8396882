/*
 * Lets the user choose between tasks assigned to them and tasks assigned by them, then opens
 * MyTasksActivity with that choice. onCreate reads orgId, insId, dscId and stfId from the login
 * response stored in SharedPreferences. It then binds a two-entry spinner whose listener sets
 * filterValue to "To" or "By". getPendingTasks forwards only filterValue. The inner
 * LoadMyPendingTaskDetails task sends those ids and the filter to the server on a worker thread,
 * parses the reply in onPostExecute, and passes the parsed list to MyTasksActivity as Gson JSON.
 */
package com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.PendingTaskDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskForTaskFilterActivity extends AppCompatActivity {
    /**
     * Set in onCreate from the first object of the stored "data" array, with stfId taken from its
     * "assetId1" key. They stay 0 when parsing fails, and doInBackground sends them unchanged.
     */
    private int orgId,insId,dscId,stfId;
    /**
     * Either "To" or "By", set by the spinner listener, and null until that listener first runs.
     * doInBackground and onPostExecute branch on it, and it reaches MyTasksActivity as "byOrTo".
     */
    private String filterValue;
    private com.fenvetia.teacheranalytics.util.Util util;
    private ProgressDialog progDailog;
    private Context context;
    private Spinner filterSpinner;
    private ArrayList<String> filterArrayList;
    /**
     * Replaced with a new list on each successful, non-empty response before it is serialized.
     */
    private ArrayList<PendingTaskDetails> pendingTaskDetailsArrayList;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_for_task_filter);
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("Task Management");
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        context=AskForTaskFilterActivity.this;
        util=new Util();
        pendingTaskDetailsArrayList=new ArrayList<>();
        // The stored login response is a JSON array: index 0 holds "status" and index 1 holds a
        // "data" array whose first object carries the ids. A missing preference or a missing key
        // lands in the catch and leaves the ids at 0.
        SharedPreferences sp=context.getSharedPreferences("user",Context.MODE_PRIVATE);
        String res=sp.getString("params",null);
        try{
            JSONArray jar=new JSONArray(res);
            // The status match is exact, so only "SUCCESS" fills the ids.
            if(jar.getJSONObject(0).getString("status").equals("SUCCESS")){
                JSONObject jobjData=jar.getJSONObject(1);
                JSONArray jarData=jobjData.getJSONArray("data");
                JSONObject jobDataObj=jarData.getJSONObject(0);
                orgId=jobDataObj.getInt("orgId");
                insId=jobDataObj.getInt("insId");
                dscId=jobDataObj.getInt("dscId");
                stfId=jobDataObj.getInt("assetId1");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        filterSpinner=(Spinner)findViewById(R.id.filterSpinner);
        filterArrayList=new ArrayList<>();
        // Order matters: the listener maps position 0 to "To" and every other position to "By".
        filterArrayList.add("Task Assigned To Me");
        filterArrayList.add("Task Assigned By Me");
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item,filterArrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(arrayAdapter);
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: choosing "Task Assigned By Me" (position 1) sets "By", which
                // doInBackground turns into filterby "N".
                if(position==0){
                    filterValue="To";
                }
                else{
                    filterValue="By";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Starts MyTasksActivity with only the "byOrTo" extra, without a task list or a dataNotFound
     * flag, so the next screen receives just the filter choice.
     */
    public void getPendingTasks(View view){
        Intent intent=new Intent(AskForTaskFilterActivity.this,MyTasksActivity.class);
        intent.putExtra("byOrTo",filterValue);
        startActivity(intent);
    }

    /**
     * Calls the server in doInBackground, then in onPostExecute builds PendingTaskDetails objects
     * and opens MyTasksActivity. The response must be a JSON array with "status" at index 0 and a
     * "data" array inside the object at index 1.
     */
    public class LoadMyPendingTaskDetails extends AsyncTask<String,String,String>{
        private String resMyTasks;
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
                // The dialog is dismissed first so that it closes even when the parsing below
                // throws. A null response stops here and opens no screen.
                progDailog.dismiss();
                if(resMyTasks!=null){
                    JSONArray jar=new JSONArray(resMyTasks);
                    // Any status other than an exact "success" skips parsing and opens
                    // MyTasksActivity with dataNotFound set to true.
                    if(jar.getJSONObject(0).getString("status").equals("success")){
                        JSONObject jobjData=jar.getJSONObject(1);
                        JSONArray jarPendingTaskList=jobjData.getJSONArray("data");
                        // An empty list only shows a toast, and the user stays on this screen.
                        if(jarPendingTaskList.length()==0){
                            Toast.makeText(context,"Pending tasks not found!",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            pendingTaskDetailsArrayList=new ArrayList<>();
                            PendingTaskDetails pendingTaskDetails;
                            for(int i=0;i<jarPendingTaskList.length();i++){
                                pendingTaskDetails=new PendingTaskDetails();
                                JSONObject jobjData1=jarPendingTaskList.getJSONObject(i);
                                // The two filters read different keys. "By" entries use
                                // tsk-prefixed keys with priority and start date. "To" entries use
                                // tss-prefixed keys plus assignerId, assigner and colourCode. A
                                // missing key throws, the catch swallows it, and no screen opens.
                                if(filterValue.contains("By")){
                                    pendingTaskDetails.setSubject(jobjData1.getString("tskSubject"));
                                    pendingTaskDetails.setPriority(jobjData1.getString("tskPriority"));
                                    pendingTaskDetails.setPercentComplete(jobjData1.getString("tskPercentComplete"));
                                    pendingTaskDetails.setStatus(jobjData1.getString("tskStatus"));
                                    pendingTaskDetails.setStartDate(jobjData1.getString("tskStartDate"));
                                    pendingTaskDetails.setDueDate(jobjData1.getString("tskEndDate"));
                                }
                                else if(filterValue.contains("To")){
                                    pendingTaskDetails.setAssignerId(jobjData1.getInt("assignerId"));
                                    pendingTaskDetails.setSubject(jobjData1.getString("tssSubject"));
                                    pendingTaskDetails.setAssigneeName(jobjData1.getString("assigner"));
                                    pendingTaskDetails.setPercentComplete(jobjData1.getString("tssPercentComplete"));
                                    pendingTaskDetails.setStatus(jobjData1.getString("tssStatus"));
                                    pendingTaskDetails.setDueDate(jobjData1.getString("dueDate"));
                                    pendingTaskDetails.setColorCode(jobjData1.getString("colourCode"));
                                }

                                pendingTaskDetailsArrayList.add(pendingTaskDetails);
                            }
                            if(pendingTaskDetailsArrayList.size()>0){
                                Intent intentToTaskDashboard=new Intent(AskForTaskFilterActivity.this,MyTasksActivity.class);
                                // The whole list is serialized with Gson and sent as the
                                // "taskList" string extra, along with the filter and dataNotFound
                                // set to false.
                                intentToTaskDashboard.putExtra("taskList",new Gson().toJson(pendingTaskDetailsArrayList));
                                intentToTaskDashboard.putExtra("byOrTo",filterValue);
                                intentToTaskDashboard.putExtra("dataNotFound",false);
                                startActivity(intentToTaskDashboard);
                            }
                            else{
                                Intent intentToTaskDashboard=new Intent(AskForTaskFilterActivity.this,MyTasksActivity.class);
                                intentToTaskDashboard.putExtra("byOrTo",filterValue);
                                intentToTaskDashboard.putExtra("dataNotFound",true);
                                startActivity(intentToTaskDashboard);
                            }
                        }
                    }else{
                        Intent intentToTaskDashboard=new Intent(AskForTaskFilterActivity.this,MyTasksActivity.class);
                        intentToTaskDashboard.putExtra("byOrTo",filterValue);
                        intentToTaskDashboard.putExtra("dataNotFound",true);
                        startActivity(intentToTaskDashboard);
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
                String filterby="N";
                // The server flag is "Y" only for "To"; "By" gives "N".
                if(filterValue.equals("To")){
                    filterby="Y";
                }
                // The result is kept in resMyTasks, and onPostExecute reads that field rather
                // than its argument.
                resMyTasks=util.findPendingTasks(orgId,insId,dscId,stfId,filterby);
                return resMyTasks;
            }
            catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }
}
