package com.fenvetia.teacheranalytics.ActivityList.AddRemarkModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Remarks: a category, a class, a student and a message give the student a remark. */
@RunWith(RobolectricTestRunner.class)
public class AddRemarkActivityTest {

    /** Signs in and opens Remarks from the drawer. */
    private static AddRemarkActivity openRemarks() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(R.id.remark));
        AddRemarkActivity remarks = Robolectric.buildActivity(AddRemarkActivity.class,
                TestSession.nextStarted(dashboard, AddRemarkActivity.class)).setup().get();
        TestSession.idle();
        return remarks;
    }

    private static void pick(AddRemarkActivity remarks, int spinnerId, String text) {
        Spinner spinner = remarks.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(text)) {
                spinner.setSelection(i);
                TestSession.idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the spinner");
    }

    /** The snackbar shown last: a snackbar waits for the one before it (here "Poor internet connection!") to leave. */
    private static String snackbar(AddRemarkActivity remarks) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return lastSnackbar(remarks.getWindow().getDecorView());
    }

    private static String lastSnackbar(View view) {
        String found = view.getId() == com.google.android.material.R.id.snackbar_text ? ((TextView) view).getText().toString() : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String inner = lastSnackbar(((ViewGroup) view).getChildAt(i));
            found = inner == null ? found : inner;
        }
        return found;
    }

    @Test
    public void givesAStudentARemark() throws Exception {
        AddRemarkActivity remarks = openRemarks();
        pick(remarks, R.id.spinnVioType, "Helpful to classmates");
        assertEquals("5-A", String.valueOf(((Spinner) remarks.findViewById(R.id.spinnStdDiv)).getSelectedItem()));
        pick(remarks, R.id.spinnStudent, "Diya Shah");
        ((EditText) remarks.findViewById(R.id.edtMessage)).setText("Helped Kabir with fractions");
        remarks.findViewById(R.id.btnSave).performClick();
        TestSession.idle();

        assertEquals("Remark sent successfully!", snackbar(remarks));
        assertTrue(remarks.isFinishing());
        JsonObject saved = TestSession.school().rows("disciplinaryActions").get(0);
        assertEquals(1002, saved.get("stfStuId").getAsInt());
        assertEquals(2, saved.get("disRuleId").getAsInt());
        assertEquals("S", saved.get("stuStfSe").getAsString());
        assertEquals("Helped Kabir with fractions", saved.get("disDescription").getAsString());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), saved.get("actionDate").getAsString());
    }

    @Test
    public void aMissingCategoryOrMessageIsAskedFor() throws Exception {
        AddRemarkActivity remarks = openRemarks();
        remarks.findViewById(R.id.btnSave).performClick();
        assertEquals("Please select remark category!", snackbar(remarks));

        // Bad lists the bad categories after the placeholder
        remarks.findViewById(R.id.rbBad).performClick();
        TestSession.idle();
        Spinner categories = remarks.findViewById(R.id.spinnVioType);
        assertEquals(3, categories.getCount());
        pick(remarks, R.id.spinnVioType, "Late to class");
        remarks.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter remark message!", snackbar(remarks));
        assertTrue(TestSession.school().rows("disciplinaryActions").isEmpty());
    }
}
