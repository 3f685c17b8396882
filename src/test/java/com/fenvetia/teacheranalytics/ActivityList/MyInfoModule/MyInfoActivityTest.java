/*
 * Robolectric tests for the my-account screen, which is opened from the dashboard drawer. One test
 * checks the profile fields, changes the password through the linked change screen, and then
 * proves the login result with the old and the new password. The other clears the stored profile
 * cache and checks that the screen still shows the name, which it must then fetch.
 */
package com.fenvetia.teacheranalytics.ActivityList.MyInfoModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.LoginActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;

import campusserver.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    /**
     * Returns a TextView's text by view id, so assertions compare plain strings.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myAccountShowsTheTeachersDetailsAndChangesThePassword() throws Exception {
        // Opens the screen from the drawer entry, so it receives whatever the dashboard passes
        // along.
        MyInfoActivity info = TestSession.fromDrawer(TestSession.signIn(), R.id.myAccount, MyInfoActivity.class);
        assertEquals("Asha Kulkarni", text(info, R.id.viewMyName));
        assertEquals("Green Valley Education Trust", text(info, R.id.orgName));
        assertEquals("Green Valley High School", text(info, R.id.insName));
        // The class and division are joined with a space, a comma and a space.
        assertEquals("5 , A", text(info, R.id.stdDivName));
        assertEquals("Address: 14 Lake Road, Pune", text(info, R.id.viewMyAddress));
        assertEquals("Contact Number: 9822000201", text(info, R.id.viewMyContact));
        assertEquals("Email: asha.kulkarni@greenvalley.example", text(info, R.id.viewMyEmail));
        assertEquals("Reg No: GV-T-201", text(info, R.id.viewMyRegNo));
        assertEquals("D.O.B.: 1988-04-12", text(info, R.id.viewMyDob));
        assertEquals("D.O.J.: 2015-06-15", text(info, R.id.viewMyDoj));

        info.findViewById(R.id.changePwd).performClick();
        // Builds the change screen from the intent that the change button started, so it receives
        // the user id and name that my account passes.
        PasswordChangeActivity change = Robolectric.buildActivity(PasswordChangeActivity.class,
                TestSession.nextStarted(info, PasswordChangeActivity.class)).setup().get();
        assertEquals("Asha Kulkarni", text(change, R.id.viewMyName));
        ((EditText) change.findViewById(R.id.oldPwd)).setText("teach123");
        ((EditText) change.findViewById(R.id.newPwd)).setText("lotus2026");
        ((EditText) change.findViewById(R.id.confirmPwd)).setText("lotus2026");
        change.findViewById(R.id.btnSubmit).performClick();
        // Lets the change request and its snackbar finish before they are checked.
        TestSession.idle();
        assertEquals("Your password has been changed successfully!",
                text(change, com.google.android.material.R.id.snackbar_text));
        // Success finishes the change screen.
        assertTrue(change.isFinishing());
        // The password must be stored on the server-side user row for usrId 101, not only on the
        // device.
        assertEquals("lotus2026", School.str(TestSession.school().first("users", "usrId", 101), "usrPassword"));

        // signed out, the old password no longer logs in and the new one does
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        // The cleared user preferences mean the login screen opens without a saved session.
        LoginActivity login = TestSession.openLogin();
        TestSession.typeLogin(login, TestSession.SCHOOL_CODE, TestSession.USER, TestSession.PASSWORD);
        // A refused login starts no activity, so the next started activity is null.
        assertNull(shadowOf(login).getNextStartedActivity());
        TestSession.typeLogin(login, TestSession.SCHOOL_CODE, TestSession.USER, "lotus2026");
        // The new password must lead to the dashboard; the helper fails if a different activity is
        // started.
        TestSession.nextStarted(login, DashboardActivity.class);
    }

    @Test
    public void withNoStoredAccountItIsFetched() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        // With the cached profile removed, the screen can only show the name by fetching it again.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyInfo", Context.MODE_PRIVATE).edit().clear().commit();
        MyInfoActivity info = TestSession.fromDrawer(dashboard, R.id.myAccount, MyInfoActivity.class);
        assertEquals("Asha Kulkarni", text(info, R.id.viewMyName));
    }
}
