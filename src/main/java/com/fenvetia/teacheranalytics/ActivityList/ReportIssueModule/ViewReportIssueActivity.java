/*
 * Shows the issues the signed-in user has reported and offers a button to report a new one.
 * onCreate reads orgId, insId and usrId from the stored session JSON, binds the views and starts
 * LoadIssuesDetails, which fetches the issues in the background and then either fills the
 * RecyclerView or switches to the no-record layout. The report button replaces this screen with
 * MakeSuggestionActivity, which starts a fresh copy of this screen after a successful submit, so
 * the list is loaded again each time.
 */
package com.fenvetia.teacheranalytics.ActivityList.ReportIssueModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.ViewReportIssuesRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.IssuesDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewReportIssueActivity extends AppCompatActivity {
    //variable declaration
    private Context context;
    private Util util;
    /**
     * Created in LoadIssuesDetails.onPreExecute and dismissed in its onPostExecute.
     */
    private ProgressDialog progDailog;

    private RecyclerView issuesDetailsRecyView;
    private FloatingActionButton btnReportIssue;
    /**
     * layParent holds the list and layNoRecord the empty-state view; onPostExecute shows at most
     * one of them.
     */
    private LinearLayout layParent,layNoRecord;

    /**
     * These stay 0 if the session status is not "SUCCESS"; the load still runs with those values.
     */
    private int orgId,insId,usrId;
    private ArrayList<IssuesDetails> issuesDetailsArrayList;


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == android.R.id.home) { //Same ID as backpress
            finish();
        }


        // Returns false even after the home button was handled; the activity is already finishing
        // by then.
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_report_issue);

        // The whole setup sits in one try, so an exception while parsing the session skips the
        // view binding, the load and the button listener that follow.
        try {
            //toolbar code
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Report Issue");
            setSupportActionBar(toolbar);

            //back button code
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            //variable initialization
            context = ViewReportIssueActivity.this;
            util = new Util();

            //get application credential details
            SharedPreferences sharedPref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String params = sharedPref.getString("params", null);

            // Element 0 of the stored session array holds the status; element 1 holds a "data"
            // array whose first entry carries the ids.
            JSONArray paramsArray = new JSONArray(params);
            JSONObject statusObj = (JSONObject) paramsArray.get(0);

            if (statusObj.getString("status").equals("SUCCESS")) {
                JSONObject dataObj = (JSONObject) paramsArray.get(1);
                JSONArray dataArray = dataObj.getJSONArray("data");
                JSONObject detailObj = (JSONObject) dataArray.get(0);

                orgId = detailObj.getInt("orgId");
                insId = detailObj.getInt("insId");
                usrId = detailObj.getInt("usrId");

            }

            //binding view
            layParent = (LinearLayout) findViewById(R.id.layParent);
            layNoRecord = (LinearLayout) findViewById(R.id.layNoRecord);

            btnReportIssue = (FloatingActionButton) findViewById(R.id.btnReportIssue);

            issuesDetailsRecyView = (RecyclerView) findViewById(R.id.issuesDetailsRecyView);
            LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext());
            issuesDetailsRecyView.setLayoutManager(mLayoutManager1);


            //load issues details
            LoadIssuesDetails loadIssuesDetails = new LoadIssuesDetails();
            // Runs asynchronously; the views are bound before it starts, and onPostExecute relies
            // on them.
            loadIssuesDetails.execute(null, null);



            btnReportIssue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This screen finishes, so the list comes back only through the new instance
                    // MakeSuggestionActivity starts after a successful submit.
                    Intent in = new Intent(ViewReportIssueActivity.this, MakeSuggestionActivity.class);
                    startActivity(in);
                    finish();
                }
            });






        } catch (Exception je) {
            je.printStackTrace();
        }
    }//oncreate end





    /**
     * Fetches the user's issues in the background, then picks the list, the no-record view or an
     * error toast on the UI thread.
     */
    public class LoadIssuesDetails extends AsyncTask<String, String, String>
    {
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            progDailog = new ProgressDialog(context);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                // The reply is kept in the response field and doInBackground returns null; an
                // exception leaves response null, which onPostExecute treats as a failed request.
                response=util.getIssuesDetails(orgId,insId,usrId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            try
            {
                progDailog.dismiss();
                // A status other than "SUCCESS" and an empty data array end in the no-record view
                // and toast; a null response (the request failed) shows neither and says so.
                if(response==null)
                {
                    layParent.setVisibility(View.GONE);
                    layNoRecord.setVisibility(View.GONE);
                    Toast.makeText(context,"Unable to load issue details!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    JSONArray paramsArray=new JSONArray(response);
                    JSONObject statusObj=(JSONObject)paramsArray.get(0);


                    // Case-sensitive match on "SUCCESS"; any other status is shown as having no
                    // issues.
                    if(statusObj.getString("status").equals("SUCCESS"))
                    {
                        // Rebuilt on every load, so entries from an earlier load are never carried
                        // over.
                        issuesDetailsArrayList=new ArrayList<>();

                        JSONObject dataObj=(JSONObject)paramsArray.get(1);
                        JSONArray dataArray=dataObj.getJSONArray("data");

                        // Each entry must carry all nine keys read below; a missing key throws,
                        // the catch only prints it, and neither layout is changed, so no list is
                        // shown.
                        for(int i=0;i<dataArray.length();i++)
                        {
                            JSONObject detailObj=(JSONObject)dataArray.get(i);

                            IssuesDetails details=new IssuesDetails();

                            details.setMdlName(detailObj.getString("mdlName"));
                            details.setSctDescription(detailObj.getString("sctDescription"));
                            details.setSctId(detailObj.getInt("sctId"));
                            details.setSctTitle(detailObj.getString("sctTitle"));
                            details.setSctReportingDate(detailObj.getString("sctReportingDate"));
                            details.setSctExpDueDate(detailObj.getString("sctExpDueDate"));
                            details.setSctPriorityUhml(detailObj.getString("sctPriorityUhml"));
                            details.setSctTypeBe(detailObj.getString("sctTypeBe"));
                            details.setSctProgressStatusNircj(detailObj.getString("sctProgressStatusNircj"));


                            issuesDetailsArrayList.add(details);
                        }

                        // An empty data array under "SUCCESS" gets the same no-record view and
                        // toast as a failed status.
                        if(issuesDetailsArrayList.size()<1)
                        {
                            layParent.setVisibility(View.GONE);
                            layNoRecord.setVisibility(View.VISIBLE);
                            Toast.makeText(context,"No issue reported!",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            layParent.setVisibility(View.VISIBLE);
                            layNoRecord.setVisibility(View.GONE);

                            // A new adapter is built from the parsed list on each load and
                            // replaces any earlier one.
                            ViewReportIssuesRecyAdapter viewReportIssuesRecyAdapter = new ViewReportIssuesRecyAdapter(issuesDetailsArrayList, context);
                            issuesDetailsRecyView.setAdapter(viewReportIssuesRecyAdapter);
                        }


                    }
                    else
                    {
                        layParent.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);
                        Toast.makeText(context,"No issue reported!",Toast.LENGTH_SHORT).show();
                    }
                }


            }
            catch (Exception je)
            {
                je.printStackTrace();
            }
        }
    }

}
