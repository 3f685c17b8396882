/*
 * Exercises the teaching-log form that a day's lecture list opens. press rebuilds the intent the
 * calendar screen sends, opens the day's list, taps one button on the row for a time slot and
 * opens the form from the intent that tap started. submit saves the form and follows it to the
 * fresh day list it starts. lecture and row find a lecture by its slot label and check that
 * exactly one of Fill, Edit and View is visible. That button depends on the lecture's log state.
 * log reads the saved record from the in-memory school store to check what the form persisted.
 */
package com.fenvetia.teacheranalytics.ActivityList.TeachingLogModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.gson.JsonObject;

import campusserver.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Filling, editing and viewing a lecture's teaching log from the day's lectures. */
@RunWith(RobolectricTestRunner.class)
public class FillTeachingLogsActivityTest {

    /** The status line of the lecture in that time slot, checking that the given button is its only one. */
    static String lecture(TeachingLogDetails details, String slot, int button) {
        // Each button must be visible exactly when it is the expected one; for an approved lecture
        // passed btnViewLog, Fill and Edit must both be hidden.
        View row = row(details, slot);
        for (int id : new int[]{R.id.btnFillLog, R.id.btnEditLog, R.id.btnViewLog}) {
            assertEquals(slot + " " + id, id == button, row.findViewById(id).getVisibility() == View.VISIBLE);
        }
        return ((TextView) row.findViewById(R.id.txtLogStatus)).getText().toString();
    }

