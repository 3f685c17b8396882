/*
 * A Robolectric test for the my-lectures list opened from the drawer. It builds the expected rows
 * from today's weekday timetable for stfId 201, ordered by period start time and labelled with
 * subject names. It then compares them with the laid-out list rows and checks the class label of
 * the mathematics row in period 5.
 */
package com.fenvetia.teacheranalytics.ActivityList.MyLectures;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.gson.JsonObject;

import campusserver.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** My lectures: today's lectures of the teacher, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MyLecturesTest {

    @Test
    public void todaysLecturesAreListedInPeriodOrder() throws Exception {
        MyLectures screen = TestSession.fromDrawer(TestSession.signIn(), R.id.btnMyLectures, MyLectures.class);

        // expected: Asha's timetable rows of today's weekday, by period start
        List<String> expected = new ArrayList<>();
        // Filters by today's weekday, so the expected list depends on the day the test runs.
        List<JsonObject> rows = TestSession.school().find("timetable", "stfId", 201, "day", LocalDate.now().getDayOfWeek());
        // Sorts by comparing start-time strings, which puts the expected rows in the order the
        // list must use.
        rows.sort((a, b) -> start(a).compareTo(start(b)));
        for (JsonObject tt : rows) {
            JsonObject sub = TestSession.school().first("subjects", "subId", School.str(tt, "subId"));
            expected.add("Subject : " + School.str(sub, "subName") + "|Start Time : " + start(tt));
        }
        RecyclerView list = screen.findViewById(R.id.myLecturesRecyView);
        // Forces a layout so that the RecyclerView has child views to read.
        TestSession.layOut(list);
        List<String> shown = new ArrayList<>();
        // Reads only the attached children, so every expected row must fit on the laid-out screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.txtSubName)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.txtLectureStartTime)).getText());
        }
        assertEquals(expected, shown);
        // Finds the mathematics row whose start time matches period 5's start time, then checks
        // its class label.
        View live = list.getChildAt(shown.indexOf("Subject : Mathematics|Start Time : "
                + School.str(TestSession.school().first("periods", "prdId", 5), "startTime")));
        assertEquals("Std Div : 5A", ((TextView) live.findViewById(R.id.txtStdDiv)).getText().toString());
        // The parent layout becomes visible once the lectures are shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layParent).getVisibility());
    }

    private static String start(JsonObject tt) {
        return School.str(TestSession.school().first("periods", "prdId", School.str(tt, "prdId")), "startTime");
    }
}
