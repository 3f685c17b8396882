/*
 * Checks student attendance for the signed-in class teacher's class: the status calendar's
 * colours, marking a day on the roster, notifying parents, and refusals. Helpers open the status
 * screen, find calendar cells by CalendarDay, pick a day and confirm the class to reach the
 * roster, press Update with a notify choice, and read stored statuses back. Expected values come
 * from the shared school data rather than fixed dates, so unmarkedPastDay chooses the working day
 * the marking tests use. Tests that change the default time zone or locale restore it in finally.
 */
package com.fenvetia.teacheranalytics.ActivityList.MarkStuAttendanceModule;

import static com.fenvetia.teacheranalytics.TestSession.background;
import static com.fenvetia.teacheranalytics.TestSession.day;
import static com.fenvetia.teacheranalytics.TestSession.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import campusserver.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/** Student attendance: the class's marked-days calendar, marking a day, notifying parents. */
@RunWith(RobolectricTestRunner.class)
public class MarkAttendanceStatusActivityTest {

    private static MarkAttendanceStatusActivity openFromTile() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        dashboard.findViewById(R.id.dashboardStudentAttendance).performClick();
        // The dashboard tile starts the status screen, which is built from the intent the tile
        // sent.
        return open(TestSession.nextStarted(dashboard, MarkAttendanceStatusActivity.class));
    }

    /**
     * Takes only an intent and always builds MarkAttendanceStatusActivity, so tests can reopen the
     * status screen from any context.
     */
    private static MarkAttendanceStatusActivity open(android.content.Intent intent) {
        return TestSession.open(MarkAttendanceStatusActivity.class, intent);
    }

    private static Map<CalendarDay, View> cells(Activity screen) throws Exception {
        return TestSession.cells(screen.findViewById(R.id.calView));
    }

    /**
     * A date with several stored rows, one per student, appears once in the set.
     */
    private static Set<String> markedDays() {
        Set<String> marked = new HashSet<>();
        for (JsonObject row : TestSession.school().find("studentAttendance", "stdId", 15, "divId", 1)) {
            marked.add(School.str(row, "date"));
        }
        return marked;
    }

    /** The seeded past working day that 5-A's attendance was not marked on. */
    private static String unmarkedPastDay() {
        // Returns the first such day in the stored order of working days. It throws if none
        // exists, so a test fails at once instead of marking an already-marked day.
        Set<String> marked = markedDays();
        for (JsonObject row : TestSession.school().rows("workingDays")) {
            String date = School.str(row, "date");
            if (!marked.contains(date) && LocalDate.parse(date).isBefore(LocalDate.now())) {
                return date;
            }
        }
        throw new AssertionError("no unmarked day seeded");
    }

    /** Picks the day on the status calendar, presses mark and confirms the class: the roster. */
    private static AttendanceActivity rosterFor(MarkAttendanceStatusActivity status, String isoDate) throws Exception {
        // If the date has no cell in the calendar as shown, get returns null and the click throws.
        cells(status).get(day(isoDate)).performClick();
        status.findViewById(R.id.btnMarkAttd).performClick();
        AttendanceActivity roster = TestSession.open(AttendanceActivity.class, TestSession.nextStarted(status, AttendanceActivity.class));
        // The roster opens with a class dialog; OK confirms the offered class, and idle lets the
        // student list load before rows are read.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        TestSession.idle();
        return roster;
    }

    private static View row(Activity roster, int position) {
        RecyclerView list = roster.findViewById(R.id.recyViewAbsent);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Presses Update and Yes in the confirmation, with or without notifying the parents. */
    private static void submit(Activity roster, boolean notifyParents) {
        roster.findViewById(R.id.btnUpdate).performClick();
        // The latest dialog is the confirmation just opened by Update.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((RadioButton) confirm.findViewById(notifyParents ? R.id.rbYes : R.id.rbNo)).setChecked(true);
        confirm.findViewById(R.id.btnYes).performClick();
        TestSession.idle();
    }

    private static String statusOf(int stuId, String isoDate) {
        JsonObject row = TestSession.school().first("studentAttendance", "stuId", stuId, "date", isoDate);
        // Status and comment are joined, so "L" with "Bus came late" reads "LBus came late"; the
        // assertions expect only the status letter when no comment was saved.
        return School.str(row, "status") + School.str(row, "comment");
    }

    @Test
    public void theCalendarShowsMarkedDaysGreenAndUnmarkedWorkingDaysRed() throws Exception {
        MarkAttendanceStatusActivity status = openFromTile();
        Set<String> marked = markedDays();
        Set<String> working = new HashSet<>();
        for (JsonObject row : TestSession.school().rows("workingDays")) {
            working.add(School.str(row, "date"));
        }
        int red = 0, green = 0;
        for (Map.Entry<CalendarDay, View> cell : cells(status).entrySet()) {
            CalendarDay d = cell.getKey();
            // The month from CalendarDay gets 1 added, so a zero-based month 0 becomes month 1 in
            // LocalDate.of.
            String iso = LocalDate.of(d.getYear(), d.getMonth() + 1, d.getDay()).toString();
            // Marked takes precedence: a marked day expects green even though it is also a working
            // day. A working day not marked expects red, and any other day expects no background
            // (0).
            int expected = marked.contains(iso) ? R.drawable.circle_green : working.contains(iso) ? R.drawable.circle_red : 0;
            assertEquals(iso, expected, background(cell.getValue()));
            red += expected == R.drawable.circle_red ? 1 : 0;
            green += expected == R.drawable.circle_green ? 1 : 0;
        }
        // Guards against a calendar that colours nothing: at least one red day and more than 20
        // green ones must exist.
        assertTrue(red > 0 && green > 20);
    }

    @Test
    public void markingADayStoresEachStatusAndTheDayShowsMarked() throws Exception {
        MarkAttendanceStatusActivity status = openFromTile();
        String date = unmarkedPastDay();
        AttendanceActivity roster = rosterFor(status, date);
        // java.sql.Date.valueOf parses the ISO date at local midnight, and the default-locale
        // format gives day, short month name and year, as the roster shows.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(java.sql.Date.valueOf(date)),
                ((TextView) roster.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("(1) Aarav Patil", ((TextView) row(roster, 0).findViewById(R.id.txtStuName)).getText().toString());

        // The first row is set absent, the second on leave with a saved remark and the third on
        // sick leave. The fourth is left alone and is stored as present.
        row(roster, 0).findViewById(R.id.btnAbsent).performClick();
        row(roster, 1).findViewById(R.id.btnLeave).performClick();
        row(roster, 1).findViewById(R.id.imgComment).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.edtComment)).setText("Bus came late");
        remark.findViewById(R.id.btnSave).performClick();
        row(roster, 2).findViewById(R.id.btnSickLeave).performClick();
        submit(roster, false);

        assertEquals("Attendance successfully marked!", snackbar(roster));
        assertEquals("A", statusOf(1001, date));
        assertEquals("LBus came late", statusOf(1002, date));
        assertEquals("S", statusOf(1003, date));
        assertEquals("P", statusOf(1004, date));
        // Choosing No in the confirmation stores no parent notification.
        assertTrue("no parent notified", TestSession.school().rows("parentNotifications").isEmpty());

        // afterwards the status calendar shows the day marked
        MarkAttendanceStatusActivity again = open(new android.content.Intent(roster, MarkAttendanceStatusActivity.class));
        assertEquals(R.drawable.circle_green, background(cells(again).get(day(date))));
    }

    @Test
    public void aDayPickedOnTheRosterIsTheDayMarkedInAZoneBehindIndia() throws Exception {
        // The default zone is moved behind India and restored in finally. The picked ISO day must
        // still be the day stored, not the day before.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Honolulu"));
        try {
            MarkAttendanceStatusActivity status = openFromTile();
            String date = unmarkedPastDay();
            AttendanceActivity roster = rosterFor(status, date);
            // the day picked again on the roster's own date picker, Back ignored, the class confirmed
            TestSession.pickDate(roster.findViewById(R.id.txtDate), LocalDate.parse(date));
            Dialog classes = ShadowDialog.getLatestDialog();
            classes.onBackPressed();
            assertTrue(classes.isShowing());
            classes.findViewById(R.id.btnOk).performClick();
            TestSession.idle();
            // After the second pick the roster still shows the chosen day.
            assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(java.sql.Date.valueOf(date)),
                    ((TextView) roster.findViewById(R.id.txtDate)).getText().toString());

            row(roster, 0).findViewById(R.id.btnAbsent).performClick();
            submit(roster, false);
            assertEquals("A", statusOf(1001, date));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aDayIsMarkedWhateverTheDeviceLanguage() throws Exception {
        Locale locale = Locale.getDefault();
        // With French as the default locale, month names and formats change. statusOf finds the
        // row only when it is stored under the ISO date.
        Locale.setDefault(Locale.FRENCH);
        try {
            MarkAttendanceStatusActivity status = openFromTile();
            String date = unmarkedPastDay();
            AttendanceActivity roster = rosterFor(status, date);
            row(roster, 0).findViewById(R.id.btnAbsent).performClick();
            submit(roster, false);
            assertEquals("A", statusOf(1001, date));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void withNoStoredInfoTheClassIsFetched() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        // Clearing the "MyInfo" preferences removes the stored class info; the roster still lists
        // the first student, so the class is loaded another way.
        dashboard.getSharedPreferences("MyInfo", Context.MODE_PRIVATE).edit().clear().commit();
        dashboard.findViewById(R.id.dashboardStudentAttendance).performClick();
        AttendanceActivity roster = rosterFor(open(TestSession.nextStarted(dashboard, MarkAttendanceStatusActivity.class)), unmarkedPastDay());
        assertEquals("(1) Aarav Patil", ((TextView) row(roster, 0).findViewById(R.id.txtStuName)).getText().toString());
    }

    @Test
    public void notifyingParentsListsTheNotifiedStudentsAndOkReturnsToTheCalendar() throws Exception {
        MarkAttendanceStatusActivity status = openFromTile();
        String date = unmarkedPastDay();
        AttendanceActivity roster = rosterFor(status, date);
        row(roster, 0).findViewById(R.id.btnAbsent).performClick();
        submit(roster, true);

        // Only the student marked absent is listed in the notification dialog, with the parent's
        // mobile number, and a stored notification holds the same number.
        Dialog notified = ShadowDialog.getLatestDialog();
        RecyclerView list = notified.findViewById(R.id.attdRecyView);
        assertEquals(1, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Aarav Patil", ((TextView) first.findViewById(R.id.uName)).getText().toString());
        assertEquals("9890001001", ((TextView) first.findViewById(R.id.uConactNo)).getText().toString());
        JsonObject sms = TestSession.school().first("parentNotifications", "stuId", 1001, "date", date);
        assertEquals("9890001001", School.str(sms, "mobile"));

        // OK starts the status screen and finishes the roster.
        notified.findViewById(R.id.btnOk).performClick();
        TestSession.nextStarted(roster, MarkAttendanceStatusActivity.class);
        assertTrue(roster.isFinishing());
    }

    @Test
    public void markingRefusesNoDateAndAFutureDate() throws Exception {
        MarkAttendanceStatusActivity status = openFromTile();
        // No day has been picked yet, so marking is refused.
        status.findViewById(R.id.btnMarkAttd).performClick();
        assertEquals("Please select date for attendance marking!", snackbar(status));

        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Tomorrow is refused with the same message as a non-working day.
        cells(status).get(day(tomorrow.toString())).performClick();
        status.findViewById(R.id.btnMarkAttd).performClick();
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(java.sql.Date.valueOf(tomorrow))
                + " is not working day or its future date!", snackbar(status));

        // Finds the nearest Sunday before today: previousOrSame starts from yesterday, so if today
        // is Monday it is yesterday, and if today is Sunday it is six days after the previous
        // Saturday's week start, i.e. a week earlier. The test relies on Sundays not being working
        // days in the data.
        LocalDate sunday = LocalDate.now().minusDays(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        cells(status).get(day(sunday.toString())).performClick();
        status.findViewById(R.id.btnMarkAttd).performClick();
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(java.sql.Date.valueOf(sunday))
                + " is not working day or its future date!", snackbar(status));
        // None of the three refused presses started the roster.
        assertNull(shadowOf(status).getNextStartedActivity());
    }

    @Test
    public void aTeacherWithoutAClassIsTold() throws Exception {
        // Removes the class-teacher rows for staff id 201 before logging in, so the status screen
        // finds no class and shows the load error.
        TestSession.startSchool().rows("classTeachers").removeIf(r -> School.str(r, "stfId").equals("201"));
        MarkAttendanceStatusActivity status = TestSession.fromDrawer(TestSession.loginToDashboard(), R.id.markedAttdStatus,
                MarkAttendanceStatusActivity.class);
        assertEquals("Error to load standard/division!", snackbar(status));
    }
}