    static View row(TeachingLogDetails details, String slot) {
        RecyclerView list = details.findViewById(R.id.myLecturesRecyView);
        // Layout is forced so the RecyclerView has bound child rows; without it getChildCount
        // would find none to search.
        TestSession.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The row shows a "Time slot: " prefix, so the slot given must match the rest exactly,
            // as in "10:30 to 11:15".
            if (((TextView) row.findViewById(R.id.txtTimeSlot)).getText().toString().equals("Time slot: " + slot)) {
                return row;
            }
        }
        // Only laid-out rows are searched, so a lecture whose row is not laid out also fails here.
        throw new AssertionError("no lecture at " + slot);
    }

    /** Signs in, opens the seeded logs' day as the calendar's Proceed does, and presses a lecture's button. */
    static FillTeachingLogsActivity press(String slot, int button) throws Exception {
        TestSession.signIn();
        // logDay, from the calendar test, is the date of the seeded log with telId 1.
        LocalDate day = TeachingLogCalendarSummaryActivityTest.logDay();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeachingLogDetails.class);
        // The two extras hold the same day in two orders with unpadded month and day: month 3 and
        // day 9 give year-3-9 here and 9-3-year below.
        intent.putExtra("selectedDate", day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth());
        intent.putExtra("selectedDateCompare", day.getDayOfMonth() + "-" + day.getMonthValue() + "-" + day.getYear());
        TeachingLogDetails details = TestSession.open(TeachingLogDetails.class, intent);
        row(details, slot).findViewById(button).performClick();
        // The form is opened from the intent the tap started, so it gets the extras the list
        // supplies and not ones made up in the test.
        return TestSession.open(FillTeachingLogsActivity.class, TestSession.nextStarted(details, FillTeachingLogsActivity.class));
    }

    /** Presses Submit and returns the lecture's status line on the day's list that opens after the save. */
    static String submit(FillTeachingLogsActivity fill, String slot) {
        fill.findViewById(R.id.btnSubmit).performClick();
        TestSession.idle();
        // The save finishes the form and starts a new day list; the row is expected to show Edit
        // because a saved but unapproved log stays editable.
        assertEquals("Teaching log saved successfully!", ShadowToast.getTextOfLatestToast());
        TeachingLogDetails details = TestSession.open(TeachingLogDetails.class, TestSession.nextStarted(fill, TeachingLogDetails.class));
        return lecture(details, slot, R.id.btnEditLog);
    }

    static JsonObject log(int prdId) {
        // A log is matched by staff, period and the seeded log day.
        return TestSession.school().first("teachingLogs", "stfId", 201, "prdId", prdId,
                "date", TeachingLogCalendarSummaryActivityTest.logDay());
    }

    static CheckBox syllabusItem(FillTeachingLogsActivity fill, String tag) {
        // Syllabus check boxes are found by their tag inside the syllabus layout.
        return ((LinearLayout) fill.findViewById(R.id.laySyllabus)).findViewWithTag(tag);
    }

    @Test
    public void aTakenLectureIsLoggedWithItsSyllabusAndWaitsForApproval() throws Exception {
        FillTeachingLogsActivity fill = press("10:30 to 11:15", R.id.btnFillLog);
        // The Taken radio is chosen before the syllabus and the taught text are filled in.
        fill.findViewById(R.id.rbTaken).performClick();
        syllabusItem(fill, "1:0").setChecked(true);
        syllabusItem(fill, "1:2").setChecked(true);
        ((EditText) fill.findViewById(R.id.edtActualTeaching)).setText("Comparing five-digit numbers");

        assertEquals("Log Status : Pending for Approval", submit(fill, "10:30 to 11:15"));
        // In the seed, period 4 is the lecture in the 10:30 to 11:15 slot.
        JsonObject log = log(4);
        assertEquals("P", School.str(log, "teachingLogStatus"));
        assertEquals("Y", School.str(log, "telLectureConductedYn"));
        // The two ticked tags are stored as one comma-joined string.
        assertEquals("1:0,1:2", School.str(log, "telUniSun"));
        assertEquals("Comparing five-digit numbers", School.str(log, "telActualTeaching"));
    }

    @Test
    public void aLectureNotTakenIsLoggedWithTheReasonEntered() throws Exception {
        FillTeachingLogsActivity fill = press("10:30 to 11:15", R.id.btnFillLog);
        // On the not-taken path, OK restarts the form with the reason entered instead of saving
        // it.
        fill.findViewById(R.id.rbNotTaken).performClick();
        ((EditText) fill.findViewById(R.id.edtReason)).setText("Class went for the science fair");
        fill.findViewById(R.id.btnOk).performClick();
        FillTeachingLogsActivity again = TestSession.open(FillTeachingLogsActivity.class,
                TestSession.nextStarted(fill, FillTeachingLogsActivity.class));
        // The restarted form must carry the radio choice and the reason forward before Submit
        // saves them.
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rbNotTaken)).isChecked());
        assertEquals("Class went for the science fair", ((EditText) again.findViewById(R.id.edtReason)).getText().toString());

        assertEquals("Log Status : Pending for Approval", submit(again, "10:30 to 11:15"));
        JsonObject log = log(4);
        assertEquals("N", School.str(log, "telLectureConductedYn"));
        assertEquals("Class went for the science fair", School.str(log, "telLectureNotConductedReason"));
    }

    @Test
    public void aPendingLogIsEdited() throws Exception {
        FillTeachingLogsActivity fill = press("09:45 to 10:30", R.id.btnEditLog);
        EditText taught = fill.findViewById(R.id.edtActualTeaching);
        // The edit path preloads the text saved in the pending log.
        assertEquals("Sources of food", taught.getText().toString());
        taught.setText("Sources of food: plants and animals");

        assertEquals("Log Status : Pending for Approval", submit(fill, "09:45 to 10:30"));
        JsonObject log = log(3);
        assertEquals("Sources of food: plants and animals", School.str(log, "telActualTeaching"));
        // Editing stamps actualLogDate with today, not with the lecture's own day.
        assertEquals(LocalDate.now().toString(), School.str(log, "actualLogDate"));
    }

    @Test
    public void anApprovedLogIsShownReadOnly() throws Exception {
        FillTeachingLogsActivity fill = press("08:00 to 08:45", R.id.btnViewLog);
        // An approved log's status line puts the approver's comment on a second line.
        assertEquals("Log Status : Approved\nApprover comment : Well covered",
                ((TextView) fill.findViewById(R.id.txtLogStatus)).getText().toString());
        EditText taught = fill.findViewById(R.id.edtActualTeaching);
        assertEquals("Place value of five-digit numbers", taught.getText().toString());
        // Read-only means the inputs are disabled and Submit is gone, while the saved syllabus
        // tick still shows as checked.
        assertFalse(taught.isEnabled());
        assertTrue(syllabusItem(fill, "1:1").isChecked());
        assertFalse(syllabusItem(fill, "1:1").isEnabled());
        assertEquals(View.GONE, fill.findViewById(R.id.btnSubmit).getVisibility());
    }
}
