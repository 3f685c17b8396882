/*
 * Supplies the pages of the communication portal. Position 0 builds a new EmailtFragment and
 * position 1 a new SmsFragment; the page count comes from the caller.
 */
package com.fenvetia.teacheranalytics.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvetia.teacheranalytics.ActivityList.CommunicationPortal.EmailtFragment;
import com.fenvetia.teacheranalytics.ActivityList.CommunicationPortal.SmsFragment;

/**
 * Pages of the communication portal, in the order of its tabs: Email first, SMS second.
 */
public class CommunicationPortalPagerAdapter extends FragmentStatePagerAdapter {
    private int mNumOfTabs;

    public CommunicationPortalPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        // Only positions 0 and 1 have pages, so the count passed in is expected to be at most 2.
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Builds a fresh fragment on each call, because FragmentStatePagerAdapter may drop
                // pages and rebuild them as the user swipes.
                return new EmailtFragment();
            case 1:
                return new SmsFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
