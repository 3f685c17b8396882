package com.fenvetia.teacheranalytics.ActivityList.EventModule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Events: upcoming (after today) and past (before today), seeded relative to today. */
@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {

    /** Opens Events from the drawer of the signed-in Dashboard. */
    private static EventsActivity openEvents(DashboardActivity dashboard) {
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.events));
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class,
                TestSession.nextStarted(dashboard, EventsActivity.class)).setup().get();
        TestSession.idle();
        return events;
    }

    private static View page(EventsActivity events, Class<? extends Fragment> type) {
        for (Fragment f : events.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsUpcomingAndPastEvents() throws Exception {
        EventsActivity events = openEvents(TestSession.signIn());
        LocalDate today = LocalDate.now();

        RecyclerView upcoming = page(events, UpcommingEventFragment.class).findViewById(R.id.eventsListView);
        assertEquals(2, upcoming.getChildCount());
        assertEquals("Annual Sports Day", text(upcoming.getChildAt(0), R.id.evenTitle));
        assertEquals("Description : Track and field events for all classes.", text(upcoming.getChildAt(0), R.id.eventDesc));
        assertEquals(today.plusDays(10).toString(), text(upcoming.getChildAt(0), R.id.eventDate));
        assertEquals(today.plusDays(20) + " to " + today.plusDays(21), text(upcoming.getChildAt(1), R.id.eventDate));

        RecyclerView past = page(events, PastEventFragment.class).findViewById(R.id.recycleView);
        assertEquals(2, past.getChildCount());
        View quiz = past.getChildAt(0);
        assertEquals("Inter-school Quiz", text(quiz, R.id.evenTitle));
        assertEquals("Description: -", text(quiz, R.id.evenDsc));
        assertEquals("Organized By: Library", text(quiz, R.id.evenOrgBy));
        assertEquals(today.minusDays(12) + " - " + today.minusDays(11), text(quiz, R.id.evenTo));
        assertEquals(View.GONE, quiz.findViewById(R.id.viewImages).getVisibility());
        View independence = past.getChildAt(1);
        assertEquals(today.minusDays(30).toString(), text(independence, R.id.evenTo));
        assertEquals(View.VISIBLE, independence.findViewById(R.id.viewImages).getVisibility());
    }

    @Test
    public void noUpcomingEventShowsTheMessage() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        TestSession.school().rows("events").removeIf(e -> e.get("fromInDays").getAsInt() > 0);
        EventsActivity events = openEvents(dashboard);
        View upcoming = page(events, UpcommingEventFragment.class);
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.layNoRecord).getVisibility());
        assertEquals(View.GONE, upcoming.findViewById(R.id.layParent).getVisibility());
        // a snackbar that an earlier test left showing slides away first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("No upcoming events!", text(events.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        assertEquals(2, ((RecyclerView) page(events, PastEventFragment.class).findViewById(R.id.recycleView)).getChildCount());
    }
}
