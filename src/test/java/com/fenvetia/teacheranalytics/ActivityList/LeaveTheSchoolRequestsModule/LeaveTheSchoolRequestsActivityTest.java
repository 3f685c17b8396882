package com.fenvetia.teacheranalytics.ActivityList.LeaveTheSchoolRequestsModule;

import static com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule.MyTasksActivityTest.rows;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.android.material.navigation.NavigationView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The students' applications to leave the school, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTheSchoolRequestsActivityTest {

    @Test
    public void listsTheApplicationsToLeaveTheSchool() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.btnStuLeaveSchoolRequest));
        LeaveTheSchoolRequestsActivity requests = Robolectric.buildActivity(LeaveTheSchoolRequestsActivity.class,
                TestSession.nextStarted(dashboard, LeaveTheSchoolRequestsActivity.class)).setup().get();
        TestSession.idle();

        String shown = rows(requests.findViewById(R.id.leaveTheSchoolRecyView));
        assertEquals("Meher Gupta | Reason : Family moving to Mumbai | Applied Date : " + LocalDate.now().minusDays(3)
                + " | Tentative Leaving Date : - | \n"
                + "Reyansh More | Reason : Admission in another school | Applied Date : "
                + LocalDate.now().minusDays(1) + " | Tentative Leaving Date : - | \n", shown);
    }
}
