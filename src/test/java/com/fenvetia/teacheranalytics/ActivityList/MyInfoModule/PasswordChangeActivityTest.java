/*
 * A Robolectric test showing that the password change screen refuses a mismatched confirmation and
 * a wrong old password. Both refusals show a snackbar, leave the screen open, and leave the stored
 * password on the server unchanged.
 */
package com.fenvetia.teacheranalytics.ActivityList.MyInfoModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;

import campusserver.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordChangeActivityTest {

    /**
     * Fills the three fields, submits, lets the posted work run and returns the snackbar text, so
     * each call checks one attempt.
     */
    private static String submit(PasswordChangeActivity change, String oldPwd, String newPwd, String confirmPwd) {
        ((EditText) change.findViewById(R.id.oldPwd)).setText(oldPwd);
        ((EditText) change.findViewById(R.id.newPwd)).setText(newPwd);
        ((EditText) change.findViewById(R.id.confirmPwd)).setText(confirmPwd);
        change.findViewById(R.id.btnSubmit).performClick();
        TestSession.idle();
        return TestSession.snackbar(change);
    }

    @Test
    public void aMismatchOrAWrongOldPasswordIsRefused() throws Exception {
        TestSession.signIn();
        // the Intent that My account puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordChangeActivity.class)
                .putExtra("usrId", 101).putExtra("name", "Asha Kulkarni").putExtra("image", "noimage");
        // The screen is built directly from the intent, so the test does not depend on the account
        // screen.
        PasswordChangeActivity change = Robolectric.buildActivity(PasswordChangeActivity.class, intent).setup().get();

        // The mismatch is caught before any server check, which gives its own message.
        assertEquals("Password does not match the confirm password!", submit(change, "teach123", "lotus2026", "lotus2027"));
        // The old password is wrong here, so the server refuses the change and the screen shows
        // the failure message.
        assertEquals("We're sorry. We were not able to change your password!", submit(change, "teach999", "lotus2026", "lotus2026"));
        assertFalse(change.isFinishing());
        assertEquals("teach123", School.str(TestSession.school().first("users", "usrId", 101), "usrPassword"));
    }
}
