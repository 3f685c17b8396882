/*
 * Builds ViewAttendanceStatusActivity through its full start and checks that the window's content
 * frame holds at least one child, which shows that the app's layout resources inflate under
 * Robolectric.
 */
package com.fenvetia.teacheranalytics.ActivityList;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The aapt-built resources load under Robolectric: the activity shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class ViewAttendanceStatusActivityTest {

    @Test
    public void showsItsLayout() {
        // setup takes the activity through create, start and resume.
        ViewAttendanceStatusActivity activity =
                Robolectric.buildActivity(ViewAttendanceStatusActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertNotNull(content);
        assertTrue(content.getChildCount() > 0);
    }
}
