/*
 * Checks the teaching-log summary screen: the month's pie of filled, pending and approved logs,
 * and the attendance calendar whose Proceed opens a day's lectures. open goes through the
 * dashboard drawer. tap turns the MaterialCalendarView month by month to the target date and
 * clicks that day's cell, which cell finds by walking the view tree. Expected values are worked
 * out from the in-memory school store at run time, not hard-coded, because the seed dates move
 * with today. logDay is also the day that the form tests in FillTeachingLogsActivityTest open.
 */
package com.fenvetia.teacheranalytics.ActivityList.TeachingLogModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import campusserver.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.List;

/** Teaching logs: the month's summary pie and the attendance calendar that leads to a day's lectures. */
@RunWith(RobolectricTestRunner.class)
public class TeachingLogCalendarSummaryActivityTest {

    /** Opens the screen from the drawer. */
    private static TeachingLogCalendarSummaryActivity open(DashboardActivity dashboard) {
        return TestSession.fromDrawer(dashboard, R.id.btnTeachingLog, TeachingLogCalendarSummaryActivity.class);
    }

    /** The day of the seeded logs: the teacher's latest present day. */
    static LocalDate logDay() {
        // The stored date is ISO text, so LocalDate.parse reads it directly.
        return LocalDate.parse(School.str(TestSession.school().first("teachingLogs", "telId", 1), "date"));
    }

    /** Taps the day on the calendar, turning to its month first. */
    private static void tap(TeachingLogCalendarSummaryActivity screen, LocalDate date) throws Exception {
        MaterialCalendarView calendar = screen.findViewById(R.id.calView);
        // CalendarDay takes a zero-based month here, hence the minus one: a date in March, month
        // 3, becomes month 2.
        CalendarDay day = CalendarDay.from(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Steps one month at a time until both month and year match; the idle after each step lets
        // the pager settle before the next comparison.
        while (calendar.getCurrentDate().getMonth() != day.getMonth() || calendar.getCurrentDate().getYear() != day.getYear()) {
            if (calendar.getCurrentDate().isAfter(day)) {
                calendar.goToPrevious();
            } else {
                calendar.goToNext();
            }
            TestSession.idle();
        }
        View cell = cell(calendar, day);
        assertTrue("no cell for " + date, cell != null);
        cell.performClick();
        TestSession.idle();
    }

    private static View cell(View view, CalendarDay day) throws Exception {
        // Cells are recognised by class simple name and their date read through reflection, so the
        // search needs no compile-time reference to the cell class.
        if (view.getClass().getSimpleName().equals("DayView")) {
            Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            // The isShown check skips a cell for the same date that sits on a month page not in
            // view.
            return day.equals(getDate.invoke(view)) && view.isShown() ? view : null;
        }
        // The search is depth-first and returns the first shown cell that matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePieShowsTheMonthsFilledPendingAndApprovedLogs() throws Exception {
        TeachingLogCalendarSummaryActivity screen = open(TestSession.signIn());
        int filled = 0, pending = 0, approved = 0;
        // The first eight characters of an ISO date, "yyyy-MM-", give the current month's prefix,
        // dash included.
        String month = LocalDate.now().toString().substring(0, 8);
        for (JsonObject log : TestSession.school().find("teachingLogs", "stfId", 201)) {
            String status = School.str(log, "teachingLogStatus");
            // Any log with a non-empty status counts as filled; P adds to pending and A to
            // approved, so filled can exceed their sum.
            if (School.str(log, "date").startsWith(month) && !status.isEmpty()) {
                filled++;
                pending += status.equals("P") ? 1 : 0;
                approved += status.equals("A") ? 1 : 0;
            }
        }
        // The slices are read in order: filled, then pending, then approved.
        List<Entry> slices = ((PieChart) screen.findViewById(R.id.chartTeachingLog)).getData().getDataSet().getYVals();
        // A delta of 0 makes each float comparison exact.
        assertEquals(filled, slices.get(0).getVal(), 0);
        assertEquals(pending, slices.get(1).getVal(), 0);
        assertEquals(approved, slices.get(2).getVal(), 0);
    }

    @Test
    public void withoutACachedProfileTheScreenFetchesIt() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        // Removing the cached profile under "response" makes the screen load the profile itself;
        // three pie slices show that load still completed.
        dashboard.getSharedPreferences("MyInfo", Context.MODE_PRIVATE).edit().remove("response").commit();
        TeachingLogCalendarSummaryActivity screen = open(dashboard);
        assertEquals(3, ((PieChart) screen.findViewById(R.id.chartTeachingLog)).getData().getDataSet().getYVals().size());
    }

