/*
 * Tests the Syllabus home screen, which opens with a selection dialog for academic year, standard
 * and subject before it lists the units of that subject. The `openHome` and `chooseMathematics`
 * helpers walk this path and are reused by the sub-unit tests. Other tests cover the dialog's
 * checks, its Cancel path and what happens when the cached profile is missing or failed. The last
 * test adds, edits and deletes a unit through `AddNewUnitActivity`, reopening the home screen from
 * each Intent the form starts.
 */
package com.fenvetia.teacheranalytics.ActivityList.SyllabusModule;

import static com.fenvetia.teacheranalytics.TestSession.open;
import static com.fenvetia.teacheranalytics.TestSession.pickDate;
import static com.fenvetia.teacheranalytics.TestSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Syllabus: the dialog picks 2026-2027, standard 5 and Mathematics; then its units are listed, added, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SyllabusHomeActivityTest {

    /** Signs in and opens Syllabus from the drawer: its selection dialog shows. */
    static SyllabusHomeActivity openHome() throws Exception {
        // The selection dialog is expected to be showing as soon as the screen opens.
        return TestSession.fromDrawer(TestSession.signIn(), R.id.btnSyllabus, SyllabusHomeActivity.class);
    }

    /** In the selection dialog (year and standard come first by themselves) picks Mathematics and presses OK. */
    static RecyclerView chooseMathematics(SyllabusHomeActivity home) {
        // Year and standard are preset, so only the subject has to be chosen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2026-2027", String.valueOf(((Spinner) dialog.findViewById(R.id.ayrYearSpinner)).getSelectedItem()));
        assertEquals("5", String.valueOf(((Spinner) dialog.findViewById(R.id.stdSpinner)).getSelectedItem()));
        Spinner subjects = dialog.findViewById(R.id.subjectSpinner);
        // Mathematics is expected second in the subject spinner, after the "Select Subject" entry.
        assertEquals("Mathematics", String.valueOf(subjects.getItemAtPosition(1)));
        subjects.setSelection(1);
        // Lets the selection callback run before OK reads the chosen subject.
        TestSession.idle();
        dialog.findViewById(R.id.btnOk).performClick();
        // OK loads the units, so the list is read only after the queued work finishes.
        TestSession.idle();
        return home.findViewById(R.id.syllabusRecyView);
    }

    private static String save(Activity form) {
        form.findViewById(R.id.btnSave).performClick();
        TestSession.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listsASubjectsUnits() throws Exception {
        RecyclerView units = chooseMathematics(openHome());
        assertEquals(2, units.getChildCount());
        // The row text includes the labels of the Edit, Delete and Sub-Units buttons, so the whole
        // string is compared exactly.
        assertEquals("Unit Number: 1 | Numbers up to one lakh | From Date: 15-06-2026 | To Date: 10-07-2026 | Edit | Delete | Sub-Units | ",
                texts(units.getChildAt(0)));
        assertTrue(texts(units.getChildAt(1)).startsWith("Unit Number: 2 | Fractions | From Date: 13-07-2026 | To Date: -  | "));
    }

    @Test
    public void theDialogAsksForASubjectAndCancelReturnsToTheDashboard() throws Exception {
        SyllabusHomeActivity home = openHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing OK with no subject chosen is refused with a toast.
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select subject!", ShadowToast.getTextOfLatestToast());

        // Mathematics of standard 5, then standard 6: no subject is picked until one of 6's is
        Spinner subjects = dialog.findViewById(R.id.subjectSpinner);
        TestSession.select(subjects, "Mathematics");
        // Changing the standard reloads the subjects, and the Mathematics chosen for 5 must not
        // carry over.
        TestSession.select(dialog.findViewById(R.id.stdSpinner), "6");
        assertEquals("Select Subject", String.valueOf(subjects.getSelectedItem()));
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select subject!", ShadowToast.getTextOfLatestToast());
        // A refused OK leaves the dialog open.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCancel).performClick();
        // Cancel goes back by starting the dashboard and finishing this screen.
        TestSession.nextStarted(home, DashboardActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutStandardsTheDialogClosesAndTheScreenFinishes() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        // A cached profile whose status is FAILURE gives no standards to offer.
        dashboard.getSharedPreferences("MyInfo", Context.MODE_PRIVATE).edit().putString("response", "[{\"status\":\"FAILURE\"}]").commit();
        SyllabusHomeActivity home = TestSession.fromDrawer(dashboard, R.id.btnSyllabus, SyllabusHomeActivity.class);
        assertEquals("Error to load standard/division!", ShadowToast.getTextOfLatestToast());
        // In that case the dialog is dismissed and the screen closes itself, with the toast as the
        // only message.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && home.isFinishing());
    }

    @Test
    public void withoutACachedProfileTheStandardsAreFetched() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        // Removing only the cached "response" makes the screen fetch the profile itself; standard
        // 5 must still be preset.
        dashboard.getSharedPreferences("MyInfo", Context.MODE_PRIVATE).edit().remove("response").commit();
        TestSession.fromDrawer(dashboard, R.id.btnSyllabus, SyllabusHomeActivity.class);
        assertEquals("5", String.valueOf(((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.stdSpinner)).getSelectedItem()));
    }

    @Test
    public void addsEditsAndDeletesAUnit() throws Exception {
        SyllabusHomeActivity home = openHome();
        chooseMathematics(home);
        home.findViewById(R.id.btnAddNewSyllabus).performClick();
        AddNewUnitActivity add = open(AddNewUnitActivity.class, TestSession.nextStarted(home, AddNewUnitActivity.class));
        // Unit number is checked first; an empty form stops there.
        assertEquals("Please enter unit number!", save(add));
        ((EditText) add.findViewById(R.id.edtUnitNumber)).setText("3");
        ((EditText) add.findViewById(R.id.edtUnitDesc)).setText("Measurement");
        // Only From is picked, so the stored To date is expected to be empty, which the ";" join
        // below shows.
        pickDate(add.findViewById(R.id.btnFromDate), LocalDate.of(2026, 8, 3));
        assertEquals("Unit details saved successfully!", save(add));
        JsonObject unit = TestSession.school().first("syllabusUnits", "uniNumber", "3");
        assertEquals("Measurement", unit.get("uniDescription").getAsString());
        assertEquals("03-08-2026;", unit.get("uniPeriodFrom").getAsString() + ";" + unit.get("uniPeriodTo").getAsString());
        // The unit is saved under the year, standard and subject chosen in the dialog, not under
        // values typed on the form.
        assertEquals("2026 15 1", unit.get("ayrYear") + " " + unit.get("stdId") + " " + unit.get("subId"));

        // the list opens again with the new unit; its Edit opens the form filled in
        home = open(SyllabusHomeActivity.class, TestSession.nextStarted(add, SyllabusHomeActivity.class));
        RecyclerView units = chooseMathematics(home);
        // The reopened list shows the two seeded units plus the new one, which is third.
        assertEquals(3, units.getChildCount());
        units.getChildAt(2).findViewById(R.id.btnEdit).performClick();
        AddNewUnitActivity edit = open(AddNewUnitActivity.class, TestSession.nextStarted(home, AddNewUnitActivity.class));
        assertEquals("Measurement", ((EditText) edit.findViewById(R.id.edtUnitDesc)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtUnitDesc)).setText("Measurement of length");
        assertEquals("Unit details saved successfully!", save(edit));
        // The object read before the edit now holds the new text, so the edit updated the existing
        // row in place.
        assertEquals("Measurement of length", unit.get("uniDescription").getAsString());
        assertEquals("03-08-2026", unit.get("uniPeriodFrom").getAsString());
        // Four rows in all: the edit added none, and the table holds rows beyond the three
        // Mathematics units listed here.
        assertEquals(4, TestSession.school().rows("syllabusUnits").size());

        // deleting the first unit takes its sub-units with it
        home = open(SyllabusHomeActivity.class, TestSession.nextStarted(edit, SyllabusHomeActivity.class));
        // The first row is unit 1, which owns the seeded sub-units.
        chooseMathematics(home).getChildAt(0).findViewById(R.id.btnDelete).performClick();
        TestSession.idle();
        assertEquals("Unit details deleted successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, TestSession.school().first("syllabusUnits", "uniId", 1));
        // Deleting a unit also removes the sub-units stored under its uniId.
        assertTrue(TestSession.school().find("syllabusSubUnits", "uniId", 1).isEmpty());
        // After a delete the screen restarts itself rather than only refreshing its list.
        TestSession.nextStarted(home, SyllabusHomeActivity.class);
    }
}
