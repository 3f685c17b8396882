package com.fenvetia.teacheranalytics.ActivityList.StaffLeaveApplyModule;

import static com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule.MyTasksActivityTest.row;
import static com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule.MyTasksActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My leave balance per leave type: Staff Leave in the drawer, then Apply Leave. */
@RunWith(RobolectricTestRunner.class)
public class LeaveStaffApplyActivityTest {

    static LeaveStaffApplyActivity openBalances() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.leaveApply));
        StaffLeaveActivity staffLeave = Robolectric.buildActivity(StaffLeaveActivity.class,
                TestSession.nextStarted(dashboard, StaffLeaveActivity.class)).setup().get();
        staffLeave.findViewById(R.id.btnApplyLeave).performClick();
        LeaveStaffApplyActivity balances = Robolectric.buildActivity(LeaveStaffApplyActivity.class,
                TestSession.nextStarted(staffLeave, LeaveStaffApplyActivity.class)).setup().get();
        TestSession.idle();
        return balances;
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
