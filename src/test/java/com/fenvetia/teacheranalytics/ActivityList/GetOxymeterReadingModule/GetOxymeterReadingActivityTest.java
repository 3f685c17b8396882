/*
 * Opens the oxymeter reading screen from the drawer, confirms the class dialog it shows and checks
 * that the roster lists the class's four students in roll-number order as "(roll) name".
 */
package com.fenvetia.teacheranalytics.ActivityList.GetOxymeterReadingModule;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The oxymeter roster: the class teacher's class picked in the dialog, its students listed. */
@RunWith(RobolectricTestRunner.class)
public class GetOxymeterReadingActivityTest {

    @Test
    public void pickingTheClassListsItsStudentsByRollNumber() throws Exception {
        GetOxymeterReadingActivity screen = TestSession.fromDrawer(TestSession.signIn(), R.id.oxymeterReading,
                GetOxymeterReadingActivity.class);

        // The screen opens with a class dialog; OK accepts the class it offers without choosing
        // one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // The student list is read only after the loading work started by OK has run.
        TestSession.idle();

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        String[] expected = {"(1) Aarav Patil", "(2) Diya Shah", "(3) Kabir Rao", "(4) Meher Gupta"};
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // findViewHolderForAdapterPosition needs each row laid out; all four must be on
            // screen.
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtStuName);
            assertEquals(expected[i], name.getText().toString());
        }
    }
}
