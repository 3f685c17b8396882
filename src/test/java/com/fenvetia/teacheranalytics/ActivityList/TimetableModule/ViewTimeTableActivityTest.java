/*
 * Covers the timetable screen reached from the dashboard tile. One test checks the class timetable
 * part: the preselected class opens its stored URL, and a class without one gets a snackbar, a
 * label and a hidden View button. The other follows staffChoice to the week's lectures and checks
 * the week bounds and today's lines. open and staffChoice are shared with
 * MeetingForLecturesActivityTest, which reaches the meeting-link screen the same way, and
 * SCHEDULED is the date pattern that both tests match row dates against.
 */
package com.fenvetia.teacheranalytics.ActivityList.TimetableModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.gson.JsonObject;

import campusserver.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

/** The timetable screen: a class's timetable link, and the week's lectures from the staff button. */
@RunWith(RobolectricTestRunner.class)
public class ViewTimeTableActivityTest {

    /**
     * The pattern matches row dates as the screens show them; Locale.ENGLISH keeps month names
     * fixed whatever the default locale.
     */
    static final DateTimeFormatter SCHEDULED = DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH);

    /** Signs in and opens the screen from the Dashboard's Timetable tile. */
    static ViewTimeTableActivity open() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        dashboard.findViewById(R.id.dashboardTimetable).performClick();
        // The timetable screen is opened from the intent the tile started.
        return TestSession.open(ViewTimeTableActivity.class, TestSession.nextStarted(dashboard, ViewTimeTableActivity.class));
    }

    /** Picks "My Lectures" (this month and week are preselected), presses the staff button and picks view or edit. */
    static Intent staffChoice(ViewTimeTableActivity screen, int choice, Class<? extends android.app.Activity> target) {
        ((Spinner) screen.findViewById(R.id.spinnTimetable)).setSelection(1);
        // Idling lets the spinner's selection listener switch to "My Lectures" before the staff
        // button is pressed.
        TestSession.idle();
        screen.findViewById(R.id.btnViewStaff).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // choice is R.id.view or R.id.edit, and target is the activity that choice is expected to
        // start.
        dialog.findViewById(choice).performClick();
        return TestSession.nextStarted(screen, target);
    }

    /** The snackbar showing a second after the last action: a new one waits for the one before to close. */
    private static String snackbar(android.app.Activity activity) {
        // Advancing the main looper's clock by one second lets a queued snackbar appear before its
        // text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void aClassTimetableOpensItsLinkAndAClassWithoutOneSaysSo() throws Exception {
        ViewTimeTableActivity screen = open();
        Spinner stdDiv = screen.findViewById(R.id.spinnStdDiv);
        // The first class, 5-A, is preselected when the screen opens.
        assertEquals("5-A", stdDiv.getSelectedItem().toString());
        screen.findViewById(R.id.btnView).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected URL is the one stored for the selected class's ids.
        assertEquals(School.str(TestSession.school().first("timetableUrls", "stdId", 15, "divId", 1), "url"),
                view.getDataString());

        stdDiv.setSelection(1);
        TestSession.idle();
        assertEquals("5-B", stdDiv.getSelectedItem().toString());
        // Selecting a class with no stored URL shows the snackbar message.
        assertEquals("Timetable not assigned!", snackbar(screen));
        assertEquals("Timetable  not assigned!", ((TextView) screen.findViewById(R.id.txtUrl)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.btnView).getVisibility());
    }

    @Test
    public void theWeeksLecturesListEachSchoolDayWithItsLectures() throws Exception {
        ViewTimeTableActivity screen = open();
        Intent intent = staffChoice(screen, R.id.view, ViewStaffTimeTableActivity.class);
        LocalDate today = LocalDate.now();
        // previousOrSame keeps a Monday as it is and maps any other day back, so a Sunday gives
        // the Monday six days earlier.
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        assertEquals(monday.toString(), intent.getStringExtra("weekStart"));
        assertEquals(monday.plusDays(6).toString(), intent.getStringExtra("weekEnd"));

        ViewStaffTimeTableActivity week = TestSession.open(ViewStaffTimeTableActivity.class, intent);
        RecyclerView list = week.findViewById(R.id.staffTimetableRecyView);
        TestSession.layOut(list);
        // Monday to Saturday, and Sunday too when today is a Sunday (today's live lectures)
        assertEquals(today.getDayOfWeek() == DayOfWeek.SUNDAY ? 7 : 6, list.getAdapter().getItemCount());
        JsonObject live = TestSession.school().first("periods", "prdId", 5);
        String todays = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Today's row is found by its scheduled date text, and its whole timeline text is
            // kept.
            if (((TextView) row.findViewById(R.id.scheduledDate)).getText().toString().equals(today.format(SCHEDULED))) {
                todays = ((TextView) row.findViewById(R.id.timelineDetail)).getText().toString();
            }
        }
        // Every lecture line in the timeline ends with a blank line, "\n\n", so the expected
        // fragments include it.
        assertTrue(todays, todays.contains(School.str(live, "startTime") + " - " + School.str(live, "endTime")
                + " | Mathematics | 5 - A\n\n"));
        // On a Sunday only the live lecture appears; the other seeded lectures fall on other days.
        if (today.getDayOfWeek() != DayOfWeek.SUNDAY) {
            assertTrue(todays, todays.contains("08:00 - 08:45 | Mathematics | 5 - A\n\n"));
            assertTrue(todays, todays.contains("09:45 - 10:30 | Science | 6 - A\n\n10:30 - 11:15 | Mathematics | 5 - A\n\n"));
        }
    }
}
