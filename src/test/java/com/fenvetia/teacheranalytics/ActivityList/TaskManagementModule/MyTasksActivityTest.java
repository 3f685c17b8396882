/*
 * Drives the task list screen under Robolectric. openTasks is the shared entry point for every
 * test: it signs in, goes from the drawer to the filter prompt, picks To or By, and opens the list
 * from the intent the prompt started. Each test then checks the RecyclerView rows, the add button
 * or the filter dialog. Rows are compared as the single text that TestSession.rows builds, which
 * also serves as the assertion message so a failure shows what was on screen. The main looper is
 * idled after each selection or click that loads data, so that assertions see the finished list.
 */
package com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule;

import static com.fenvetia.teacheranalytics.TestSession.pickDate;
import static com.fenvetia.teacheranalytics.TestSession.rows;
import static com.fenvetia.teacheranalytics.TestSession.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tasks assigned to me and by me: the list from the drawer, and its local filter. */
@RunWith(RobolectricTestRunner.class)
public class MyTasksActivityTest {

    /** Signs in, opens Task Management from the drawer, picks To (0) or By (1) and shows the tasks. */
    static ActivityController<MyTasksActivity> openTasks(int choice) throws Exception {
        // The drawer opens the prompt activity, not the list; the list starts only from the
        // prompt's Show Tasks button.
        AskForTaskFilterActivity ask = TestSession.fromDrawer(TestSession.signIn(), R.id.taskManagement, AskForTaskFilterActivity.class);
        ((Spinner) ask.findViewById(R.id.filterSpinner)).setSelection(choice);
        // Idling lets the spinner's selection listener run before the button reads the chosen
        // view.
        TestSession.idle();
        withText(ask.findViewById(android.R.id.content), "Show Tasks").performClick();
        // The intent the prompt started is replayed into a new controller; setup runs create,
        // start and resume, and the idle after it lets queued loading bind the rows.
        ActivityController<MyTasksActivity> tasks = Robolectric.buildActivity(MyTasksActivity.class,
                TestSession.nextStarted(ask, MyTasksActivity.class)).setup();
        TestSession.idle();
        return tasks;
    }

    @Test
    public void listsTheTasksAssignedToMeAndThoseIAssigned() throws Exception {
        // Choice 0 is the view of tasks assigned to the signed-in teacher.
        MyTasksActivity tasks = openTasks(0).get();
        RecyclerView list = tasks.findViewById(R.id.pending_tasks_recycler_view);
        String shown = rows(list);
        // getChildCount counts laid-out rows, so this checks the three seeded tasks were bound as
        // well as loaded.
        assertEquals(shown, 3, list.getChildCount());
        // The due date is seeded relative to today, three days ahead, so the expected text is
        // built from LocalDate.now.
        assertTrue(shown, shown.contains("Submit attendance summary | Assigner : Meera Joshi | Due Date : "
                + LocalDate.now().plusDays(3) + " | Status : Assigned | Percent Complete : 0"));
        assertTrue(shown, shown.contains("In Progress | Science exhibition plan | Assigner : Ravi Deshmukh"));
        // The add button is hidden in the To view and shown in the By view, as the end of this
        // test checks.
        assertEquals(View.GONE, tasks.findViewById(R.id.addNewTask).getVisibility());

        ((Spinner) tasks.findViewById(R.id.filterSpinner)).setSelection(1);
        TestSession.idle();
        shown = rows(list);
        assertEquals(shown, 2, list.getChildCount());
        // The start date is five days back and the due date five days ahead, both derived from
        // today.
        assertTrue(shown, shown.contains("Prepare unit test papers | Priority : High | Start Date : "
                + LocalDate.now().minusDays(5) + " | Due Date : " + LocalDate.now().plusDays(5)
                + " | Status : In Progress | Percent Complete : 20"));
        assertTrue(shown, shown.contains("Update library register | Priority : Low"));
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.addNewTask).getVisibility());
    }

    @Test
    public void theFilterKeepsTheTasksDueInTheRangeWithTheTickedStatus() throws Exception {
        MyTasksActivity tasks = openTasks(0).get();
        // The filter dialog combines a From date with the ticked status boxes, and OK applies both
        // together.
        tasks.findViewById(R.id.filterButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only From is set, to today, and only In Progress is ticked, so a single one of the three
        // rows passes both conditions.
        pickDate(dialog.findViewById(R.id.btnFrom), LocalDate.now());
        ((CheckBox) dialog.findViewById(R.id.inProgressProgress)).setChecked(true);
        dialog.findViewById(R.id.btnOk).performClick();
        TestSession.idle();

        RecyclerView list = tasks.findViewById(R.id.pending_tasks_recycler_view);
        String shown = rows(list);
        assertEquals(shown, 1, list.getChildCount());
        assertTrue(shown, shown.contains("Science exhibition plan"));

        // the dialog opened again and cancelled leaves the filtered rows shown
        tasks.findViewById(R.id.filterButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // Cancel must not restore the full list: the laid-out rows and the adapter's item count
        // both stay at one.
        assertEquals(rows(list), 1, list.getChildCount());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aViewWithNoTasksShowsNoRows() throws Exception {
        MyTasksActivity tasks = openTasks(0).get();
        // The matching rows are removed from the in-memory store before the spinner change, so the
        // reload the spinner triggers comes back with nothing.
        TestSession.school().rows("tasks").removeAll(TestSession.school().find("tasks", "stfId", 201));
        ((Spinner) tasks.findViewById(R.id.filterSpinner)).setSelection(1);
        TestSession.idle();
        // An empty result hides the whole list container and shows the no-record layout, rather
        // than an empty RecyclerView.
        assertEquals(View.GONE, tasks.findViewById(R.id.layParent).getVisibility());
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.layNoRecord).getVisibility());
    }

    @Test
    public void okWithNoFilterChosenAsksForOne() throws Exception {
        MyTasksActivity tasks = openTasks(1).get();
        tasks.findViewById(R.id.filterButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK is pressed with no date set and no box ticked.
        dialog.findViewById(R.id.btnOk).performClick();
        TestSession.idle();

        assertEquals("Please select at least one filter.", ShadowToast.getTextOfLatestToast());
        // The dialog stays open and the list keeps the two unfiltered rows of the By view.
        assertTrue(dialog.isShowing());
        RecyclerView list = tasks.findViewById(R.id.pending_tasks_recycler_view);
        assertEquals(rows(list), 2, list.getChildCount());
    }
}
