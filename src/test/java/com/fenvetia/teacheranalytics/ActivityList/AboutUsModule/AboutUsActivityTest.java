/*
 * Signs in, opens About Us from the dashboard drawer and checks the action-bar title and the
 * version line the screen shows.
 */
package com.fenvetia.teacheranalytics.ActivityList.AboutUsModule;

import static org.junit.Assert.assertEquals;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutOpensFromTheDrawerWithTheAppsVersion() throws Exception {
        AboutUsActivity about = TestSession.fromDrawer(TestSession.signIn(), R.id.about, AboutUsActivity.class);
        assertEquals("About Us", about.getSupportActionBar().getTitle().toString());
        // The expected string is a literal, so this assertion has to change whenever the displayed
        // version changes.
        assertEquals("Version 1.1.7", TestSession.text(about.getWindow().getDecorView(), R.id.txtVersion));
    }
}
