/*
 * Creates a task from the add button of the task list opened by `openTasks(1)`, filling in
 * subject, dates, priority and one staff grade. It then checks the stored task, one schedule row
 * per teacher in that grade, and the task's row in the list after the list screen resumes. Along
 * the way it rebinds a grade row to another position and back, to show that the adapter keeps each
 * grade's tick by position rather than in the reused CheckBox.
 */
package com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule;

import static com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule.MyTasksActivityTest.openTasks;
import static com.fenvetia.teacheranalytics.TestSession.pickDate;
import static com.fenvetia.teacheranalytics.TestSession.rows;
import static com.fenvetia.teacheranalytics.TestSession.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.gson.JsonObject;

import campusserver.School;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A task I assign, from the add button of the "by me" list, to the staff of a grade. */
@RunWith(RobolectricTestRunner.class)
public class AddNewTaskActivityTest {

    @Test
    public void aNewTaskForTheTwoTeachersIsSavedAndListed() throws Exception {
        ActivityController<MyTasksActivity> tasks = openTasks(1);
        tasks.get().findViewById(R.id.addNewTask).performClick();
        // The form is opened from the Intent the list's add button started, so any extras the list
        // passes are kept.
        AddNewTaskActivity add = TestSession.open(AddNewTaskActivity.class, TestSession.nextStarted(tasks.get(), AddNewTaskActivity.class));

        // Dates are relative to today, so the start is always in the future and the end falls a
        // week later.
        LocalDate start = LocalDate.now().plusDays(1);
        LocalDate end = start.plusDays(7);
        ((EditText) add.findViewById(R.id.edtSubject)).setText("Annual day rehearsal");
        ((EditText) add.findViewById(R.id.edtDescription)).setText("Rehearse the class 5 dance");
        pickDate(add.findViewById(R.id.btnStartDate), start);
        pickDate(add.findViewById(R.id.btnEndDate), end);
        ((Spinner) add.findViewById(R.id.prioritySpinner)).setSelection(0);
        RecyclerView grades = add.findViewById(R.id.stfGradesRecyView);
        rows(grades);
        CheckBox ticked = (CheckBox) withText(grades, "Teaching Staff");
        ticked.setChecked(true);
        // the ticked row reused for another grade, as on scrolling, and then for its own
        RecyclerView.ViewHolder row = grades.findContainingViewHolder(ticked);
        int own = row.getAdapterPosition();
        // Binds the same holder to any other position (1 if it was 0, otherwise 0), as scrolling
        // would.
        grades.getAdapter().bindViewHolder(row, own == 0 ? 1 : 0);
        // The other grade is not ticked, so the reused CheckBox must show unticked.
        assertFalse(ticked.isChecked());
        grades.getAdapter().bindViewHolder(row, own);
        // Binding back to its own position must restore the tick from the adapter's state.
        assertTrue(ticked.isChecked());
        add.findViewById(R.id.btnSave).performClick();
        TestSession.idle();

        assertEquals("Task added successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        JsonObject task = TestSession.school().first("tasks", "tskSubject", "Annual day rehearsal");
        assertEquals("201", School.str(task, "stfId"));
        // The first priority entry is stored as "H".
        assertEquals("H", School.str(task, "tskPriority"));
        assertEquals(end.toString(), School.str(task, "tskEndDate"));
        List<JsonObject> schedules = TestSession.school().find("taskSchedules", "tskId", School.str(task, "tskId"));
        // Ticking Teaching Staff assigns the task to both teachers in it, 201 and 203, one
        // schedule each.
        assertEquals(2, schedules.size());
        assertEquals("201", School.str(schedules.get(0), "stfId"));
        assertEquals("203", School.str(schedules.get(1), "stfId"));
        // A new schedule starts as "A", which the list shows as "Assigned".
        assertEquals("A", School.str(schedules.get(1), "tssStatus"));

        // Pausing and resuming the list makes it reload, so the new task appears without reopening
        // the screen.
        tasks.pause().resume();
        TestSession.idle();
        String shown = rows(tasks.get().findViewById(R.id.pending_tasks_recycler_view));
        assertTrue(shown, shown.contains("Annual day rehearsal | Priority : High | Start Date : " + start
                + " | Due Date : " + end + " | Status : Assigned | Percent Complete : 0"));
    }
}
