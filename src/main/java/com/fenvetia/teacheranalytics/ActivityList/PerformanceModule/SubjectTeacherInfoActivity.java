/*
 * Shows the teachers of one subject for a chosen standard and division. onCreate sets up the
 * toolbar with an up arrow and reads the organization, institute, discipline and year from stored
 * preferences, falling back to the login ids. It then takes the standard, division, subject and
 * year from the intent and fills the two header texts. If a connection is available, a background
 * task fetches the teacher list into the shared response field. The task's UI-thread step maps
 * each row to a details object and hands the list to a RecyclerView adapter.
 */
package com.fenvetia.teacheranalytics.ActivityList.PerformanceModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.SubjectTeacherRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.SubjectTeacherDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectTeacherInfoActivity extends AppCompatActivity {

    private Context context;
    /**
     * response is set by doInBackground on a worker thread and read by onPostExecute on the UI
     * thread afterwards.
     */
    private String params,response;
    private ImageView btnRefresh;
    private Util util;
    private LinearLayout layParent;
    private ProgressDialog progDailog;
    private String divName,stdName,subName;
    /**
     * These ids stay 0 when the stored login data can't be read, and are sent in the request as
     * they are.
     */
    private int orgId = 0;
    private int insId = 0;
    private int dscId = 0;
    private int ayrYear = 0;

    private int stdId=0,divId=0,subId=0,stuId;


    private TextView txtStdDiv,txtSubject;

    private RecyclerView subjectTeacherRecyView;
    private ArrayList<SubjectTeacherDetails> teacherDetailsArrayList;

    public SubjectTeacherInfoActivity(){

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to the previous activity (if there is any)
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they would not find the
        // toolbar and views.
        setContentView(R.layout.activity_subject_teacher);

        try {

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Subject Teacher Info");
            setSupportActionBar(toolbar);
// add back arrow to toolbar
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }


            context = this;
            util = new Util();
            layParent = (LinearLayout) findViewById(R.id.layParent);

            JSONObject jsonData;
            try {
                // --- get user info from SharedPreferences ---
                SharedPreferences settings = getSharedPreferences("user", Context.MODE_PRIVATE);
                params = settings.getString("params", null);

                // The stored login reply holds its status in element 0 and a "data" array in
                // element 1. A missing or malformed value throws, is caught below, and leaves the
                // ids at 0.
                JSONArray jsonResult = new JSONArray(params);
                String status = jsonResult.getJSONObject(0).getString("status");
                if (status.equals("SUCCESS") ) {

                    jsonData = jsonResult.getJSONObject(1).getJSONArray("data").getJSONObject(0);

                    // --- get Selected Organization Info from SharedPreferences ---
                    SharedPreferences settingsOrg = getSharedPreferences("Organization", Context.MODE_PRIVATE);
                    if (settingsOrg != null) {
                        // A missing key yields "0" and an empty string takes the else branch; both
                        // fall back to the login organization. A non-numeric value throws and
                        // skips the institute, year and discipline reads that follow.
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
                    SharedPreferences settingsIns = getSharedPreferences("Institute", Context.MODE_PRIVATE);
                    if (settingsIns != null) {
                        // A stored non-zero institute id wins; otherwise the login institute's id
                        // is used.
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

            // Intent values override the stored ones. ayrYear becomes 0 when its extra is absent,
            // and missing string extras are null.
            Intent intent=getIntent();
            if(intent!=null){
                stdId=intent.getIntExtra("stdId",0);
                    divId=intent.getIntExtra("divId",0);
                subId=intent.getIntExtra("subId",0);
                stdName=intent.getStringExtra("stdName");
                divName=intent.getStringExtra("divName");
                subName=intent.getStringExtra("subName");
                ayrYear=intent.getIntExtra("ayrYear",0);

            }
            txtStdDiv=(TextView) findViewById(R.id.txtStdDiv);
            txtSubject=(TextView) findViewById(R.id.txtSubjectInfo);
            subjectTeacherRecyView=(RecyclerView) findViewById(R.id.subjectTeacherRecyView);

            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());

            subjectTeacherRecyView.setLayoutManager(linearLayoutManager);


            // For stdName "8" and divName "A" the header reads "8 A". A missing extra shows as
            // "null" because string concatenation prints null that way.
            txtStdDiv.setText(stdName + " " + divName);
            txtSubject.setText(subName);

            // --- Load data only when connected ---

            if(new CheckInternet().checkConnection(context)) {
                if(new CheckInternet().CheckPoorInternetConnection(context)){
                    Snackbar snack = Snackbar.make(layParent,"Poor internet connection!", Snackbar.LENGTH_LONG);
                    snack.setDuration(3000);
                    snack.show();
                }

                // --- LoadData ---

                new loadDetails().execute(null,null);

            }else{
                Snackbar snack = Snackbar.make(layParent,"Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                snack.setDuration(3000);
                snack.show();
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }

    }
    /**
     * Runs in three phases: a blocking spinner, the network call on a worker thread, then parsing
     * and binding the list on the UI thread.
     */
    public class loadDetails extends AsyncTask<String, String, String> {


        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setMessage("Loading");
            // The spinner can't be dismissed by the user; only onPostExecute closes it, on success
            // and on failure alike.
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progDailog.dismiss();
            try {

                // response is null when the request threw or returned nothing on the first load.
                if (response == null) {

                    Snackbar snack = Snackbar.make(layParent, "Unable to load subject teacher information!", Snackbar.LENGTH_LONG);
                    snack.setDuration(3000);
                    snack.show();
                    // --- Stop Method here ---
                    return;
                }

                JSONArray jsonResult = new JSONArray(response);

                String status = jsonResult.getJSONObject(0).getString("status").toString();

                if (!status.equals("SUCCESS")) {

                    Snackbar snack = Snackbar.make(layParent, "Unable to load subject teacher information!", Snackbar.LENGTH_LONG);
                    snack.setDuration(3000);
                    snack.show();
                    // --- Stop Method here ---
                    return;
                } else {

                    // A new list is built on every successful load, so a repeat load replaces the
                    // rows rather than appending to them.
                    teacherDetailsArrayList = new ArrayList<SubjectTeacherDetails>();
                    JSONArray jsonData = jsonResult.getJSONObject(1).getJSONArray("data");
                    for (int i = 0; i < jsonData.length(); i++) {
                        JSONObject jsonObject = jsonData.getJSONObject(i);
                        SubjectTeacherDetails teacherDetails = new SubjectTeacherDetails();
                        // Each row needs all six keys; one missing key throws, is caught below,
                        // and no adapter is set for this load. The address joins the address line
                        // and the city with one space, so "Line1" and "City" give "Line1 City".
                        teacherDetails.setStfName(jsonObject.getString("usrFullName"));
                        teacherDetails.setStfContactNo(jsonObject.getString("usrContactNo"));
                        teacherDetails.setStfAddress(jsonObject.getString("usrAddressLine1") + " " + jsonObject.getString("usrCity"));
                        teacherDetails.setStfEmail(jsonObject.getString("usrEmailId"));
                        teacherDetails.setStfImage(jsonObject.getString("stuImage"));

                        teacherDetailsArrayList.add(teacherDetails);
                    }

                    // The adapter is built once, after the whole list is parsed, so the
                    // RecyclerView receives every row in one step.
                    SubjectTeacherRecyAdapter teacherRecyAdapter=new SubjectTeacherRecyAdapter(context,teacherDetailsArrayList);
                    subjectTeacherRecyView.setAdapter(teacherRecyAdapter);


                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        protected String doInBackground(String... args) {
            try {
                // Runs off the UI thread. If the call throws, response keeps its previous value,
                // which is null on the first load.
                response = util.getTeacherBySubStdDiv(orgId, insId, dscId,ayrYear,stdId,divId,subId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
