package com.fenvetia.teacheranalytics.ActivityList.AboutUsModule;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fenvetia.teacheranalytics.ActivityList.DashboardModule.DashboardActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.TestSession;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutOpensFromTheDrawerWithTheAppsVersion() throws Exception {
        DashboardActivity dashboard = TestSession.signIn();
        dashboard.onNavigationItemSelected(((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().findItem(R.id.about));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                TestSession.nextStarted(dashboard, AboutUsActivity.class)).setup().get();
        assertEquals("About Us", about.getSupportActionBar().getTitle().toString());
        assertEquals("Version 1.1.7", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
    }
}
