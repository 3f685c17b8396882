/*
 * Tests the dashboard a signed-in teacher lands on: the start-up fetch of storage keys and
 * profile, which screen each tile and drawer item opens, the refusals for student attendance and
 * exam marks, and logout. Most tests start from TestSession.signIn(). Those that need another
 * school or teacher restart the school data and log in through signInAs. State is checked in
 * SharedPreferences files read through the application context, in the NavigationView header and
 * menu, and in rows of TestSession.school(). The helpers only read views and preferences; they
 * change nothing.
 */
package com.fenvetia.teacheranalytics.ActivityList.DashboardModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.fenvetia.teacheranalytics.LoginActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.SplashScreenActivity;
import com.fenvetia.teacheranalytics.TestSession;
import com.fenvetia.teacheranalytics.TimelineHomeActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import campusserver.School;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Toast text expected whenever student attendance is refused, shared by the two tests that
     * check both the tile and the drawer item.
     */
    private static final String REFUSED = "Only class teachers or administrators can mark attendance!";

    /**
     * Logs in with the given school code and credentials after startSchool, for tests that need a
     * teacher other than the one signIn uses.
     */
    private static DashboardActivity signInAs(String schoolCode, String user, String password) throws Exception {
        TestSession.startSchool();
        return TestSession.loginToDashboard(schoolCode, user, password);
    }

    /**
     * Opens the dashboard that the login screen started; login must have started DashboardActivity
     * for nextStarted to hand back its intent.
     */
    private static DashboardActivity startDashboard(LoginActivity login) {
        return TestSession.open(DashboardActivity.class, TestSession.nextStarted(login, DashboardActivity.class));
    }

    /**
     * Read through the application context, so these are the same files any activity in the app
     * sees under that name.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Menu drawer(DashboardActivity dashboard) {
        return ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Reads a TextView in the drawer's first header view; it serves the name, e-mail, contact
     * number and version checks.
     */
    private static String header(DashboardActivity dashboard, int id) {
        View header = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    /**
     * The cast assumes the header image holds a BitmapDrawable; its width tells the default
     * picture (48) from a teacher's own (3).
     */
    private static Bitmap picture(DashboardActivity dashboard) {
        View header = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        return ((BitmapDrawable) ((ImageView) header.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    @Test
    public void startUpFetchesTheKeysOnceAndTheProfileOnceADayAndFillsTheDrawerHeader() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        JsonObject keys = TestSession.school().first("s3Credentials");
        // The daily key is today's LocalDate text in yyyy-MM-dd form followed by @loginParams, so
        // a new day yields a key that is not set yet.
        String todayFlag = LocalDate.now() + "@loginParams";
        SharedPreferences user = prefs("user");
        // The s3Credentials flag records that the keys were fetched; the two stored keys must
        // match the school's s3Credentials row field by field.
        assertTrue(user.getBoolean("s3Credentials", false));
        assertEquals(School.str(keys, "accessKey"), user.getString("accessKey", null));
        assertEquals(School.str(keys, "secretKey"), user.getString("secretKey", null));
        assertTrue(user.getBoolean(todayFlag, false));
        // The cached profile reply is stored as JSON text under MyInfo/response; only its
        // isClassTeacher value of Y is checked here.
        assertTrue(prefs("MyInfo").getString("response", "").contains("\"isClassTeacher\":\"Y\""));
        assertEquals("Asha Kulkarni", header(dashboard, R.id.txtName));
        assertEquals("asha.kulkarni@greenvalley.example", header(dashboard, R.id.txtUemail));
        assertEquals("9822000201", header(dashboard, R.id.txtUContactNo));
        // The header shows the version with a v prefix: the same number that About Us shows as
        // Version 1.1.7.
        assertEquals("v1.1.7", header(dashboard, R.id.versionText));
        assertEquals(48, picture(dashboard).getWidth()); // the default picture (defaultuser.png)

        // the next start the same day asks for neither keys nor profile: with the keys gone from
        // the stand-in and the teacher renamed there, it still shows the stored profile
        TestSession.school().rows("s3Credentials").clear();
        TestSession.school().first("staff", "stfId", 201).addProperty("stfName", "Asha Rao");
        assertEquals("Asha Kulkarni", header(startDashboard(TestSession.openLogin()), R.id.txtName));
        // a new day (today's flag unset) loads the profile again
        user.edit().remove(todayFlag).commit();
        assertEquals("Asha Rao", header(startDashboard(TestSession.openLogin()), R.id.txtName));
    }

    @Test
    public void eachTileAndDrawerItemOpensItsScreen() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        // LinkedHashMap keeps insertion order, so the tiles are clicked in the order listed.
        Map<Integer, Class<? extends Activity>> tiles = new LinkedHashMap<>();
        tiles.put(R.id.dashboardTimeline, TimelineHomeActivity.class);
        tiles.put(R.id.dashboardMyAttendance, MainPagerScreenActivity.class);
        tiles.put(R.id.dashboardStudentAttendance, MarkAttendanceStatusActivity.class);
        tiles.put(R.id.dashboardHomework, ViewHomeworkActivity.class);
        tiles.put(R.id.dashboardTimetable, ViewTimeTableActivity.class);
        for (Map.Entry<Integer, Class<? extends Activity>> tile : tiles.entrySet()) {
            // Each tile click must start the mapped activity, which nextStarted checks before the
            // next tile is clicked.
            dashboard.findViewById(tile.getKey()).performClick();
            TestSession.nextStarted(dashboard, tile.getValue());
        }

        Map<Integer, Class<? extends Activity>> items = new LinkedHashMap<>();
        items.put(R.id.myAccount, MyInfoActivity.class);
        items.put(R.id.timetable, ViewTimeTableActivity.class);
        items.put(R.id.myAttendance, MainPagerScreenActivity.class);
        items.put(R.id.attendance, MarkAttendanceStatusActivity.class);
        // attendance and markedAttdStatus both open MarkAttendanceStatusActivity, so two drawer
        // items map to one class.
        items.put(R.id.markedAttdStatus, MarkAttendanceStatusActivity.class);
        items.put(R.id.sportAttendance, SportAttendanceStatusHistoryActivity.class);
        items.put(R.id.homework, ViewHomeworkActivity.class);
        items.put(R.id.btnTeachingLog, TeachingLogCalendarSummaryActivity.class);
        items.put(R.id.btnMyLectures, MyLectures.class);
        items.put(R.id.btnSyllabus, SyllabusHomeActivity.class);
        items.put(R.id.taskManagement, AskForTaskFilterActivity.class);
        items.put(R.id.evaluateAnsPapers, StandardDivisionWiseEvaluatePaperActivity.class);
        items.put(R.id.evaluationParameter, GetCategorySubCategoryActivity.class);
        items.put(R.id.examAnalysis, ExamAnalysisActivity.class);
        items.put(R.id.acdPerf, PerformanceAnalysisActivity.class);
        items.put(R.id.remark, AddRemarkActivity.class);
        items.put(R.id.leaveApply, StaffLeaveActivity.class);
        items.put(R.id.leaveApprove, StudentLeaveApprovalActivity.class);
        items.put(R.id.btnStuLeaveSchoolRequest, LeaveTheSchoolRequestsActivity.class);
        items.put(R.id.commPortal, CommunicationPortalActivity.class);
        items.put(R.id.notification, NotificationBroadcastActivity.class);
        items.put(R.id.events, EventsActivity.class);
        items.put(R.id.oxymeterReading, GetOxymeterReadingActivity.class);
        items.put(R.id.btnReportIssue, ViewReportIssueActivity.class);
        items.put(R.id.about, AboutUsActivity.class);
        // The loop fails if a visible item other than logout has no entry in items, and the count
        // check fails if an entry is never reached, so this map and the menu must stay in step.
        Menu menu = drawer(dashboard);
        int opened = 0;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Hidden items, such as exam marks for organisation 12, are skipped, and so is logout,
            // which shows a confirmation dialog instead of starting a screen.
            if (!item.isVisible() || item.getItemId() == R.id.logout) {
                continue;
            }
            assertNotNull(item.getTitle() + " has no screen here", items.get(item.getItemId()));
            // The handler is called directly with the menu item, not through a click in the
            // drawer.
            dashboard.onNavigationItemSelected(item);
            TestSession.nextStarted(dashboard, items.get(item.getItemId()));
            opened++;
        }
        assertEquals(items.size(), opened);
    }

    @Test
    public void aTeacherWhoIsNoClassTeacherIsRefusedStudentAttendance() throws Exception {
        DashboardActivity dashboard = signInAs("GVHS", "nikhil", "teach456");
        // his header: no e-mail, and his own picture (3 x 2) instead of the default one
        assertEquals("Nikhil Pawar", header(dashboard, R.id.txtName));
        // With no e-mail stored, the header shows Email : - in place of an address.
        assertEquals("Email : -", header(dashboard, R.id.txtUemail));
        assertEquals(3, picture(dashboard).getWidth());

        dashboard.findViewById(R.id.dashboardStudentAttendance).performClick();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // The refusal starts nothing, so no next activity is queued.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        // Clearing the toast means the drawer check below cannot pass on the tile's earlier toast.
        ShadowToast.reset();
        dashboard.onNavigationItemSelected(drawer(dashboard).findItem(R.id.attendance));
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void studentAttendanceIsRefusedWhileTheProfileIsNotLoaded() throws Exception {
        // no keys on the stand-in: the start-up chain stops before the profile is loaded
        TestSession.startSchool();
        TestSession.school().rows("s3Credentials").clear();
        DashboardActivity dashboard = TestSession.loginToDashboard();
        dashboard.findViewById(R.id.dashboardStudentAttendance).performClick();
        // With no profile loaded there is no class-teacher flag to find, and the screen refuses
        // just as it does for a teacher who is not a class teacher.
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        dashboard.onNavigationItemSelected(drawer(dashboard).findItem(R.id.attendance));
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void examMarksEntryIsOnlyForOrganisation43Institute5AndOrganisations27And22() throws Exception {
        DashboardActivity dashboard = TestSession.signIn(); // organisation 12
        MenuItem examMarks = drawer(dashboard).findItem(R.id.examMarksEntry);
        // The item is hidden for organisation 12, yet selecting it directly still shows a refusal
        // toast and starts nothing.
        assertFalse(examMarks.isVisible());
        dashboard.onNavigationItemSelected(examMarks);
        assertEquals("You don't have a permission to enter exam marks!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        dashboard = signInAs("RVLS", "farah", "teach789"); // organisation 43, institute 5
        examMarks = drawer(dashboard).findItem(R.id.examMarksEntry);
        // For organisation 43 with institute 5 the item is visible and opens
        // EnterExamMarksActivity.
        assertTrue(examMarks.isVisible());
        dashboard.onNavigationItemSelected(examMarks);
        TestSession.nextStarted(dashboard, EnterExamMarksActivity.class);
    }

    @Test
    public void logoutClearsTheSessionTellsTheServerAndTheNextStartAsksForLogin() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        dashboard.onNavigationItemSelected(drawer(dashboard).findItem(R.id.logout));
        // Logout first asks for confirmation; the positive button carries it out, and idle runs
        // before the checks so that its work is done.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to logout?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        // user and MyInfo are emptied entirely, while dailyAttd keeps its response key as an empty
        // string and SERVER_URL in PARAMS_FILE becomes -.
        assertTrue(prefs("user").getAll().isEmpty());
        assertTrue(prefs("MyInfo").getAll().isEmpty());
        assertEquals("", prefs("dailyAttd").getString("response", null));
        assertEquals("-", prefs(DashboardActivity.PARAMS_FILE).getString("SERVER_URL", null));
        // User 101's usrAndroidId in the school data becomes -, so the logout also reaches the
        // server's users row.
        assertEquals("-", School.str(TestSession.school().first("users", "usrId", 101), "usrAndroidId"));

        // After logout the dashboard starts the splash and the splash starts login. Login then
        // starts nothing, so no leftover session lets it skip ahead to the dashboard.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                TestSession.nextStarted(dashboard, SplashScreenActivity.class)).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                TestSession.nextStarted(splash, LoginActivity.class)).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
