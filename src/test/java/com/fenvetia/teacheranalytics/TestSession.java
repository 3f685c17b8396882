package com.fenvetia.teacheranalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import campusserver.CampusServer;
import campusserver.School;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared by the tests: a freshly seeded stand-in school server (reached through the proxy setting
 * in surefire's argLine), the seeded teacher logged in through LoginActivity, as a person does,
 * and what the tests do on the screens.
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
        // a snackbar that an earlier test left current would hold this test's back for good, since
        // its timeout went with that test's looper: start with a fresh snackbar queue
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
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

    /** Builds the activity for the Intent, takes it through its start and runs what it posted. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Picks the drawer item on the Dashboard and opens the screen that it starts. */
    public static <T extends Activity> T fromDrawer(DashboardActivity dashboard, int itemId, Class<T> type) {
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(itemId));
        return open(type, nextStarted(dashboard, type));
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
     * Logs in from the launcher and opens the Dashboard with the Intent that LoginActivity starts;
     * the Dashboard's start-up chain stores the session ("user"/"params", "MyInfo"/"response")
     * that every screen reads.
     */
    public static DashboardActivity loginToDashboard(String school, String user, String password) {
        LoginActivity login = openLogin();
        typeLogin(login, school, user, password);
        return open(DashboardActivity.class, nextStarted(login, DashboardActivity.class));
    }

    /** Logs the seeded teacher in and opens the Dashboard. */
    public static DashboardActivity loginToDashboard() {
        return loginToDashboard(SCHOOL_CODE, USER, PASSWORD);
    }

    /** Starts the school and logs in; then a test opens its screen. */
    public static DashboardActivity signIn() throws Exception {
        startSchool();
        return loginToDashboard();
    }

    /**
     * Opens the screen with its loads held back and closes it while they run: every dialog that it
     * showed must be closed with it, and the replies that come after must not throw.
     */
    public static void leaveWhileLoading(Class<? extends Activity> type) {
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.pause().stop().destroy();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        pending.forEach(Runnable::run);
        idle();
    }

    /** Runs the action with the web service out of reach: its https requests go to a closed port. */
    public static void offline(Runnable action) {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        try {
            action.run();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar showing now, once one that an earlier test left showing has slid away. */
    public static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
    }

    /** The text of the snackbar added last (a snackbar waits for the one before it to leave). */
    public static String lastSnackbar(View view) {
        String found = view.getId() == com.google.android.material.R.id.snackbar_text ? ((TextView) view).getText().toString() : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String inner = lastSnackbar(((ViewGroup) view).getChildAt(i));
            found = inner == null ? found : inner;
        }
        return found;
    }

    /** Selects the spinner's item whose text is the given text. */
    public static void select(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(text)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the spinner");
    }

    /** Clicks the date button and sets the date in the picker it opens. */
    public static void pickDate(View button, LocalDate date) {
        button.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The fragment of the given type that the activity shows (a page of its pager). */
    public static <F extends Fragment> F page(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Lays the whole list out at once, so that every row is bound. */
    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
    }

    /** The first view under root whose own text, or a descendant's, is the given text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views under view, joined by " | ". */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The visible texts of the list's rows but those of buttons, one line per row (the whole list laid out). */
    public static String rows(RecyclerView list) {
        layOut(list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), out);
            out.append('\n');
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof Button)) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The row of the list that shows the text. */
    public static View row(RecyclerView list, String text) {
        String shown = rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in\n" + shown);
    }

    /** The day cells of a calendar's loaded months: date to the cell. */
    public static Map<CalendarDay, View> cells(View calendar) throws Exception {
        Map<CalendarDay, View> cells = new HashMap<>();
        collectCells(calendar, cells);
        return cells;
    }

    private static void collectCells(View v, Map<CalendarDay, View> cells) throws Exception {
        if (v.getClass().getSimpleName().equals("DayView")) {
            Method getDate = v.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            cells.put((CalendarDay) getDate.invoke(v), v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectCells(((ViewGroup) v).getChildAt(i), cells);
            }
        }
    }

    /** The drawable a decorator gave a day cell, 0 for none. */
    public static int background(View dayCell) throws Exception {
        Field f = dayCell.getClass().getDeclaredField("customBackground");
        f.setAccessible(true);
        Drawable d = (Drawable) f.get(dayCell);
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    public static CalendarDay day(String isoDate) {
        LocalDate d = LocalDate.parse(isoDate);
        return CalendarDay.from(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
    }
}
