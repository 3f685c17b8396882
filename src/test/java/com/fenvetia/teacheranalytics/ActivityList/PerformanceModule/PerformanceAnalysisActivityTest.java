/*
 * Robolectric tests for performance analysis of class 5-A, using the marks seeded on the in-memory
 * server. The drawer opens the class screen, a dialog picks the class, and each subject row is
 * checked for its average and band colour. The subject row then opens a paged screen with a ranked
 * student list and band counts, a bar graph of the same counts, and a teacher contacts screen. One
 * test also checks that the counts survive the pages' views being rebuilt and follow a server-side
 * mark change after a refresh.
 */
package com.fenvetia.teacheranalytics.ActivityList.PerformanceModule;

import static com.fenvetia.teacheranalytics.TestSession.open;
import static com.fenvetia.teacheranalytics.TestSession.page;
import static com.fenvetia.teacheranalytics.TestSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Performance analysis of 5-A from the seeded marks. Mathematics: Unit Test 1 (of 50) Aarav 44,
 * Diya 35, Kabir 25, Meher 41 and Mid Term (of 100) Aarav 78, Diya 61, so 284 of 400 = 71.0 %;
 * per student Aarav 81, Diya 64, Kabir 50, Meher 82. English 171 of 200 = 85.5 %, Science 103
 * of 200 = 51.5 %.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformanceAnalysisActivityTest {

    private static View row(RecyclerView list, int position) {
        // Returns the row view at an adapter position. It needs that row to be laid out, because
        // the view holder lookup returns null for rows that are not bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the screen from the drawer and picks 5-A in its class dialog. */
    private static PerformanceAnalysisActivity openClass5A() throws Exception {
        // Opening the screen shows a class-choice dialog first; nothing is listed until OK is
        // pressed.
        PerformanceAnalysisActivity screen = TestSession.fromDrawer(TestSession.signIn(), R.id.acdPerf, PerformanceAnalysisActivity.class);
        Dialog classDialog = ShadowDialog.getLatestDialog();
        // The spinner must already hold 5-A, so the test presses OK without choosing.
        assertEquals("5-A", ((android.widget.Spinner) classDialog.findViewById(R.id.spinnStdDiv)).getSelectedItem().toString());
        classDialog.findViewById(R.id.btnOk).performClick();
        // Lets the subject load run after OK.
        TestSession.idle();
        return screen;
    }

    /** Opens Mathematics' analytics pages from the class list. */
    private static SubjectAnalyticsActivity openMathematics(PerformanceAnalysisActivity screen) {
        RecyclerView subjects = screen.findViewById(R.id.acdPerRecyView);
        row(subjects, 0).performClick();
        return open(SubjectAnalyticsActivity.class, TestSession.nextStarted(screen, SubjectAnalyticsActivity.class));
    }

    @Test
    public void aClassSubjectsShowTheirAveragesInTheirBands() throws Exception {
        PerformanceAnalysisActivity screen = openClass5A();
        RecyclerView subjects = screen.findViewById(R.id.acdPerRecyView);
        // One row per subject with marks, giving three.
        assertEquals(3, subjects.getAdapter().getItemCount());
        // Each average falls in a different band, so each row expects a different background
        // colour: 71.0 is between the other two, 85.5 is highest and 51.5 is lowest.
        String[][] expected = {{"Mathematics", "Avg. : 71.0", "#FB8C00"}, {"English", "Avg. : 85.5", "#43A047"},
                {"Science", "Avg. : 51.5", "#E53935"}};
        for (int i = 0; i < expected.length; i++) {
            View subject = row(subjects, i);
            assertEquals(expected[i][0], text(subject, R.id.txtSubName));
            assertEquals(expected[i][1], text(subject, R.id.txtMarks));
            // Reads the row background as a ColorDrawable and compares it with the parsed colour
            // value.
            assertEquals(Color.parseColor(expected[i][2]), ((ColorDrawable) subject.findViewById(R.id.layRow).getBackground()).getColor());
        }
    }

    @Test
    public void aSubjectOpensItsAnalyticsListAndGraph() throws Exception {
        // Opens the subject at list position 0, which is mathematics in the order checked above.
        SubjectAnalyticsActivity analytics = openMathematics(openClass5A());

        View list = page(analytics, SubjectAnalyticsFragment.class).getView();
        assertEquals("5 A", text(list, R.id.txtStdDiv));
        assertEquals("Mathematics", text(list, R.id.txtSubjectInfo));
        // Per-student percentages are 81, 64, 50 and 82: for example, 44 + 78 = 122 of 150 is
        // 81.3, and 41 of 50 is 82. This gives two above, one average and one below.
        assertEquals("Above Avg. : 2", text(list, R.id.countGood));
        assertEquals("Avg. : 1", text(list, R.id.countAvg));
        assertEquals("Below Avg. : 1", text(list, R.id.countBad));
        // The student grid is a RecyclerView nested inside the first row of the outer list.
        RecyclerView students = row(list.findViewById(R.id.subjectAnalyticsRecyView), 0).findViewById(R.id.gridLayout);
        // Students are ranked by percentage from highest to lowest.
        String[] ranked = {"Meher Gupta 82", "Aarav Patil 81", "Diya Shah 64", "Kabir Rao 50"};
        assertEquals(ranked.length, students.getAdapter().getItemCount());
        for (int i = 0; i < ranked.length; i++) {
            View student = row(students, i);
            assertEquals(ranked[i], text(student, R.id.txtStuName) + " " + text(student, R.id.txtStuMark));
        }

        BarChart graph = page(analytics, SubjectAnalyticsGraphFragment.class).getView().findViewById(R.id.barChart);
        // One bar per band, in the order above, average, below, matching the counts on the list
        // page.
        List<BarEntry> bars = graph.getData().getDataSet().getYVals();
        assertEquals(3, bars.size());
        assertEquals(2f, bars.get(0).getVal(), 0f);
        assertEquals(1f, bars.get(1).getVal(), 0f);
        assertEquals(1f, bars.get(2).getVal(), 0f);

        // the pages' views made again, as a pager does, count the same
        FragmentManager pages = analytics.getSupportFragmentManager();
        // Detaching and attaching each fragment destroys and rebuilds its view, so the counts must
        // come out the same rather than add up again.
        for (Fragment f : pages.getFragments()) {
            pages.beginTransaction().detach(f).commitNow();
            pages.beginTransaction().attach(f).commitNow();
        }
        TestSession.idle();
        assertEquals("Above Avg. : 2", text(page(analytics, SubjectAnalyticsFragment.class).getView(), R.id.countGood));
        graph = page(analytics, SubjectAnalyticsGraphFragment.class).getView().findViewById(R.id.barChart);
        assertEquals(2f, graph.getData().getDataSet().getYVals().get(0).getVal(), 0f);

        // Kabir's Unit Test 1 is corrected to 45 of 50 on the server; the list shows it after a refresh
        TestSession.school().first("examMarks", "exmId", 1, "stuId", 1003).addProperty("stuMarks", "45");
        analytics.findViewById(R.id.imgRefresh).performClick();
        // Confirms the refresh prompt; the screen then finishes and starts a fresh instance.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(analytics.isFinishing());
        analytics = open(SubjectAnalyticsActivity.class, TestSession.nextStarted(analytics, SubjectAnalyticsActivity.class));
        list = page(analytics, SubjectAnalyticsFragment.class).getView();
        // 45 of 50 is 90, which moves that student from below average to above: three above and
        // none below.
        assertEquals("Above Avg. : 3", text(list, R.id.countGood));
        assertEquals("Below Avg. : 0", text(list, R.id.countBad));
        students = row(list.findViewById(R.id.subjectAnalyticsRecyView), 0).findViewById(R.id.gridLayout);
        // At 90 the corrected student now ranks first.
        assertEquals("Kabir Rao 90", text(row(students, 0), R.id.txtStuName) + " " + text(row(students, 0), R.id.txtStuMark));
    }

    @Test
    public void withoutAStoredProfileTheClassesAreFetched() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        // Removing the cached profile forces the class list for the dialog to be fetched.
        dashboard.getSharedPreferences("MyInfo", Context.MODE_PRIVATE).edit().remove("response").commit();
        TestSession.fromDrawer(dashboard, R.id.acdPerf, PerformanceAnalysisActivity.class);
        Dialog classDialog = ShadowDialog.getLatestDialog();
        // Even after that fetch, the dialog must still preselect 5-A.
        assertEquals("5-A", ((android.widget.Spinner) classDialog.findViewById(R.id.spinnStdDiv)).getSelectedItem().toString());
    }

    @Test
    public void aSubjectsTeachersAreShownWithTheirContacts() throws Exception {
        SubjectAnalyticsActivity analytics = openMathematics(openClass5A());
        // Tapping the class and subject header opens the teacher list for that subject.
        page(analytics, SubjectAnalyticsFragment.class).getView().findViewById(R.id.layStdDivSub).performClick();
        SubjectTeacherInfoActivity teachers = open(SubjectTeacherInfoActivity.class,
                TestSession.nextStarted(analytics, SubjectTeacherInfoActivity.class));

        RecyclerView list = teachers.findViewById(R.id.subjectTeacherRecyView);
        // Only one teacher is linked to mathematics in 5-A.
        assertEquals(1, list.getAdapter().getItemCount());
        View asha = row(list, 0);
        assertEquals("Asha Kulkarni", text(asha, R.id.txtName));
        assertEquals("9822000201", text(asha, R.id.txtMobileNo));
        assertEquals("asha.kulkarni@greenvalley.example", text(asha, R.id.txtStfEmail));
        // The address is shown with its comma removed, unlike on the account screen.
        assertEquals("14 Lake Road Pune", text(asha, R.id.txtStfAdd));
    }
}
