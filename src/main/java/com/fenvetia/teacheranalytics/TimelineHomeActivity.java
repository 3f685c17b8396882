/*
 * Builds a timeline screen with two tabs. A TabLayout with "Unread" and "Read" tabs drives a
 * ViewPager, whose adapter gives a TimelineFragment for position 0 and a TimelinePastFragment for
 * position 1. The tabs and the pages stay in step both ways: the pager's page-change listener
 * moves the selected tab, and onTabSelected moves the pager. The toolbar's up arrow closes the
 * activity.
 */
package com.fenvetia.teacheranalytics;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the unread and the read timeline messages as two pages of a ViewPager, with a TabLayout
 * above that picks the page.
 */
public class TimelineHomeActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns false even after finish(), so the menu event still goes on through normal
        // handling, and the activity closes either way.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Timeline");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        tabLayout = findViewById(R.id.tabLayout);
        // Tab order sets the page indices: unread is position 0 and read is position 1.
        tabLayout.addTab(tabLayout.newTab().setText("Unread"));
        tabLayout.addTab(tabLayout.newTab().setText("Read"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new TimelinePagerAdapter(getSupportFragmentManager()));
        // A swipe between pages moves the tab indicator through this listener. A tap on a tab goes
        // the other way, through onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // This listener is registered last. Adding the first tab selects it automatically, and
        // that selection happens before registration, so it never reaches onTabSelected.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Fixed two-page adapter: unread messages first, read messages second.
     */
    public static class TimelinePagerAdapter extends FragmentPagerAdapter {
        /**
         * Must equal the number of cases handled in getItem. Any position past the last case gets
         * null instead of a page.
         */
        private static int NUM_ITEMS = 2;

        public TimelinePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return TimelineFragment.newInstance(0, "Unread");
                case 1:
                    return TimelinePastFragment.newInstance(1, "Read");
                default:
                    return null;
            }
        }
    }
}
