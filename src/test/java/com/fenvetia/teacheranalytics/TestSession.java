package com.fenvetia.teacheranalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.google.firebase.provider.FirebaseInitProvider;

import campusserver.CampusServer;
import campusserver.School;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared by the tests: a freshly seeded stand-in school server (reached through the proxy setting
 * in surefire's argLine) and the seeded teacher logged in through LoginActivity, as a person does.
 */
public final class TestSession {

    public static final String SCHOOL_CODE = "GVHS";
    public static final String USER = "asha";
    public static final String PASSWORD = "teach123";

    private static CampusServer server;

    private TestSession() {
    }

    /**
     * Restarts the stand-in with its seed data and makes AsyncTasks run their background work
     * inline, so that a click's whole round trip ends with the next {@link #idle()}.
     */
    public static School startSchool() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = CampusServer.start(Integer.getInteger("campus.port"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // what the device does at process start: the manifest's providers, and the permissions
        // that the screens ask for granted
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.fenvetia.teacheranalytics.firebaseinitprovider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return server.school();
    }

    public static School school() {
        return server.school();
    }

    /** Runs everything posted to the main thread so far. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Intent that the activity started last, checked to target the given class. */
    public static Intent nextStarted(Activity activity, Class<? extends Activity> target) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the launcher and follows it to LoginActivity. */
    public static LoginActivity openLogin() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        return Robolectric.buildActivity(LoginActivity.class, nextStarted(splash, LoginActivity.class)).setup().get();
    }

    /** Types the school code, user name and password and presses Login. */
    public static void typeLogin(LoginActivity login, String school, String user, String password) {
        ((EditText) login.findViewById(R.id.edtCorpId)).setText(school);
        ((EditText) login.findViewById(R.id.uName)).setText(user);
        ((EditText) login.findViewById(R.id.upassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        idle();
    }

    /**
     * Logs the seeded teacher in from the launcher and opens the Dashboard with the Intent that
     * LoginActivity starts; the Dashboard's start-up chain stores the session ("user"/"params",
     * "MyInfo"/"response") that every screen reads.
     */
    public static ActivityController<DashboardActivity> loginToDashboard() {
        LoginActivity login = openLogin();
        typeLogin(login, SCHOOL_CODE, USER, PASSWORD);
        ActivityController<DashboardActivity> dashboard =
                Robolectric.buildActivity(DashboardActivity.class, nextStarted(login, DashboardActivity.class)).setup();
        idle();
        return dashboard;
    }

    /** Starts the school and logs in; then a test opens its screen. */
    public static DashboardActivity signIn() throws Exception {
        startSchool();
        return loginToDashboard().get();
    }
}
