/*
 * Checks the leave balance list reached from the drawer's staff leave screen, along with its Apply
 * button. One test reads the seeded balances and the refusal for a type with nothing left. The
 * other clears the stored MyInfo preferences and sets a payroll staff id on the staff row, so the
 * list must show the balances for that other id.
 */
package com.fenvetia.teacheranalytics.ActivityList.StaffLeaveApplyModule;

import static com.fenvetia.teacheranalytics.TestSession.row;
import static com.fenvetia.teacheranalytics.TestSession.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My leave balance per leave type: Staff Leave in the drawer, then Apply Leave. */
@RunWith(RobolectricTestRunner.class)
public class LeaveStaffApplyActivityTest {

    /**
     * Package-visible so the application form test can start from the same list.
     */
    static LeaveStaffApplyActivity openBalances() throws Exception {
        return openBalances(TestSession.signIn());
    }

    /**
     * Goes from the drawer to the staff leave screen, presses Apply Leave, then opens the activity
     * that button started.
     */
    private static LeaveStaffApplyActivity openBalances(DashboardActivity dashboard) {
        StaffLeaveActivity staffLeave = TestSession.fromDrawer(dashboard, R.id.leaveApply, StaffLeaveActivity.class);
        staffLeave.findViewById(R.id.btnApplyLeave).performClick();
        return TestSession.open(LeaveStaffApplyActivity.class, TestSession.nextStarted(staffLeave, LeaveStaffApplyActivity.class));
    }

    @Test
    public void showsMyBalancesAndRefusesATypeWithNoneLeft() throws Exception {
        LeaveStaffApplyActivity balances = openBalances();
        RecyclerView list = balances.findViewById(R.id.stfLeaveApplyRecyView);
        // rows joins each row's text, so a failed assertion prints everything the list shows.
        String shown = rows(list);
        assertEquals(shown, 3, list.getChildCount());
        assertTrue(shown, shown.contains("Leave Type : Casual Leave | Type: Leave Creditable | Leave Balance : 6.0 | "
                + "Current Credit : 8.0 | Leave Taken : 2.0 | Leave Applied : 0 | Encash : 0"));
        assertTrue(shown, shown.contains("Leave Type : Sick Leave | Type: Leave Creditable | Leave Balance : 0.0"));
        // an event-based type has no balance line
        assertTrue(shown, shown.contains("Leave Type : On Duty Leave | Type: Event Based (Not Credited) | Current Credit"));

        // row finds the list child containing that text; Apply on a zero balance only shows a
        // toast and starts nothing.
        row(list, "Leave Type : Sick Leave").findViewById(R.id.btnApply).performClick();
        assertEquals("You can't apply a leave because Leave balance for Sick Leave is 0.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(balances).getNextStartedActivity());

        // a row recycled for a type with a balance shows its balance line and a usable Apply
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rebinding the event-based and zero-balance holders to position 0, Casual Leave, checks
        // that their balance line and Apply text colour are reset when a holder is reused.
        adapter.bindViewHolder(list.getChildViewHolder(row(list, "Leave Type : On Duty Leave")), 0);
        adapter.bindViewHolder(list.getChildViewHolder(row(list, "Leave Type : Sick Leave")), 0);
        // Every child now showing Casual Leave, whether rebound or not, must show the balance line
        // and white Apply text.
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            if (TestSession.withText(row, "Leave Type : Casual Leave") != null) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.leaveBalance).getVisibility());
                assertEquals(Color.WHITE, ((Button) row.findViewById(R.id.btnApply)).getCurrentTextColor());
            }
        }
    }

    @Test
    public void withNoStoredInfoMyPayrollStaffIdIsFetched() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        // commit writes synchronously, so the stored staff details are gone before the list is
        // opened.
        dashboard.getSharedPreferences("MyInfo", Context.MODE_PRIVATE).edit().clear().commit();
        // The staff row now points at payroll id 203, whose single Casual Leave balance of 8.0 is
        // what the list must show.
        TestSession.school().first("staff", "stfId", 201).addProperty("payrollStfId", 203);
        RecyclerView list = openBalances(dashboard).findViewById(R.id.stfLeaveApplyRecyView);
        String shown = rows(list);
        assertEquals(shown, 1, list.getChildCount());
        assertTrue(shown, shown.contains("Leave Type : Casual Leave | Type: Leave Creditable | Leave Balance : 8.0"));
    }
}
