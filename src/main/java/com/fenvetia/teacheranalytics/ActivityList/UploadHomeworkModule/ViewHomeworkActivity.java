/*
 * Shows the signed-in staff member's homework list and offers a way into uploading homework.
 * onCreate checks connectivity and reads the ids from the "params" JSON in the "user" preferences.
 * It then makes the upload button open a chooser dialog for two upload screens and starts
 * LoadViewHomework. The task fetches the list off the UI thread into resViewHwk. onPostExecute
 * parses it into HomeworkDetails items for HomeworkDetailsRecyclerAdapter, or shows the no-record
 * layout. progDailog is shared between the task and the lifecycle callbacks, which dismiss it when
 * the screen pauses, stops or is destroyed.
 */
package com.fenvetia.teacheranalytics.ActivityList.UploadHomeworkModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.HomeworkDetailsRecyclerAdapter;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.HomeworkDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewHomeworkActivity extends AppCompatActivity {


    private Context context;
    private ProgressDialog progDailog;
    /**
     * params keeps the raw saved login JSON; resViewHwk is written by doInBackground and read by
     * onPostExecute, so the task passes its result through this field.
     */
    private String params,resViewHwk;
    private RecyclerView hwkRecyView;
    private FloatingActionButton btnUploadHwk;
    private ArrayList<HomeworkDetails> homeworkDetailsArrayList;
    /**
     * All ids start at 0 and keep that value if the saved JSON does not supply them; stdId and
     * divId are not set anywhere here, so they reach the adapter as 0.
     */
    private int insId=0, orgId=0, stfId=0, dscId=0, stdId=0, divId=0, ayr=0;
    private Util util;
    private LinearLayout layNoRecord;
    private LinearLayout layParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_homework);
        try {

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("View Homework");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            context = ViewHomeworkActivity.this;
            util = new Util();

            hwkRecyView = findViewById(R.id.hwkRecyView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            hwkRecyView.setLayoutManager(mLayoutManager);

            btnUploadHwk = findViewById(R.id.btnUploadHwk);
            layNoRecord = findViewById(R.id.layNoRecord);
            layParent = findViewById(R.id.layParent);

            // With no connection the method returns before reading preferences, so the upload
            // button gets no listener and no load is started.
            Boolean isInternetPresent = new CheckInternet().checkConnection(context);
            if (!isInternetPresent) {
                Snackbar snackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_SHORT);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            } else {
                // A poor connection only shows a warning; setup and loading still go ahead.
                boolean isPoorConnection = new CheckInternet().CheckPoorInternetConnection(context);
                if (isPoorConnection) {
                    Snackbar snackbar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_SHORT);
                    snackbar.setDuration(3000);
                    snackbar.show();
                }
                try {
                    SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    params = prefs.getString("params", null);
                    // The saved value is expected to be an array whose element 0 holds "status"
                    // and element 1 holds a "data" array. If it is missing or malformed, the catch
                    // below is reached, so neither the button listener nor the load is set up.
                    JSONArray jsonArray = new JSONArray(params);
                    String status = jsonArray.getJSONObject(0).getString("status");
                    // If status is not SUCCESS the ids stay 0, but the listener and the load below
                    // still run, using those zeros.
                    if (status.equals("SUCCESS")) {
                        JSONArray array = jsonArray.getJSONObject(1).getJSONArray("data");
                        JSONObject object = array.getJSONObject(0);

                        orgId = object.getInt("orgId");
                        insId = object.getInt("insId");
                        ayr = object.getInt("ayrYear");
                        dscId = object.getInt("dscId");
                        // The staff id used for loading and logging comes from the "assetId1" key.
                        stfId = object.getInt("assetId1");
                    }

                    btnUploadHwk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // A new dialog is built on every click, and each of its three
                                // controls dismisses it.
                                final Dialog dialog = new Dialog(context);
                                dialog.setContentView(R.layout.dialog_choose_homework_upload);
                                dialog.setCancelable(true);
                                dialog.show();

                                Window window = dialog.getWindow();
                                // Set after show so the window exists, and sized to wrap its
                                // content instead of filling the screen.
                                window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_background_3));

                                ImageView closeDialog = (ImageView) dialog.findViewById(R.id.closeDialog);
                                TextView txtLevel = (TextView) dialog.findViewById(R.id.level);
                                TextView txtStdDiv = (TextView) dialog.findViewById(R.id.stdDiv);


                                closeDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                txtLevel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(ViewHomeworkActivity.this, UploadLevelSubjectHomeworkActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                txtStdDiv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(ViewHomeworkActivity.this, UploadHomeworkActivity.class);
                                        startActivity(intent);
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The arguments are ignored, because doInBackground reads the ids from the
                    // activity's fields.
                    new LoadViewHomework().execute(null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so it reads the activity's ids and views directly and writes its
     * result to resViewHwk instead of returning it.
     */
    public class LoadViewHomework extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner cannot be cancelled by the user; it is closed in onPostExecute or by the
            // lifecycle callbacks.
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progDailog.dismiss();
            try {

                // Null when getHomeworkList threw or returned null. Both cases are shown to the
                // user as a failed load.
                if (resViewHwk == null) {
                    Snackbar snackbar = Snackbar.make(layParent, "Unable to load homework details!", Snackbar.LENGTH_SHORT);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    layNoRecord.setVisibility(View.VISIBLE);
                    layParent.setVisibility(View.GONE);
                    return;
                }

                // The response uses the same layout as the saved login JSON: element 0 holds the
                // status and element 1 holds the data array.
                JSONArray object = new JSONArray(resViewHwk);
                String status = object.getJSONObject(0).getString("status");
                homeworkDetailsArrayList = new ArrayList<>();

                if (status.equals("SUCCESS")) {
                    JSONArray data = object.getJSONObject(1).getJSONArray("data");
                    // Every element must carry all the keys read below. A missing key makes
                    // getString or getInt throw, which drops the whole list and goes to the catch
                    // that logs the error.
                    for (int j = 0; j < data.length(); j++) {
                        JSONObject innerObj = data.getJSONObject(j);

                        HomeworkDetails details = new HomeworkDetails();

                        details.setStdName(innerObj.getString("stdName"));
                        details.setHwkTitle(innerObj.getString("hwkTitle"));
                        details.setHwkDueDate(innerObj.getString("hwkDueDate"));
                        details.setHwkSubject(innerObj.getString("hwkSubject"));
                        details.setHwkURL(innerObj.getString("hwkURL"));
                        details.setSubType(innerObj.getString("hwkSubType"));
                        details.setHwkAssDate(innerObj.getString("hwkAssignedDate"));
                        details.setStdId(innerObj.getInt("stdId"));
                        details.setDivId(innerObj.getInt("divId"));
                        details.setHwkId(innerObj.getInt("hwkId"));
                        details.setAddToTimeline(innerObj.getString("addedToTimeLineYn"));
                        details.setTilIndentifier(innerObj.getString("tilIdentifier"));

                        homeworkDetailsArrayList.add(details);
                    }
                    // A SUCCESS response with an empty data array changes no visibility and sets
                    // no adapter, so the layouts stay as inflated.
                    if (homeworkDetailsArrayList.size() != 0) {
                        layParent.setVisibility(View.VISIBLE);
                        layNoRecord.setVisibility(View.GONE);
                        HomeworkDetailsRecyclerAdapter adapter = new HomeworkDetailsRecyclerAdapter(homeworkDetailsArrayList, context, orgId, insId, dscId, stdId, divId, ayr);
                        hwkRecyView.setAdapter(adapter);
                    }
                } else {
                    // Any status other than SUCCESS is reported as no homework rather than as an
                    // error.
                    Snackbar snackbar = Snackbar.make(layParent, "No Homework Assigned!", Snackbar.LENGTH_SHORT);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    layNoRecord.setVisibility(View.VISIBLE);
                    layParent.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Parsing failures are logged to the system log with the same message as fetch
                // failures.
                util.SaveSystemLog(orgId, insId, "Error occur while loading homework details", "Teacher Connect", stfId, "Homework");
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // This runs on the background thread; only the string is stored here, and all view
                // work waits for onPostExecute.
                resViewHwk = util.getHomeworkList(orgId, insId, dscId, ayr, stfId);

            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading homework details", "Teacher Connect", stfId, "Homework");
            }
            // Always returns null, so the s passed to onPostExecute is always null.
            return null;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow closes the screen. The method returns false for every item,
        // including home.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here, in onStop and in onDestroy keeps the dialog from staying attached to a
        // window that is going away. The task is not cancelled, so onPostExecute still runs and
        // calls dismiss again.
        if (progDailog != null)
            progDailog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progDailog != null)
            progDailog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progDailog != null)
            progDailog.dismiss();
    }

}
