/*
 * Drives the answer-paper evaluation flow through its screens:
 * StandardDivisionWiseEvaluatePaperActivity, opened from the dashboard drawer, picks year, class,
 * subject and exam; OK starts StudentSelectionForEvaluateAnsPaper, whose rows start
 * SubmittedPaperSelectionActivity, whose parts open the image editor and then a marks dialog.
 * Robolectric does not start activities itself, so each hop takes the intent the previous screen
 * started through TestSession.nextStarted and builds the next activity from it. Tests read and
 * edit the School data from TestSession.school to check what was saved and to make loads or
 * fetches fail. Queued work is flushed with TestSession.idle and file downloads are awaited by
 * polling.
 */
package com.fenvetia.teacheranalytics.ActivityList.EvaluateAnswerPaperModule;

import static com.fenvetia.teacheranalytics.TestSession.open;
import static com.fenvetia.teacheranalytics.TestSession.select;
import static com.fenvetia.teacheranalytics.TestSession.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.gson.JsonObject;

import campusserver.School;

import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Base64;

/**
 * Evaluating answer papers: year, class, subject and exam, the students with their upload and
 * evaluation status, a student's paper parts, evaluating a part in the (stand-in) image editor
 * with marks and a comment, and opening an evaluated part's file.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardDivisionWiseEvaluatePaperActivityTest {

    /**
     * Only rows that are laid out have a view holder, so a missing row fails here with its
     * position rather than with a NullPointerException later.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Opens the screen from the drawer as the signed-in teacher. */
    private static StandardDivisionWiseEvaluatePaperActivity openFromDrawer() throws Exception {
        return TestSession.fromDrawer(TestSession.signIn(), R.id.evaluateAnsPapers, StandardDivisionWiseEvaluatePaperActivity.class);
    }

    /** Picks 5-A Mathematics "Online Test 1" and presses OK. */
    private static ActivityController<StudentSelectionForEvaluateAnsPaper> openStudentList() throws Exception {
        StandardDivisionWiseEvaluatePaperActivity screen = openFromDrawer();
        select(screen.findViewById(R.id.examScheduleSpinner), "Online Test 1");
        screen.findViewById(R.id.btnOk).performClick();
        // The student list is returned as a controller, not an activity, so tests can pause, stop,
        // restart and destroy it to exercise its reload when it comes back to the front.
        ActivityController<StudentSelectionForEvaluateAnsPaper> students = Robolectric.buildActivity(StudentSelectionForEvaluateAnsPaper.class,
                TestSession.nextStarted(screen, StudentSelectionForEvaluateAnsPaper.class)).setup();
        TestSession.idle();
        return students;
    }

    /** Opens Aarav Patil's paper from the student list. */
    private static SubmittedPaperSelectionActivity openPaper(Activity students) {
        // Row 0 of the list is Aarav Patil, whose paper has an evaluated part 1 and an unevaluated
        // part 2.
        row(students, 0).findViewById(R.id.mainLayout).performClick();
        return open(SubmittedPaperSelectionActivity.class, TestSession.nextStarted(students, SubmittedPaperSelectionActivity.class));
    }

    @Test
    public void choosingYearClassSubjectAndExamListsTheStudentsWithTheirPaperStatus() throws Exception {
        // on a device with an accessibility service on, a spinner also reports its first selection later
        shadowOf((AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        StandardDivisionWiseEvaluatePaperActivity screen = openFromDrawer();
        assertEquals("2026-2027", ((Spinner) screen.findViewById(R.id.ayrYearSpinner)).getSelectedItem().toString());
        assertEquals("5-A", ((Spinner) screen.findViewById(R.id.standardSpinner)).getSelectedItem().toString());
        assertEquals("Mathematics", ((Spinner) screen.findViewById(R.id.subjectSpinner)).getSelectedItem().toString());
        assertEquals(3, ((Spinner) screen.findViewById(R.id.examScheduleSpinner)).getCount());
        // the classes were loaded once, and no non-cancellable dialog was left up
        int classLoads = 0;
        // getShownDialogs holds every dialog shown during the test; each must be dismissed by now,
        // and counting the progress dialogs whose message starts with "Loading Standard" catches a
        // second class load caused by the delayed spinner selection.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
            if (dialog instanceof ProgressDialog
                    && shadowOf((ProgressDialog) dialog).getMessage().toString().startsWith("Loading Standard")) {
                classLoads++;
            }
        }
        assertEquals(1, classLoads);

        select(screen.findViewById(R.id.examScheduleSpinner), "Online Test 1");
        screen.findViewById(R.id.btnOk).performClick();
        StudentSelectionForEvaluateAnsPaper students = open(StudentSelectionForEvaluateAnsPaper.class,
                TestSession.nextStarted(screen, StudentSelectionForEvaluateAnsPaper.class));

        View aarav = row(students, 0);
        assertEquals("Aarav Patil", text(aarav, R.id.stuName));
        assertEquals("Upload Status : Uploaded", text(aarav, R.id.uploadStatus));
        assertEquals("Evaluation Status : Partially Evaluated", text(aarav, R.id.evaluationStatus));
        // Aarav's total of 8.0 is the marks of part 1, his only evaluated part so far, which is
        // why his status is partial.
        assertEquals("Marks : 8.0", text(aarav, R.id.marks));
        assertEquals("Evaluation Status : Not Evaluated", text(row(students, 1), R.id.evaluationStatus));
        assertEquals("Upload Status : Not Uploaded", text(row(students, 2), R.id.uploadStatus));
        assertEquals(4, ((RecyclerView) students.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aPartIsEvaluatedInTheEditorWithMarksAndACommentAndSaved() throws Exception {
        ActivityController<StudentSelectionForEvaluateAnsPaper> students = openStudentList();
        SubmittedPaperSelectionActivity paper = openPaper(students.get());
        // Stopping the student list, as Android does to a screen covered by another, makes its
        // later restart reload the list as checked at the end.
        students.pause().stop();
        assertEquals("1 - Aarav Patil\nOnline Test 1", text(paper.getWindow().getDecorView(), R.id.txtStudentInfo));
        View part2 = row(paper, 1);
        assertEquals("Part 2", text(part2, R.id.part));
        assertEquals("Marks : -", text(part2, R.id.marks));
        assertEquals(View.GONE, part2.findViewById(R.id.showPreviouslyEvaluatedPaper).getVisibility());

        // the part's image is fetched from its link and opened in the editor
        part2.findViewById(R.id.evaluatePaper).performClick();
        ShadowActivity shadowPaper = shadowOf(paper);
        ShadowActivity.IntentForResult editorIntent = null;
        for (int i = 0; i < 200 && editorIntent == null; i++) {
            Thread.sleep(50);
            TestSession.idle();
            // Every intent started for a result is drained on each pass and only the one aimed at
            // EditImageActivity is kept, so other started activities cannot end the wait early.
            for (ShadowActivity.IntentForResult started = shadowPaper.getNextStartedActivityForResult(); started != null;
                    started = shadowPaper.getNextStartedActivityForResult()) {
                if (started.intent.getComponent().getClassName().equals(EditImageActivity.class.getName())) {
                    editorIntent = started;
                }
            }
        }
        assertNotNull("the editor was not opened", editorIntent);
        // The plain started-activity queue must also yield the editor intent first, so the editor
        // was the first activity this screen started.
        assertEquals(editorIntent.intent, shadowPaper.getNextStartedActivity());
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, editorIntent.intent).setup().get();
        // The editor is built from that intent and its result handed back to the paper screen as
        // if the editor had finished; this is what makes the screen show the marks dialog.
        shadowPaper.receiveResult(editorIntent.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // Online Test 1 is out of 20 and part 1 has 8, so this part may get 12 at most
        Dialog marksDialog = ShadowDialog.getLatestDialog();
        assertEquals("Max marks : 20.0, marks allowed for this part : 12.0", ((TextView) marksDialog.findViewById(R.id.txtMaxMarks)).getText().toString());
        ((EditText) marksDialog.findViewById(R.id.edtMarks)).setText("13");
        // 13 is over the 12 allowed for this part, so saving is refused and the same dialog fields
        // are filled again below.
        marksDialog.findViewById(R.id.btnSave).performClick();
        assertEquals("Marks must be between 0 and 12.0.", ShadowToast.getTextOfLatestToast());
        ((EditText) marksDialog.findViewById(R.id.edtMarks)).setText("9");
        ((EditText) marksDialog.findViewById(R.id.edtComment)).setText("Check step 3");
        marksDialog.findViewById(R.id.btnSave).performClick();
        TestSession.idle();

        assertEquals("Evaluation saved.", ShadowToast.getTextOfLatestToast());
        // The row is looked up again because saving rebinds the list, so the earlier view may no
        // longer show part 2.
        part2 = row(paper, 1);
        assertEquals("Marks : 9.0", text(part2, R.id.marks));
        assertEquals("Comment : Check step 3", text(part2, R.id.comment));
        assertEquals(View.VISIBLE, part2.findViewById(R.id.showPreviouslyEvaluatedPaper).getVisibility());
        School school = TestSession.school();
        JsonObject saved = school.first("answerPapers", "exdId", 2);
        // The stored marks are a decimal string, so the 9 typed becomes "9.0".
        assertEquals("9.0", School.str(saved, "exdMarks"));
        assertEquals("Check step 3", School.str(saved, "exdEvaluatedComment"));
        assertEquals("uploads/evaluated/e4-s1001-p2.png", School.str(saved, "evaluatedPath"));
        // the editor's file was stored (the stand-in editor returns the image unchanged)
        assertEquals(School.str(school.first("storedFiles", "path", "uploads/papers/e4-s1001-p2.png"), "data"),
                School.str(school.first("storedFiles", "path", "uploads/evaluated/e4-s1001-p2.png"), "data"));

        // back on the student list, which reloads itself: the paper is now fully evaluated
        students.restart().resume();
        TestSession.idle();
        StudentSelectionForEvaluateAnsPaper reloaded = open(StudentSelectionForEvaluateAnsPaper.class,
                TestSession.nextStarted(students.get(), StudentSelectionForEvaluateAnsPaper.class));
        assertEquals("Evaluation Status : Evaluated", text(row(reloaded, 0), R.id.evaluationStatus));
        // 17.0 is part 1's 8 plus the 9 just saved for part 2.
        assertEquals("Marks : 17.0", text(row(reloaded, 0), R.id.marks));
    }

    @Test
    public void anEvaluatedPartOpensItsEvaluatedFile() throws Exception {
        SubmittedPaperSelectionActivity paper = openPaper(openStudentList().get());
        View part1 = row(paper, 0);
        assertEquals("Marks : 8.0", text(part1, R.id.marks));
        assertEquals("Comment : Neat working", text(part1, R.id.comment));
        part1.findViewById(R.id.showPreviouslyEvaluatedPaper).performClick();

        // Showing an evaluated part hands its evaluated file to another app as an ACTION_VIEW link
        // on the portal host instead of downloading it in the app.
        Intent view = shadowOf(paper).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://campus-portal.example/uploads/evaluated/e4-s1001-p1.png", view.getDataString());
        // the link is served by the stand-in
        byte[] served;
        try (InputStream in = new URL(view.getDataString()).openStream()) {
            served = in.readAllBytes();
        }
        // storedFiles keeps file contents as Base64, so they are decoded before being compared
        // with the bytes served at the link.
        assertArrayEquals(Base64.getDecoder().decode(School.str(TestSession.school().first("storedFiles",
                "path", "uploads/evaluated/e4-s1001-p1.png"), "data")), served);
    }

    @Test
    public void aFailedStudentLoadPassesNoStudentsOfTheEarlierExamOn() throws Exception {
        StandardDivisionWiseEvaluatePaperActivity screen = openFromDrawer();
        select(screen.findViewById(R.id.examScheduleSpinner), "Online Test 1");
        // Mid Term is chosen while offline, so its student fetch fails; the students loaded for
        // Online Test 1 must be dropped, which OK then reports as no students and starts nothing.
        TestSession.offline(() -> select(screen.findViewById(R.id.examScheduleSpinner), "Mid Term"));
        assertEquals("Failed to load students.", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals("Students not found for current selection.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theStudentListClosedWhileReloadingLeavesNoDialogAndStartsNothing() throws Exception {
        ActivityController<StudentSelectionForEvaluateAnsPaper> students = openStudentList();
        // Restarting the stopped list begins its reload and shows a loading dialog; destroying the
        // list then must dismiss that dialog, and the later drain must not let the finished load
        // start anything.
        students.pause().stop().restart();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(true, loading.isShowing());
        students.destroy();
        assertFalse(loading.isShowing());
        TestSession.idle();
        assertEquals(null, shadowOf(students.get()).getNextStartedActivity());
    }

    @Test
    public void aPaperPartThatCannotBeFetchedClosesItsProgressDialog() throws Exception {
        ActivityController<StudentSelectionForEvaluateAnsPaper> students = openStudentList();
        // Row 1 is the second student, whose part 1 file is removed below so that fetching it
        // fails.
        row(students.get(), 1).findViewById(R.id.mainLayout).performClick();
        SubmittedPaperSelectionActivity paper = open(SubmittedPaperSelectionActivity.class,
                TestSession.nextStarted(students.get(), SubmittedPaperSelectionActivity.class));
        School school = TestSession.school();
        school.rows("storedFiles").remove(school.first("storedFiles", "path", "uploads/papers/e4-s1002-p1.png"));
        row(paper, 0).findViewById(R.id.evaluatePaper).performClick();
        // Polls up to 200 times, 50 ms apart, until the failure toast appears, since the fetch
        // reports back only after the looper is drained.
        for (int i = 0; i < 200 && !"Link failed to open.".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            TestSession.idle();
        }
        assertEquals("Link failed to open.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMissingClassOrSubjectGetsItsToast() throws Exception {
        StandardDivisionWiseEvaluatePaperActivity screen = openFromDrawer();
        // the teacher has no classes in 2025-2026
        select(screen.findViewById(R.id.ayrYearSpinner), "2025-2026");
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select Standard - Division.", ShadowToast.getTextOfLatestToast());

        // back in 2026-2027; meanwhile the school takes 6-A Science from her, so 6-A offers no subject
        select(screen.findViewById(R.id.ayrYearSpinner), "2026-2027");
        TestSession.school().rows("subjectTeachers").removeIf(row -> School.str(row, "stdId").equals("16")
                && School.str(row, "stfId").equals("201"));
        // Picking 6-A reloads its subjects from the changed data; with none found the spinner
        // holds only a placeholder entry, which OK treats as no subject picked.
        select(screen.findViewById(R.id.standardSpinner), "6-A");
        assertEquals("Subjects not found", ((Spinner) screen.findViewById(R.id.subjectSpinner)).getSelectedItem().toString());
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select Subject.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
