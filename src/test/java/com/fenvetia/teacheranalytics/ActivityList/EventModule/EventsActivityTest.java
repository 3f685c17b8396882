/*
 * Opens the events screen from the drawer and checks its upcoming and past pages, each found with
 * page() by fragment class and read row by row. Expected dates are computed from LocalDate.now()
 * because the seeded events are offsets from today. The other tests check leaving during the load,
 * and the empty-state message shown when no upcoming event remains.
 */
package com.fenvetia.teacheranalytics.ActivityList.EventModule;

import static com.fenvetia.teacheranalytics.TestSession.page;
import static com.fenvetia.teacheranalytics.TestSession.text;
import static org.junit.Assert.assertEquals;


import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Events: upcoming (after today) and past (before today), seeded relative to today. */
@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {

    @Test
    public void listsUpcomingAndPastEvents() throws Exception {
        EventsActivity events = TestSession.fromDrawer(TestSession.signIn(), R.id.events, EventsActivity.class);
        LocalDate today = LocalDate.now();

        // The upcoming list lives in UpcommingEventFragment's view, so the fragment's view is
        // searched rather than the activity's.
        RecyclerView upcoming = page(events, UpcommingEventFragment.class).getView().findViewById(R.id.eventsListView);
        // getChildCount counts laid-out rows, which matches the number of events only while they
        // all fit on screen.
        assertEquals(2, upcoming.getChildCount());
        assertEquals("Annual Sports Day", text(upcoming.getChildAt(0), R.id.evenTitle));
        assertEquals("Description : Track and field events for all classes.", text(upcoming.getChildAt(0), R.id.eventDesc));
        // A one-day event shows a single ISO date; a multi-day event joins its two dates with " to
        // ".
        assertEquals(today.plusDays(10).toString(), text(upcoming.getChildAt(0), R.id.eventDate));
        assertEquals(today.plusDays(20) + " to " + today.plusDays(21), text(upcoming.getChildAt(1), R.id.eventDate));

        RecyclerView past = page(events, PastEventFragment.class).getView().findViewById(R.id.recycleView);
        assertEquals(2, past.getChildCount());
        View quiz = past.getChildAt(0);
        assertEquals("Inter-school Quiz", text(quiz, R.id.evenTitle));
        // A past event with no description shows "-", and the past page writes the date range with
        // " - " rather than " to ".
        assertEquals("Description: -", text(quiz, R.id.evenDsc));
        assertEquals("Organized By: Library", text(quiz, R.id.evenOrgBy));
        assertEquals(today.minusDays(12) + " - " + today.minusDays(11), text(quiz, R.id.evenTo));
        // The images button is hidden for an event without images and shown for one that has them.
        assertEquals(View.GONE, quiz.findViewById(R.id.viewImages).getVisibility());
        View independence = past.getChildAt(1);
        assertEquals(today.minusDays(30).toString(), text(independence, R.id.evenTo));
        assertEquals(View.VISIBLE, independence.findViewById(R.id.viewImages).getVisibility());
    }

    @Test
    public void leavingWhileTheEventsLoadStopsTheLoadsAndClosesTheirDialogs() throws Exception {
        TestSession.signIn();
        TestSession.leaveWhileLoading(EventsActivity.class);
    }

    @Test
    public void noUpcomingEventShowsTheMessage() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        // Removes every event starting after today, leaving the past ones; an event whose
        // fromInDays is 0 stays.
        TestSession.school().rows("events").removeIf(e -> e.get("fromInDays").getAsInt() > 0);
        EventsActivity events = TestSession.fromDrawer(dashboard, R.id.events, EventsActivity.class);
        View upcoming = page(events, UpcommingEventFragment.class).getView();
        // With no upcoming event, the no-record layout replaces the list and a snackbar gives the
        // message; the past page still lists both events.
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.layNoRecord).getVisibility());
        assertEquals(View.GONE, upcoming.findViewById(R.id.layParent).getVisibility());
        assertEquals("No upcoming events!", TestSession.snackbar(events));
        assertEquals(2, ((RecyclerView) page(events, PastEventFragment.class).getView().findViewById(R.id.recycleView)).getChildCount());
    }
}