    @Test
    public void aPresentDayProceedsToItsLectures() throws Exception {
        TeachingLogCalendarSummaryActivity screen = open(TestSession.signIn());
        LocalDate day = logDay();
        tap(screen, day);
        screen.findViewById(R.id.btnProceed).performClick();

        Intent intent = TestSession.nextStarted(screen, TeachingLogDetails.class);
        // The date extra uses unpadded month and day, joined by dashes.
        assertEquals(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(), intent.getStringExtra("selectedDate"));
        TeachingLogDetails details = TestSession.open(TeachingLogDetails.class, intent);
        assertEquals("Log Status : Approved", FillTeachingLogsActivityTest.lecture(details, "08:00 to 08:45", R.id.btnViewLog));
        assertEquals("Log Status : Pending for Approval", FillTeachingLogsActivityTest.lecture(details, "09:45 to 10:30", R.id.btnEditLog));
        // The status text is asserted exactly as the screen shows it.
        assertEquals("Log Status : Not Fiiled", FillTeachingLogsActivityTest.lecture(details, "10:30 to 11:15", R.id.btnFillLog));

        // the approved lecture's row reused for the unfilled one, as on scrolling, shows Fill alone
        RecyclerView list = details.findViewById(R.id.myLecturesRecyView);
        View approved = FillTeachingLogsActivityTest.row(details, "08:00 to 08:45");
        // Binding the approved row's holder to the unfilled lecture's position copies what
        // recycling does; View must be hidden again and Fill shown, so binding has to set every
        // button's visibility.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(approved),
                list.getChildAdapterPosition(FillTeachingLogsActivityTest.row(details, "10:30 to 11:15")));
        assertEquals(View.GONE, approved.findViewById(R.id.btnViewLog).getVisibility());
        assertEquals(View.VISIBLE, approved.findViewById(R.id.btnFillLog).getVisibility());
    }

    @Test
    public void onlyAPresentDayProceeds() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        // a day whose attendance the school never recorded, before the present day of the logs
        LocalDate day = logDay();
        // Keeps the last present row dated before the log day, in the store's order.
        JsonObject unrecorded = null;
        for (JsonObject row : TestSession.school().find("staffAttendance", "stfId", 201, "status", "P")) {
            if (LocalDate.parse(School.str(row, "date")).isBefore(day)) {
                unrecorded = row;
            }
        }
        // Removing that row leaves the day with no attendance record at all.
        TestSession.school().rows("staffAttendance").remove(unrecorded);
        TeachingLogCalendarSummaryActivity screen = open(dashboard);
        JsonObject absent = null;
        // Keeps the last absent row in the store's order.
        for (JsonObject row : TestSession.school().find("staffAttendance", "stfId", 201, "status", "A")) {
            absent = row;
        }

        tap(screen, LocalDate.parse(School.str(absent, "date")));
        screen.findViewById(R.id.btnProceed).performClick();
        assertEquals("As you were not present for this day, you can't fill teaching log for the same!",
                ShadowToast.getTextOfLatestToast());

        // Selecting the present log day first checks that Proceed judges the last tapped day, not
        // an earlier present one.
        tap(screen, day);
        tap(screen, LocalDate.parse(School.str(unrecorded, "date")));
        // The reset stops the next check from passing on the earlier identical toast.
        ShadowToast.reset();
        screen.findViewById(R.id.btnProceed).performClick();
        assertEquals("As you were not present for this day, you can't fill teaching log for the same!",
                ShadowToast.getTextOfLatestToast());
        // Neither refused Proceed started any activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
