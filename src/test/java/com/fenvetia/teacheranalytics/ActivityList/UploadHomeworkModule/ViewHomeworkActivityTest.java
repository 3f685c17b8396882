/*
 * Exercises the View Homework screen end to end under Robolectric, against a school server that is
 * reseeded for each test, reaching the screen from the Dashboard tile. Each test reads list rows
 * as their visible texts joined by " | ", clicks a control in a row, and follows the Intent the
 * screen started into the next activity with open. Between steps, tests edit the server's rows
 * through TestSession.school(). The order of those edits, the clicks and the idle() calls decides
 * what the app sees. The upload tests go through the choice dialog, fill the form, and check both
 * the stored rows and the reloaded list.
 */
package com.fenvetia.teacheranalytics.ActivityList.UploadHomeworkModule;

import static com.fenvetia.teacheranalytics.TestSession.open;
import static com.fenvetia.teacheranalytics.TestSession.pickDate;
import static com.fenvetia.teacheranalytics.TestSession.select;
import static com.fenvetia.teacheranalytics.TestSession.snackbar;
import static com.fenvetia.teacheranalytics.TestSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Homework: the list, its read status, notifying parents, the students of one, and uploads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ViewHomeworkActivityTest {

    /** Signs in and opens View Homework from its Dashboard tile. */
    private static ViewHomeworkActivity openHomework() throws Exception {
        // signIn restarts the server with its seed data, so every test that comes through here
        // starts from the same homework rows.
        DashboardActivity dashboard = TestSession.signIn();
        dashboard.findViewById(R.id.dashboardHomework).performClick();
        // The tile click only records the Intent; open builds the activity from it and idles, so
        // the list load has finished before the caller asserts.
        return open(ViewHomeworkActivity.class, TestSession.nextStarted(dashboard, ViewHomeworkActivity.class));
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only rows the RecyclerView has laid out are its children, so the search covers just what
        // fits on the screen that @Config sets.
        for (int i = 0; i < list.getChildCount(); i++) {
            // texts joins every visible text under the row, so a fragment such as part of a title
            // matches anywhere in that row.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Failing here stops the test at the missing row instead of passing null on to a later
        // click.
        throw new AssertionError("no row with " + text);
    }

    @Test
    public void listsTheTeachersHomeworkNewestFirst() throws Exception {
        RecyclerView list = openHomework().findViewById(R.id.hwkRecyView);
        // Two rows come from the seed data; they are ordered by assigned date, latest first.
        assertEquals(2, list.getChildCount());
        // texts appends " | " after every text, the last one included, hence the trailing
        // separator. This row shows Evaluate where the online one shows an attachment link, Read
        // Status and Notify Parents.
        assertEquals("Title: Plant cell diagram | Class: 6-A | Subject: Science | Submission Type: Written"
                + " | Assigned Date: 2026-11-22 | Due Date: 2026-11-29 | Evaluate | ", texts(list.getChildAt(0)));
        // startsWith pins only the leading texts; anything the row shows after Notify Parents is
        // not checked.
        assertTrue(texts(list.getChildAt(1)).startsWith("Title: Fractions worksheet | Class: 5-A | Subject: Mathematics"
                + " | Submission Type: Online | Assigned Date: 2026-11-20 | Due Date: 2026-11-25"
                + " | Attachment: https://files.greenvalley.example/hwk/fractions.pdf | Read Status | Notify Parents"));
    }

    @Test
    public void noHomeworkShowsTheEmptyMessage() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        // Every homework row with stfId 201 is dropped after signIn, which would reseed it, and
        // before the click, which starts the load, so the list request comes back empty.
        TestSession.school().rows("homework").removeIf(h -> h.get("stfId").getAsInt() == 201);
        dashboard.findViewById(R.id.dashboardHomework).performClick();
        ViewHomeworkActivity homework = open(ViewHomeworkActivity.class, TestSession.nextStarted(dashboard, ViewHomeworkActivity.class));
        // snackbar idles for 500 ms first, so a snackbar left over from an earlier test can slide
        // away before the text is read.
        assertEquals("No Homework Assigned!", snackbar(homework));
        assertEquals(View.VISIBLE, homework.findViewById(R.id.layNoRecord).getVisibility());
    }

    @Test
    public void theAttachmentOpensInTheBrowser() throws Exception {
        ViewHomeworkActivity homework = openHomework();
        row(homework.findViewById(R.id.hwkRecyView), "Fractions").findViewById(R.id.txtLink).performClick();
        // getNextStartedActivity removes the Intent it returns; ACTION_VIEW with the link as its
        // data is what hands the file to a browser.
        Intent view = shadowOf(homework).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://files.greenvalley.example/hwk/fractions.pdf", view.getDataString());
    }

    @Test
    public void readStatusShowsTheUnreadAndReadCounts() throws Exception {
        ViewHomeworkActivity homework = openHomework();
        row(homework.findViewById(R.id.hwkRecyView), "Fractions").findViewById(R.id.txtReadStatus).performClick();
        // The click's work is posted to the main looper; idle runs it so the status screen's
        // Intent is recorded before nextStarted reads it.
        TestSession.idle();
        TimelineReadStatusActivity status = open(TimelineReadStatusActivity.class,
                TestSession.nextStarted(homework, TimelineReadStatusActivity.class));
        // Four people in all, one unread and three read; the chart must hold the same numbers in
        // the same order, unread first.
        assertEquals("Unread Count : 1", ((TextView) status.findViewById(R.id.txtUnreadCount)).getText().toString());
        assertEquals("Read Count : 3", ((TextView) status.findViewById(R.id.txtReadCount)).getText().toString());
        PieChart chart = status.findViewById(R.id.chart);
        assertEquals(1f, chart.getData().getDataSet().getYVals().get(0).getVal(), 0f);
        assertEquals(3f, chart.getData().getDataSet().getYVals().get(1).getVal(), 0f);
    }

    @Test
    public void readStatusOfAnItemOnNoTimelineFails() throws Exception {
        ViewHomeworkActivity homework = openHomework();
        // The timeline rows with tilIdentifier HWK-1 are deleted after the list has loaded but
        // before the click, so only the status request meets the gap.
        TestSession.school().rows("studentTimeline").removeIf(m -> m.get("tilIdentifier").getAsString().equals("HWK-1"));
        row(homework.findViewById(R.id.hwkRecyView), "Fractions").findViewById(R.id.txtReadStatus).performClick();
        TestSession.idle();
        TimelineReadStatusActivity status = open(TimelineReadStatusActivity.class,
                TestSession.nextStarted(homework, TimelineReadStatusActivity.class));
        assertEquals("Failed to read timeline status!", snackbar(status));
        assertEquals(View.VISIBLE, status.findViewById(R.id.layNoRecord).getVisibility());
    }

    @Test
    public void notifyParentsRecordsOneNoticePerParentOfTheClass() throws Exception {
        ViewHomeworkActivity homework = openHomework();
        View fractions = row(homework.findViewById(R.id.hwkRecyView), "Fractions");
        fractions.findViewById(R.id.txtNotifyParents).performClick();
        // Declining first must record nothing, which the empty homeworkNotifications table then
        // proves.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSession.idle();
        assertTrue(TestSession.school().rows("homeworkNotifications").isEmpty());

        // The same row view keeps its listener, so a second click opens a fresh confirmation
        // dialog.
        fractions.findViewById(R.id.txtNotifyParents).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();
        assertEquals("Successfully notified parents!", ShadowToast.getTextOfLatestToast());
        List<JsonObject> sent = TestSession.school().find("homeworkNotifications", "hwkId", 1);
        // One notice per parent: four rows for hwkId 1, and the first carries its parent's mobile
        // number.
        assertEquals(4, sent.size());
        assertEquals("9890001001", sent.get(0).get("parentMobile").getAsString());
        // On success the screen starts itself again and finishes, which reloads the list;
        // nextStarted checks the target class.
        TestSession.nextStarted(homework, ViewHomeworkActivity.class);
        assertTrue(homework.isFinishing());
    }

    @Test
    public void evaluateListsTheStudentsOfTheHomework() throws Exception {
        ViewHomeworkActivity homework = openHomework();
        row(homework.findViewById(R.id.hwkRecyView), "Fractions").findViewById(R.id.txtEvaluate).performClick();
        StudentSelectionActivity students = open(StudentSelectionActivity.class,
                TestSession.nextStarted(homework, StudentSelectionActivity.class));
        RecyclerView list = students.findViewById(R.id.studentsRecyclerView);
        // All four students assigned the homework are listed; the first row starts with the name,
        // status and both dates.
        assertEquals(4, list.getChildCount());
        assertTrue(texts(list.getChildAt(0)).startsWith("Aarav Patil | Status: Completed | Submitted: 2026-11-24 | Completed: 2026-11-25 | "));
        assertTrue(texts(list.getChildAt(3)).startsWith("Meher Gupta | "));
    }

    @Test
    public void studentsOfAnUnknownHomeworkShowTheError() throws Exception {
        ViewHomeworkActivity homework = openHomework();
        row(homework.findViewById(R.id.hwkRecyView), "Fractions").findViewById(R.id.txtEvaluate).performClick();
        // The Intent is taken before the homework row is deleted, so the student screen starts
        // with an id that no longer exists when it loads.
        Intent intent = TestSession.nextStarted(homework, StudentSelectionActivity.class);
        TestSession.school().rows("homework").removeIf(h -> h.get("hwkId").getAsInt() == 1);
        StudentSelectionActivity students = open(StudentSelectionActivity.class, intent);
        assertEquals("Error occurred while fetching student details!", snackbar(students));
        assertEquals(View.VISIBLE, students.findViewById(R.id.layNoRecord).getVisibility());
    }

    /** Opens the upload choice dialog and picks "level" or "standard-division". */
    private static Intent chooseUpload(ViewHomeworkActivity homework, int choice) {
        // The upload button opens a dialog rather than a screen; getLatestDialog picks it up.
        homework.findViewById(R.id.btnUploadHwk).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // choice is a view id inside that dialog: R.id.level leads to the level screen, and any
        // other id is expected to start the per-class screen.
        dialog.findViewById(choice).performClick();
        return TestSession.nextStarted(homework, choice == R.id.level
                ? UploadLevelSubjectHomeworkActivity.class : UploadHomeworkActivity.class);
    }

    /** Fills the upload form after the class or level is picked, and presses Upload. */
    private static void fillAndUpload(android.app.Activity upload, String subject, String title, LocalDate due) {
        // select idles after setSelection, so the listeners of the subject spinner run before the
        // texts are typed.
        select(upload.findViewById(R.id.spinnSubject), subject);
        ((EditText) upload.findViewById(R.id.edtTitle)).setText(title);
        ((EditText) upload.findViewById(R.id.edtDescription)).setText("Read the chapter.");
        // pickDate opens the picker, converts the month to the picker's zero-based month and
        // confirms.
        pickDate(upload.findViewById(R.id.txtDueDate), due);
        upload.findViewById(R.id.btnUpload).performClick();
        // The upload request and its reply run inline under idle, so the toast and the stored rows
        // are there when the caller checks them.
        TestSession.idle();
    }

    @Test
    public void uploadForAClassIsListed() throws Exception {
        ViewHomeworkActivity homework = openHomework();
        UploadHomeworkActivity upload = open(UploadHomeworkActivity.class, chooseUpload(homework, R.id.stdDiv));
        Spinner classes = upload.findViewById(R.id.spinnStdDiv);
        // The class spinner is counted before anything is picked.
        assertEquals(3, classes.getCount());
        select(classes, "5-A");
        Spinner subjects = upload.findViewById(R.id.spinnSubject);
        // Picking 5-A loads its subjects, two entries, through the spinner's listener.
        assertEquals(2, subjects.getCount());
        // The due date is taken from today so the stored hwkDueDate can be compared with it.
        LocalDate due = LocalDate.now().plusDays(3);
        fillAndUpload(upload, "Mathematics", "Decimals drill", due);
        assertEquals("Homework uploaded successfully!", ShadowToast.getTextOfLatestToast());

        JsonObject saved = TestSession.school().first("homework", "hwkTitle", "Decimals drill");
        // One joined string checks four stored fields at once; LocalDate.toString gives
        // yyyy-MM-dd, which the stored due date must match exactly.
        assertEquals("15/1/1/" + due, saved.get("stdId").getAsString() + "/" + saved.get("divId").getAsString()
                + "/" + saved.get("subId").getAsString() + "/" + saved.get("hwkDueDate").getAsString());
        // The upload also writes one timeline entry per student of 5-A, four in all, under the
        // homework's tilIdentifier.
        assertEquals(4, TestSession.school().find("studentTimeline", "tilIdentifier", saved.get("tilIdentifier").getAsString()).size());
        // A successful upload starts the list screen; opening it shows the new homework on top,
        // since it was assigned last.
        ViewHomeworkActivity reloaded = open(ViewHomeworkActivity.class, TestSession.nextStarted(upload, ViewHomeworkActivity.class));
        RecyclerView list = reloaded.findViewById(R.id.hwkRecyView);
        assertTrue(texts(list.getChildAt(0)).startsWith("Title: Decimals drill | Class: 5-A | Subject: Mathematics"));
    }

    @Test
    public void uploadForALevelGoesToEveryDivision() throws Exception {
        ViewHomeworkActivity homework = openHomework();
        UploadLevelSubjectHomeworkActivity upload = open(UploadLevelSubjectHomeworkActivity.class, chooseUpload(homework, R.id.level));
        select(upload.findViewById(R.id.spinnLevel), "5");
        fillAndUpload(upload, "Mathematics", "Times tables", LocalDate.now().plusDays(2));
        assertEquals("Homework uploaded successfully!", ShadowToast.getTextOfLatestToast());
        // A level upload writes one homework row per division of level 5, two here.
        assertEquals(2, TestSession.school().find("homework", "hwkTitle", "Times tables").size());
        ViewHomeworkActivity reloaded = open(ViewHomeworkActivity.class, TestSession.nextStarted(upload, ViewHomeworkActivity.class));
        RecyclerView list = reloaded.findViewById(R.id.hwkRecyView);
        // Four rows: the two seeded and the two just uploaded.
        assertEquals(4, list.getChildCount());
        // The two new rows are read together because their order relative to each other is not
        // asserted.
        String shown = texts(list.getChildAt(0)) + texts(list.getChildAt(1));
        assertTrue(shown, shown.contains("Times tables | Class: 5-A") && shown.contains("Times tables | Class: 5-B"));
    }

    @Test
    public void uploadChecksTheFormAndReportsARefusal() throws Exception {
        ViewHomeworkActivity homework = openHomework();
        UploadHomeworkActivity upload = open(UploadHomeworkActivity.class, chooseUpload(homework, R.id.stdDiv));
        // Each check stops at the first missing field, so pressing Upload with nothing chosen
        // reports only the missing class.
        upload.findViewById(R.id.btnUpload).performClick();
        assertEquals("Please select standard-division!", ShadowToast.getTextOfLatestToast());
        select(upload.findViewById(R.id.spinnStdDiv), "6-A");
        select(upload.findViewById(R.id.spinnSubject), "Science");
        upload.findViewById(R.id.btnUpload).performClick();
        assertEquals("Please enter title!", ShadowToast.getTextOfLatestToast());

        // the subject is taken from Asha while the form is open: the stand-in refuses
        TestSession.school().rows("subjectTeachers").removeIf(t -> t.get("subId").getAsInt() == 6);
        fillAndUpload(upload, "Science", "Leaf collection", LocalDate.now().plusDays(1));
        assertEquals("Unable to upload homework, try again later!", ShadowToast.getTextOfLatestToast());
        // After the refusal no homework row is stored and no screen is started, so the teacher
        // stays on the form.
        assertNull(TestSession.school().first("homework", "hwkTitle", "Leaf collection"));
        assertNull(shadowOf(upload).getNextStartedActivity());
    }
}
