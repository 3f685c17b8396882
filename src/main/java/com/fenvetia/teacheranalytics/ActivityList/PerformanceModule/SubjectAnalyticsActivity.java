/*
 * Builds the subject analytics screen around a two-page ViewPager with a dot indicator. The pager,
 * indicator and refresh button are set up only when a connection exists, with a warning snackbar
 * first if it is poor; offline, the screen shows only the toolbar and a snackbar. The refresh
 * button opens a confirm dialog whose Yes runs the restart and whose No just closes it.
 */
package com.fenvetia.teacheranalytics.ActivityList.PerformanceModule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;

import me.relex.circleindicator.CircleIndicator;

/**
 * Hosts the two subject analytics pages. Both fragments read stdId, divId, subId, ayrYear (ints)
 * and stdName, divName, subName (strings) from this activity's intent. A confirmed refresh clears
 * the list page's cached reply and restarts this screen with the same intent.
 */
public class SubjectAnalyticsActivity extends AppCompatActivity {

    /**
     * Package-private, unlike the other fields, and set only on the online path.
     */
    FragmentPagerAdapter adapterViewPager;
    private ViewPager vpPager;
    private LinearLayout layParent;
    private Context context;
    /**
     * Replaced on every refresh tap; the Yes and No listeners dismiss whichever dialog is current.
     */
    private Dialog dialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow, android.R.id.home, is handled; it ends this screen.
        if (item.getItemId() == android.R.id.home)
            finish();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_analytics);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Subject Analytics");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context = this;
        layParent = findViewById(R.id.layParent);

        if (new CheckInternet().checkConnection(context)) {
            // A poor connection only warns; the pager is still built.
            if (new CheckInternet().CheckPoorInternetConnection(context)) {
                Snackbar snackbar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
            }

            vpPager = (ViewPager) findViewById(R.id.vpPager);
            adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
            vpPager.setAdapter(adapterViewPager);
            // Opens on the marks list, page 0.
            vpPager.setCurrentItem(0);

            CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
            // The adapter is set on the pager first so the indicator can show one dot per page.
            indicator.setViewPager(vpPager);

            ImageView imgRefresh = findViewById(R.id.imgRefresh);
            // Shown here on the online path; offline this line is never reached.
            imgRefresh.setVisibility(View.VISIBLE);
            imgRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog = new Dialog(context);
                        dialog.setContentView(R.layout.dialog_confirm_refresh);
                        dialog.show();
                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Outside taps do not close the dialog; back still does, as it stays
                        // cancelable.
                        dialog.setCanceledOnTouchOutside(false);

                        Button btnYes = dialog.findViewById(R.id.btnYes);
                        Button btnNo = dialog.findViewById(R.id.btnNo);

                        btnYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // SubjectAnalyticsFragment reuses this cached reply for the same
                                // ids; removing it makes the list page load afresh.
                                SharedPreferences subAnalytics = getSharedPreferences("subjectAnalytics", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = subAnalytics.edit();
                                // Writing null with putString counts as removing the key, and
                                // apply saves it in the background.
                                editor.putString("response", null);
                                editor.apply();

                                // Copying the current intent keeps every extra, so the new screen
                                // and its fragments read the same ids; finish() then drops this
                                // instance so back does not return to it.
                                startActivity(new Intent(getIntent()));
                                finish();
                            }
                        });

                        btnNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        // A failure while building the dialog is only logged and the screen stays
                        // as it is.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Snackbar snackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
            snackbar.setDuration(3000);
            snackbar.show();
        }
    }

    /**
     * Fixed two-page adapter: the students' marks list, then the graph.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        private static int NUM_ITEMS = 2;

        public MyPagerAdapter(FragmentManager fragmentManager) {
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
                    // Each factory gets the page's own position as its first argument.
                    return SubjectAnalyticsFragment.newInstance(0, "Subject Analytics");
                case 1:
                    return SubjectAnalyticsGraphFragment.newInstance(1, "Academic Performance");
                default:
                    // Unreached while getCount returns 2.
                    return null;
            }
        }
    }
}
