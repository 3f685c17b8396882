/*
 * Walks the full report flow: sign in, open the issue list from the drawer, open the form from its
 * button, fill every input, submit, then check the stored row in the shared school data and the
 * list opened afterwards. On success the form starts a fresh list activity and finishes itself.
 * The test therefore follows that started intent rather than reusing the first list.
 */
package com.fenvetia.teacheranalytics.ActivityList.ReportIssueModule;

import static com.fenvetia.teacheranalytics.TestSession.open;
import static com.fenvetia.teacheranalytics.TestSession.pickDate;
import static com.fenvetia.teacheranalytics.TestSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Report Issue: the teacher's reported issues, and a new one reported through the form. */
@RunWith(RobolectricTestRunner.class)
public class ViewReportIssueActivityTest {

    /** Signs in and opens Report Issue from the drawer. */
    static ViewReportIssueActivity openIssues() throws Exception {
        // Package-visible so the form test can reach the form from the same signed-in list.
        return TestSession.fromDrawer(TestSession.signIn(), R.id.btnReportIssue, ViewReportIssueActivity.class);
    }

    @Test
    public void reportsAnIssueAndSeesItListed() throws Exception {
        ViewReportIssueActivity issues = openIssues();
        RecyclerView list = issues.findViewById(R.id.issuesDetailsRecyView);
        // The seeded data holds one issue for this teacher before anything is reported.
        assertEquals(1, list.getChildCount());
        assertEquals("Attendance not saved offline", text(list.getChildAt(0), R.id.txtTitle));

        issues.findViewById(R.id.btnReportIssue).performClick();
        MakeSuggestionActivity form = open(MakeSuggestionActivity.class, TestSession.nextStarted(issues, MakeSuggestionActivity.class));
        Spinner modules = form.findViewById(R.id.moduleSpinner);
        assertEquals(4, modules.getCount()); // the three open modules and Other
        // Position 2 is stored as mdlId 3 and shown in the list as Syllabus.
        modules.setSelection(2);
        ((Spinner) form.findViewById(R.id.prioritySpinner)).setSelection(2);
        // Priority position 2 appears in the listed row as H, and the enhancement button as type
        // E.
        form.findViewById(R.id.rbEnhancement).performClick();
        TestSession.idle();
        // The picked date is stored and shown in ISO form, 2026-03-31.
        pickDate(form.findViewById(R.id.dueDateButton), LocalDate.of(2026, 3, 31));
        ((EditText) form.findViewById(R.id.edtTitle)).setText("Syllabus dates in reports");
        ((EditText) form.findViewById(R.id.edtDesc)).setText("Show each unit's dates in the term report.");
        form.findViewById(R.id.btnSubmit).performClick();
        TestSession.idle();

        assertEquals("You are successfully reported the issue!", ShadowToast.getTextOfLatestToast());
        // Index 2 is the third row: the two existing requests come first, so the new one is
        // appended after them.
        JsonObject saved = TestSession.school().rows("customizationRequests").get(2);
        assertEquals(101, saved.get("usrId").getAsInt());
        assertEquals(3, saved.get("mdlId").getAsInt());
        assertEquals("2026-03-31", saved.get("sctExpDueDate").getAsString());

        // On success the form starts a new list activity, and opening it from that intent reloads
        // the issues.
        ViewReportIssueActivity back = open(ViewReportIssueActivity.class, TestSession.nextStarted(form, ViewReportIssueActivity.class));
        list = back.findViewById(R.id.issuesDetailsRecyView);
        assertEquals(2, list.getChildCount());
        // The new issue is listed first, ahead of the seeded one.
        View row = list.getChildAt(0);
        assertEquals("Syllabus dates in reports", text(row, R.id.txtTitle));
        assertEquals("Module: Syllabus", text(row, R.id.txtModule));
        assertEquals("Description: Show each unit's dates in the term report.", text(row, R.id.txtDesc));
        // The reporting date is the device's current day, so the expected text is computed instead
        // of fixed.
        assertEquals("Reporting Date: " + LocalDate.now(), text(row, R.id.txtReportingDate));
        assertEquals("Due Date: 2026-03-31", text(row, R.id.txtDueDate));
        assertEquals("Priority: H", text(row, R.id.txtPriority));
        assertEquals("Type: E", text(row, R.id.txtTypeBe));
        // A newly reported issue starts with status N.
        assertEquals("Status: N", text(row, R.id.txtIssueStatus));
        // The form finishes itself once it has started the list.
        assertTrue(form.isFinishing());
    }
}
