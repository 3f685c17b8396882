/*
 * Runs the teacher app's home screen: a navigation drawer and five dashboard tiles that open other
 * screens, plus a start-up chain that fills the drawer header with the user's details. onCreate
 * reads stored ids, wires up the drawer and tiles, then, when online, runs up to three AsyncTasks
 * one after another: storage credentials if none are saved, then today's login parameters and user
 * info if they have not yet been fetched today. The tasks share the response and progressDialog
 * fields, and each starts the next from onPostExecute. The chain ends in loadUserDetails, which
 * fills the header and sets the class-teacher flag that gates attendance marking.
 */
package com.fenvetia.teacheranalytics.ActivityList.DashboardModule;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.fenvetia.teacheranalytics.ActivityList.AboutUsModule.AboutUsActivity;
import com.fenvetia.teacheranalytics.ActivityList.AddRemarkModule.AddRemarkActivity;
import com.fenvetia.teacheranalytics.ActivityList.CommunicationPortal.CommunicationPortalActivity;
import com.fenvetia.teacheranalytics.ActivityList.EnterExamMarksModule.EnterExamMarksActivity;
import com.fenvetia.teacheranalytics.ActivityList.EvaluateAnswerPaperModule.StandardDivisionWiseEvaluatePaperActivity;
import com.fenvetia.teacheranalytics.ActivityList.EvaluationParameterModule.GetCategorySubCategoryActivity;
import com.fenvetia.teacheranalytics.ActivityList.EventModule.EventsActivity;
import com.fenvetia.teacheranalytics.ActivityList.ExamAnalysisModule.ExamAnalysisActivity;
import com.fenvetia.teacheranalytics.ActivityList.GetOxymeterReadingModule.GetOxymeterReadingActivity;
import com.fenvetia.teacheranalytics.ActivityList.LeaveTheSchoolRequestsModule.LeaveTheSchoolRequestsActivity;
import com.fenvetia.teacheranalytics.ActivityList.MarkStuAttendanceModule.MarkAttendanceStatusActivity;
import com.fenvetia.teacheranalytics.ActivityList.MyAttendanceModule.MainPagerScreenActivity;
import com.fenvetia.teacheranalytics.ActivityList.MyInfoModule.MyInfoActivity;
import com.fenvetia.teacheranalytics.ActivityList.MyLectures.MyLectures;
import com.fenvetia.teacheranalytics.ActivityList.PerformanceModule.PerformanceAnalysisActivity;
import com.fenvetia.teacheranalytics.ActivityList.ReportIssueModule.ViewReportIssueActivity;
import com.fenvetia.teacheranalytics.ActivityList.SendNorificationBroadcastModule.NotificationBroadcastActivity;
import com.fenvetia.teacheranalytics.ActivityList.SportAttendanceModule.SportAttendanceStatusHistoryActivity;
import com.fenvetia.teacheranalytics.ActivityList.StaffLeaveApplyModule.StaffLeaveActivity;
import com.fenvetia.teacheranalytics.ActivityList.StudentLeaveApprovalModule.StudentLeaveApprovalActivity;
import com.fenvetia.teacheranalytics.ActivityList.SyllabusModule.SyllabusHomeActivity;
import com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule.AskForTaskFilterActivity;
import com.fenvetia.teacheranalytics.ActivityList.TeachingLogModule.TeachingLogCalendarSummaryActivity;
import com.fenvetia.teacheranalytics.ActivityList.TimetableModule.ViewTimeTableActivity;
import com.fenvetia.teacheranalytics.ActivityList.UploadHomeworkModule.ViewHomeworkActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.SplashScreenActivity;
import com.fenvetia.teacheranalytics.TimelineHomeActivity;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Set to this activity in onCreate and used for toasts, dialogs and resources from the inner
     * task classes, where this would name the task instead.
     */
    private Context context;
    /**
     * Raw reply of whichever AsyncTask ran last, written on the background thread in
     * doInBackground and read in the same task's onPostExecute. The tasks run one after another,
     * so each reply is read before the next task overwrites it. A fetch that throws leaves it
     * null, which shows "No data found.".
     */
    private String response;

    private TextView txtName,txtUContactNo,txtEmail;
    private CircleImageView uImage;
    private ProgressDialog progressDialog;
    /**
     * Name of the preferences file that holds the server URL; logout writes "-" into its
     * SERVER_URL entry.
     */
    public static final String PARAMS_FILE ="ParamsFile";

    /**
     * Ids parsed in onCreate from the stored "params" reply; they stay 0 when that reply's status
     * is not SUCCESS. orgId and insId decide whether exam marks entry is allowed, and usrId and
     * ayr are sent with the fetch requests.
     */
    private int orgId,insId,ayr,usrId;

    /**
     * True for two seconds after a back press; a second press inside that window sends the user to
     * the home screen.
     */
    private boolean doubleBackToExitPressedOnce;
    /**
     * "Y" marks a class teacher. Only loadUserDetails sets it, so it is null before the user info
     * has loaded, or if it never loads, and attendance marking is refused in that state.
     */
    private String isClassTeacher;

    /**
     * Shared helper whose methods make the network calls in the three tasks and the logout step.
     */
    private Util util;

    /**
     * Dashboard tiles; their click listeners are set in onCreate.
     */
    private LinearLayout dashboardTimeline,dashboardMyAttendance,dashboardStudentAttendance,dashboardHomework,dashboardTimetable;
    @Override
    public void onBackPressed() {
        // Second press within the window: an ACTION_MAIN intent with CATEGORY_HOME brings up the
        // launcher and leaves this activity in its task rather than finishing it. The toast and
        // timer below still run on this press too.
        if (doubleBackToExitPressedOnce) {
            Intent a = new Intent(Intent.ACTION_MAIN);
            a.addCategory(Intent.CATEGORY_HOME);
            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(a);
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
        // Resets the flag after 2000 ms on the main thread's looper, so presses further apart than
        // that only show the toast again.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce=false, 2000);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context =DashboardActivity.this;
        util = new Util();

        // Everything below sits in one try block: an exception at any step, such as a malformed
        // "params" entry, skips every later step, including the tile listeners and the network
        // chain.
        try{
            SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
            // Set by GetS3CredentialsTask once credentials are stored and wiped by logout; the
            // credentials fetch runs only while it is false.
            boolean s3credentials = prefs.getBoolean("s3Credentials",false);

            // Each storage permission is checked and requested on its own, only when not yet
            // granted, and both requests use request code 1.
            if (ContextCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DashboardActivity.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }

            if (ContextCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DashboardActivity.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    DashboardActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(DashboardActivity.this);

            // A null tint list draws the menu icons in their own colours instead of one shared
            // tint.
            navigationView.setItemIconTintList(null);
            navigationView.setItemTextAppearance(1);
            navigationView.setItemTextColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

            // The header views are looked up once here and filled later by loadUserDetails.
            uImage= navigationView.getHeaderView(0).findViewById(R.id.imageView);
            txtName= navigationView.getHeaderView(0).findViewById(R.id.txtName);
            txtUContactNo= navigationView.getHeaderView(0).findViewById(R.id.txtUContactNo);
            txtEmail= navigationView.getHeaderView(0).findViewById(R.id.txtUemail);

            TextView version= navigationView.getHeaderView(0).findViewById(R.id.versionText);

            try {
                // Shows the installed package's version name with a "v" prefix; if the lookup
                // fails, the text is simply left unset.
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                String versionName = pInfo.versionName;
                version.setText("v".concat(versionName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // This local response shadows the field, so the tasks' shared reply is untouched. The
            // stored reply is expected to be an array whose first object holds status and whose
            // second holds a data array with the ids in its first element.
            final String  response=prefs.getString("params",null);
            JSONArray jsonArr=new JSONArray(response);
            if(jsonArr.getJSONObject(0).getString("status").equals("SUCCESS"))
            {
                JSONArray dataArray=jsonArr.getJSONObject(1).getJSONArray("data");
                JSONObject dataObj=dataArray.getJSONObject(0);
                orgId=dataObj.getInt("orgId");
                insId=dataObj.getInt("insId");
                ayr=dataObj.getInt("ayrYear");
                usrId=dataObj.getInt("usrId");
            }

            // Must come after the id parsing, since hideItem reads orgId and insId.
            hideItem();

            dashboardTimeline = (LinearLayout) findViewById(R.id.dashboardTimeline);
            dashboardMyAttendance = (LinearLayout) findViewById(R.id.dashboardMyAttendance);
            dashboardStudentAttendance = (LinearLayout) findViewById(R.id.dashboardStudentAttendance);
            dashboardHomework = (LinearLayout) findViewById(R.id.dashboardHomework);
            dashboardTimetable = (LinearLayout) findViewById(R.id.dashboardTimetable);

            // The tiles open their screens directly; only the student attendance tile adds a
            // check.
            dashboardTimeline.setOnClickListener(view -> {
                startActivity(new Intent(DashboardActivity.this,TimelineHomeActivity.class));
            });

            dashboardMyAttendance.setOnClickListener(view -> {
                startActivity(new Intent(DashboardActivity.this, MainPagerScreenActivity.class));
            });

            dashboardStudentAttendance.setOnClickListener(view -> {
                // isClassTeacher is assigned only in loadUserDetails; until user details have
                // loaded it is null and the user is refused.
                if("Y".equals(isClassTeacher)){
                    startActivity(new Intent(DashboardActivity.this,MarkAttendanceStatusActivity.class));
                }else{
                    Toast.makeText(context,"Only class teachers or administrators can mark attendance!",Toast.LENGTH_SHORT).show();
                }
            });

            dashboardHomework.setOnClickListener(view -> {
                startActivity(new Intent(DashboardActivity.this, ViewHomeworkActivity.class));
            });

            dashboardTimetable.setOnClickListener(view -> {
                startActivity(new Intent(DashboardActivity.this, ViewTimeTableActivity.class));
            });

            // Without a connection only a toast is shown: no task runs, loadUserDetails is never
            // called, the header stays empty and isClassTeacher stays null.
            CheckInternet checkInternet = new CheckInternet();
            if(checkInternet.checkConnection(context)){
                // Start of the chain. When no credentials are saved, they are fetched first, and
                // GetS3CredentialsTask calls getLoginParams itself on success; otherwise the chain
                // goes straight to getLoginParams.
                if(!s3credentials){
                    new GetS3CredentialsTask().execute();
                }else{
                    getLoginParams();
                }
            }else{
                Toast.makeText(context,"Please check your internet connection or try again later!",Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the exam marks entry only for orgId 27 or 22, or for insId 5 together with orgId 43;
     * with both ids still 0 it is hidden. For example, orgId 43 with insId 4 makes both conditions
     * false, so the item is hidden.
     */
    private void hideItem()
    {
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        boolean cond1=(orgId==27 || orgId==22);
        boolean cond2=(insId==5 && orgId==43);
        nav_Menu.findItem(R.id.examMarksEntry).setVisible(cond1 || cond2);
    }
    public void getLoginParams(){
        SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean params = prefs.getBoolean(sdf.format(new Date()).concat("@loginParams"),false);
        if(!params){
            new LoadCurrentDataForUser().execute();
        }else{
            loadUserDetails();
        }
    }
    /**
     * Reads the cached "MyInfo" reply, a two-element array whose second object holds a data object
     * rather than an array as in "params". Nothing happens when no reply is cached or its status
     * is not SUCCESS. A missing field throws and is caught, which leaves the header partly filled.
     */
    public void loadUserDetails(){
        try{
            SharedPreferences prefs = getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
            String response=prefs.getString("response",null);
            if(response!=null)
            {
                JSONArray jsonArr=new JSONArray(response);
                if(jsonArr.getJSONObject(0).getString("status").equals("SUCCESS")) {
                    JSONObject dataObj = jsonArr.getJSONObject(1).getJSONObject("data");

                    txtName.setText(dataObj.getString("usrName"));

                    String uName = dataObj.getString("usrName");
                    String uEmail = dataObj.getString("usrEmail");
                    String uPhone = dataObj.getString("usrContact");
                    // Kept for the attendance checks in the tile and drawer listeners.
                    isClassTeacher= dataObj.getString("isClassTeacher");

                    String classTeacherOf=dataObj.getString("classTeacherOf");
                    String subTeacherOf=dataObj.getString("subTeacherOf");
                    String applicableStds=dataObj.getString("applicableStds");

                    // An empty email or phone shows a placeholder label; otherwise the raw value
                    // is shown.
                    if (uEmail.equals("")) {
                        txtEmail.setText("Email : -");
                    } else {
                        txtEmail.setText("" + uEmail);
                    }
                    if (uPhone.equals("") || uPhone==null){
                        txtUContactNo.setText("Contact Number : -");
                    } else {
                        txtUContactNo.setText("" + uPhone);
                    }

                    // Image failures are caught here, so a bad image still lets the timeline
                    // redirect below run.
                    try{
                        // The image arrives as comma-separated signed byte values: "10,-5,127"
                        // becomes the three bytes 10, -5 and 127. A value outside -128 to 127, or
                        // a non-number, makes Byte.valueOf throw, and the current image stays in
                        // place.
                        if(dataObj.getString("usrImg").equals("noimage"))
                        {
                            Bitmap src = BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultuser);
                            uImage.setImageBitmap(src);
                        }
                        else{
                            String str=dataObj.getString("usrImg");

                            //Converting each string element to byte.
                            String [] s=str.split(",");
                            byte [] b=new byte[s.length];
                            for(int i=0;i<s.length;i++){
                                b[i]=Byte.valueOf(s[i]);
                            }

                            // decodeStream returns null for bytes it cannot decode, and the
                            // getWidth call below then throws into the catch.
                            Bitmap src=BitmapFactory.decodeStream(new ByteArrayInputStream(b));

                            Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
                            BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            Paint paint = new Paint();
                            paint.setShader(shader);
                            Canvas c = new Canvas(dest);
                            c.drawCircle(src.getWidth() / 2, src.getHeight() / 2, src.getWidth() / 2, paint);
                            uImage.setImageBitmap(src);
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    // When the activity was started with the boolean extra "timeline" set, the
                    // timeline opens once the user details have loaded; this is reached only
                    // through a successful load.
                    Intent intent=getIntent();
                    boolean timeline=intent.getBooleanExtra("timeline",false);
                    if(timeline){
                        startActivity(new Intent(DashboardActivity.this,TimelineHomeActivity.class));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // These first checks are independent ifs, and the commPortal check starts an else-if
        // chain; item ids are distinct, so at most one screen opens per selection.
        if (id == R.id.btnTeachingLog) {
            startActivity(new Intent(DashboardActivity.this, TeachingLogCalendarSummaryActivity.class));
        }
        if (id == R.id.taskManagement) {
            startActivity(new Intent(DashboardActivity.this, AskForTaskFilterActivity.class));
        }
        if (id == R.id.sportAttendance) {
            startActivity(new Intent(DashboardActivity.this, SportAttendanceStatusHistoryActivity.class));
        }
        if (id == R.id.evaluateAnsPapers) {
            startActivity(new Intent(DashboardActivity.this, StandardDivisionWiseEvaluatePaperActivity.class));
        }
        if (id == R.id.btnStuLeaveSchoolRequest) {
            startActivity(new Intent(DashboardActivity.this, LeaveTheSchoolRequestsActivity.class));
        }
        if (id == R.id.btnReportIssue) {
            startActivity(new Intent(DashboardActivity.this, ViewReportIssueActivity.class));
        }
        if (id == R.id.timetable) {
            startActivity(new Intent(DashboardActivity.this, ViewTimeTableActivity.class));
        }
        if (id == R.id.acdPerf) {
           startActivity(new Intent(DashboardActivity.this, PerformanceAnalysisActivity.class));
        }
        if (id == R.id.attendance) {
            // Same class teacher rule as the attendance tile, and the same refusal until
            // loadUserDetails has run.
            if("Y".equals(isClassTeacher)){
                startActivity(new Intent(DashboardActivity.this,MarkAttendanceStatusActivity.class));
            }else{
                Toast.makeText(context,"Only class teachers or administrators can mark attendance!",Toast.LENGTH_SHORT).show();
            }
        }
        if (id == R.id.leaveApprove) {
            startActivity(new Intent(DashboardActivity.this, StudentLeaveApprovalActivity.class));
        }
        if (id == R.id.commPortal) {
            startActivity(new Intent(DashboardActivity.this, CommunicationPortalActivity.class));
        }
        else if(id==R.id.examMarksEntry)
        {
            // Repeats the rule from hideItem, so for any other ids the screen is refused with a
            // toast.
            boolean cond1=orgId==27 || orgId==22;
            boolean cond2=insId==5 && orgId==43;
            if(cond1 || cond2)
                startActivity(new Intent(DashboardActivity.this, EnterExamMarksActivity.class));
            else
                Toast.makeText(context,"You don't have a permission to enter exam marks!",Toast.LENGTH_SHORT).show();
        }
        else if (id == R.id.myAttendance) {
            startActivity(new Intent(DashboardActivity.this, MainPagerScreenActivity.class));

        } else if (id == R.id.homework) {
            startActivity(new Intent(DashboardActivity.this, ViewHomeworkActivity.class));
        } else if (id == R.id.about) {
            try {
                startActivity(new Intent(DashboardActivity.this, AboutUsActivity.class));
            }catch(Exception e){
                e.printStackTrace();
            }
        } else if (id == R.id.oxymeterReading) {
            startActivity(new Intent(DashboardActivity.this, GetOxymeterReadingActivity.class));
        }
        else if (id == R.id.evaluationParameter) {
            startActivity(new Intent(DashboardActivity.this, GetCategorySubCategoryActivity.class));
        }
        else if (id == R.id.btnMyLectures) {
            startActivity(new Intent(DashboardActivity.this, MyLectures.class));
        }
        else if (id == R.id.myAccount) {
            startActivity(new Intent(DashboardActivity.this, MyInfoActivity.class));
        }else if (id == R.id.notification) {
            startActivity(new Intent(DashboardActivity.this, NotificationBroadcastActivity.class));
        }
        else if (id == R.id.markedAttdStatus) {
            // markedAttdStatus opens the attendance screen without the class-teacher check applied
            // above.
            startActivity(new Intent(DashboardActivity.this, MarkAttendanceStatusActivity.class));
        }
        else if (id == R.id.leaveApply) {
            startActivity(new Intent(DashboardActivity.this, StaffLeaveActivity.class));
        }
        else if (id == R.id.remark) {
            startActivity(new Intent(DashboardActivity.this, AddRemarkActivity.class));
        }
        else if (id == R.id.examAnalysis) {
            startActivity(new Intent(DashboardActivity.this, ExamAnalysisActivity.class));

        }
        else if (id == R.id.events) {
            startActivity(new Intent(DashboardActivity.this, EventsActivity.class));
        }
        else if (id == R.id.btnSyllabus) {
            startActivity(new Intent(DashboardActivity.this, SyllabusHomeActivity.class));
        }
        else if(id==R.id.logout){
            // Logout asks for confirmation first; the drawer closes right away below, before the
            // user answers.
            AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);

            builder.setTitle("Logout...");
            builder.setMessage("Are you sure you want to logout?");
            builder.setIcon(R.drawable.ic_logout);

            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {

                        dialog.dismiss();

                        // commit writes synchronously, so each file is on disk before the splash
                        // screen starts. "user" and "MyInfo" are emptied, which drops the stored
                        // ids, the credentials flag and the daily flags, so the next dashboard
                        // start fetches everything again.
                        SharedPreferences sh_Pref = getSharedPreferences("user", Context.MODE_PRIVATE);
                        sh_Pref.edit().clear().commit();

                        sh_Pref = getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
                        sh_Pref.edit().clear().commit();

                        // The attendance, sms and email files keep their other keys; only their
                        // "response" entry is overwritten with an empty string.
                        sh_Pref = getSharedPreferences("dailyAttd", Context.MODE_PRIVATE);
                        sh_Pref.edit().putString("response","").commit();

                        sh_Pref = getSharedPreferences("monthlyAttd", Context.MODE_PRIVATE);
                        sh_Pref.edit().putString("response","").commit();

                        sh_Pref = getSharedPreferences("sms", Context.MODE_PRIVATE);
                        sh_Pref.edit().putString("response","").commit();

                        sh_Pref = getSharedPreferences("email", Context.MODE_PRIVATE);
                        sh_Pref.edit().putString("response","").commit();

                        // SERVER_URL is overwritten with "-" rather than removed.
                        SharedPreferences params_Pref = getSharedPreferences(PARAMS_FILE, Context.MODE_PRIVATE);
                        params_Pref.edit().putString("SERVER_URL","-").commit();


                        // Passes "-" together with the ids parsed in onCreate; the fields still
                        // hold them even though the "user" file they came from was cleared above.
                        util.setAndroidAnalyticsRegId(usrId,"-",orgId,insId);

                        // The splash screen is started; this activity is not finished here.
                        Intent intent = new Intent(DashboardActivity.this, SplashScreenActivity.class);
                        startActivity(intent);

                    }catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
        // Runs for every selection, including logout.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as selected.
        return true;
    }
    /**
     * First task of the chain; its reply is a single JSON object, unlike the arrays read by the
     * other two tasks.
     */
    public class GetS3CredentialsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task creates its own non-cancelable spinner in the shared field. The next task
            // starts only after the previous one's dialog is dismissed, so one dialog shows at a
            // time.
            progressDialog=new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                if(progressDialog!=null)
                {
                    progressDialog.dismiss();
                }

                // A null reply means the fetch threw or returned nothing; a toast is shown and the
                // chain stops.
                if(response!=null) {

                    JSONObject resObj=new JSONObject(response);
                    // On SUCCESS the two keys and the flag are saved, each with its own commit,
                    // and the chain continues; any other status ends the chain without a message.
                    if(resObj.getString("status").equals("SUCCESS")){
                        String accessKey = resObj.getString("accessKey");
                        String secretKey = resObj.getString("secretKey");

                        SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
                        prefs.edit().putBoolean("s3Credentials",true).commit();
                        prefs.edit().putString("secretKey",secretKey).commit();
                        prefs.edit().putString("accessKey",accessKey).commit();
                        getLoginParams();
                    }

                }else{
                    Toast.makeText(context,"No data found.",Toast.LENGTH_SHORT).show();
                }

            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Cleared first, so that a fetch that throws ends in "No data found." rather than in
            // an earlier task's reply.
            response = null;
            try {
                response = util.getAwsS3Credentials();
            }catch(Exception ex){
                ex.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Second task: fetches the login parameters with the usrId parsed in onCreate, which is 0 when
     * no valid "params" was stored.
     */
    public class LoadCurrentDataForUser extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                if(progressDialog!=null)
                {
                    progressDialog.dismiss();
                }

                if(response!=null) {

                    JSONArray jsonArr = new JSONArray(response);
                    // Saves the reply as the new "params" entry, replacing the one onCreate
                    // parsed; this instance's id fields are not re-read from it. The user info
                    // task starts next.
                    if (jsonArr.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
                        prefs.edit().putString("params",response).commit();
                        new LoadCurrentUserData().execute();
                    }
                }else{
                    Toast.makeText(context,"No data found.",Toast.LENGTH_SHORT).show();
                }

            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Cleared for the same reason as in GetS3CredentialsTask.
            response = null;
            try {
                response = util.getLatestParamsVersion2(usrId);
            }catch(Exception ex){
                ex.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Last task of the chain: fetches the user info for usrId and ayr.
     */
    public class LoadCurrentUserData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(context);
            progressDialog.setMessage("Loading User Details..");
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                if(progressDialog!=null)
                {
                    progressDialog.dismiss();
                }

                if(response!=null) {

                    JSONArray jsonArr = new JSONArray(response);
                    // On SUCCESS the reply is cached under "MyInfo", today's flag is set so that
                    // getLoginParams skips both fetches for the rest of the day, and the header is
                    // filled. Any other status leaves the flag unset, so the next start fetches
                    // again.
                    if (jsonArr.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        SharedPreferences prefs = getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
                        prefs.edit().putString("response",response).commit();
                        SharedPreferences params = getSharedPreferences("user", Context.MODE_PRIVATE);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        params.edit().putBoolean(sdf.format(new Date()).concat("@loginParams"),true).commit();
                        loadUserDetails();
                    }
                }else{
                    Toast.makeText(context,"No data found.",Toast.LENGTH_SHORT).show();
                }

            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            response = null;
            try {
                response = util.getMyInfo(usrId,ayr);
            }catch(Exception ex){
                ex.printStackTrace();
            }
            return null;
        }
    }
}
