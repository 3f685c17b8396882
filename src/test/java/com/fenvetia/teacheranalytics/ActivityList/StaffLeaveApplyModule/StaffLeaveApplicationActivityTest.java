/*
 * Drives the leave application form opened from the Casual Leave row of the balance list. It then
 * follows the saved leave into the staffLeaves table, the refreshed balances and the leave
 * summary. Dates are taken relative to the next Monday so each run picks future days. One test
 * shifts the default time zone, and the After method restores it so later tests are unaffected.
 * The apply helper handles the SMS/e-mail dialog only when it appears, so one call serves both
 * refused and accepted submits.
 */
package com.fenvetia.teacheranalytics.ActivityList.StaffLeaveApplyModule;

import static com.fenvetia.teacheranalytics.ActivityList.StaffLeaveApplyModule.LeaveStaffApplyActivityTest.openBalances;
import static com.fenvetia.teacheranalytics.TestSession.pickDate;
import static com.fenvetia.teacheranalytics.TestSession.row;
import static com.fenvetia.teacheranalytics.TestSession.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.gson.JsonObject;

import campusserver.School;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Applying for a leave from my balances; the balance and the summary then show it. */
@RunWith(RobolectricTestRunner.class)
public class StaffLeaveApplicationActivityTest {

    /**
     * JUnit creates a new instance for each test, so this captures the zone before that test
     * changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * TemporalAdjusters.next gives the Monday strictly after today, so when today is Monday it is
     * a week away and never today.
     */
    private final LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static StaffLeaveApplicationActivity openApplication(String leaveType) throws Exception {
        LeaveStaffApplyActivity balances = openBalances();
        row(balances.findViewById(R.id.stfLeaveApplyRecyView), leaveType).findViewById(R.id.btnApply).performClick();
        return Robolectric.buildActivity(StaffLeaveApplicationActivity.class,
                TestSession.nextStarted(balances, StaffLeaveApplicationActivity.class)).setup().get();
    }

