package com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.android.material.navigation.NavigationView;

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
        DashboardActivity dashboard = TestSession.signIn();
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(R.id.taskManagement));
        AskForTaskFilterActivity ask = Robolectric.buildActivity(AskForTaskFilterActivity.class,
                TestSession.nextStarted(dashboard, AskForTaskFilterActivity.class)).setup().get();
        ((Spinner) ask.findViewById(R.id.filterSpinner)).setSelection(choice);
        TestSession.idle();
        withText(ask.findViewById(android.R.id.content), "Show Tasks").performClick();
        ActivityController<MyTasksActivity> tasks = Robolectric.buildActivity(MyTasksActivity.class,
                TestSession.nextStarted(ask, MyTasksActivity.class)).setup();
        TestSession.idle();
        return tasks;
    }

    /** The first view under root whose own text, or a descendant's, is the given text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts of the list's rows, one line per row (all rows: the list is laid out tall). */
    public static String rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), out);
            out.append('\n');
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof Button)) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The row of the list that shows the subject. */
    public static View row(RecyclerView list, String subject) {
        String shown = rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), subject) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + subject + " in\n" + shown);
    }

    /** Clicks the date button and sets the date in the picker it opens. */
    public static void pickDate(View button, LocalDate date) {
        button.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSession.idle();
    }

    @Test
    public void listsTheTasksAssignedToMeAndThoseIAssigned() throws Exception {
        MyTasksActivity tasks = openTasks(0).get();
        RecyclerView list = tasks.findViewById(R.id.pending_tasks_recycler_view);
        String shown = rows(list);
        assertEquals(shown, 3, list.getChildCount());
        assertTrue(shown, shown.contains("Submit attendance summary | Assigner : Meera Joshi | Due Date : "
                + LocalDate.now().plusDays(3) + " | Status : Assigned | Percent Complete : 0"));
        assertTrue(shown, shown.contains("In Progress | Science exhibition plan | Assigner : Ravi Deshmukh"));
        assertEquals(View.GONE, tasks.findViewById(R.id.addNewTask).getVisibility());

        ((Spinner) tasks.findViewById(R.id.filterSpinner)).setSelection(1);
        TestSession.idle();
        shown = rows(list);
        assertEquals(shown, 2, list.getChildCount());
        assertTrue(shown, shown.contains("Prepare unit test papers | Priority : High | Start Date : "
                + LocalDate.now().minusDays(5) + " | Due Date : " + LocalDate.now().plusDays(5)
                + " | Status : In Progress | Percent Complete : 20"));
        assertTrue(shown, shown.contains("Update library register | Priority : Low"));
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.addNewTask).getVisibility());
    }

    @Test
    public void theFilterKeepsTheTasksDueInTheRangeWithTheTickedStatus() throws Exception {
        MyTasksActivity tasks = openTasks(0).get();
        tasks.findViewById(R.id.filterButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pickDate(dialog.findViewById(R.id.btnFrom), LocalDate.now());
        ((CheckBox) dialog.findViewById(R.id.inProgressProgress)).setChecked(true);
        dialog.findViewById(R.id.btnOk).performClick();
        TestSession.idle();

        RecyclerView list = tasks.findViewById(R.id.pending_tasks_recycler_view);
        String shown = rows(list);
        assertEquals(shown, 1, list.getChildCount());
        assertTrue(shown, shown.contains("Science exhibition plan"));
    }

    @Test
    public void okWithNoFilterChosenAsksForOne() throws Exception {
        MyTasksActivity tasks = openTasks(1).get();
        tasks.findViewById(R.id.filterButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnOk).performClick();
        TestSession.idle();

        assertEquals("Please select at least one filter.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        RecyclerView list = tasks.findViewById(R.id.pending_tasks_recycler_view);
        assertEquals(rows(list), 2, list.getChildCount());
    }
}
