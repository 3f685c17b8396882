/*
 * Shows the leave-the-school requests for the signed-in user's organisation and institution.
 * onCreate reads orgId and insId from the "params" JSON saved under the "user" preferences, then
 * starts LoadLeaveTheSchoolRequest. That task shows a spinner and fetches through Util on a
 * background thread into its response field. Back on the main thread it turns the response into
 * LeaveTheSchoolRequestDetails rows for the RecyclerView. A null, non-SUCCESS or empty response
 * swaps the list layout for the no-record layout and shows a toast, and the lifecycle callbacks
 * dismiss the shared progress dialog.
 */
package com.fenvetia.teacheranalytics.ActivityList.LeaveTheSchoolRequestsModule;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.LeaveTheSchoolRequestRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.LeaveTheSchoolRequestDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveTheSchoolRequestsActivity extends AppCompatActivity {
    private Context context;
    private RecyclerView leaveTheSchoolRecyView;
    private ArrayList<LeaveTheSchoolRequestDetails> leaveTheSchoolRequestDetailsArrayList;
    private ProgressDialog progDailog;
    private Util util;
    private LinearLayout layParent;
    private LinearLayout layNoRecord;
    /**
     * These stay 0 when the stored status is not SUCCESS, and the request is still sent with those
     * zeros.
     */
    private int orgId, insId;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns false for every item, home included, so no selection is reported as consumed
        // even after finish().
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_the_school_requests);
        try {

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Applications To Leave The School");

            //customize toolbar
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            context = LeaveTheSchoolRequestsActivity.this;
            util = new Util();

            layNoRecord = findViewById(R.id.layNoRecord);
            layParent = findViewById(R.id.layParent);

            leaveTheSchoolRecyView = (RecyclerView) findViewById(R.id.leaveTheSchoolRecyView);
            RecyclerView.LayoutManager mManager = new LinearLayoutManager(getApplicationContext());
            leaveTheSchoolRecyView.setLayoutManager(mManager);

            // A missing or malformed "params" value makes parsing throw; the catch below swallows
            // it and the loader is never started, leaving an empty screen.
            SharedPreferences settings = getSharedPreferences("user", Context.MODE_PRIVATE);
            String params = settings.getString("params", null);
            JSONArray paramsJArray = new JSONArray(params);

            // The stored value is expected to be an array whose element 0 carries "status" and
            // whose element 1 holds a "data" array; the first data object supplies the ids.
            if (paramsJArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONArray userDataArray = paramsJArray.getJSONObject(1).getJSONArray("data");
                JSONObject userObj = userDataArray.getJSONObject(0);
                orgId = userObj.getInt("orgId");
                insId = userObj.getInt("insId");
            }

            LoadLeaveTheSchoolRequest loadLeaveTheSchoolRequest = new LoadLeaveTheSchoolRequest();
            // The arguments are ignored because doInBackground reads orgId and insId from the
            // activity fields.
            loadLeaveTheSchoolRequest.execute(null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * As an inner class the task reads and writes the activity's fields directly; the lint warning
     * about holding the activity is suppressed rather than avoided.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadLeaveTheSchoolRequest extends AsyncTask<String, String, String> {
        /**
         * Carries the result from doInBackground to onPostExecute, since doInBackground always
         * returns null and the s parameter is therefore always null.
         */
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Relies on context having been set in onCreate before execute; the dialog lives in an
            // activity field so onPause, onStop and onDestroy can dismiss it.
            progDailog = new ProgressDialog(context);
            progDailog.setIndeterminate(false);
            progDailog.setCancelable(false);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setMessage("Loading...");
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                progDailog.dismiss();
                // Null when the Util call threw or returned nothing.
                if (response == null) {
                    layNoRecord.setVisibility(View.VISIBLE);
                    layParent.setVisibility(View.GONE);
                    Toast.makeText(context, "No request Found!", Toast.LENGTH_SHORT).show();
                    return;
                }

                JSONArray leaveTheSchoolRequestJson = new JSONArray(response);
                if (!leaveTheSchoolRequestJson.getJSONObject(0).getString("status").equals("SUCCESS")) {
                    layNoRecord.setVisibility(View.VISIBLE);
                    layParent.setVisibility(View.GONE);
                    Toast.makeText(context, "No request Found!", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONArray leaveTheSchoolRequestArray = leaveTheSchoolRequestJson.getJSONObject(1).getJSONArray("data");

                leaveTheSchoolRequestDetailsArrayList = new ArrayList<>();
                // Every entry must have stuName, stuLcReason and stuAppliedLcDate; a missing key
                // throws from getString, and the catch then leaves neither the list nor the
                // no-record layout updated. For example, a data array of 3 objects yields 3 rows.
                for (int i = 0; i < leaveTheSchoolRequestArray.length(); i++) {
                    LeaveTheSchoolRequestDetails leaveTheSchoolRequestDetails = new LeaveTheSchoolRequestDetails();
                    JSONObject leaveTheSchoolRequestObj = leaveTheSchoolRequestArray.getJSONObject(i);
                    leaveTheSchoolRequestDetails.setStuName(leaveTheSchoolRequestObj.getString("stuName"));
                    leaveTheSchoolRequestDetails.setStuLcReason(leaveTheSchoolRequestObj.getString("stuLcReason"));
                    leaveTheSchoolRequestDetails.setStuAppliedLcDate(leaveTheSchoolRequestObj.getString("stuAppliedLcDate"));
                    leaveTheSchoolRequestDetailsArrayList.add(leaveTheSchoolRequestDetails);
                }
                // A SUCCESS reply with an empty data array gets the same no-record handling as a
                // failed one.
                if (leaveTheSchoolRequestDetailsArrayList.size() > 0) {
                    LeaveTheSchoolRequestRecyAdapter leaveTheSchoolRequestRecyAdapter = new LeaveTheSchoolRequestRecyAdapter(leaveTheSchoolRequestDetailsArrayList, context);
                    leaveTheSchoolRecyView.setAdapter(leaveTheSchoolRequestRecyAdapter);
                } else {
                    layNoRecord.setVisibility(View.VISIBLE);
                    layParent.setVisibility(View.GONE);
                    Toast.makeText(context, "No request Found!", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // An exception here leaves response null, which onPostExecute treats as no
                // records.
                response = util.GetLeaveTheSchoolRequest(orgId, insId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed here, in onStop and in onDestroy, but never shown again, so
        // leaving and returning during a load leaves no spinner.
        if (progDailog != null) {
            progDailog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }
}