    /** Clicks Apply Leave and, when the SMS/e-mail dialog opens, ticks e-mail and presses OK. */
    private static void apply(StaffLeaveApplicationActivity form) {
        form.findViewById(R.id.btnApplyLeave).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // A refusal raised before the dialog leaves an older dialog or none at all; requiring a
        // showing dialog with an OK button avoids clicking a stale one.
        if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.btnOk) != null) {
            ((CheckBox) confirm.findViewById(R.id.chkEmail)).setChecked(true);
            confirm.findViewById(R.id.btnOk).performClick();
        }
        TestSession.idle();
    }

    /** The snackbar's text; then lets it time out. */
    private static String snackbar(StaffLeaveApplicationActivity form) {
        // Idling one second lets the snackbar be shown before its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView text = form.findViewById(com.google.android.material.R.id.snackbar_text);
        String shown = text == null ? null : text.getText().toString();
        // Without letting it time out, the old snackbar could still be on screen when the next
        // check reads the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shown;
    }

    @Test
    public void anAppliedLeaveShowsInTheBalanceAndTheSummary() throws Exception {
        // a zone behind India's: the day picked is the day shown and sent
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Honolulu"));
        StaffLeaveApplicationActivity form = openApplication("Leave Type : Casual Leave");
        assertEquals("Casual Leave", ((TextView) form.findViewById(R.id.txtLeaveFor)).getText().toString());
        // Picks Monday and Tuesday, two days of leave.
        pickDate(form.findViewById(R.id.btnFromDate), monday);
        pickDate(form.findViewById(R.id.btnToDate), monday.plusDays(1));
        // The From date is displayed as dd MMM yyyy in the default locale.
        assertEquals(monday.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())),
                ((TextView) form.findViewById(R.id.txtFromDate)).getText().toString());
        ((EditText) form.findViewById(R.id.txtReason)).setText("Sister's wedding");
        ((EditText) form.findViewById(R.id.txtAddress)).setText("5 Temple Street, Nashik");
        apply(form);

        // sflId 2 is the new leave, the next after the single seeded one.
        JsonObject leave = TestSession.school().first("staffLeaves", "sflId", 2);
        assertEquals(monday.toString(), School.str(leave, "lvrFrom"));
        assertEquals(monday.plusDays(1).toString(), School.str(leave, "lvrTo"));
        // Two whole days with no half-day option give 2.0 days.
        assertEquals("2.0", School.str(leave, "days"));
        assertEquals("Applied", School.str(leave, "status"));
        // Stored as Y because apply ticks e-mail in the confirmation dialog.
        assertEquals("Y", School.str(leave, "sendEmail"));

        LeaveStaffApplyActivity balances = Robolectric.buildActivity(LeaveStaffApplyActivity.class,
                TestSession.nextStarted(form, LeaveStaffApplyActivity.class)).setup().get();
        String shown = rows(balances.findViewById(R.id.stfLeaveApplyRecyView));
        // The balance drops from 6.0 to 4.0 by the two applied days, while Leave Taken stays at
        // 2.0, so applied leave is not counted as taken.
        assertTrue(shown, shown.contains("Casual Leave | Type: Leave Creditable | Leave Balance : 4.0 | "
                + "Current Credit : 8.0 | Leave Taken : 2.0 | Leave Applied : 2"));

        // A fresh staff leave screen is built only to reach the summary through its button.
        StaffLeaveActivity staffLeave = Robolectric.buildActivity(StaffLeaveActivity.class).setup().get();
        staffLeave.findViewById(R.id.btnLeaveSummary).performClick();
        StaffLeaveSummaryActivity summary = TestSession.open(StaffLeaveSummaryActivity.class,
                TestSession.nextStarted(staffLeave, StaffLeaveSummaryActivity.class));
        shown = rows(summary.findViewById(R.id.staffLeaveSummaryRecyView));
        // The seeded approved leave lies 40 and 39 days back and was applied 45 days ago, so its
        // expected dates are computed from today.
        assertTrue(shown, shown.contains("Casual Leave | Period : " + LocalDate.now().minusDays(40) + " - "
                + LocalDate.now().minusDays(39) + " | Application Date : " + LocalDate.now().minusDays(45)
                + " | Accounted Days : 2.0 | Status : Approved | Leave Reason : Personal work"));
        // The new leave is listed with today as its application date and status Applied.
        assertTrue(shown, shown.contains("Casual Leave | Period : " + monday + " - " + monday.plusDays(1)
                + " | Application Date : " + LocalDate.now() + " | Accounted Days : 2.0 | Status : Applied"
                + " | Leave Reason : Sister's wedding"));
    }

    @Test
    public void untickingOneHalfDayKeepsTheOther() throws Exception {
        StaffLeaveApplicationActivity form = openApplication("Leave Type : Casual Leave");
        pickDate(form.findViewById(R.id.btnFromDate), monday);
        pickDate(form.findViewById(R.id.btnToDate), monday.plusDays(1));
        // After chkNoSession, chkFDLH is ticked and chkLDFH is ticked then unticked; only the
        // chkFDLH half must survive, stored as whichHalf FL.
        form.findViewById(R.id.chkNoSession).performClick();
        form.findViewById(R.id.chkFDLH).performClick();
        form.findViewById(R.id.chkLDFH).performClick();
        form.findViewById(R.id.chkLDFH).performClick();
        ((EditText) form.findViewById(R.id.txtReason)).setText("Clinic visit");
        ((EditText) form.findViewById(R.id.txtAddress)).setText("Pune");
        apply(form);

        JsonObject leave = TestSession.school().first("staffLeaves", "sflId", 2);
        assertEquals("FL", School.str(leave, "whichHalf"));
        // One half day off the two-day span gives 2 minus 0.5, which is 1.5.
        assertEquals("1.5", School.str(leave, "days"));
    }

    @Test
    public void aLeaveWithoutReasonOrAddressOrBeyondTheBalanceIsRefused() throws Exception {
        StaffLeaveApplicationActivity form = openApplication("Leave Type : Casual Leave");
        pickDate(form.findViewById(R.id.btnFromDate), monday);
        pickDate(form.findViewById(R.id.btnToDate), monday.minusDays(3));
        // A To date three days before the From date is rejected at once and not kept, which is why
        // the next apply reports a blank To date.
        assertEquals("To Date Should be greater than From Date!", snackbar(form));
        apply(form);
        assertEquals("Leave To-Date cannot be blank!", snackbar(form));
        // Monday to the Friday after next: eleven days without the Sunday, five more than the six left
        pickDate(form.findViewById(R.id.btnToDate), monday.plusDays(11));

        apply(form);
        // Reason and address are checked only once the dates are valid, one refusal per submit.
        assertEquals("Leave reason cannot be blank!", snackbar(form));
        ((EditText) form.findViewById(R.id.txtReason)).setText("Family trip");
        apply(form);
        assertEquals("Address cannot be blank!", snackbar(form));
        ((EditText) form.findViewById(R.id.txtAddress)).setText("Goa");
        apply(form);
        // The balance refusal shows the INSUFFICIENT_LEAVE_BALANCE text as it is.
        assertEquals("INSUFFICIENT_LEAVE_BALANCE", snackbar(form));

        // Only the seeded leave remains, so no refused submit stored a row.
        assertEquals(1, TestSession.school().rows("staffLeaves").size());
        // No refused submit moves on to the balance list.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
