/*
 * Drives the issue form with Robolectric, pressing submit after filling one more required input
 * each time and checking that the toast names the next missing one.
 */
package com.fenvetia.teacheranalytics.ActivityList.ReportIssueModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.Spinner;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The report form asks for each missing pick or field in turn and sends nothing until all are there. */
@RunWith(RobolectricTestRunner.class)
public class MakeSuggestionActivityTest {

    /**
     * Clicks submit and lets queued main-thread work run through TestSession.idle so the toast is
     * posted before the latest toast text is read.
     */
    private static String submit(MakeSuggestionActivity form) {
        form.findViewById(R.id.btnSubmit).performClick();
        TestSession.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachMissingPickOrFieldIsAskedFor() throws Exception {
        ViewReportIssueActivity issues = ViewReportIssueActivityTest.openIssues();
        issues.findViewById(R.id.btnReportIssue).performClick();
        MakeSuggestionActivity form = TestSession.open(MakeSuggestionActivity.class,
                TestSession.nextStarted(issues, MakeSuggestionActivity.class));

        // Each later assertion relies on the earlier inputs staying set, so the refusals must come
        // in this order: priority, due date, title, then description.
        assertEquals("Please select priority!", submit(form));
        ((Spinner) form.findViewById(R.id.prioritySpinner)).setSelection(1);
        TestSession.idle();
        assertEquals("Please select due date!", submit(form));
        TestSession.pickDate(form.findViewById(R.id.dueDateButton), LocalDate.of(2026, 3, 10));
        assertEquals("Title should not be blank!", submit(form));
        ((EditText) form.findViewById(R.id.edtTitle)).setText("Timetable colours");
        assertEquals("Description should not be blank!", submit(form));

        // The table still holds only its two existing requests, so no refused submit wrote a row;
        // the other test finds the new row at index 2.
        assertEquals(2, TestSession.school().rows("customizationRequests").size());
        // Refusals keep the form open, while a successful submit finishes it, as the other test
        // checks.
        assertFalse(form.isFinishing());
    }
}
