/*
 * Exercises the sport attendance calendar against the shared school tables. It checks which marker
 * each day shows, marks an unmarked sport day through the roll screen, and confirms that a working
 * day outside the sport days, or a Sunday, is refused. Every open goes through the class dialog,
 * whose OK must be pressed before the calendar loads. Expected states are computed from the
 * sportDays, sportAttendance and workingDays tables rather than from fixed dates.
 */
package com.fenvetia.teacheranalytics.ActivityList.SportAttendanceModule;

import static com.fenvetia.teacheranalytics.TestSession.background;
import static com.fenvetia.teacheranalytics.TestSession.day;
import static com.fenvetia.teacheranalytics.TestSession.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import campusserver.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** Sport attendance: a class's sport days, marking one, refusing a day that is not a sport day. */
@RunWith(RobolectricTestRunner.class)
public class SportAttendanceStatusHistoryActivityTest {

    /** Opens the screen and confirms the first class offered, 5-A. */
    private static SportAttendanceStatusHistoryActivity open(Intent intent) {
        SportAttendanceStatusHistoryActivity screen = TestSession.open(SportAttendanceStatusHistoryActivity.class, intent);
        // The screen opens with a class dialog, and OK accepts the first class and loads its
        // calendar; idle lets that load finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        TestSession.idle();
        return screen;
    }

