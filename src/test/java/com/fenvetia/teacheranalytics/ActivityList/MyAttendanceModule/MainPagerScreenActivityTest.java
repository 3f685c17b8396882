/*
 * Robolectric tests for the my-attendance pager, opened from the dashboard tile. They compare its
 * calendar colours, pie slices and percentage texts with the staff attendance rows that the
 * in-memory school holds for stfId 201. Expected values are recomputed from those rows, so editing
 * a row before a reload changes what the screen must show. One test also checks that refresh drops
 * both cached responses and reloads, and another that a logout blanks the monthly cache so the pie
 * is fetched again after the next login.
 */
package com.fenvetia.teacheranalytics.ActivityList.MyAttendanceModule;

import static com.fenvetia.teacheranalytics.TestSession.background;
import static com.fenvetia.teacheranalytics.TestSession.cells;
import static com.fenvetia.teacheranalytics.TestSession.day;
import static com.fenvetia.teacheranalytics.TestSession.open;
import static com.fenvetia.teacheranalytics.TestSession.page;
import static com.fenvetia.teacheranalytics.TestSession.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import campusserver.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** My attendance: the day calendar, the present/absent pie and the refresh. */
@RunWith(RobolectricTestRunner.class)
public class MainPagerScreenActivityTest {

    /**
     * Clicks the dashboard's my-attendance tile, then builds the activity from the intent that the
     * click started, so the screen gets the same extras that the dashboard passes.
     */
    private static MainPagerScreenActivity openFromTile(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.dashboardMyAttendance).performClick();
        return open(MainPagerScreenActivity.class, TestSession.nextStarted(dashboard, MainPagerScreenActivity.class));
    }

    /**
     * Reads the pie's y-values from the graph page. The tests expect the present share at index 0
     * and the absent share at index 1.
     */
    private static List<Entry> pie(MainPagerScreenActivity screen) {
        return ((PieChart) page(screen, MyAttendanceGraphFragment.class).getView().findViewById(R.id.chart))
                .getData().getDataSet().getYVals();
    }

    /** The present percentage of the staff member's seeded days: P days over all but W and O days. */
    private static double presentPercentage(School school) {
        // Days marked W or O are left out of the denominator; every other status counts as a
        // working day.
        int working = 0, present = 0;
        for (JsonObject row : school.find("staffAttendance", "stfId", 201)) {
            String status = School.str(row, "status");
            working += status.equals("W") || status.equals("O") ? 0 : 1;
            present += status.equals("P") ? 1 : 0;
        }
        // Rounds to two decimals: 17 P days out of 22 working days gives 170000 / 22 = 7727.27,
        // which rounds to 7727 and becomes 77.27.
        return Math.round(present * 10000.0 / working) / 100.0;
    }

    @Test
    public void myDaysShowTheirStatusColoursAndATapShowsTheDescription() throws Exception {
        MainPagerScreenActivity screen = openFromTile(TestSession.signIn());
        // Maps each visible calendar day to its cell view, so every day of the loaded months can
        // be compared with the seeded rows.
        Map<CalendarDay, View> cells = cells(page(screen, MyAttendanceFragment.class).getView().findViewById(R.id.cv));

        Map<String, Integer> colours = Map.of("P", R.drawable.circle_green, "A", R.drawable.circle_red,
                "W", R.drawable.circle_blue, "O", R.drawable.circle_orange);
        // Keys the rows by calendar day; a later row for the same date would replace the earlier
        // one.
        Map<CalendarDay, JsonObject> seeded = new HashMap<>();
        for (JsonObject row : TestSession.school().find("staffAttendance", "stfId", 201)) {
            seeded.put(day(School.str(row, "date")), row);
        }
        int checked = 0;
        for (Map.Entry<CalendarDay, View> cell : cells.entrySet()) {
            JsonObject row = seeded.get(cell.getKey());
            // A day with no seeded row must have no drawable (0); a seeded day must carry the
            // drawable for its status.
            int expected = row == null ? 0 : colours.get(School.str(row, "status"));
            assertEquals(cell.getKey().toString(), expected, background(cell.getValue()));
            checked += row == null ? 0 : 1;
        }
        // Guards against an empty or unloaded calendar passing the loop trivially.
        assertTrue("the loaded months show the seeded days", checked > 20);

        // Takes the first absent row for the staff member so that the tap has a known description
        // to check.
        JsonObject absent = TestSession.school().first("staffAttendance", "stfId", 201, "status", "A");
        CalendarDay absentDay = day(School.str(absent, "date"));
        cells.get(absentDay).performClick();
        // Lets the click's posted work run before the snackbar is read.
        TestSession.idle();
        // The snackbar uses unpadded parts and a month one above getMonth; for example, year 2025,
        // getMonth 2 and day 5 give "2025-3-5 ( Absent ) ".
        assertEquals(absentDay.getYear() + "-" + (absentDay.getMonth() + 1) + "-" + absentDay.getDay() + " ( Absent ) ",
                snackbar(screen));
    }

    @Test
    public void thePieShowsMyPresentAndAbsentShare() throws Exception {
        MainPagerScreenActivity screen = openFromTile(TestSession.signIn());
        double present = presentPercentage(TestSession.school());

        // The slices come from the screen's own computation. The expected value uses the same
        // rounding, which is why a tolerance of 0.001 is enough.
        List<Entry> slices = pie(screen);
        assertEquals(present, slices.get(0).getVal(), 0.001);
        assertEquals(100 - present, slices.get(1).getVal(), 0.001);
        View graph = page(screen, MyAttendanceGraphFragment.class).getView();
        assertEquals("Present Days(%) : " + present, ((TextView) graph.findViewById(R.id.txtPresentDays)).getText().toString());
        // The absent text is built as 100 minus the present value, so a present value of 77.27
        // expects "Absent Days(%) : " followed by that difference as a double.
        assertEquals("Absent Days(%) : " + (100 - present), ((TextView) graph.findViewById(R.id.txtAbsentDays)).getText().toString());
        // the chart's selection listener is the page itself, so filling the chart logs no error
        assertTrue("no error logged", TestSession.school().find("systemLogs", "module", "My Attendance").isEmpty());
    }

    @Test
    public void refreshClearsTheCachesAndLoadsAfresh() throws Exception {
        MainPagerScreenActivity screen = openFromTile(TestSession.signIn());
        // the school records the teacher absent today
        JsonObject today = TestSession.school().first("staffAttendance", "stfId", 201, "date", LocalDate.now());
        // Only the server row changes; the screen still holds its cached response until the
        // refresh.
        today.addProperty("status", "A");
        today.addProperty("desc", "Absent");

        // Refresh asks for confirmation first; the latest dialog is that prompt, and its Yes
        // button starts the reload.
        screen.findViewById(R.id.imgRefresh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // The refresh finishes this screen instead of redrawing it, and starts a new instance.
        assertTrue(screen.isFinishing());
        // Both cache keys must be removed, not blanked; otherwise the new instance could reuse
        // stale data.
        assertFalse(screen.getSharedPreferences("dailyAttd", Context.MODE_PRIVATE).contains("response"));
        assertFalse(screen.getSharedPreferences("monthlyAttd", Context.MODE_PRIVATE).contains("response"));
        MainPagerScreenActivity again = open(MainPagerScreenActivity.class, TestSession.nextStarted(screen, MainPagerScreenActivity.class));
        // The new pie must follow the edited row: today now counts as absent, so the present share
        // drops.
        assertEquals(presentPercentage(TestSession.school()), pie(again).get(0).getVal(), 0.001);
    }

    @Test
    public void leavingWhileMyDaysLoadStopsTheLoadAndClosesItsDialog() throws Exception {
        TestSession.signIn();
        // The shared helper drives the opening and leaving of the screen, and checks the load and
        // its dialog.
        TestSession.leaveWhileLoading(MainPagerScreenActivity.class);
    }

    @Test
    public void afterLogoutAndLoginThePieIsFetchedAgain() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        // Logout goes through the drawer handler and then through its confirm dialog's positive
        // button.
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(R.id.logout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();
        // Logout leaves the monthly cache key in place but sets it to an empty string, which the
        // screen must treat as absent.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("monthlyAttd", Context.MODE_PRIVATE).getString("response", null));

        MainPagerScreenActivity screen = openFromTile(TestSession.loginToDashboard());
        // The graph page must exist after the fresh login before its chart is read.
        assertNotNull(page(screen, MyAttendanceGraphFragment.class).getView());
        assertEquals(presentPercentage(TestSession.school()), pie(screen).get(0).getVal(), 0.001);
    }
}
