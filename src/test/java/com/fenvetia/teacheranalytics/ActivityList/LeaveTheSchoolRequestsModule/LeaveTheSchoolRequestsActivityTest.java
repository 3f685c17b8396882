/*
 * Opens the leave-the-school requests from the drawer and compares the whole list, flattened to
 * text by TestSession.rows, with two expected applications whose applied dates are offsets from
 * today.
 */
package com.fenvetia.teacheranalytics.ActivityList.LeaveTheSchoolRequestsModule;

import static com.fenvetia.teacheranalytics.TestSession.rows;
import static org.junit.Assert.assertEquals;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The students' applications to leave the school, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTheSchoolRequestsActivityTest {

    @Test
    public void listsTheApplicationsToLeaveTheSchool() throws Exception {
        LeaveTheSchoolRequestsActivity requests = TestSession.fromDrawer(TestSession.signIn(), R.id.btnStuLeaveSchoolRequest,
                LeaveTheSchoolRequestsActivity.class);

        // The expected text has each field followed by " | " and each row ending with a newline; a
        // missing tentative leaving date shows "-".
        String shown = rows(requests.findViewById(R.id.leaveTheSchoolRecyView));
        assertEquals("Meher Gupta | Reason : Family moving to Mumbai | Applied Date : " + LocalDate.now().minusDays(3)
                + " | Tentative Leaving Date : - | \n"
                + "Reyansh More | Reason : Admission in another school | Applied Date : "
                + LocalDate.now().minusDays(1) + " | Tentative Leaving Date : - | \n", shown);
    }
}
