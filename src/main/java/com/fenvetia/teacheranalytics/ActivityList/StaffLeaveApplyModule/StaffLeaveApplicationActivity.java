/*
 * Android screen where a staff member applies for one leave type and sends the request to the
 * server. onCreate reads the leave type's details from the Intent extras, loads organisation,
 * institute and user ids from the saved login JSON, and lets a non-empty MyInfo payroll id replace
 * the institute or staff id. The From date must be picked before the To date, because the To
 * listener compares against dateFrom and also decides which half-day session controls to show.
 * applyLeave checks the inputs, formats the dates and asks about SMS and email, and only then
 * starts ApplyStaffLeave. That task hands the server's reply back to the main thread through the
 * resApplyLeave field.
 */
package com.fenvetia.teacheranalytics.ActivityList.StaffLeaveApplyModule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class StaffLeaveApplicationActivity extends AppCompatActivity {
    TextView lblSession;
    String bothHalfLeave = "";
    CheckBox chkNoSession,chkFDLH,chkLDFH;
    RadioGroup radioGroup;
    private int fromYear;
    private int fromMonth;
    private int fromDay;
    private int toYear,toMonth,toDay;
    private Util util;
    private Context context;
    private int orgId;
    private int insId;
    private int ayr;
    private int ugpId;
    private int usrId;
    private int usrAssetId;
    private int dscId;
    /**
     * Filled from the extras with Bundle.getInt, so a missing "lvrId" gives 0 rather than null.
     */
    private Integer lvrId;
    /**
     * Raw server reply. doInBackground writes it and onPostExecute reads it, which AsyncTask
     * always runs afterwards on the main thread.
     */
    private String resApplyLeave;
    private String leaveReason;
    private String leaveAddress;
    private String fromDate;
    private String toDate;
    private Date dateFrom;
    private Date dateTo;
    /**
     * Server-format "yyyy-MM-dd" copies of dateFrom and dateTo. applyLeave sets them right before
     * the confirm dialog, and the background call sends them.
     */
    private String df;
    private String dt;
    private String balance;
    private String halfDayLeaveYn;
    /**
     * "Y" or "N" from the extras. It only sets the label and icon and is passed through to the
     * server unchanged.
     */
    private String woffHDayYn;
    private String applicationDate;
    /**
     * Session code sent with the request. It stays null until a session control is clicked or a To
     * date is accepted without half-day leave. Its possible values are "", "FF", "FL", "LF" and
     * the two-box joins "FL-LF" or "LF-FL".
     */
    private String whichHalfLeave;
    Button btnFrom,btnTo,btnApply;
    private LinearLayout layParent;
    private ProgressDialog progDailog;
    private Dialog dialog;
    /**
     * "Y"/"N" flags that the confirm dialog's OK button sets from its checkboxes just before the
     * task starts.
     */
    private String sendEmail = "N";
    private String sendSms = "N";
    private String params;
    private String resMyInfo;
    private ImageView imgHDL,imgWOHL;



    /**
     * The toolbar's up arrow closes the screen. The method still returns false for every item,
     * including home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        int id = menuItem.getItemId();
        if(id == android.R.id.home){
            finish();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Two nested try blocks print any failure and keep the screen open. A failure inside the inner
     * block skips every step after it, including wiring the three buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_leave_application);
        try {

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Apply Leave");
            setSupportActionBar(toolbar);

            if(getSupportActionBar() != null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            try {
                context = this;
                util = new Util();
                // The extras must contain "halfDay" and "woffHDay", because equals is called on
                // them below. A missing value throws before the buttons get their listeners.
                Bundle b = getIntent().getExtras();

                TextView lblLvrName = (TextView) findViewById(R.id.txtLeaveFor);
                lblLvrName.setText(b.getString("lvrName"));

                TextView lblAppDate = (TextView) findViewById(R.id.txtAppDate);
                Date dateToday = new Date();
                // The application time shown to the user comes from the device clock in the
                // default locale. It is display-only and is never sent.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm");
                applicationDate = sdf.format(dateToday);
                lblAppDate.setText(applicationDate);

                layParent = (LinearLayout) findViewById(R.id.layParent);

                // With no connection the method returns here, so the date and Apply buttons never
                // get listeners. A poor connection only shows a warning and setup continues.
                if (!new CheckInternet().checkConnection(context)) {
                    Snackbar snackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    return;
                }
                if (new CheckInternet().CheckPoorInternetConnection(context)) {
                    Snackbar snackbar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                }

                imgHDL = (ImageView)findViewById(R.id.imgHDL);
                imgWOHL = (ImageView)findViewById(R.id.imgWOHL);

                // All session controls start hidden and are revealed by the To date listener. "No
                // session" starts ticked, and the two half-day boxes stay disabled until it is
                // unticked.
                radioGroup =(RadioGroup)findViewById(R.id.radHalfLeave);
                radioGroup.setVisibility(View.GONE);
                lblSession = (TextView) findViewById(R.id.lblHalfDay);
                lblSession.setVisibility(View.GONE);
                chkNoSession = (CheckBox)findViewById(R.id.chkNoSession);
                chkNoSession.setVisibility(View.GONE);
                chkNoSession.setChecked(true);
                chkFDLH = (CheckBox)findViewById(R.id.chkFDLH);
                chkFDLH.setVisibility(View.GONE);
                chkFDLH.setEnabled(false);
                chkLDFH = (CheckBox)findViewById(R.id.chkLDFH);
                chkLDFH.setVisibility(View.GONE);
                chkLDFH.setEnabled(false);


                halfDayLeaveYn = b.getString("halfDay");
                TextView lblHalfDay = (TextView) findViewById(R.id.txtHalfDay);

                if(halfDayLeaveYn.equals("Y")) {
                    lblHalfDay.setText("Yes");
                    imgHDL.setImageResource(R.drawable.ic_if_sign_check_299110);
                } else {
                    lblHalfDay.setText("No");
                    imgHDL.setImageResource(R.drawable.ic_if_close_309090);
                }

                woffHDayYn = b.getString("woffHDay");
                TextView lblWoffHDay = (TextView) findViewById(R.id.txtWoffHDay);

                if(woffHDayYn.equals("Y")) {
                    lblWoffHDay.setText("Yes");
                    imgWOHL.setImageResource(R.drawable.ic_if_sign_check_299110);
                } else {
                    lblWoffHDay.setText("No");
                    imgWOHL.setImageResource(R.drawable.ic_if_close_309090);
                }

                // Passed to the server as the same string it arrived in. It is never checked
                // against the chosen dates.
                balance = b.getString("leaveBalance");

                lvrId = b.getInt("lvrId");


                try {
                    // The saved "params" value is a JSON array: element 0 carries "status" and
                    // element 1 a "data" array whose first object holds the ids. Ids are read only
                    // on "SUCCESS". Any parse failure is printed, and ids not yet read stay 0.
                    SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                    params = sharedPreferences.getString("params", null);

                    JSONArray array = new JSONArray(params);
                    JSONObject object;

                    String status = array.getJSONObject(0).getString("status");

                    if (status.equals("SUCCESS")) {
                        object = array.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                        orgId = object.getInt("orgId");
                        insId = object.getInt("insId");
                        ayr = object.getInt("ayrYear");
                        dscId = object.getInt("dscId");
                        ugpId = object.getInt("ugpId");
                        usrId = object.getInt("usrId");
                        usrAssetId = object.getInt("assetId1");
                    }

                    // A cached MyInfo response is preferred. Only when none is stored is
                    // util.getMyInfo asked, using the usrId and year just read.
                    sharedPreferences = context.getSharedPreferences("MyInfo",MODE_PRIVATE);
                    if (sharedPreferences.getString("response",null) !=null) {
                        resMyInfo=sharedPreferences.getString("response",null);
                    }else {
                        resMyInfo=util.getMyInfo(usrId,ayr);
                    }
                    if (resMyInfo!=null){
                        JSONArray jsonArray = new JSONArray(resMyInfo);
                        JSONObject objManageUser;

                        String statusUser = jsonArray.getJSONObject(0).getString("status");
                        if (statusUser.equals("SUCCESS")) {

                            objManageUser=jsonArray.getJSONObject(1).getJSONObject("data");

                            // Payroll ids, when set, replace the login institute and staff ids
                            if (objManageUser.getInt("payrollInsId")!=0) {
                                insId=objManageUser.getInt("payrollInsId");
                            }
                            if (objManageUser.getInt("payrollStfId")!=0) {
                                usrAssetId=objManageUser.getInt("payrollStfId");
                            }
                        }
                    }
                }

                catch (Exception e){
                    e.printStackTrace();
                }


                // A zero usrId means the login data gave no user. The message is shown and the
                // screen is left through onBackPressed.
                if (usrId==0) {
                    Snackbar snackbar = Snackbar.make(layParent, "Staff is not associated with user!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    onBackPressed();
                    return;
                }


                btnApply=(Button)findViewById(R.id.btnApplyLeave);
                btnApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        applyLeave();
                    }
                });

                // Both pickers open on today's date. dateFrom and dateTo stay null until the user
                // actually picks, which applyLeave checks.
                final Calendar c = Calendar.getInstance();
                fromYear=c.get(Calendar.YEAR);
                fromMonth=c.get(Calendar.MONTH);
                fromDay=c.get(Calendar.DAY_OF_MONTH);

                toYear=c.get(Calendar.YEAR);
                toMonth=c.get(Calendar.MONTH);
                toDay=c.get(Calendar.DAY_OF_MONTH);


                btnFrom=(Button)findViewById(R.id.btnFromDate);

                btnFrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DatePickerDialog(context, fromDateSetListener, fromYear, fromMonth, fromDay).show();

                    }
                });



                btnTo=(Button)findViewById(R.id.btnToDate);

                btnTo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DatePickerDialog(context, toDateSetListener, toYear, toMonth, toDay).show();
                    }
                });
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Radio buttons are used only for a single-day leave. Each maps to one code: "No session"
     * gives "", radFDFH gives "FF" and radFDLH gives "FL". Any other id leaves whichHalfLeave
     * unchanged.
     */
    public void onRadioButtonClicked(View view) {
        switch(view.getId()) {
            case R.id.noSession:
                whichHalfLeave="";
                break;
            case R.id.radFDFH:
                whichHalfLeave="FF";
                break;
            case R.id.radFDLH:
                whichHalfLeave="FL";
                break;

        }
    }

    /**
     * Check boxes are used for leave longer than one day. A trace: untick "No session" (code ""
     * and both boxes enabled), tick chkFDLH ("FL"), tick chkLDFH ("FL-LF"), untick chkFDLH ("LF").
     * Ticking "No session" again resets the code to "" and unticks both boxes.
     */
    public void onCheckBoxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        switch(view.getId()) {
            case R.id.chkNoSession:
                if (checked){
                    whichHalfLeave="";
                    chkFDLH.setEnabled(false);
                    chkLDFH.setEnabled(false);
                    chkFDLH.setChecked(false);
                    chkLDFH.setChecked(false);
                } else{
                    whichHalfLeave="";
                    chkFDLH.setEnabled(true);
                    chkLDFH.setEnabled(true);
                }
                break;
            case R.id.chkFDLH:
                if (checked) {
                    // Two ticked boxes join as "FL-LF" or "LF-FL", in the order they were ticked.
                    // Unchecking either box keeps the other box's choice.
                    if (whichHalfLeave!=null && !whichHalfLeave.isEmpty()){
                        whichHalfLeave = whichHalfLeave + "-" + "FL";
                    } else{
                        whichHalfLeave="FL";
                    }

                }else{
                    whichHalfLeave=chkLDFH.isChecked() ? "LF" : "";
                }
                break;
            case R.id.chkLDFH:
                if (checked){
                    if (whichHalfLeave!=null && !whichHalfLeave.isEmpty()){
                        whichHalfLeave = whichHalfLeave + "-" + "LF";
                    } else {
                        whichHalfLeave="LF";
                    }
                }else {
                    whichHalfLeave=chkFDLH.isChecked() ? "FL" : "";
                }
                break;
        }
    }

    /**
     * Records the From date and shows it as "dd MMM yyyy". The picker's month is zero-based, so
     * index 2 displays as Mar.
     */
    private DatePickerDialog.OnDateSetListener fromDateSetListener =new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            try {
                fromYear = year;
                fromMonth = month;
                fromDay = day;
                fromDate = String.valueOf(fromYear) + "-" + String.valueOf(fromMonth + 1) + "-" + String.valueOf(fromDay);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, fromDay);
                calendar.set(Calendar.MONTH, fromMonth);
                calendar.set(Calendar.YEAR, fromYear);
                // Time fields are zeroed so that a From and To on the same day give equal
                // millisecond values. Both the order check and the same-day test in the To
                // listener depend on that.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                dateFrom = calendar.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                fromDate = sdf.format(dateFrom);
                ((TextView) findViewById(R.id.txtFromDate)).setText(fromDate);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * The From date must already be set. If it is not, dateFrom.getTime() throws, the catch prints
     * it, and the To date stays unset.
     */
    private DatePickerDialog.OnDateSetListener toDateSetListener=new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            try {
                toYear = year;
                toMonth = month;
                toDay = day;
                toDate = String.valueOf(toYear) + "-" + String.valueOf(toMonth + 1) + "-" + String.valueOf(toDay);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, toDay);
                calendar.set(Calendar.MONTH, toMonth);
                calendar.set(Calendar.YEAR, toYear);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                Date pickedTo = calendar.getTime();

                // An equal From and To date passes; only a From date later than the To date is
                // rejected. On rejection the To label, dateTo and session controls keep their
                // earlier state.
                if (dateFrom.getTime() > pickedTo.getTime()) {
                    Snackbar snackbar = Snackbar.make(layParent, "To Date Should be greater than From Date!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    return;
                }
                dateTo = pickedTo;

                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                toDate = sdf.format(dateTo);
                ((TextView) findViewById(R.id.txtToDate)).setText(toDate);

                // Half-day leave shows the session label. A single day offers the radio group for
                // one session, and a longer range offers the first-day and last-day check boxes.
                if (halfDayLeaveYn.equals("Y")) {
                    lblSession.setVisibility(View.VISIBLE);
                    if (dateFrom.getTime()==dateTo.getTime()) {
                        radioGroup.setVisibility(View.VISIBLE);
                        chkNoSession.setVisibility(View.GONE);
                        chkFDLH.setVisibility(View.GONE);
                        chkLDFH.setVisibility(View.GONE);
                    } else {
                        radioGroup.setVisibility(View.GONE);
                        chkNoSession.setVisibility(View.VISIBLE);
                        chkFDLH.setVisibility(View.VISIBLE);
                        chkLDFH.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without half-day leave, any earlier session choice is dropped, so an empty
                    // code goes to the server.
                    whichHalfLeave="";
                    lblSession.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.GONE);
                    chkNoSession.setVisibility(View.GONE);
                    chkFDLH.setVisibility(View.GONE);
                    chkLDFH.setVisibility(View.GONE);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };



    /**
     * Runs when Apply is pressed. It checks both dates, then the reason, then the address,
     * stopping at the first gap with a message. A field of only spaces counts as filled.
     */
    public void applyLeave() {
        try {


            if (dateFrom == null) {
                Snackbar snackbar = Snackbar.make(layParent, "Leave From-Date cannot be blank!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            }

            if (dateTo == null) {
                Snackbar snackbar = Snackbar.make(layParent, "Leave To-Date cannot be blank!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            }


            leaveReason = ((EditText) findViewById(R.id.txtReason)).getText().toString();

            if (leaveReason == null || leaveReason.isEmpty()) {
                Snackbar snackbar = Snackbar.make(layParent, "Leave reason cannot be blank!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            }


            leaveAddress = ((EditText) findViewById(R.id.txtAddress)).getText().toString();

            if (leaveAddress == null || leaveAddress.isEmpty()) {
                Snackbar snackbar = Snackbar.make(layParent, "Address cannot be blank!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            }


            // The server gets ISO-style dates built from the midnight Date objects, not the
            // displayed "dd MMM yyyy" labels.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            df = sdf.format(dateFrom);
            dt = sdf.format(dateTo);


            // Every Apply press builds a new confirm dialog. Nothing is sent until OK is tapped,
            // and Cancel only closes it.
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.confirm_send_sms_email);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();
            final CheckBox chkSms = (CheckBox) dialog.findViewById(R.id.chkSms);
            final CheckBox chkEmail=(CheckBox)dialog.findViewById(R.id.chkEmail);

            Button btnOk = (Button)dialog.findViewById(R.id.btnOk);
            Button btnCancel = (Button)dialog.findViewById(R.id.btnCancel);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (chkEmail.isChecked()){
                        sendEmail ="Y";
                    }else {
                        sendEmail="N";
                    }

                    if (chkSms.isChecked()){
                        sendSms ="Y";
                    }else {
                        sendSms="N";
                    }

                    // Starts a fresh task on every OK tap. The null arguments are ignored because
                    // doInBackground reads only the activity's fields.
                    new ApplyStaffLeave().execute(null,null);

                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Closing the spinner on pause, stop and destroy keeps it from staying attached to a window
     * that is going away.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (progDailog!=null)
            progDailog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progDailog!=null)
            progDailog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progDailog!=null)
            progDailog.dismiss();
    }

    /**
     * Inner AsyncTask that sends the application. It reads the activity's fields directly and
     * shows a non-cancelable spinner until the reply is handled.
     */
    public class ApplyStaffLeave extends AsyncTask<String ,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progDailog= new ProgressDialog(context);
            progDailog.setIndeterminate(true);
            progDailog.setCancelable(false);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.show();
        }

        /**
         * On the main thread: a null or empty reply is reported as a failure and logged. Otherwise
         * the reply is parsed as a single JSON object, and only the status
         * "LEAVE_SUCCESSFULLY_APPLIED" opens LeaveStaffApplyActivity and closes this screen. Any
         * other status text is shown to the user as-is.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                progDailog.dismiss();

                if (resApplyLeave==null||resApplyLeave.equals("")){
                    Snackbar snackbar = Snackbar.make(layParent, "Failed to apply leave!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    util.SaveSystemLog(orgId,insId,"Failed to apply leave","Teacher Connect",usrId,"Leave application");

                } else {
                    JSONObject json = new JSONObject(resApplyLeave);
                    String status = json.getString("status");
                    if (status.equals("LEAVE_SUCCESSFULLY_APPLIED")) {

                        Snackbar snackbar = Snackbar.make(layParent, "Leave applied successfully!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();

                        Intent intent = new Intent(StaffLeaveApplicationActivity.this, LeaveStaffApplyActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        Snackbar snackbar = Snackbar.make(layParent, "" + status, Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
                util.SaveSystemLog(orgId,insId,"Error occur while apply staff leave","Teacher Connect",usrId,"Leave application");

            }


        }

        /**
         * Runs off the main thread and passes every collected value to util.applyStaffLeave. If
         * the call throws, resApplyLeave keeps its previous value, which is null on the first
         * attempt, so onPostExecute reports a failure.
         */
        @Override
        protected String doInBackground(String... strings) {
            try {
                resApplyLeave = util.applyStaffLeave(orgId, insId,dscId,ayr, usrAssetId, lvrId, df, dt, balance, halfDayLeaveYn, whichHalfLeave, woffHDayYn, leaveReason, leaveAddress,
                        sendSms, sendEmail,"N");
            }
            catch (Exception e){
                e.printStackTrace();
                util.SaveSystemLog(orgId,insId,"Error occur while apply staff leave","Teacher Connect",usrId,"Leave application");

            }


            // The result travels through resApplyLeave, so the returned value and onPostExecute's
            // parameter are unused.
            return null;
        }
    }

    /**
     * Returning true lets the options menu display, though nothing is added to it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