    private static SportAttendanceStatusHistoryActivity openFromDrawer() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        // Calls the dashboard's menu handler directly instead of clicking through the drawer.
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(R.id.sportAttendance));
        return open(TestSession.nextStarted(dashboard, SportAttendanceStatusHistoryActivity.class));
    }

    /**
     * Maps each day shown on the calendar to its cell view, so a day can be clicked or its
     * background read.
     */
    private static Map<CalendarDay, View> cells(SportAttendanceStatusHistoryActivity screen) throws Exception {
        return TestSession.cells(screen.findViewById(R.id.calView));
    }

    /** The dates the table holds for 5-A, in order. */
    private static TreeSet<String> dates(String table) {
        TreeSet<String> dates = new TreeSet<>();
        // The set holds ISO date strings, so its text order is also calendar order.
        for (JsonObject row : TestSession.school().find(table, "stdId", 15, "divId", 1)) {
            dates.add(School.str(row, "date"));
        }
        return dates;
    }

    /** Picks the day on the calendar and presses mark. */
    private static void mark(SportAttendanceStatusHistoryActivity screen, String isoDate) throws Exception {
        // A day missing from the displayed month gives a null cell, and the click then throws a
        // NullPointerException.
        cells(screen).get(day(isoDate)).performClick();
        screen.findViewById(R.id.btnMarkAttd).performClick();
        TestSession.idle();
    }

    private static String shown(String isoDate) {
        // Matches the screen's dd-MMM-yyyy display; for example, 2026-03-10 becomes 10-Mar-2026 in
        // an English locale.
        return new SimpleDateFormat("dd-MMM-yyyy").format(java.sql.Date.valueOf(isoDate));
    }

    @Test
    public void theCalendarShowsSportDaysRedUntilMarkedGreenAndOtherWorkingDaysGray() throws Exception {
        SportAttendanceStatusHistoryActivity screen = openFromDrawer();
        Set<String> sportDays = dates("sportDays");
        Set<String> marked = dates("sportAttendance");
        Set<String> working = new HashSet<>();
        for (JsonObject row : TestSession.school().rows("workingDays")) {
            working.add(School.str(row, "date"));
        }
        Set<Integer> seen = new HashSet<>();
        for (Map.Entry<CalendarDay, View> cell : cells(screen).entrySet()) {
            CalendarDay d = cell.getKey();
            // CalendarDay months are taken as counting from zero here, hence the plus one.
            String iso = LocalDate.of(d.getYear(), d.getMonth() + 1, d.getDay()).toString();
            // Marked takes precedence over sport day, which takes precedence over plain working
            // day; any other day has no background, read as 0.
            int expected = marked.contains(iso) ? R.drawable.circle_green : sportDays.contains(iso) ? R.drawable.circle_red
                    : working.contains(iso) ? R.drawable.circle_gray : 0;
            assertEquals(iso, expected, background(cell.getValue()));
            seen.add(expected);
        }
        // Keeps the loop from passing trivially on thin data: each of the three markers must
        // appear at least once.
        assertTrue(seen.contains(R.drawable.circle_green) && seen.contains(R.drawable.circle_red) && seen.contains(R.drawable.circle_gray));
    }

    @Test
    public void markingASportDayStoresTheRollAndTheDayShowsMarked() throws Exception {
        SportAttendanceStatusHistoryActivity screen = openFromDrawer();
        Set<String> marked = dates("sportAttendance");
        TreeSet<String> unmarked = dates("sportDays");
        unmarked.removeAll(marked);
        // The earliest sport day not yet marked; first throws NoSuchElementException if every
        // sport day is already marked.
        String date = unmarked.first();
        mark(screen, date);
        Intent intent = TestSession.nextStarted(screen, FinalMarkSportAttendanceActivity.class);
        // Marking must start only the roll screen, which nextStarted has already taken.
        assertNull("student attendance is not opened as well", shadowOf(screen).getNextStartedActivity());
        // The roll screen receives the class name spaced as 5 - A.
        assertEquals("5 - A", intent.getStringExtra("stdDivName"));

        FinalMarkSportAttendanceActivity roll = TestSession.open(FinalMarkSportAttendanceActivity.class, intent);
        assertEquals(shown(date), ((TextView) roll.findViewById(R.id.txtMarkDate)).getText().toString());
        View first = ((RecyclerView) roll.findViewById(R.id.recyViewSportAttd)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("(1) Aarav Patil", ((TextView) first.findViewById(R.id.txtStuName)).getText().toString());
        // Marks the first student absent, while the others keep present, as the stored statuses
        // below confirm.
        first.findViewById(R.id.btnAbsent).performClick();
        // the row recycled for a student marked present shows only Present highlighted
        RecyclerView rollList = roll.findViewById(R.id.recyViewSportAttd);
        // Rebinding the same holder to position 1 checks that the absent highlight does not carry
        // over into another student's row.
        rollList.getAdapter().bindViewHolder(rollList.getChildViewHolder(first), 1);
        assertEquals(roll.getColor(R.color.lightgrey), ((ColorDrawable) first.findViewById(R.id.btnAbsent).getBackground()).getColor());
        // Binds the holder back to position 0 so the first student's row is restored before
        // saving.
        rollList.getAdapter().bindViewHolder(rollList.getChildViewHolder(first), 0);
        roll.findViewById(R.id.btnUpdate).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((RadioButton) confirm.findViewById(R.id.rbYes)).setChecked(true);
        confirm.findViewById(R.id.btnYes).performClick();
        TestSession.idle();

        assertEquals("Sport attendance successfully marked!", ShadowToast.getTextOfLatestToast());
        for (JsonObject row : TestSession.school().find("sportAttendance", "stdId", 15, "divId", 1, "date", date)) {
            // Only student 1001 is absent, and every other row for that date is present.
            assertEquals(School.str(row, "stuId").equals("1001") ? "A" : "P", School.str(row, "status"));
        }
        // The save writes exactly four rows for that class and date.
        assertEquals(4, TestSession.school().find("sportAttendance", "stdId", 15, "divId", 1, "date", date).size());
        // A parent notification row for that date is written with the stored mobile number.
        assertEquals("9890001001", School.str(TestSession.school().first("parentNotifications", "date", date), "mobile"));

        // After saving, the roll starts the calendar again, which opens through the class dialog
        // and now shows the date green.
        SportAttendanceStatusHistoryActivity again = open(TestSession.nextStarted(roll, SportAttendanceStatusHistoryActivity.class));
        assertEquals(R.drawable.circle_green, background(cells(again).get(day(date))));
    }

    @Test
    public void aDayThatIsNotASportDayIsRefused() throws Exception {
        SportAttendanceStatusHistoryActivity screen = openFromDrawer();
        Set<String> sportDays = dates("sportDays");
        String workingDay = null;
        for (JsonObject row : TestSession.school().rows("workingDays")) {
            // Keeps the first working day, in table order, that is not among the class's sport
            // days.
            if (workingDay == null && !sportDays.contains(School.str(row, "date"))) {
                workingDay = School.str(row, "date");
            }
        }
        mark(screen, workingDay);
        // A working day that is not a sport day gets a snackbar naming the date.
        assertEquals(shown(workingDay) + " not a sport day!", snackbar(screen));

        // Walks forward from the first of the month to its first Sunday, which takes at most six
        // steps.
        LocalDate sunday = LocalDate.now().withDayOfMonth(1);
        while (sunday.getDayOfWeek() != DayOfWeek.SUNDAY) {
            sunday = sunday.plusDays(1);
        }
        mark(screen, sunday.toString());
        // A Sunday gets a different message, the same one given for future dates.
        assertEquals(shown(sunday.toString()) + " is not working day or its future date!", snackbar(screen));
        // Neither refused day starts the roll screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
