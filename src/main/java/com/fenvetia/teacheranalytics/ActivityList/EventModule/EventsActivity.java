/*
 * Shows upcoming and past events as two swipeable pages under a two-tab strip. The pager and the
 * tabs are linked both ways: a swipe selects the matching tab through the page-change listener,
 * and a tap moves the pager through onTabSelected, so tab positions must match page indices.
 */
package com.fenvetia.teacheranalytics.ActivityList.EventModule;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenvetia.teacheranalytics.R;

/**
 * Hosts the upcoming and the past events as two pages of a ViewPager, with a TabLayout above that
 * picks the page.
 */
public class EventsActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and ends this screen; other items are ignored.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Events");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        tabLayout = findViewById(R.id.tabLayout);
        // Tab order sets the page indices: upcoming is position 0 and past is position 1.
        tabLayout.addTab(tabLayout.newTab().setText("Upcoming"));
        tabLayout.addTab(tabLayout.newTab().setText("Past"));
        // Fill gravity spreads the two tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new EventsPagerAdapter(getSupportFragmentManager()));
        // Swiping selects the tab at the new page; the listener added next handles taps the other
        // way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 1 (Past) shows the second page, because tabs and pages share indices.
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Leaving a tab needs no action, and reselecting the current tab leaves the page as it is.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Fixed two-page adapter: upcoming events first, past events second.
     */
    public static class EventsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page count; getItem covers positions 0 and 1 only.
         */
        private static int NUM_ITEMS = 2;

        public EventsPagerAdapter(FragmentManager fragmentManager) {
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
                    // The pager asks for a new fragment only when it has none for that position.
                    return new UpcommingEventFragment();
                case 1:
                    return new PastEventFragment();
                default:
                    // Unreached while getCount returns 2.
                    return null;
            }
        }
    }
}
