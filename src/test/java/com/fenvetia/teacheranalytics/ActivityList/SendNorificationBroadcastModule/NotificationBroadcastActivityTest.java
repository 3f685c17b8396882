/*
 * Covers the broadcast screen through Robolectric: the list built from the shared school data, the
 * read-status screen reached from a row, sending with field validation, and a refused send. The
 * class config gives a 2000dp-tall screen, so every list row is attached and getChildCount counts
 * all of them, not only those that fit. Each test signs in afresh through openBroadcasts. Writes
 * are checked in the tables returned by TestSession.school().
 */
package com.fenvetia.teacheranalytics.ActivityList.SendNorificationBroadcastModule;

import static com.fenvetia.teacheranalytics.TestSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.UploadHomeworkModule.TimelineReadStatusActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Notification broadcasts: the teacher's list, a broadcast's read status, and sending one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NotificationBroadcastActivityTest {

    /** Signs in and opens Notification Broadcast from the drawer. */
    private static NotificationBroadcastActivity openBroadcasts() throws Exception {
        return TestSession.fromDrawer(TestSession.signIn(), R.id.notification, NotificationBroadcastActivity.class);
    }

    @Test
    public void listsMyBroadcastsNewestFirst() throws Exception {
        // Two broadcasts are seeded for this teacher, and the newer one, Science fair entries,
        // comes first.
        RecyclerView list = openBroadcasts().findViewById(R.id.notificationRecyView);
        assertEquals(2, list.getChildCount());
        View science = list.getChildAt(0);
        assertEquals("Science fair entries", text(science, R.id.txtTitle));
        assertEquals("Send your project titles by Friday.", text(science, R.id.txtDesc));
        assertEquals("Notify To : 6-A", text(science, R.id.txtAssignedTo));
        // The date-time is expected in ISO form with the T separator.
        assertEquals("2026-11-23T16:00:00", text(science, R.id.txtDateTime));
        // The first row shows its attachment button while the second hides it, so visibility is
        // set per row.
        assertEquals(View.VISIBLE, science.findViewById(R.id.btnAttachment).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.btnAttachment).getVisibility());
    }

    @Test
    public void readStatusCountsTheClassesStudents() throws Exception {
        NotificationBroadcastActivity broadcasts = openBroadcasts();
        RecyclerView list = broadcasts.findViewById(R.id.notificationRecyView);
        // Read status is requested for the older broadcast, at position 1.
        list.getChildAt(1).findViewById(R.id.btnReadStatus).performClick();
        TestSession.idle();
        TimelineReadStatusActivity status = Robolectric.buildActivity(TimelineReadStatusActivity.class,
                TestSession.nextStarted(broadcasts, TimelineReadStatusActivity.class)).setup().get();
        // The seeded timeline splits that class's students into two read and two unread.
        assertEquals("Unread Count : 2", text(status.getWindow().getDecorView(), R.id.txtUnreadCount));
        assertEquals("Read Count : 2", text(status.getWindow().getDecorView(), R.id.txtReadCount));
    }

    @Test
    public void aSentBroadcastIsListedAndOnItsClassTimeline() throws Exception {
        NotificationBroadcastActivity broadcasts = openBroadcasts();
        Spinner classes = broadcasts.findViewById(R.id.spinnStdDiv);
        // Classes are offered with 5-A first, so position 1 selects 6-A, which the saved nntSendTo
        // confirms.
        assertEquals("5-A", classes.getItemAtPosition(0));
        classes.setSelection(1);
        ((EditText) broadcasts.findViewById(R.id.edtTitle)).setText("Library books");
        ((EditText) broadcasts.findViewById(R.id.edtMessage)).setText("Return your library books by Monday.");
        broadcasts.findViewById(R.id.btnSend).performClick();
        TestSession.idle();
        assertEquals("Notification sent successfully.", ShadowToast.getTextOfLatestToast());
        // A successful send clears the title field.
        assertEquals("", ((EditText) broadcasts.findViewById(R.id.edtTitle)).getText().toString());

        // Finds the stored notification by its title; its nnIndentifier links it to the timeline
        // rows written for the class.
        JsonObject sent = TestSession.school().first("notifications", "nntTitle", "Library books");
        assertEquals("6-A", sent.get("nntSendTo").getAsString());
        // Sending writes three timeline rows carrying that identifier, all still unread with
        // tilReadYn N.
        assertEquals(3, TestSession.school().find("studentTimeline", "tilIdentifier", sent.get("nnIndentifier").getAsString(),
                "tilReadYn", "N").size());
        RecyclerView list = broadcasts.findViewById(R.id.notificationRecyView);
        // The list refreshes in place after sending, with the new broadcast on top.
        assertEquals(3, list.getChildCount());
        assertEquals("Library books", text(list.getChildAt(0), R.id.txtTitle));
        assertEquals("Notify To : 6-A", text(list.getChildAt(0), R.id.txtAssignedTo));
    }

    @Test
    public void sendingNeedsTitleAndMessageAndReportsARefusal() throws Exception {
        NotificationBroadcastActivity broadcasts = openBroadcasts();
        EditText title = broadcasts.findViewById(R.id.edtTitle);
        EditText message = broadcasts.findViewById(R.id.edtMessage);
        broadcasts.findViewById(R.id.btnSend).performClick();
        // Empty inputs get an error on the field itself instead of a toast, and the title is
        // checked before the message.
        assertEquals("Please enter title !", title.getError().toString());
        title.setText("Picnic");
        broadcasts.findViewById(R.id.btnSend).performClick();
        assertEquals("Please enter message !", message.getError().toString());

        // Asha no longer teaches 5-A: the stand-in refuses
        TestSession.school().rows("classTeachers").removeIf(c -> c.get("stfId").getAsInt() == 201);
        // With the teacher removed from both the class teacher and subject teacher tables, the
        // send request is refused.
        TestSession.school().rows("subjectTeachers").removeIf(c -> c.get("stfId").getAsInt() == 201);
        message.setText("Bring lunch.");
        broadcasts.findViewById(R.id.btnSend).performClick();
        TestSession.idle();
        // A refused send shows a toast, stores nothing and leaves the list at its two rows.
        assertEquals("Failed to send notification!", ShadowToast.getTextOfLatestToast());
        assertNull(TestSession.school().first("notifications", "nntTitle", "Picnic"));
        assertEquals(2, ((RecyclerView) broadcasts.findViewById(R.id.notificationRecyView)).getChildCount());
    }
}
