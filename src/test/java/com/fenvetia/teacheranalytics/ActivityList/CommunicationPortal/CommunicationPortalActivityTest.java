/*
 * Opens the portal through the dashboard drawer and reads its two ViewPager pages, EmailtFragment
 * and SmsFragment, through the RecyclerView each page holds. The tests cover what each row and the
 * mail detail dialog show, and that the logs stay cached across reopenings until refresh is
 * confirmed. They also check that an empty reply shows the no-record view without that result
 * being cached, that swiping selects the matching tab, and that leaving during the mail load is
 * handled. Changes to emailLogs and smsLogs go through TestSession.school() before the screen that
 * should see them is opened.
 */
package com.fenvetia.teacheranalytics.ActivityList.CommunicationPortal;

import static com.fenvetia.teacheranalytics.TestSession.page;
import static com.fenvetia.teacheranalytics.TestSession.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The communication portal: the e-mail log with one mail's details, the SMS log, and refresh. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationPortalActivityTest {

    /** Signs in and opens the portal from the drawer. */
    private static CommunicationPortalActivity openPortal() throws Exception {
        return TestSession.fromDrawer(TestSession.signIn(), R.id.commPortal, CommunicationPortalActivity.class);
    }

    /** The list of the portal's e-mail or SMS page. */
    private static RecyclerView list(CommunicationPortalActivity portal, Class<? extends Fragment> type) {
        // page finds the fragment of the given type; its view must already be created, or
        // getView() returns null.
        return page(portal, type).getView().findViewById(R.id.recycleView);
    }

    @Test
    public void emailLogListsSubjectsAndATapShowsTheMail() throws Exception {
        RecyclerView emails = list(openPortal(), EmailtFragment.class);
        // getChildCount counts laid-out rows, so it equals the number of logs only while every row
        // fits on screen.
        assertEquals(2, emails.getChildCount());
        // Rows run in descending time order: the later mail is row 0 and the earlier one row 1.
        assertEquals("Fractions homework", text(emails.getChildAt(0), R.id.subject));
        assertEquals("2026-11-20 12:40 PM", text(emails.getChildAt(0), R.id.date));
        assertEquals("Parent-teacher meeting", text(emails.getChildAt(1), R.id.subject));
        assertEquals("2026-11-18 09:15 AM", text(emails.getChildAt(1), R.id.date));

        // A click on layParent, the row's container, opens the detail dialog that getLatestDialog
        // returns.
        emails.getChildAt(0).findViewById(R.id.layParent).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        assertEquals("To : parents-5a@greenvalley.example", text(mail.getWindow().getDecorView(), R.id.emailTo));
        assertEquals("Cc : ravi.deshmukh@greenvalley.example", text(mail.getWindow().getDecorView(), R.id.emailCc));
        // An empty Bcc still shows its label with nothing after it.
        assertEquals("Bcc : ", text(mail.getWindow().getDecorView(), R.id.emailBcc));
        assertEquals("Subject : Fractions homework", text(mail.getWindow().getDecorView(), R.id.emailSub));
        assertEquals("Message : Please see that the worksheet is done by Wednesday.",
                text(mail.getWindow().getDecorView(), R.id.emailMsg));
        // The requested and processing times use the same yyyy-MM-dd hh:mm a layout as the list
        // rows.
        assertEquals("Timestamp Requested : 2026-11-20 12:40 PM", text(mail.getWindow().getDecorView(), R.id.emailRequested));
        assertEquals("Timestamp Processing : 2026-11-20 02:05 PM", text(mail.getWindow().getDecorView(), R.id.emailProcessing));
    }

    @Test
    public void smsLogListsMessageNumberAndTime() throws Exception {
        RecyclerView sms = list(openPortal(), SmsFragment.class);
        assertEquals(2, sms.getChildCount());
        // Each SMS row shows the message, the contact number and the timestamp.
        assertEquals("Kabir has not submitted the fractions worksheet.", text(sms.getChildAt(0), R.id.assMessage));
        assertEquals("9890001003", text(sms.getChildAt(0), R.id.assContactNo));
        // The timestamp text carries two leading spaces, so the expected strings include them.
        assertEquals("  2026-11-26 12:30 PM", text(sms.getChildAt(0), R.id.assTimestamp));
        // The second row holds the earlier message, so the SMS list also runs newest first.
        assertEquals("  2026-11-19 02:07 PM", text(sms.getChildAt(1), R.id.assTimestamp));
    }

    @Test
    public void logsAreCachedUntilRefreshReloadsThem() throws Exception {
        CommunicationPortalActivity portal = openPortal();
        // deepCopy builds a separate row, so changing aseId and the subject leaves mail 1 as it
        // was, and aseId 9 keeps the copy distinct.
        JsonObject mail = TestSession.school().first("emailLogs", "aseId", 1).deepCopy();
        mail.addProperty("aseId", 9);
        mail.addProperty("aseSubject", "Exam timetable");
        // The mail is inserted after the first load, so only a reload can show it.
        TestSession.school().insert("emailLogs", mail);

        // reopened, the portal shows the cached reply
        assertEquals(2, list(TestSession.open(CommunicationPortalActivity.class, new Intent(portal, CommunicationPortalActivity.class)),
                EmailtFragment.class).getChildCount());

        // Refresh asks for confirmation; pressing btnYes starts a fresh portal, and nextStarted
        // picks up that intent.
        portal.findViewById(R.id.imgRefresh).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        CommunicationPortalActivity refreshed = TestSession.open(CommunicationPortalActivity.class,
                TestSession.nextStarted(portal, CommunicationPortalActivity.class));
        RecyclerView emails = list(refreshed, EmailtFragment.class);
        // After the confirmed refresh the reply is fetched again: three rows, with the inserted
        // mail on top.
        assertEquals(3, emails.getChildCount());
        assertEquals("Exam timetable", text(emails.getChildAt(0), R.id.subject));
        // The SMS page is reloaded as well and still holds its two messages.
        assertEquals(2, list(refreshed, SmsFragment.class).getChildCount());
    }

    @Test
    public void noMailShowsTheEmptyMessage() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        // The mail is kept before the table is cleared so it can be put back later in this test.
        JsonObject mail = TestSession.school().first("emailLogs", "aseId", 1);
        TestSession.school().rows("emailLogs").clear();
        CommunicationPortalActivity portal = TestSession.fromDrawer(dashboard, R.id.commPortal, CommunicationPortalActivity.class);
        // With no mail the layNoRecord view is shown and a snackbar reports the empty log.
        assertEquals(View.VISIBLE, page(portal, EmailtFragment.class).getView().findViewById(R.id.layNoRecord).getVisibility());
        assertEquals("No Email found!", TestSession.snackbar(portal));

        // the failure is not kept: once a mail is there, the next open lists it
        TestSession.school().insert("emailLogs", mail);
        assertEquals(1, list(TestSession.open(CommunicationPortalActivity.class, new Intent(portal, CommunicationPortalActivity.class)),
                EmailtFragment.class).getChildCount());

        // nor is the SMS page's
        JsonObject sms = TestSession.school().rows("smsLogs").get(0);
        // Both the smsLogs rows and the sms preferences are cleared, so the next open meets no SMS
        // data at all.
        TestSession.school().rows("smsLogs").clear();
        portal.getSharedPreferences("sms", Context.MODE_PRIVATE).edit().clear().commit();
        TestSession.open(CommunicationPortalActivity.class, new Intent(portal, CommunicationPortalActivity.class));
        // The row goes back only after the empty open, so the count of 1 below shows that the
        // empty result was not kept.
        TestSession.school().insert("smsLogs", sms);
        assertEquals(1, list(TestSession.open(CommunicationPortalActivity.class, new Intent(portal, CommunicationPortalActivity.class)),
                SmsFragment.class).getChildCount());
    }

    @Test
    public void swipingToAPageSelectsItsTab() throws Exception {
        CommunicationPortalActivity portal = openPortal();
        ((ViewPager) portal.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals(1, ((TabLayout) portal.findViewById(R.id.tabLayout)).getSelectedTabPosition());
    }

    @Test
    public void leavingWhileTheMailLoadsStopsTheLoadAndClosesItsDialog() throws Exception {
        TestSession.signIn();
        // leaveWhileLoading does the leaving and its checks; this test only supplies a signed-in
        // session first.
        TestSession.leaveWhileLoading(CommunicationPortalActivity.class);
    }
}
