/*
 * Drives the evaluation-parameter flow under Robolectric. A selection screen's default spinner
 * choices are checked and confirmed, then one EvaluateStudentsActivity per student is filled
 * through its five item widgets and saved with Next or Submit. The openEvaluation, item and fill
 * helpers feed the tests, and saved reads the stored answers back from TestSession.school(),
 * filtered by student, ecsId 1 and terId 1. Each click that saves or loads is followed by
 * TestSession.idle before toasts or stored rows are checked. The last test builds the row adapter
 * directly and inspects the static answer list it records into.
 */
package com.fenvetia.teacheranalytics.ActivityList.EvaluationParameterModule;

import static com.fenvetia.teacheranalytics.TestSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.fenvetia.teacheranalytics.adapter.StudentsEvaluationParameterRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.EvaluationParameterData;
import com.fenvetia.teacheranalytics.pojo.ItemsAndEvaluationsData;
import com.fenvetia.teacheranalytics.pojo.StudentEvaluationAnswerData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Evaluation parameters: the first standard, division, category, sub-category and term picked
 * (5-A, Co-scholastic Areas, Art Education, Term 1), then each student's five items, one of each
 * kind: grade, number, text, date, rating. A tall screen shows all five.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EvaluateStudentsActivityTest {

    /** Signs in, opens Evaluation Parameter from the drawer and presses OK on what it picked. */
    private static EvaluateStudentsActivity openEvaluation() throws Exception {
        // The test picks nothing here, so the assertion that follows checks the choices the
        // selection screen makes by itself after being opened from the drawer.
        GetCategorySubCategoryActivity select = TestSession.fromDrawer(TestSession.signIn(), R.id.evaluationParameter,
                GetCategorySubCategoryActivity.class);
        // Values are joined in the order standard, division, category, sub-category, term, with
        // single spaces. Category and sub-category names contain spaces of their own, so the
        // expected text is "5", "A", "Co-scholastic Areas", "Art Education" and "Term 1" run
        // together.
        assertEquals("5 A Co-scholastic Areas Art Education Term 1", selected(select, R.id.standardSpinner) + " "
                + selected(select, R.id.divisionSpinner) + " " + selected(select, R.id.categorySpinner) + " "
                + selected(select, R.id.subCategorySpinner) + " " + selected(select, R.id.termSpinner));
        // OK starts EvaluateStudentsActivity with an intent; nextStarted takes that intent from
        // the selection screen and open builds the activity from it.
        select.findViewById(R.id.btnOk).performClick();
        return open(EvaluateStudentsActivity.class, TestSession.nextStarted(select, EvaluateStudentsActivity.class));
    }

    private static String selected(Activity activity, int spinnerId) {
        // String.valueOf turns an empty spinner's null selection into the text "null" instead of
        // throwing, so a missing choice fails as a mismatched string.
        return String.valueOf(((Spinner) activity.findViewById(spinnerId)).getSelectedItem());
    }

    private static View item(EvaluateStudentsActivity evaluate, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and
        // .itemView would then throw. The h1000dp qualifier keeps all five rows on screen so every
        // position has a holder.
        return ((RecyclerView) evaluate.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Answers the five items as a teacher does: picks a grade, types, picks a January day, taps a star. */
    private static void fill(EvaluateStudentsActivity evaluate, int grade, String marks, String note, int day, int stars) {
        ((Spinner) item(evaluate, 0).findViewById(R.id.dropDownSpinner)).setSelection(grade);
        ((EditText) item(evaluate, 1).findViewById(R.id.editTextWithNumber)).setText(marks);
        ((EditText) item(evaluate, 2).findViewById(R.id.editTextWithText)).setText(note);
        // The year and month are fixed and only the day varies; the stored value is later checked
        // by prefix only.
        TestSession.pickDate(item(evaluate, 3).findViewById(R.id.datePicker), LocalDate.of(2026, 1, day));
        RatingBar bar = item(evaluate, 4).findViewById(R.id.ratingBar);
        // Aims the tap inside the wanted star, just short of its right edge, so it does not land
        // on the border with the next star. For example, with 5 stars, no padding and a 500 px
        // bar, stars 4 gives x = 500 * 3.9 / 5 = 390, inside the fourth star's span of 300 to 400.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.1f) / bar.getNumStars();
        long now = SystemClock.uptimeMillis();
        // A down and an up event at the same point, halfway down the bar, go through the bar's own
        // touch handling as a finger tap would, instead of calling setRating.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        // Lets the posted work from the selection, text and touch changes run before the caller
        // clicks Next or Submit.
        TestSession.idle();
    }

    /** The saved answers of a student, esiId to value. */
    private static Map<String, String> saved(int stuId) {
        // Keys are esiId values as strings, so the tests look up "1" to "5". If several rows
        // match, a later row's answer for the same esiId overwrites the earlier one.
        Map<String, String> answers = new HashMap<>();
        // Only rows for this student with ecsId 1 and terId 1 are read, which is the category and
        // term the selection screen confirmed.
        for (JsonObject row : TestSession.school().find("studentEvaluations", "stuId", stuId, "ecsId", 1, "terId", 1)) {
            for (JsonElement a : row.getAsJsonArray("answers")) {
                answers.put(a.getAsJsonObject().get("esiId").getAsString(), a.getAsJsonObject().get("evalValue").getAsString());
            }
        }
        return answers;
    }

    @Test
    public void evaluatesTwoStudentsAndShowsTheSavedValuesOnReturn() throws Exception {
        // Grade position 1 is stored as "B" and 4 stars as "4.0", as the assertions below show.
        EvaluateStudentsActivity first = openEvaluation();
        assertEquals("Aarav Patil", selected(first, R.id.studentsSpinner));
        fill(first, 1, "8", "Neat shading", 20, 4);
        // Next both saves this student and starts a new EvaluateStudentsActivity for the next one;
        // the toast and the stored values are checked only after idle.
        first.findViewById(R.id.next).performClick();
        TestSession.idle();
        assertEquals("Evaluation items successfully saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("B", saved(1001).get("1"));
        assertEquals("8", saved(1001).get("2"));
        assertEquals("Neat shading", saved(1001).get("3"));
        // Only the start of the stored date is compared, because the stored value may carry more
        // after the day.
        assertTrue(saved(1001).get("4").startsWith("2026-01-20"));
        assertEquals("4.0", saved(1001).get("5"));

        // The activity started by Next is opened as a fresh screen, and its student spinner moves
        // on to the second student.
        EvaluateStudentsActivity second = open(EvaluateStudentsActivity.class, TestSession.nextStarted(first, EvaluateStudentsActivity.class));
        assertEquals("Diya Shah", selected(second, R.id.studentsSpinner));
        fill(second, 0, "9", "Bold colours", 21, 5);
        second.findViewById(R.id.next).performClick();
        TestSession.idle();
        // Each saved student adds one stored row, so two Next presses leave two.
        assertEquals(2, TestSession.school().rows("studentEvaluations").size());

        // back from the third student to the second, who shows what was saved
        EvaluateStudentsActivity third = open(EvaluateStudentsActivity.class, TestSession.nextStarted(second, EvaluateStudentsActivity.class));
        assertEquals("Kabir Rao", selected(third, R.id.studentsSpinner));
        // Previous asks for confirmation first. Pressing the positive button loads the previous
        // student into this same activity instead of starting another one.
        third.findViewById(R.id.previous).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();
        assertEquals("Diya Shah", selected(third, R.id.studentsSpinner));
        // The previously saved answers are loaded back into the reused rows: grade position 0
        // shows "Outstanding", and the number, text, date and 5-star rating come back as typed.
        assertEquals("Outstanding", String.valueOf(((Spinner) item(third, 0).findViewById(R.id.dropDownSpinner)).getSelectedItem()));
        assertEquals("9", ((EditText) item(third, 1).findViewById(R.id.editTextWithNumber)).getText().toString());
        assertEquals("Bold colours", ((EditText) item(third, 2).findViewById(R.id.editTextWithText)).getText().toString());
        assertTrue(((TextView) item(third, 3).findViewById(R.id.selectedDate)).getText().toString().startsWith("2026-01-21"));
        assertEquals(5f, ((RatingBar) item(third, 4).findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    @Test
    public void theLastStudentIsSubmittedAndEndsTheEvaluation() throws Exception {
        EvaluateStudentsActivity evaluate = openEvaluation();
        ((EditText) item(evaluate, 1).findViewById(R.id.editTextWithNumber)).setText("7");
        evaluate.findViewById(R.id.next).performClick();
        assertEquals("Please evaluate all items.", ShadowToast.getTextOfLatestToast());
        // The refusal saves nothing, so no evaluation row exists yet.
        assertTrue(TestSession.school().rows("studentEvaluations").isEmpty());

        ((Spinner) evaluate.findViewById(R.id.studentsSpinner)).setSelection(3);
        TestSession.idle();
        assertEquals("Meher Gupta", selected(evaluate, R.id.studentsSpinner));
        // For the last student Next is hidden, and Submit is the way to save.
        assertEquals(View.GONE, evaluate.findViewById(R.id.next).getVisibility());
        fill(evaluate, 2, "5", "Needs a steadier hand", 22, 3);
        evaluate.findViewById(R.id.submit).performClick();
        TestSession.idle();

        assertEquals("Evaluation items successfully saved.", ShadowToast.getTextOfLatestToast());
        // Grade position 2 is stored as "C", and 3 stars as "3.0".
        assertEquals("C", saved(1004).get("1"));
        assertEquals("3.0", saved(1004).get("5"));
        // Submit on the last student finishes the screen without starting another activity.
        assertTrue(evaluate.isFinishing());
        assertNull(shadowOf(evaluate).getNextStartedActivity());
    }

    @Test
    public void aFailedLoadKeepsNoEarlierChoice() throws Exception {
        // Each step below breaks one collection with a null row and then makes a choice that needs
        // it. The test checks that the dependent spinner ends empty rather than keeping values
        // from the previous choice, and that OK then refuses.
        GetCategorySubCategoryActivity select = TestSession.fromDrawer(TestSession.signIn(), R.id.evaluationParameter,
                GetCategorySubCategoryActivity.class);
        // a broken row makes the stand-in fail: Personal Qualities' sub categories can't be had
        TestSession.school().rows("evalSubCategories").add(null);
        // Choosing another category triggers the sub-category load, which fails on the null row.
        TestSession.select(select.findViewById(R.id.categorySpinner), "Personal Qualities");
        select.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select Sub Category.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((Spinner) select.findViewById(R.id.subCategorySpinner)).getCount());

        // nor can 6's categories: 5's are no longer offered
        TestSession.school().rows("evalCategories").add(null);
        TestSession.select(select.findViewById(R.id.standardSpinner), "6");
        select.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select Category.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((Spinner) select.findViewById(R.id.categorySpinner)).getCount());

        // nor can 5's divisions: 6's division is not sent with 5
        TestSession.school().rows("divisions").add(null);
        // Going back to standard 5 needs its divisions, which now fail, so OK reports the missing
        // division.
        TestSession.select(select.findViewById(R.id.standardSpinner), "5");
        select.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select Standard-Division.", ShadowToast.getTextOfLatestToast());
        // None of the three refused OK presses started the evaluation screen.
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    /** One row holder shows a text item, then another with no value, then the same for numbers, as a scrolled list reuses it. */
    @Test
    public void aReusedRowShowsAndRecordsOnlyItsOwnItem() {
        ArrayList<ItemsAndEvaluationsData> items = new ArrayList<>();
        // Each row gives esiId, kind code and value. The first two rows share one kind and use the
        // text field; the last two share the other kind and use the number field. The second row
        // of each pair has an empty value.
        String[][] rows = {{"3", "F", "Neat shading"}, {"6", "F", ""}, {"2", "M", "8"}, {"7", "M", ""}};
        for (String[] row : rows) {
            ItemsAndEvaluationsData item = new ItemsAndEvaluationsData();
            item.setEsiId(Integer.parseInt(row[0]));
            item.setEsiEvalGdfrc(row[1]);
            item.setValue(row[2]);
            items.add(item);
        }
        StudentsEvaluationParameterRecyAdapter adapter = new StudentsEvaluationParameterRecyAdapter(RuntimeEnvironment.getApplication(),
                new EvaluationParameterData(), items);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // One holder is bound to a row with a value and then rebound to the next row, whose value
        // is empty. The field must show nothing, not the text left from the first binding, and
        // typing must be recorded against the rebound item only.
        for (int first : new int[]{0, 2}) {
            StudentsEvaluationParameterRecyAdapter.MyViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, first);
            adapter.bindViewHolder(holder, first + 1);
            EditText field = holder.itemView.findViewById(first == 0 ? R.id.editTextWithText : R.id.editTextWithNumber);
            assertEquals("", field.getText().toString());
            // Typed after the rebind, so the answer belongs to esiId 6 or 7, never to 3 or 2.
            field.setText(first == 0 ? "Tidy" : "9");
        }
        StringBuilder answers = new StringBuilder();
        // studentEvaluationAnswerDataArrayList is static and read through the class. The expected
        // text needs it to hold exactly two answers, 6 before 7, and shows that each answer's
        // toString gives its value.
        for (StudentEvaluationAnswerData answer : StudentsEvaluationParameterRecyAdapter.studentEvaluationAnswerDataArrayList) {
            answers.append(answer.getEsiId()).append('=').append(answer).append(' ');
        }
        assertEquals("6=Tidy 7=9 ", answers.toString());
    }
}
