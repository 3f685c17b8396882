package com.fenvetia.teacheranalytics.ActivityList.EnterExamMarksModule;

import static com.fenvetia.teacheranalytics.TestSession.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;

import campusserver.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Exam marks entry for 5-A Mathematics "Mid Term" (out of 100): Aarav 78, Diya 61, Kabir absent,
 * Meher present with no mark yet. The seeded school's organisation (12) does not get the drawer
 * item, so the screen is opened with the Intent the drawer passes, as the seeded teacher.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterExamMarksActivityTest {

    private static EditText marksBox(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView.findViewById(R.id.txtMarks);
    }

    private static String mark(int stuId) {
        return School.str(TestSession.school().first("examMarks", "exmId", 5, "stuId", stuId), "stuMarks");
    }

    /** Opens the screen, picks 5-A Mathematics "Mid Term" and presses OK. */
    private static EnterExamMarksActivity openMidTermMarks() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        EnterExamMarksActivity screen = TestSession.open(EnterExamMarksActivity.class, new Intent(dashboard, EnterExamMarksActivity.class));
        assertEquals("5-A", ((Spinner) screen.findViewById(R.id.spinnStdDiv)).getSelectedItem().toString());
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select subject!", ShadowToast.getTextOfLatestToast());
        select(screen.findViewById(R.id.spinnSubject), "Mathematics");
        select(screen.findViewById(R.id.spinnExam), "Mid Term");
        screen.findViewById(R.id.btnOk).performClick();
        TestSession.idle();
        return screen;
    }

    @Test
    public void aClassMarksForAnExamAreShownReadOnly() throws Exception {
        EnterExamMarksActivity screen = openMidTermMarks();
        RecyclerView list = screen.findViewById(R.id.exmRecyView);
        assertEquals(4, list.getAdapter().getItemCount());
        View kabir = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Kabir Rao", ((TextView) kabir.findViewById(R.id.txtStuName)).getText().toString());
        assertEquals("A", ((TextView) kabir.findViewById(R.id.txtStatus)).getText().toString());
        assertEquals("78", marksBox(list, 0).getText().toString());
        assertEquals("61", marksBox(list, 1).getText().toString());
        assertEquals("-", marksBox(list, 3).getText().toString());
        assertFalse(marksBox(list, 0).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnEdit).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnSave).getVisibility());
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

        // scroll down to Meher and type 45 into her empty box
        for (int i = 0; i < 8 && list.findViewHolderForAdapterPosition(3) == null; i++) {
            list.scrollBy(0, 40);
        }
        EditText meher = marksBox(list, 3);
        assertEquals("", meher.getText().toString());
        meher.append("45");
        screen.findViewById(R.id.btnSave).performClick();
        TestSession.idle();
        assertEquals("Exam marks save successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("45", mark(1004));
        assertEquals("78", mark(1001));
        assertEquals("61", mark(1002));
        assertEquals("", mark(1003));

        // the list reloads in edit mode; 120 is over the maximum of 100
        list.scrollToPosition(0);
        TestSession.idle();
        EditText aarav = marksBox(list, 0);
        aarav.setText("120");
        screen.findViewById(R.id.btnSave).performClick();
        TestSession.idle();
        assertEquals("Entered marks cannot be greater than 100.0 for student Aarav Patil", ShadowToast.getTextOfLatestToast());
        assertEquals("78", mark(1001));
    }
}
