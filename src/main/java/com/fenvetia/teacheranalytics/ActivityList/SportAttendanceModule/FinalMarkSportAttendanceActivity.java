/*
 * Loads the sport attendance already recorded for one class division on one date, shows it in an
 * editable list, and sends the edited list back through Util. onCreate reads the login session
 * from shared preferences, takes the standard, division and date from the launching intent, checks
 * connectivity, and then starts LoadAttendance. The Update button opens a confirmation dialog that
 * records whether parents should be notified; Yes copies the adapter's list into stList and starts
 * markAttendance. Neither task returns its result: each doInBackground writes a field (response or
 * resMarkAttd) that its onPostExecute then reads on the UI thread.
 */
package com.fenvetia.teacheranalytics.ActivityList.SportAttendanceModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.SportAttendanceRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.MarkSportAttendance;
import com.fenvetia.teacheranalytics.pojo.SportStdDivDetails;
import com.fenvetia.teacheranalytics.pojo.StudentAttendanceStatus;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinalMarkSportAttendanceActivity extends AppCompatActivity {

    private TextView txtDate;
    private int orgId;
    private int insId;
    private int dscId;
    private int ayr;
    private int ugpId;
    private int usrId;
    private int usrAssetId;
    private RecyclerView recyViewSportAttd;
    /**
     * Raw session JSON string as saved under the "user" preferences; it is parsed once in onCreate
     * to fill the ID fields above.
     */
    private String params;
    private JSONArray classTeacherOfJson;
    /**
     * One spinner per task; each is created in onPreExecute and dismissed in the matching
     * onPostExecute.
     */
    private ProgressDialog progDailog,progDailog2;
    private Context context;
    /**
     * Hand-off fields: response is written by LoadAttendance.doInBackground and resMarkAttd by
     * markAttendance.doInBackground, then read by each task's onPostExecute; a failed request
     * leaves the previous value in place.
     */
    private String response,resMarkAttd;
    private LinearLayout layParent, layDataNotFound;
    private ArrayList<MarkSportAttendance> studentDetailsArrayList;
    private Util util;
    private ArrayList<SportStdDivDetails> standardDivisionArrayList;
    private ArrayList<StudentAttendanceStatus> studentAttendanceStatusArrayList;
    /**
     * Filled from the intent in onCreate and passed unchanged to both the fetch and the submit
     * calls.
     */
    public int stdId;
    public int divId;
    private String reqDate;
    private int reqDay;
    private int reqMonth;
    private int reqYear;
    private int mYear;
    private int mMonth;
    private int mDay;

    private String stdDivName,stdName,divName;
    private String markAttdDate;
    private String selectedSportMarkDate;
    private Button btnViewNotifyStatus;
    private String insName;
    private String resUserInfo;
    /**
     * Snapshot of the adapter's rows, taken when the user confirms; markAttendance serialises this
     * list, not studentDetailsArrayList.
     */
    private List<MarkSportAttendance> stList;
    private SportAttendanceRecyAdapter adapter;
    private Dialog dialog;
    private Button btnUpdate;
    /**
     * Holds "Y" or "N"; it is reset to "N" on every Update click and changed only by the dialog's
     * radio group.
     */
    private String notifyParents;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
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
        setContentView(R.layout.activity_final_mark_sport_attendance);
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Sport Attendance");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }


            context = this;

            util = new Util();
            btnUpdate = findViewById(R.id.btnUpdate);
            recyViewSportAttd = findViewById(R.id.recyViewSportAttd);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            linearLayoutManager.scrollToPositionWithOffset(0, 20);
            recyViewSportAttd.setLayoutManager(linearLayoutManager);
            layParent = findViewById(R.id.layParent);
            layDataNotFound = findViewById(R.id.layDataNotFound);

            // The session is expected as a JSON array: element 0 carries status and element 1
            // carries a data array whose first object holds the IDs. When status is not SUCCESS,
            // the IDs stay 0 and later requests are sent with zeros.
            SharedPreferences pref = getSharedPreferences("user", MODE_PRIVATE);
            params = pref.getString("params", null);
            JSONArray jsonArray = new JSONArray(params);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String status = jsonObject.getString("status");
            if (status.equals("SUCCESS")) {
                JSONObject jsonResult = jsonArray.getJSONObject(1);
                JSONArray jsonArrResult = jsonResult.getJSONArray("data");
                JSONObject jsonResultUserDetail = jsonArrResult.getJSONObject(0);

                orgId = jsonResultUserDetail.getInt("orgId");
                insId = jsonResultUserDetail.getInt("insId");
                ayr = jsonResultUserDetail.getInt("ayrYear");
                dscId = jsonResultUserDetail.getInt("dscId");
                ugpId = jsonResultUserDetail.getInt("ugpId");
                usrId = jsonResultUserDetail.getInt("usrId");
                usrAssetId = jsonResultUserDetail.getInt("assetId1");
            }

            Intent intent = getIntent();
            if(intent != null){
                // The date string is displayed as received, but markAttendance later parses it as
                // dd-MMM-yyyy, so it must arrive in that form.
                selectedSportMarkDate = intent.getStringExtra("selectedDate");
                // The default is the field's current value, which is still 0 here, so a missing
                // extra yields 0.
                stdId = intent.getIntExtra("stdId", stdId);
                divId = intent.getIntExtra("divId", divId);
                stdDivName = intent.getStringExtra("stdDivName");
                TextView txtStdDiv = findViewById(R.id.txtStdDiv);
                txtStdDiv.setText(stdDivName);
                TextView txtMarkDate = findViewById(R.id.txtMarkDate);
                txtMarkDate.setText(selectedSportMarkDate);
            }

            /*check for internet connection available*/
            if (!new CheckInternet().checkConnection(context)) {
                Snackbar snackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                // Returning here skips both the load and the Update listener, so without a
                // connection the screen stays empty and the button does nothing.
                return;
            } else {
                // A poor connection only produces a warning; loading still goes ahead.
                if (new CheckInternet().CheckPoorInternetConnection(context)) {
                    Snackbar snackbar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                }


            }

            // The arguments are ignored: doInBackground reads everything from fields.
            new LoadAttendance().execute(null, null);

            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new Dialog is built on each click and replaces the dialog field, which the
                    // Yes and No handlers dismiss.
                    dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog_confirm_mark_attendance);
                    dialog.show();
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.setCanceledOnTouchOutside(false);
                    // Resetting here makes "do not notify" the default for each confirmation,
                    // regardless of the previous choice.
                    notifyParents ="N";
                    TextView txtConfirmDate = dialog.findViewById(R.id.txtConfirmDate);
                    txtConfirmDate.setText(""+selectedSportMarkDate);
                    RadioGroup radioButtonGroup = (RadioGroup) dialog.findViewById(R.id.rgNotifyParents);
                    // The listener only updates notifyParents; markAttendance reads the value
                    // later, when it sends the request.
                    radioButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if (checkedId == R.id.rbYes) {
                                notifyParents = "Y";
                            } else if (checkedId == R.id.rbNo) {
                                notifyParents = "N";
                            }

                        }
                    });
                    Button btnYes = dialog.findViewById(R.id.btnYes);
                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                dialog.dismiss();
                                // The adapter is assigned only after a load that returned at least
                                // one row. Before that this call throws, the catch below prints
                                // the error, and nothing is submitted.
                                stList = adapter.getList();
                                Log.d("LIST", ""+String.valueOf(stList));

                                // An empty list shows the failure message without sending any
                                // request.
                                if(stList.size() == 0){
                                    Snackbar snackbar = Snackbar.make(layParent, "Failed to mark sport attendance!", Snackbar.LENGTH_LONG);
                                    snackbar.setDuration(3000);
                                    snackbar.show();
                                } else{
                                    // stList is assigned before the task starts, so doInBackground
                                    // reads the confirmed snapshot.
                                    new markAttendance().execute(null,null);
                                }


                            } catch(Exception e){
                                e.printStackTrace();
                            }


                        }
                    });
                    Button btnNo = dialog.findViewById(R.id.btnNo);
                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the marked attendance for stdId, divId and selectedSportMarkDate off the UI thread,
     * then builds the list adapter or shows the not-found layout.
     */
    public class LoadAttendance extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it, whatever the outcome.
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
            progDailog.dismiss();
            try {
                // Null means the fetch threw or returned nothing; an empty string is treated the
                // same way. Both show the not-found layout.
                if (response == null || response.equals("")) {
                    layParent.setVisibility(View.GONE);
                    layDataNotFound.setVisibility(View.VISIBLE);
                    Snackbar snackbar = Snackbar.make(layParent, "Unable to load sport attendance history!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    util.SaveSystemLog(orgId, insId, "Unable to load sport attendance history", "Teacher Connect", usrId, "Mark Attendance");
                    return;
                }
                // Unlike the session data, this response keeps status and data in the same first
                // object of the array.
                JSONArray jsonArray = new JSONArray(response);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String status = jsonObject.getString("status");
                if (status.equals("SUCCESS")) {

                    studentDetailsArrayList = new ArrayList<>();
                    JSONArray jsonArrResult = jsonObject.getJSONArray("data");

                    // Every row must have stuId, stuStatus, stuName, rollNo and stuStatusDaily. A
                    // missing key throws, jumps to the catch, and discards the whole list, leaving
                    // the layouts as they were.
                    for (int i = 0; i < jsonArrResult.length(); i++) {
                        MarkSportAttendance md = new MarkSportAttendance();
                        JSONObject arrRow = jsonArrResult.getJSONObject(i);
                        md.setStdId(arrRow.getInt("stuId"));
                        md.setFlagPAL(arrRow.getString("stuStatus"));
                        md.setStuName(arrRow.getString("stuName"));
                        md.setRollNo(arrRow.getInt("rollNo"));
                        md.setStuStatusDaily(arrRow.getString("stuStatusDaily"));


                        studentDetailsArrayList.add(md);
                    }

                    // A SUCCESS status with an empty data array is handled like a failed load.
                    if(studentDetailsArrayList.size() == 0){
                        layParent.setVisibility(View.GONE);
                        layDataNotFound.setVisibility(View.VISIBLE);
                        Snackbar snackbar = Snackbar.make(layParent, "Unable to sport load attendance history!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                        util.SaveSystemLog(orgId, insId, "Unable to sport load attendance history", "Teacher Connect", usrId, "Mark Attendance");
                    } else{
                        layParent.setVisibility(View.VISIBLE);
                        layDataNotFound.setVisibility(View.GONE);
                        // The adapter holds studentDetailsArrayList itself; its edited rows are
                        // what getList later returns to the Yes handler.
                        adapter = new SportAttendanceRecyAdapter(context,studentDetailsArrayList,"");
                        recyViewSportAttd.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                } else{
                    layParent.setVisibility(View.GONE);
                    layDataNotFound.setVisibility(View.VISIBLE);
                    Snackbar snackbar = Snackbar.make(layParent, "Unable to load sport attendance history!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    util.SaveSystemLog(orgId, insId, "Unable to load sport attendance history", "Teacher Connect", usrId, "Mark Attendance");
                }

            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading sport attendance history", "Teacher Connect", usrId, "Mark Attendance");
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                response = util.fetchMarkedSportAttendance(orgId,insId,dscId,ayr,stdId,divId,selectedSportMarkDate);
            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading sport attendance history", "Teacher Connect", usrId, "Mark Attendance");
            }
            return null;
        }
    }

    /**
     * Converts the selected date to the request format, flattens stList into one string, and
     * submits it with the notify choice and the user's asset ID; onPostExecute then inspects
     * resMarkAttd.
     */
    public class markAttendance extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog2 = new ProgressDialog(context);
            progDailog2.setIndeterminate(false);
            progDailog2.setCancelable(false);
            progDailog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog2.setMessage("Loading...");
            progDailog2.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progDailog2.dismiss();
            try {
                // Only null is checked here; an empty or non-JSON reply throws in the JSONObject
                // constructor and is logged by the catch.
                if (resMarkAttd == null) {
                    Snackbar snackbar = Snackbar.make(layParent, "Failed to mark sport attendance!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    util.SaveSystemLog(orgId, insId, "Failed to mark sport attendance", "Teacher Connect", usrId, "Mark Attendance");
                    return;
                }
                // The submit reply is a single JSON object, unlike the array returned by the load.
                JSONObject jsonObject = new JSONObject(resMarkAttd);
                String status = jsonObject.getString("status");
                // Only this exact status counts as success. Any other value shows the failure
                // message and keeps the screen open, so the user can try again.
                if (status.equals("SPORT_ATTENDANCE_SUCCESSFULLY_UPDATED")) {
                    Toast.makeText(context,"Sport attendance successfully marked!", Toast.LENGTH_LONG).show();
                    // The status history screen is opened and this one finished, so Back does not
                    // return to a form that was already submitted.
                    Intent intent = new Intent(FinalMarkSportAttendanceActivity.this, SportAttendanceStatusHistoryActivity.class);
                    startActivity(intent);
                    finish();

                } else{
                    Snackbar snackbar = Snackbar.make(layParent, "Failed to mark sport attendance!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    util.SaveSystemLog(orgId, insId, "Failed to mark sport attendance", "Teacher Connect", usrId, "Mark Attendance");
                }

            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while marking sport attendance", "Teacher Connect", usrId, "Mark Attendance");
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The incoming date must be day, three-letter month name, then four-digit year.
                // The month name is parsed in English, as the calendar screen writes it. If parsing fails, the
                // exception skips the request, and on a first attempt resMarkAttd stays null, so
                // onPostExecute reports failure.
                String inputPattern = "dd-MMM-yyyy";
                // For example, day 07 of Mar in year Y is sent as Y-03-07, with a numeric month
                // and day-last order.
                String outputPattern = "yyyy-MM-dd";
                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
                Date date = null;
                String str = null;

                date = inputFormat.parse(selectedSportMarkDate);
                str = outputFormat.format(date);
                // Prints the converted date to standard output.
                System.out.println(str);

                // List.toString joins the elements' own toString values with ", " inside square
                // brackets. Stripping every [ and ] therefore turns two rows that print as A and B
                // into "A, B". It also removes any brackets that appear inside a row's own text.
                String strList = stList.toString().replace("[", "").toString().replace("]", "");

                // Receives every value the request needs, including the reformatted date str and
                // the current notifyParents; the reply is left in resMarkAttd for onPostExecute.
                resMarkAttd = util.markStudentSportAttd(orgId,insId,dscId,ayr,stdId,divId,strList,str,notifyParents,usrAssetId);
            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while marking sport attendance", "Teacher Connect", usrId, "Mark Attendance");
            }
            return null;

        }
    }
}
