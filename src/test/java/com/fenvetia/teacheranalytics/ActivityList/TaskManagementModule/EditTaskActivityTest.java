/*
 * Opens a task's details screen from the task list and saves changes, once as an assignee and once
 * as the assigner. `openDetails` presses a row's details button, waits for queued work and builds
 * `EditTaskActivity` from the Intent that was started. The assignee test writes progress to that
 * person's own schedule and checks that the list, the reopened form and the task's overall
 * percentage agree. The assigner test checks which note and status the form shows, then saves
 * changes to the task record itself.
 */
package com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule;

import static com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule.MyTasksActivityTest.openTasks;
import static com.fenvetia.teacheranalytics.TestSession.row;
import static com.fenvetia.teacheranalytics.TestSession.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.gson.JsonObject;

import campusserver.School;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A task opened from the list with Details, updated and saved. */
@RunWith(RobolectricTestRunner.class)
public class EditTaskActivityTest {

    /**
     * The button id differs between the list opened with 0 and the one opened with 1, so the
     * caller passes it.
     */
    private static EditTaskActivity openDetails(MyTasksActivity tasks, String subject, int button) {
        RecyclerView list = tasks.findViewById(R.id.pending_tasks_recycler_view);
        row(list, subject).findViewById(button).performClick();
        TestSession.idle();
        // The Intent the row click started is used, so the details screen gets the same extras the
        // real click sent.
        return Robolectric.buildActivity(EditTaskActivity.class,
                TestSession.nextStarted(tasks, EditTaskActivity.class)).setup().get();
    }

    @Test
    public void theAssigneeReportsProgressOnATaskAssignedToThem() throws Exception {
        // The list opened with 0 holds tasks that are assigned to the signed-in teacher.
        ActivityController<MyTasksActivity> tasks = openTasks(0);
        EditTaskActivity edit = openDetails(tasks.get(), "Submit attendance summary", R.id.btnTaskDetails);
        // An assignee cannot change the subject; only progress fields are open to them.
        assertFalse(edit.findViewById(R.id.edtSubject).isEnabled());
        ((EditText) edit.findViewById(R.id.edtPercentComplete)).setText("60");
        ((EditText) edit.findViewById(R.id.edtProgressNote)).setText("Three weeks entered");
        edit.findViewById(R.id.btnSave).performClick();
        TestSession.idle();

        assertEquals("Task details saved successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // Schedule 4 is expected to be this teacher's share of the task.
        JsonObject schedule = TestSession.school().first("taskSchedules", "tssId", 4);
        assertEquals("60", School.str(schedule, "tssPercentComplete"));
        assertEquals("Three weeks entered", School.str(schedule, "tssProgressNote"));
        // Only the percent and note were entered, yet the schedule status is expected to move to
        // "P".
        assertEquals("P", School.str(schedule, "tssStatus"));

        tasks.pause().resume();
        TestSession.idle();
        String shown = rows(tasks.get().findViewById(R.id.pending_tasks_recycler_view));
        assertTrue(shown, shown.contains("Submit attendance summary | Assigner : Meera Joshi | Due Date : "));
        // "P" is shown as "In Progress", next to the percentage just saved.
        assertTrue(shown, shown.contains("Status : In Progress | Percent Complete : 60"));

        // reopened, the task (also assigned to Ravi, at 20) shows my own figures, not its mean or note
        edit = openDetails(tasks.get(), "Submit attendance summary", R.id.btnTaskDetails);
        // The form shows this assignee's own schedule values, not the task's overall figures.
        assertEquals("60", ((EditText) edit.findViewById(R.id.edtPercentComplete)).getText().toString());
        assertEquals("Three weeks entered", ((EditText) edit.findViewById(R.id.edtProgressNote)).getText().toString());
        assertEquals("In Progress", ((Spinner) edit.findViewById(R.id.statusSpinner)).getSelectedItem());
        // The task holds the mean over its assignees: (60 + 20) / 2 = 40, which is not what the
        // form shows.
        assertEquals("40", School.str(TestSession.school().first("tasks", "tskId", 3), "tskPercentComplete"));
    }

    @Test
    public void theAssignerSeesTheTaskAsItIsAndUpdatesIt() throws Exception {
        MyTasksActivity tasks = openTasks(1).get();
        // The list opened with 1 holds tasks the signed-in teacher assigned, with their own
        // details button.
        EditTaskActivity edit = openDetails(tasks, "Prepare unit test papers", R.id.btnTaskDetailsBy);
        // the task's own note and status, not those of its last schedule (Meera's, still assigned)
        EditText note = edit.findViewById(R.id.edtProgressNote);
        assertEquals("Ravi has started", note.getText().toString());
        Spinner status = edit.findViewById(R.id.statusSpinner);
        assertEquals("In Progress", status.getSelectedItem());
        // Each assignee's schedule is listed with its own percent and note, including Meera's
        // untouched one.
        String schedules = rows(edit.findViewById(R.id.scheduledTasksRecyView));
        assertTrue(schedules, schedules.contains("Assignee : Ravi Deshmukh | Start Date : "));
        assertTrue(schedules, schedules.contains("Percent Complete : 40% | Progress Note : English paper drafted"));
        assertTrue(schedules, schedules.contains("Assignee : Meera Joshi"));

        ((EditText) edit.findViewById(R.id.edtSubject)).setText("Prepare unit test papers for 5 and 6");
        ((Spinner) edit.findViewById(R.id.prioritySpinner)).setSelection(1);
        note.setText("Ravi has sent the English paper");
        edit.findViewById(R.id.btnSave).performClick();
        TestSession.idle();

        assertEquals("Task details saved successfully!", ShadowToast.getTextOfLatestToast());
        JsonObject task = TestSession.school().first("tasks", "tskId", 1);
        assertEquals("Prepare unit test papers for 5 and 6", School.str(task, "tskSubject"));
        assertEquals("M", School.str(task, "tskPriority"));
        // The status was not changed on the form, so the task keeps "P".
        assertEquals("P", School.str(task, "tskStatus"));
        // The assigner's note is written to the task record, not to any schedule.
        assertEquals("Ravi has sent the English paper", School.str(task, "tskProgressNote"));
    }
}
