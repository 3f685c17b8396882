/*
 * Drives the remark screen against the school data held by TestSession.school(). Each test picks
 * spinner entries, types a message and presses save, then reads the last snackbar and the
 * disciplinaryActions rows. The happy path checks every stored field. The validation path checks
 * that a missing category or message blocks the save before anything is stored. The last case
 * shows that switching to a class with no students makes the save fail instead of reusing the
 * student picked for the class before.
 */
package com.fenvetia.teacheranalytics.ActivityList.AddRemarkModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remarks: a category, a class, a student and a message give the student a remark. */
@RunWith(RobolectricTestRunner.class)
public class AddRemarkActivityTest {

    /** Signs in and opens Remarks from the drawer. */
    private static AddRemarkActivity openRemarks() throws Exception {
        return TestSession.fromDrawer(TestSession.signIn(), R.id.remark, AddRemarkActivity.class);
    }

    /** The snackbar shown last: a snackbar waits for the one before it (here "Poor internet connection!") to leave. */
    private static String snackbar(AddRemarkActivity remarks) {
        // idleFor advances the main looper by one second so the earlier snackbar times out;
        // without it lastSnackbar could still return the earlier message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return TestSession.lastSnackbar(remarks.getWindow().getDecorView());
    }

    @Test
    public void givesAStudentARemark() throws Exception {
        AddRemarkActivity remarks = openRemarks();
        TestSession.select(remarks.findViewById(R.id.spinnVioType), "Helpful to classmates");
        // The class spinner is never touched in this test, so it must already show 5-A when the
        // student is picked.
        assertEquals("5-A", String.valueOf(((Spinner) remarks.findViewById(R.id.spinnStdDiv)).getSelectedItem()));
        TestSession.select(remarks.findViewById(R.id.spinnStudent), "Diya Shah");
        ((EditText) remarks.findViewById(R.id.edtMessage)).setText("Helped Kabir with fractions");
        remarks.findViewById(R.id.btnSave).performClick();
        TestSession.idle();

        assertEquals("Remark sent successfully!", snackbar(remarks));
        // A successful save also closes the screen, which isFinishing confirms.
        assertTrue(remarks.isFinishing());
        // get(0) works only because this is the one remark written in this test's school data.
        JsonObject saved = TestSession.school().rows("disciplinaryActions").get(0);
        // The stored ids are those of the picked entries: stfStuId 1002 for the chosen student and
        // disRuleId 2 for the chosen category, with stuStfSe stored as S.
        assertEquals(1002, saved.get("stfStuId").getAsInt());
        assertEquals(2, saved.get("disRuleId").getAsInt());
        assertEquals("S", saved.get("stuStfSe").getAsString());
        assertEquals("Helped Kabir with fractions", saved.get("disDescription").getAsString());
        // actionDate is compared with today rendered as dd-MM-yyyy: two-digit day, two-digit
        // month, then the four-digit year.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), saved.get("actionDate").getAsString());
    }

    @Test
    public void aMissingCategoryOrMessageIsAskedFor() throws Exception {
        AddRemarkActivity remarks = openRemarks();
        remarks.findViewById(R.id.btnSave).performClick();
        // With nothing chosen the category check fires first, so the message check is never
        // reached.
        assertEquals("Please select remark category!", snackbar(remarks));

        // a Good category, then Bad: Bad lists the bad categories after the placeholder, and the
        // Good one no longer counts
        Spinner categories = remarks.findViewById(R.id.spinnVioType);
        TestSession.select(categories, "Helpful to classmates");
        remarks.findViewById(R.id.rbBad).performClick();
        TestSession.idle();
        // The count of 3 is the placeholder plus the Bad categories in the school data.
        assertEquals(3, categories.getCount());
        ((EditText) remarks.findViewById(R.id.edtMessage)).setText("Kept talking");
        remarks.findViewById(R.id.btnSave).performClick();
        // The category is asked for again even though a Good one was picked, because switching to
        // Bad put the spinner back on its placeholder.
        assertEquals("Please select remark category!", snackbar(remarks));
        // A failed check stores nothing.
        assertTrue(TestSession.school().rows("disciplinaryActions").isEmpty());

        ((EditText) remarks.findViewById(R.id.edtMessage)).setText("");
        TestSession.select(categories, "Late to class");
        remarks.findViewById(R.id.btnSave).performClick();
        // A valid category now passes the first check, so the emptied message trips the second
        // one.
        assertEquals("Please enter remark message!", snackbar(remarks));
        assertTrue(TestSession.school().rows("disciplinaryActions").isEmpty());
    }

    @Test
    public void aClassWithoutStudentsKeepsNoStudentOfTheClassBefore() throws Exception {
        // Asha also teaches 5-B, whose students have all left; no profile is stored yet
        TestSession.startSchool();
        // A 5-B subject row for staff 201 gives the signed-in teacher a second class to choose
        // from.
        TestSession.school().insert("subjectTeachers",
                JsonParser.parseString("{ayrYear: 2026, stdId: 15, divId: 2, subId: 2, stfId: 201}").getAsJsonObject());
        // Removing every student with divId 2 leaves 5-B with nobody in it.
        TestSession.school().rows("students").removeIf(st -> st.get("divId").getAsInt() == 2);
        DashboardActivity dashboard = TestSession.loginToDashboard();
        dashboard.getSharedPreferences("MyInfo", Context.MODE_PRIVATE).edit().remove("response").commit();
        AddRemarkActivity remarks = TestSession.fromDrawer(dashboard, R.id.remark, AddRemarkActivity.class);

        TestSession.select(remarks.findViewById(R.id.spinnVioType), "Helpful to classmates");
        TestSession.select(remarks.findViewById(R.id.spinnStudent), "Diya Shah");
        // The class changes after a student was picked, so the assertion below shows that the 5-A
        // student is not carried into 5-B.
        TestSession.select(remarks.findViewById(R.id.spinnStdDiv), "5-B");
        ((EditText) remarks.findViewById(R.id.edtMessage)).setText("Helped Kabir with fractions");
        remarks.findViewById(R.id.btnSave).performClick();
        TestSession.idle();

        // The save fails instead of writing a remark for the student picked in 5-A, and no row is
        // stored.
        assertEquals("Failed to send remark!", snackbar(remarks));
        assertTrue(TestSession.school().rows("disciplinaryActions").isEmpty());
    }
}
