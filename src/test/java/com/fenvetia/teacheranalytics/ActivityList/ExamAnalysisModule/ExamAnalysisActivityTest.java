/*
 * Opens exam analysis from the drawer and checks one card per class that sat an exam on the chosen
 * date, with total, appeared and absent counts. The first test checks today's three cards and then
 * picks the day before to reach the empty state. The second shrinks the screen and scrolls so card
 * holders are recycled and rebound, then checks that 5-A's absent section still shows.
 */
package com.fenvetia.teacheranalytics.ActivityList.ExamAnalysisModule;

import static com.fenvetia.teacheranalytics.TestSession.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Exam analysis for a date: today 5th standard's Mathematics "Mid Term" is held, in 5-A without
 * Kabir Rao (absent) and in 5-B by all, and 6-A's Science "Practical" by all; the day before has
 * no exam.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamAnalysisActivityTest {

    private static ExamAnalysisActivity openFromDrawer() throws Exception {
        return TestSession.fromDrawer(TestSession.signIn(), R.id.examAnalysis, ExamAnalysisActivity.class);
    }

    @Test
    public void theExamsOfADayShowTheirCountsAndAbsentees() throws Exception {
        ExamAnalysisActivity screen = openFromDrawer();

        // The date text is found through the decor view, so the search covers the whole window, in
        // dd-MM-yyyy and defaulting to today.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(screen.getWindow().getDecorView(), R.id.txtDate));
        RecyclerView cards = screen.findViewById(R.id.examAnalysisRecyView);
        // Three cards for today: 5-A, 5-B and 6-A.
        assertEquals(3, cards.getAdapter().getItemCount());
        View fiveA = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Class - 5-A", text(fiveA, R.id.className));
        assertEquals("Mid Term - Mathematics", text(fiveA, R.id.examName));
        // Total counts the class's four students; appeared excludes the one absentee, giving 3.
        assertEquals("Total - 4", text(fiveA, R.id.totalStudentCount));
        assertEquals("Appeared - 3", text(fiveA, R.id.studentAppearedCount));
        RecyclerView absentees = fiveA.findViewById(R.id.recycler_view);
        assertEquals(1, absentees.getAdapter().getItemCount());
        View kabir = absentees.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Kabir Rao", text(kabir, R.id.studentName));
        assertEquals("Standard - 5, Division - A", text(kabir, R.id.studentDetails));
        View fiveB = cards.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Class - 5-B", text(fiveB, R.id.className));
        assertEquals("Appeared - 3", text(fiveB, R.id.studentAppearedCount));
        // 5-B had no absentee, so its not-appeared section is hidden.
        assertEquals(View.GONE, fiveB.findViewById(R.id.studentNotAppeared).getVisibility());

        // the day before: no exam
        TestSession.pickDate(screen.findViewById(R.id.txtDate), LocalDate.now().minusDays(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layNoRecord).getVisibility());
        assertEquals(View.GONE, cards.getVisibility());
        assertEquals("No exam analysis found for this date!",
                ((TextView) screen.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    // a short screen and no cached cards: scrolling to the end and back re-binds a card that
    // showed a class without absentees to 5-A
    @Config(qualifiers = "w360dp-h200dp")
    @Test
    public void aReusedCardStillShowsItsAbsentees() throws Exception {
        ExamAnalysisActivity screen = openFromDrawer();
        RecyclerView cards = screen.findViewById(R.id.examAnalysisRecyView);
        // With no item-view cache, a card that scrolls off goes to the recycled pool and must be
        // rebound through the adapter when it returns.
        cards.setItemViewCacheSize(0);
        // Scrolls down 40 px at a time until the third card is bound, stopping after 100 steps so
        // a screen that never shows it cannot loop forever.
        for (int i = 0; i < 100 && cards.findViewHolderForAdapterPosition(2) == null; i++) {
            cards.scrollBy(0, 40);
        }
        for (int i = 0; i < 100 && cards.findViewHolderForAdapterPosition(0) == null; i++) {
            cards.scrollBy(0, -40);
        }
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Class - 5-A", text(card, R.id.className));
        // If binding only ever hid the absent section, the rebound 5-A card would keep it hidden;
        // both the heading and the list must be visible.
        assertEquals(View.VISIBLE, card.findViewById(R.id.studentNotAppeared).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.recycler_view).getVisibility());
    }
}
