/*
 * Robolectric tests that drive the timeline screen the way a teacher reaches it: a TestSession
 * sign-in, then the Dashboard tile or a notification tap through the splash and login screens.
 * Each test then checks the list on the unread page (TimelineFragment) or the read page
 * (TimelinePastFragment). The school data behind TestSession.school() is read to confirm that
 * "mark as read" was stored, and written to add a message before a pull-to-refresh. A session
 * (signIn, or startSchool plus loginToDashboard) must exist before any screen opens, and
 * TestSession.idle() runs pending work before results are checked.
 */
package com.fenvetia.teacheranalytics;

import static com.fenvetia.teacheranalytics.TestSession.layOut;
import static com.fenvetia.teacheranalytics.TestSession.open;
import static com.fenvetia.teacheranalytics.TestSession.page;
import static com.fenvetia.teacheranalytics.TestSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.google.gson.JsonObject;

import campusserver.School;

import java.lang.reflect.Field;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimelineHomeActivityTest {

    /**
     * Clicks the tile, then opens TimelineHomeActivity with the Intent that click started, so the
     * screen gets the extras the Dashboard really sends.
     */
    private static TimelineHomeActivity openFromTile(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.dashboardTimeline).performClick();
        return open(TimelineHomeActivity.class, TestSession.nextStarted(dashboard, TimelineHomeActivity.class));
    }

    /** The list of the page (unread: TimelineFragment, read: TimelinePastFragment). */
    private static RecyclerView list(TimelineHomeActivity timeline, Class<? extends Fragment> type) {
        // getView() is only non-null once the fragment's view has been created, which this relies
        // on the opened activity having done.
        return page(timeline, type).getView().findViewById(R.id.timelineRecyView);
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only while laying out, so without this
        // findViewHolderForAdapterPosition gives null and itemView throws.
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theTeacherSeesHerUnreadMessages() throws Exception {
        // The returned Dashboard is not used here; this test reaches a Dashboard through the
        // launcher chain instead.
        TestSession.signIn();
        // a tap on a timeline notification: the launcher with "timeline" true, the signed-in
        // teacher passes the login screen, and the Dashboard opens the timeline
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class).putExtra("timeline", true);
        // Each screen is built from the Intent the one before it started, so the "timeline" extra
        // reaches the Dashboard only if each screen passes it on.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                TestSession.nextStarted(splash, LoginActivity.class)).setup().get();
        DashboardActivity dashboard = open(DashboardActivity.class, TestSession.nextStarted(login, DashboardActivity.class));
        TimelineHomeActivity timeline = open(TimelineHomeActivity.class,
                TestSession.nextStarted(dashboard, TimelineHomeActivity.class));

        RecyclerView unread = list(timeline, TimelineFragment.class);
        assertEquals(2, unread.getAdapter().getItemCount());
        View first = row(unread, 0);
        assertEquals("Staff meeting on Friday", text(first, R.id.txtTitle));
        assertEquals("All class teachers meet in the staff room at 3 pm.", text(first, R.id.txtDesc));
        // Built from LocalDate.now() so it matches a message dated relative to today;
        // LocalDate.toString gives yyyy-MM-dd.
        assertEquals("Date : " + LocalDate.now().minusDays(1), text(first, R.id.txtDate));
        assertEquals("Priority : High", text(first, R.id.txtPriority));
        assertEquals("Assigned By : Meera Joshi", text(first, R.id.txtAssignee));
        // The first message is expected without an attachment and the second with one, so both
        // button states are covered.
        assertEquals(View.GONE, first.findViewById(R.id.btnAttachment).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnMarkAsRead).getVisibility());
        View second = row(unread, 1);
        assertEquals("Revised unit test timetable", text(second, R.id.txtTitle));
        assertEquals(View.VISIBLE, second.findViewById(R.id.btnAttachment).getVisibility());
    }

    @Test
    public void aMessageMarkedReadMovesUnderRead() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        TimelineHomeActivity timeline = openFromTile(dashboard);
        RecyclerView unread = list(timeline, TimelineFragment.class);
        // idle lets the request and its reply finish before the toast, the list and the stored row
        // are checked.
        row(unread, 0).findViewById(R.id.btnMarkAsRead).performClick();
        TestSession.idle();
        assertEquals("Message marked as read.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, unread.getAdapter().getItemCount());
        assertEquals("Revised unit test timetable", text(row(unread, 0), R.id.txtTitle));
        // Checks the stored record with tilId 1 directly, so the test fails if only the list
        // changed.
        assertEquals("Y", School.str(TestSession.school().first("timeline", "tilId", 1), "tilReadYn"));

        // opened again, the read page lists it, newest first, with no "Mark as read"
        RecyclerView read = list(openFromTile(dashboard), TimelinePastFragment.class);
        assertEquals(2, read.getAdapter().getItemCount());
        View first = row(read, 0);
        assertEquals("Staff meeting on Friday", text(first, R.id.txtTitle));
        assertEquals(View.GONE, first.findViewById(R.id.btnMarkAsRead).getVisibility());
        assertEquals("Sports day volunteers", text(row(read, 1), R.id.txtTitle));
    }

    @Test
    public void pullingTheListDownFetchesNewMessages() throws Exception {
        TimelineHomeActivity timeline = openFromTile(TestSession.signIn());
        // the office sends her a new message today
        JsonObject message = TestSession.school().first("timeline", "tilId", 1).deepCopy();
        message.addProperty("tilId", TestSession.school().nextId("timeline", "tilId"));
        message.addProperty("tilDate", LocalDate.now().toString());
        message.addProperty("stuTitle", "Parents meeting");
        TestSession.school().insert("timeline", message);

        SwipeRefreshLayout swipe = page(timeline, TimelineFragment.class).getView().findViewById(R.id.swipeLay);
        pull(swipe);
        RecyclerView unread = list(timeline, TimelineFragment.class);
        // Three rows: the two earlier unread plus the new one, which comes first because it is
        // dated today.
        assertEquals(3, unread.getAdapter().getItemCount());
        assertEquals("Parents meeting", text(row(unread, 0), R.id.txtTitle));
        // The refresh must switch the spinner off once its fetch finishes.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aTeacherWithNoUnreadMessagesSeesTheEmptyState() throws Exception {
        // Starts the school without the default sign-in, then logs in as a teacher expected to
        // have no unread messages.
        TestSession.startSchool();
        TimelineHomeActivity timeline = openFromTile(TestSession.loginToDashboard(TestSession.SCHOOL_CODE, "nikhil", "teach456"));
        View unread = page(timeline, TimelineFragment.class).getView();
        assertEquals(View.VISIBLE, unread.findViewById(R.id.layDataNotFound).getVisibility());
        assertEquals(View.GONE, unread.findViewById(R.id.swipeLay).getVisibility());
        // The snackbar is looked up from the window's decor view, where it is shown, rather than
        // from the fragment.
        assertEquals("No timeline message!", text(timeline.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void leavingWhileTheReadMessagesLoadStopsTheLoadAndClosesItsDialog() throws Exception {
        TestSession.signIn();
        // The whole check runs inside leaveWhileLoading, given only the activity class; the
        // sign-in above is its precondition.
        TestSession.leaveWhileLoading(TimelineHomeActivity.class);
    }

    /**
     * A pull on the list: the spinner shows and the layout calls its refresh listener once the
     * spinner's animation ends (Robolectric runs no view animation to that end, so the listener
     * is called here).
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // mListener is private to SwipeRefreshLayout; if the androidx field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Shows the spinner first, as a real pull would, so the last assertion can tell that the
        // refresh turned it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Runs the fetch that onRefresh started before the caller reads the list.
        TestSession.idle();
    }
}
