package com.fenvetia.teacheranalytics.ActivityList.EnterExamMarksModule;

import static com.fenvetia.teacheranalytics.TestSession.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.fenvetia.teacheranalytics.adapter.ExamMarksDeatilsRecyAdapter;

import campusserver.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * Exam marks entry for 7-A Mathematics "Mid Term" (out of 100): Zoya 78, Omkar 61, Riya absent,
 * Yash present with no mark yet. Only organisation 43 institute 5 of the seeded schools gets the
 * drawer item, so its teacher (RVLS / farah) opens the screen from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterExamMarksActivityTest {

    private static EditText marksBox(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView.findViewById(R.id.txtMarks);
    }

    private static String mark(int stuId) {
        return School.str(TestSession.school().first("examMarks", "exmId", 21, "stuId", stuId), "stuMarks");
    }

    /** Opens the screen from the drawer, picks 7-A Mathematics "Mid Term" and presses OK. */
    private static EnterExamMarksActivity openMidTermMarks() throws Exception {
        TestSession.startSchool();
        DashboardActivity dashboard = TestSession.loginToDashboard("RVLS", "farah", "teach789");
        EnterExamMarksActivity screen = TestSession.fromDrawer(dashboard, R.id.examMarksEntry, EnterExamMarksActivity.class);
        assertEquals("7-A", ((Spinner) screen.findViewById(R.id.spinnStdDiv)).getSelectedItem().toString());
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select subject!", ShadowToast.getTextOfLatestToast());
        select(screen.findViewById(R.id.spinnSubject), "Mathematics");
        select(screen.findViewById(R.id.spinnExam), "Mid Term");
        screen.findViewById(R.id.btnOk).performClick();
        TestSession.idle();
        return screen;
    }

    @Test
    public void withNoStoredProfileTheClassesAreFetched() throws Exception {
        TestSession.startSchool();
        DashboardActivity dashboard = TestSession.loginToDashboard("RVLS", "farah", "teach789");
        dashboard.getSharedPreferences("MyInfo", Context.MODE_PRIVATE).edit().clear().commit();
        EnterExamMarksActivity screen = TestSession.fromDrawer(dashboard, R.id.examMarksEntry, EnterExamMarksActivity.class);
        assertEquals("7-A", ((Spinner) screen.findViewById(R.id.spinnStdDiv)).getSelectedItem().toString());
    }

    @Test
    public void aClassMarksForAnExamAreShownReadOnly() throws Exception {
        EnterExamMarksActivity screen = openMidTermMarks();
        RecyclerView list = screen.findViewById(R.id.exmRecyView);
        assertEquals(4, list.getAdapter().getItemCount());
        View riya = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Riya Kapoor", ((TextView) riya.findViewById(R.id.txtStuName)).getText().toString());
        assertEquals("A", ((TextView) riya.findViewById(R.id.txtStatus)).getText().toString());
        assertEquals("78", marksBox(list, 0).getText().toString());
        assertEquals("61", marksBox(list, 1).getText().toString());
        assertEquals("-", marksBox(list, 3).getText().toString());
        assertFalse(marksBox(list, 0).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnEdit).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnSave).getVisibility());

        // a load that fails leaves no marks of the earlier one on screen
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        TestSession.offline(() -> {
            screen.findViewById(R.id.btnOk).performClick();
            TestSession.idle();
        });
        assertEquals("Unable to load exams details!", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());
    }

    // a short screen and no cached rows: scrolling re-binds rows to other students, as in a long class list
    @Config(qualifiers = "w360dp-h200dp")
    @Test
    public void editedMarksAreSavedAndAMarkOverTheMaximumIsRefused() throws Exception {
        EnterExamMarksActivity screen = openMidTermMarks();
        screen.findViewById(R.id.btnEdit).performClick();
        TestSession.idle();
        RecyclerView list = screen.findViewById(R.id.exmRecyView);
        list.setItemViewCacheSize(0);
        assertTrue(marksBox(list, 0).isEnabled());

        // scroll down to Yash and type 45 into his empty box
        for (int i = 0; i < 8 && list.findViewHolderForAdapterPosition(3) == null; i++) {
            list.scrollBy(0, 40);
        }
        EditText yash = marksBox(list, 3);
        assertEquals("", yash.getText().toString());
        yash.append("45");
        screen.findViewById(R.id.btnSave).performClick();
        TestSession.idle();
        assertEquals("Exam marks save successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("45", mark(5004));
        assertEquals("78", mark(5001));
        assertEquals("61", mark(5002));
        assertEquals("", mark(5003));

        // the list reloads in edit mode; 120 is over the maximum of 100
        list.scrollToPosition(0);
        TestSession.idle();
        EditText zoya = marksBox(list, 0);
        zoya.setText("120");
        screen.findViewById(R.id.btnSave).performClick();
        TestSession.idle();
        assertEquals("Entered marks cannot be greater than 100.0 for student Zoya Khan", ShadowToast.getTextOfLatestToast());
        assertEquals("78", mark(5001));
        // her row scrolled away and back still sends 78 as her old mark
        for (int i = 0; i < 8 && list.findViewHolderForAdapterPosition(0) != null; i++) {
            list.scrollBy(0, 40);
        }
        list.scrollToPosition(0);
        TestSession.idle();
        assertTrue(((ExamMarksDeatilsRecyAdapter) list.getAdapter()).getList().get(0).toString().contains("\"stuOldMark\":\"78\""));

        // another class: the subject and exam picked for 7-A no longer count; 8-A's Science has no exam
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        select(screen.findViewById(R.id.spinnStdDiv), "8-A");
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select subject!", ShadowToast.getTextOfLatestToast());
        select(screen.findViewById(R.id.spinnSubject), "Science");
        assertEquals("Unable to load exams!", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select exam!", ShadowToast.getTextOfLatestToast());
    }
}
