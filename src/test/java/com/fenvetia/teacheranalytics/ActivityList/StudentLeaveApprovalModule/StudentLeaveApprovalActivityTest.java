/*
 * Drives the leave-approval screen through a signed-in session, pressing Approve or Reject on a
 * student's row and answering the remark dialog that follows. Each test then checks the toast, the
 * rows left in the list and the leave record stored in the test school. The `decide` helper holds
 * the click, dialog and idle order that every decision uses. Rejected and approved leaves are
 * expected to drop out of the pending list, both at once and when the screen is built again.
 */
package com.fenvetia.teacheranalytics.ActivityList.StudentLeaveApprovalModule;

import static com.fenvetia.teacheranalytics.TestSession.row;
import static com.fenvetia.teacheranalytics.TestSession.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.gson.JsonObject;

import campusserver.School;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The class teacher approves or rejects the pending leaves of their class (5-A). */
@RunWith(RobolectricTestRunner.class)
public class StudentLeaveApprovalActivityTest {

    /**
     * Signs in and opens the screen from the dashboard drawer, so it loads exactly as a teacher
     * would reach it.
     */
    private static StudentLeaveApprovalActivity openApproval() throws Exception {
        return TestSession.fromDrawer(TestSession.signIn(), R.id.leaveApprove, StudentLeaveApprovalActivity.class);
    }

    /** Clicks Approve or Reject on the student's row and answers the remark dialog. */
    private static void decide(StudentLeaveApprovalActivity approval, String student, int button, String remark) {
        // Finds the row by the student's name inside the list's rendered text; the given button id
        // chooses approve or reject.
        row(approval.findViewById(R.id.stuLeaveRecyView), student).findViewById(button).performClick();
        // The click is expected to show an AlertDialog at once, so the latest one is the remark
        // dialog for this row.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edtRemark)).setText(remark);
        ((CheckBox) dialog.findViewById(R.id.chkSms)).setChecked(true);
        // Only the SMS box is ticked, so the stored record should read sendSms "Y" and sendEmail
        // "N".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the queued save and list reload finish before the caller reads toasts or rows.
        TestSession.idle();
    }

    @Test
    public void withNoStoredInfoMyClassIsFetched() throws Exception {
        com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity dashboard = TestSession.signIn();
        // Clearing the cached "MyInfo" preferences makes the screen fetch the teacher's class
        // itself; Diya's leave must still be listed afterwards.
        dashboard.getSharedPreferences("MyInfo", Context.MODE_PRIVATE).edit().clear().commit();
        StudentLeaveApprovalActivity approval = TestSession.fromDrawer(dashboard, R.id.leaveApprove, StudentLeaveApprovalActivity.class);
        assertTrue(rows(approval.findViewById(R.id.stuLeaveRecyView)).contains("Diya Shah | Reason : Fever"));
    }

    @Test
    public void approvingALeaveTakesItOffThePendingList() throws Exception {
        StudentLeaveApprovalActivity approval = openApproval();
        RecyclerView list = approval.findViewById(R.id.stuLeaveRecyView);
        String shown = rows(list);
        // Two pending leaves are expected before any decision, and the row text is passed as the
        // failure message.
        assertEquals(shown, 2, list.getChildCount());
        // Tomorrow to the day after is shown as "(2 days)" because both end dates are counted.
        assertTrue(shown, shown.contains("Aarav Patil | Reason : Family function | Duration : " + LocalDate.now().plusDays(1)
                + " to " + LocalDate.now().plusDays(2) + " (2 days) | Mobile : 9890001001"));
        assertTrue(shown, shown.contains("Diya Shah | Reason : Fever"));

        // Approving Aarav's leave should leave one row and mark application 1 in the store.
        decide(approval, "Aarav Patil", R.id.btnApprove, "Enjoy the function");

        assertEquals("Leave approved.", ShadowToast.getTextOfLatestToast());
        shown = rows(list);
        assertEquals(shown, 1, list.getChildCount());
        JsonObject leave = TestSession.school().first("studentLeaves", "salApplicationNo", 1);
        assertEquals("A", School.str(leave, "status"));
        assertEquals("Enjoy the function", School.str(leave, "remark"));
        assertEquals("Y", School.str(leave, "sendSms"));
        assertEquals("N", School.str(leave, "sendEmail"));
        // The id 201 is the same one the task tests expect for the signed-in user's own staff id.
        assertEquals("201", School.str(leave, "actionBy"));
    }

    @Test
    public void aRejectedLeaveIsNotListedAgain() throws Exception {
        StudentLeaveApprovalActivity approval = openApproval();
        decide(approval, "Diya Shah", R.id.btnReject, "Please bring a medical certificate");

        assertEquals("Leave rejected.", ShadowToast.getTextOfLatestToast());
        JsonObject leave = TestSession.school().first("studentLeaves", "salApplicationNo", 2);
        assertEquals("R", School.str(leave, "status"));
        assertEquals("Please bring a medical certificate", School.str(leave, "remark"));

        // A fresh instance, built without the drawer, reloads from the store, so only Aarav's
        // leave may appear.
        StudentLeaveApprovalActivity again = Robolectric.buildActivity(StudentLeaveApprovalActivity.class).setup().get();
        TestSession.idle();
        RecyclerView list = again.findViewById(R.id.stuLeaveRecyView);
        String shown = rows(list);
        assertEquals(shown, 1, list.getChildCount());
        assertTrue(shown, shown.contains("Aarav Patil"));
    }
}
