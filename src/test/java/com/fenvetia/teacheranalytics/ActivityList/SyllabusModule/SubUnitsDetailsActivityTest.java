/*
 * Tests the sub-unit screen for unit 1 of Mathematics, reached through the Syllabus list's
 * Sub-Units button. The tests list the two seeded sub-units, then add, edit and delete one through
 * `AddNewSubUnitActivity`, and attach e-learning content through a dialog. Each save reopens the
 * list from the Intent the form starts, so every step opens the next activity by hand. The
 * tall-screen qualifier lets the RecyclerView lay out every row, which the `getChildCount` and
 * `getChildAt` checks rely on.
 */
package com.fenvetia.teacheranalytics.ActivityList.SyllabusModule;

import static com.fenvetia.teacheranalytics.TestSession.open;
import static com.fenvetia.teacheranalytics.TestSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** The sub-units of Mathematics unit 1 (Numbers up to one lakh): listed, added, edited, deleted, and their e-learning content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SubUnitsDetailsActivityTest {

    /** The Intent that the unit's Sub-Units button starts, from the Syllabus list. */
    private static Intent subUnitsOfUnit1() throws Exception {
        // Runs the Syllabus selection with Mathematics chosen and presses Sub-Units on the first
        // unit's row.
        SyllabusHomeActivity home = SyllabusHomeActivityTest.openHome();
        SyllabusHomeActivityTest.chooseMathematics(home).getChildAt(0).findViewById(R.id.btnSubUnits).performClick();
        // Returns the Intent rather than an activity, so one test can open the same sub-unit list
        // twice.
        return TestSession.nextStarted(home, SubUnitsDetailsActivity.class);
    }

    private static RecyclerView list(SubUnitsDetailsActivity subUnits) {
        // Only laid-out rows are children, so the indexes used below assume every row fits on
        // screen.
        return subUnits.findViewById(R.id.syllabusSubUnitRecyView);
    }

    private static String save(AddNewSubUnitActivity form) {
        // Both success and validation failure report through a toast, so the latest toast text
        // tells which one happened.
        form.findViewById(R.id.btnSave).performClick();
        TestSession.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listsAUnitsSubUnits() throws Exception {
        SubUnitsDetailsActivity subUnits = open(SubUnitsDetailsActivity.class, subUnitsOfUnit1());
        assertEquals("Numbers up to one lakh", ((TextView) subUnits.findViewById(R.id.txtUnitName)).getText().toString());
        assertEquals(2, list(subUnits).getChildCount());
        // Dates are shown as dd-MM-yyyy, while a missing date shows as "- ".
        assertTrue(texts(list(subUnits).getChildAt(0)).startsWith("Place value | From Date: 15-06-2026 | To Date: 24-06-2026 | "));
        assertTrue(texts(list(subUnits).getChildAt(1)).startsWith("Comparing numbers | From Date: 25-06-2026 | To Date: -  | "));
    }

    @Test
    public void addsEditsAndDeletesASubUnit() throws Exception {
        SubUnitsDetailsActivity subUnits = open(SubUnitsDetailsActivity.class, subUnitsOfUnit1());
        subUnits.findViewById(R.id.btnAddNewSyllabus).performClick();
        AddNewSubUnitActivity add = open(AddNewSubUnitActivity.class, TestSession.nextStarted(subUnits, AddNewSubUnitActivity.class));
        // Saving with an empty description is refused before anything is stored.
        assertEquals("Please enter sub-unit description!", save(add));
        ((EditText) add.findViewById(R.id.edtSubUnitDesc)).setText("Roman numerals");
        ((EditText) add.findViewById(R.id.edtActivities)).setText("Read a clock face");
        // Only the To date is picked, so the new row should show "From Date: - ".
        TestSession.pickDate(add.findViewById(R.id.btnToDate), LocalDate.of(2026, 7, 4));
        assertEquals("Sub-unit details saved successfully!", save(add));
        // The stored row is kept as a live object; later checks read it again to see the edit land
        // on this same row.
        JsonObject sun = TestSession.school().first("syllabusSubUnits", "sunDescription", "Roman numerals");
        // The new sub-unit belongs to unit 1, the unit whose list the form was opened from.
        assertEquals(1, sun.get("uniId").getAsInt());
        assertEquals("Read a clock face", sun.get("sunActivities").getAsString());

        // the list opens again with it; its Edit opens the form filled in
        subUnits = open(SubUnitsDetailsActivity.class, TestSession.nextStarted(add, SubUnitsDetailsActivity.class));
        assertEquals("Numbers up to one lakh", ((TextView) subUnits.findViewById(R.id.txtUnitName)).getText().toString());
        // The two seeded sub-units come first, so the new one is the third row.
        assertTrue(texts(list(subUnits).getChildAt(2)).startsWith("Roman numerals | From Date: -  | To Date: 04-07-2026 | "));
        list(subUnits).getChildAt(2).findViewById(R.id.btnEdit).performClick();
        AddNewSubUnitActivity edit = open(AddNewSubUnitActivity.class, TestSession.nextStarted(subUnits, AddNewSubUnitActivity.class));
        assertEquals("Read a clock face", ((EditText) edit.findViewById(R.id.edtActivities)).getText().toString());
        ((EditText) edit.findViewById(R.id.edtSubUnitDesc)).setText("Roman numerals up to 100");
        assertEquals("Sub-unit details saved successfully!", save(edit));
        // The edit changes the existing object in place; if a new row were written instead, this
        // value would stay "Roman numerals".
        assertEquals("Roman numerals up to 100", sun.get("sunDescription").getAsString());
        // The date picked at add time survives an edit that did not touch it, stored as
        // dd-MM-yyyy.
        assertEquals("04-07-2026", sun.get("sunPeriodTo").getAsString());
        // Still three rows in all, which shows the edit made no second copy.
        assertEquals(3, TestSession.school().rows("syllabusSubUnits").size());

        subUnits = open(SubUnitsDetailsActivity.class, TestSession.nextStarted(edit, SubUnitsDetailsActivity.class));
        // Delete acts at once, with no confirmation dialog for the test to answer.
        list(subUnits).getChildAt(2).findViewById(R.id.btnDelete).performClick();
        TestSession.idle();
        assertEquals("Sub-unit details deleted successfully!", ShadowToast.getTextOfLatestToast());
        // The stored sunId is used because the description changed during the edit.
        assertNull(TestSession.school().first("syllabusSubUnits", "sunId", sun.get("sunId").getAsInt()));
        assertEquals(2, TestSession.school().rows("syllabusSubUnits").size());
    }

    @Test
    public void addsELearningContentToASubUnitAndViewsIt() throws Exception {
        Intent intent = subUnitsOfUnit1();
        SubUnitsDetailsActivity subUnits = open(SubUnitsDetailsActivity.class, intent);
        list(subUnits).getChildAt(0).findViewById(R.id.btnViewContent).performClick();
        // Before any content exists, viewing only shows a toast; no list dialog opens.
        assertEquals("No eLearning contents found!", ShadowToast.getTextOfLatestToast());

        list(subUnits).getChildAt(0).findViewById(R.id.btnAddLink).performClick();
        TestSession.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.contentName)).setText("Place value song");
        dialog.findViewById(R.id.addContent).performClick();
        // With only the name filled in, adding is refused and the dialog stays open for the
        // remaining fields.
        assertEquals("Please don't leave any field blank!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.contentLink)).setText("https://videos.greenvalley.example/place-value");
        ((EditText) dialog.findViewById(R.id.details)).setText("Ones, tens and hundreds");
        ((EditText) dialog.findViewById(R.id.comment)).setText("Play before the chart");
        ((Spinner) dialog.findViewById(R.id.contentType)).setSelection(0);
        // Lets the spinner's selection callback run before the add button reads it.
        TestSession.idle();
        dialog.findViewById(R.id.addContent).performClick();
        TestSession.idle();
        assertEquals("Content added for the sub unit successfully.", ShadowToast.getTextOfLatestToast());
        // A successful add closes the sub-unit screen, which is why the test opens it again from
        // the saved Intent.
        assertTrue(subUnits.isFinishing());
        JsonObject content = TestSession.school().rows("elearningContents").get(0);
        assertEquals("V", content.get("elcContentType").getAsString());
        assertEquals("Play before the chart", content.get("elcComment").getAsString());
        // The sub-unit is linked to its content through `sunElcId`, which must equal the new
        // content's `elcId`.
        assertEquals(content.get("elcId").getAsString(), TestSession.school().first("syllabusSubUnits", "sunId", 1).get("sunElcId").getAsString());

        // opened again, the sub-unit shows the content; a tap opens its link
        subUnits = open(SubUnitsDetailsActivity.class, intent);
        list(subUnits).getChildAt(0).findViewById(R.id.btnViewContent).performClick();
        TestSession.idle();
        RecyclerView contents = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Each content row shows its name and details.
        assertEquals("Place value song | Ones, tens and hundreds | ", texts(contents.getChildAt(0)));
        contents.getChildAt(0).findViewById(R.id.contentLayout).performClick();
        // Tapping a content row should start an ACTION_VIEW Intent carrying the stored link, not
        // another app screen.
        Intent view = shadowOf(subUnits).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://videos.greenvalley.example/place-value", view.getDataString());
    }
}
