package com.fenvetia.teacheranalytics.ActivityList.StaffLeaveApplyModule;

import static com.fenvetia.teacheranalytics.TestSession.row;
import static com.fenvetia.teacheranalytics.TestSession.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My leave balance per leave type: Staff Leave in the drawer, then Apply Leave. */
@RunWith(RobolectricTestRunner.class)
public class LeaveStaffApplyActivityTest {

    static LeaveStaffApplyActivity openBalances() throws Exception {
        StaffLeaveActivity staffLeave = TestSession.fromDrawer(TestSession.signIn(), R.id.leaveApply, StaffLeaveActivity.class);
        staffLeave.findViewById(R.id.btnApplyLeave).performClick();
        return TestSession.open(LeaveStaffApplyActivity.class, TestSession.nextStarted(staffLeave, LeaveStaffApplyActivity.class));
    }

    @Test
    public void showsMyBalancesAndRefusesATypeWithNoneLeft() throws Exception {
        LeaveStaffApplyActivity balances = openBalances();
        RecyclerView list = balances.findViewById(R.id.stfLeaveApplyRecyView);
        String shown = rows(list);
        assertEquals(shown, 3, list.getChildCount());
        assertTrue(shown, shown.contains("Leave Type : Casual Leave | Type: Leave Creditable | Leave Balance : 6.0 | "
                + "Current Credit : 8.0 | Leave Taken : 2.0 | Leave Applied : 0 | Encash : 0"));
        assertTrue(shown, shown.contains("Leave Type : Sick Leave | Type: Leave Creditable | Leave Balance : 0.0"));
        // an event-based type has no balance line
        assertTrue(shown, shown.contains("Leave Type : On Duty Leave | Type: Event Based (Not Credited) | Current Credit"));

        row(list, "Leave Type : Sick Leave").findViewById(R.id.btnApply).performClick();
        assertEquals("You can't apply a leave because Leave balance for Sick Leave is 0.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(balances).getNextStartedActivity());
    }
}
