/*
 * Starts the live-lecture screen directly after sign-in and checks that each listed lecture's
 * period contains the current time. Two known lectures in period 5 must be among them, with the
 * period's times read from the data.
 */
package com.fenvetia.teacheranalytics.ActivityList.LiveLectureModule;

import static com.fenvetia.teacheranalytics.TestSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;

import campusserver.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/** Live lectures: every teacher's lecture whose period spans now. Nothing in the app opens this screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveLectureActivityTest {

    @Test
    public void theLecturesLiveNowAreListed() throws Exception {
        TestSession.signIn();
        // setup takes the activity through create, start and resume, and idle then lets its load
        // finish.
        LiveLectureActivity screen = Robolectric.buildActivity(LiveLectureActivity.class).setup().get();
        TestSession.idle();

        RecyclerView list = screen.findViewById(R.id.liveLectureRecyView);
        // Rows are read with getChildAt, so the list has to be laid out first to have children.
        TestSession.layOut(list);
        List<String> shown = new ArrayList<>();
        LocalTime now = LocalTime.now();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Timings are "start-end" split on "-", and each half must parse as a LocalTime.
            String[] times = text(row, R.id.txtLlectureTimings).split("-");
            // Now must be at or after the start and strictly before the end: start inclusive, end
            // exclusive.
            assertFalse(now.isBefore(LocalTime.parse(times[0])));
            assertTrue(now.isBefore(LocalTime.parse(times[1])));
            shown.add(text(row, R.id.txtLlectureStdDiv) + " " + text(row, R.id.txtLlectureSubject) + " "
                    + text(row, R.id.txtLlectureTeacher) + " " + text(row, R.id.txtLlectureTimings));
        }
        // Period 5's times come from the data, so the expected text follows whatever times that
        // period has.
        String live = School.str(TestSession.school().first("periods", "prdId", 5), "startTime") + "-"
                + School.str(TestSession.school().first("periods", "prdId", 5), "endTime");
        // contains is used rather than equality because other lectures may be live too; the
        // failure message prints every shown row.
        assertTrue(shown.toString(), shown.contains("5 (A) Mathematics Asha Kulkarni " + live));
        assertTrue(shown.toString(), shown.contains("5 (B) English Ravi Deshmukh " + live));
        assertEquals(View.GONE, screen.findViewById(R.id.layNoRecord).getVisibility());
    }
}
