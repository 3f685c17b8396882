/*
 * Tests the path from the launcher through login to the Dashboard, against a school server
 * reseeded before each test. The success test follows the splash screen's Intent to LoginActivity
 * and LoginActivity's Intent to DashboardActivity. On the way it prints each screen's visible
 * texts to standard output and checks the drawer header. The failure tests check that a wrong
 * password or an empty user name starts no activity and shows its message on the login screen.
 */
package com.fenvetia.teacheranalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launcher, login as the seeded teacher, Dashboard. Printing what each screen shows,
 * it is also the README's command to start the app against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // Before each test, so every login runs against the same seed data with a fresh snackbar
        // queue.
        TestSession.startSchool();
    }

    private static void print(String screen, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        // Prints one line per screen, such as "[Login] | first text | second text".
        System.out.println("[" + screen + "]" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view is skipped with all its descendants, so only what a person would see is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing, so blank fields leave no empty separators.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void theTeacherLogsInFromTheLauncherAndLandsOnTheDashboard() {
        LoginActivity login = TestSession.openLogin();
        print("Login", login.getWindow().getDecorView());
        // typeLogin idles after the click, so the login request and its reply are done before
        // nextStarted reads the Intent.
        TestSession.typeLogin(login, TestSession.SCHOOL_CODE, TestSession.USER, TestSession.PASSWORD);

        DashboardActivity dashboard = TestSession.open(DashboardActivity.class,
                TestSession.nextStarted(login, DashboardActivity.class));
        // The drawer's header is its first header view, index 0, where the name and version are
        // shown.
        View header = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        print("Dashboard", dashboard.getWindow().getDecorView());
        print("Drawer header", header);
        assertEquals("Asha Kulkarni", ((TextView) header.findViewById(R.id.txtName)).getText().toString());
        assertEquals("v1.1.7", ((TextView) header.findViewById(R.id.versionText)).getText().toString());
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreen() {
        LoginActivity login = TestSession.openLogin();
        TestSession.typeLogin(login, TestSession.SCHOOL_CODE, TestSession.USER, "wrong");
        // No Intent means the app stayed on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        TextView snackbarText = login.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Invalid login details!", snackbarText.getText().toString());
    }

    @Test
    public void anEmptyFieldShowsItsError() {
        LoginActivity login = TestSession.openLogin();
        TestSession.typeLogin(login, TestSession.SCHOOL_CODE, "", TestSession.PASSWORD);
        // The empty user name is caught on the field itself, so no request is sent and no screen
        // is started.
        assertEquals("Please enter username !", ((EditText) login.findViewById(R.id.uName)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
