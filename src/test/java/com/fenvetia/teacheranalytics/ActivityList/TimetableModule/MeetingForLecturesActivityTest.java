/*
 * Tests the screen that manages meeting links for a week's lectures. thisWeek reaches it through
 * the timetable screen's staff chooser, while nextWeek builds the weekStart and weekEnd intent
 * directly. row finds a lecture row by its date and its detail line, and visibleButtons reduces a
 * row to the labels of its visible meeting buttons, which shows the row's state. Every successful
 * action finishes the screen and starts it again. Each test therefore reopens it from the next
 * started intent and checks the reloaded row and the stored teaching log.
 */
package com.fenvetia.teacheranalytics.ActivityList.TimetableModule;

import static com.fenvetia.teacheranalytics.TestSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.gson.JsonObject;

import campusserver.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

/** Meeting links of the week's lectures: add, create, cancel, and starting a lecture. */
@RunWith(RobolectricTestRunner.class)
public class MeetingForLecturesActivityTest {

    /**
     * TemporalAdjusters.next is strictly after today, so on a Monday this is the Monday a week on,
     * and the whole week lies in the future.
     */
    static final LocalDate NEXT_MONDAY = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));

    /** The row of the lecture on that date whose detail line starts so, e.g. "08:00 - 08:45 | 5 - A". */
    static View row(Activity screen, LocalDate date, String detail) {
        RecyclerView list = screen.findViewById(R.id.staffTimetableRecyView);
        TestSession.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The day label ends with the date in the "dd MMMM yyyy" English pattern shared with
            // the timetable test.
            if (text(row, R.id.dayName).endsWith(date.format(ViewTimeTableActivityTest.SCHEDULED))
                    && text(row, R.id.lectureDetail).equals(detail)) {
                return row;
            }
        }
        throw new AssertionError("no row " + date + " " + detail);
    }

    static String visibleButtons(View row) {
        StringBuilder shown = new StringBuilder();
        // The id order fixes the label order: with add and create visible the result is "Add
        // Link,Create Link", and with none visible it is empty.
        for (int id : new int[]{R.id.addLink, R.id.createLink, R.id.editLink, R.id.startMeeting}) {
            if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.append(shown.length() == 0 ? "" : ",").append(text(row, id));
            }
        }
        return shown.toString();
    }

    static MeetingForLecturesActivity build(Intent intent) {
        return TestSession.open(MeetingForLecturesActivity.class, intent);
    }

    /** This week's lectures, opened from the timetable screen's "manage meeting links". */
    static MeetingForLecturesActivity thisWeek() throws Exception {
        ViewTimeTableActivity timetable = ViewTimeTableActivityTest.open();
        // R.id.edit is the chooser's manage option; R.id.view opens the read-only week instead.
        return build(ViewTimeTableActivityTest.staffChoice(timetable, R.id.edit, MeetingForLecturesActivity.class));
    }

    /** Next week's lectures, as the timetable screen opens them when next week is picked. */
    static MeetingForLecturesActivity nextWeek() throws Exception {
        TestSession.signIn();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MeetingForLecturesActivity.class);
        // Both bounds are ISO dates, Monday through the following Sunday.
        intent.putExtra("weekStart", NEXT_MONDAY.toString());
        intent.putExtra("weekEnd", NEXT_MONDAY.plusDays(6).toString());
        return build(intent);
    }

    /** Today's live lecture of 5-A: "start - end | 5 - A". */
    static String liveDetail() {
        // Period 5 is the seeded live lecture of today; its times are read from the store, not
        // fixed.
        JsonObject live = TestSession.school().first("periods", "prdId", 5);
        return School.str(live, "startTime") + " - " + School.str(live, "endTime") + " | 5 - A";
    }

    static JsonObject log(LocalDate date, int prdId) {
        return TestSession.school().first("teachingLogs", "stfId", 201, "prdId", prdId, "date", date);
    }

    @Test
    public void aValidLinkIsAddedToAnOnlineLectureAndOnlyToOne() throws Exception {
        MeetingForLecturesActivity screen = nextWeek();
        // a lecture that is not online gets no meeting actions, although it has no link
        assertEquals("", visibleButtons(row(screen, NEXT_MONDAY, "09:45 - 10:30 | 6 - A")));
        View row = row(screen, NEXT_MONDAY, "08:00 - 08:45 | 5 - A");
        assertEquals("Add Link,Create Link", visibleButtons(row));

        row.findViewById(R.id.addLink).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.link)).setText("meet maths");
        dialog.findViewById(R.id.btnSave).performClick();
        // Text that fails the link check leaves the dialog open with a toast, so it can be
        // corrected and saved again.
        assertEquals("Please enter valid link!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.link)).setText("https://meet.greenvalley.example/maths-5a");
        dialog.findViewById(R.id.btnSave).performClick();
        TestSession.idle();

        assertEquals("Link added for the lecture successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("https://meet.greenvalley.example/maths-5a", School.str(log(NEXT_MONDAY, 1), "telOnlineMeetingLink"));
        // Saving writes the link to that lecture's log and restarts the screen, where Edit and
        // Start replace Add and Create.
        assertTrue(screen.isFinishing());
        MeetingForLecturesActivity reloaded = build(TestSession.nextStarted(screen, MeetingForLecturesActivity.class));
        assertEquals("Edit Meeting,Start Meeting", visibleButtons(row(reloaded, NEXT_MONDAY, "08:00 - 08:45 | 5 - A")));
    }

    @Test
    public void aGoToMeetingLinkIsCreatedForALecture() throws Exception {
        MeetingForLecturesActivity screen = nextWeek();
        row(screen, NEXT_MONDAY, "10:30 - 11:15 | 5 - A").findViewById(R.id.createLink).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.meetingTopic)).setText("Fractions revision");
        ((Spinner) dialog.findViewById(R.id.meetingType)).setSelection(1);
        TestSession.idle();
        dialog.findViewById(R.id.createLinkForLecture).performClick();
        TestSession.idle();

        assertEquals("Link created for the lecture successfully.", ShadowToast.getTextOfLatestToast());
        JsonObject meeting = TestSession.school().first("meetings", "prdId", 4);
        assertEquals("G", School.str(meeting, "meetingTypeZG"));
        assertEquals("Fractions revision", School.str(meeting, "meetingTopic"));
        // The created meeting's link is also written into the lecture's teaching log.
        assertEquals(School.str(meeting, "link"), School.str(log(NEXT_MONDAY, 4), "telOnlineMeetingLink"));
        assertTrue(School.str(meeting, "link").startsWith("https://meet.gotomeeting.example/"));
        MeetingForLecturesActivity reloaded = build(TestSession.nextStarted(screen, MeetingForLecturesActivity.class));
        assertEquals("Edit Meeting,Start Meeting", visibleButtons(row(reloaded, NEXT_MONDAY, "10:30 - 11:15 | 5 - A")));
    }

    @Test
    public void aMeetingIsCancelled() throws Exception {
        // This week is used because the live lecture of today already has a link.
        MeetingForLecturesActivity screen = thisWeek();
        LocalDate today = LocalDate.now();
        View row = row(screen, today, liveDetail());
        assertEquals("Edit Meeting,Start Meeting", visibleButtons(row));
        String link = School.str(log(today, 5), "telOnlineMeetingLink");

        // "Cancel the meeting" tapped, then the chooser left with its Cancel: the next chooser
        // opens on "Add new existing link", and its Submit opens the add-link dialog
        row.findViewById(R.id.editLink).performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = choices.getListView();
        // Idling lets the ListView lay out its entries so getChildAt(2) is not null.
        TestSession.idle();
        // Position 2 selects the third entry of the chooser.
        items.performItemClick(items.getChildAt(2), 2, 2);
        choices.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        row.findViewById(R.id.editLink).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the new chooser's preselected first entry opens the add-link dialog.
        TestSession.idle();
        Dialog addLink = ShadowDialog.getLatestDialog();
        assertTrue(addLink.findViewById(R.id.link) != null);
        // The earlier cancel choice was never applied, so the stored link is unchanged.
        assertEquals(link, School.str(log(today, 5), "telOnlineMeetingLink"));
        // Dismissing it makes the next getLatestDialog return the new chooser.
        addLink.dismiss();

        row.findViewById(R.id.editLink).performClick();
        choices = (AlertDialog) ShadowDialog.getLatestDialog();
        items = choices.getListView();
        TestSession.idle();
        items.performItemClick(items.getChildAt(2), 2, 2);
        // This time the third entry is confirmed with the positive button.
        choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        assertEquals("Meeting cancelled for the lecture successfully.", ShadowToast.getTextOfLatestToast());
        // Cancelling clears the stored link to an empty string.
        assertEquals("", School.str(log(today, 5), "telOnlineMeetingLink"));
        MeetingForLecturesActivity reloaded = build(TestSession.nextStarted(screen, MeetingForLecturesActivity.class));
        assertEquals("Add Link,Create Link", visibleButtons(row(reloaded, today, liveDetail())));
    }

    @Test
    public void aLiveLectureStartsRecordingAttendanceAndOpeningItsLink() throws Exception {
        MeetingForLecturesActivity screen = thisWeek();
        LocalDate today = LocalDate.now();
        row(screen, today, liveDetail()).findViewById(R.id.startMeeting).performClick();
        // The start confirmation is a platform android.app.AlertDialog, not the appcompat chooser,
        // so ShadowAlertDialog reads it.
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to start this lecture?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();

        assertEquals("Attendance marked successfully.", ShadowToast.getTextOfLatestToast());
        // Confirming records attendance first, then starts an ACTION_VIEW intent whose data is the
        // lecture's stored link.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(School.str(log(today, 5), "telOnlineMeetingLink"), open.getDataString());
        JsonObject attendance = TestSession.school().first("lectureAttendance", "stfId", 201, "prdId", 5);
        assertEquals(today.toString(), School.str(attendance, "date"));
        // The attendance row is a staff one, with isStudent set to "N".
        assertEquals("N", School.str(attendance, "isStudent"));
    }
}
