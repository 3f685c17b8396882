/*
 * Builds the "My Attendance" screen. When the connection check passes, it attaches a two-page
 * ViewPager, binds a dot indicator to it and shows a refresh icon. Otherwise it only shows a
 * snackbar, and the pager never gets an adapter. The nested adapter supplies a calendar page and a
 * percentage page. Refresh asks for confirmation, clears the cached daily and monthly responses in
 * shared preferences, then restarts this activity so the new pages find no cached data.
 */
package com.fenvetia.teacheranalytics.ActivityList.MyAttendanceModule;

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

public class MainPagerScreenActivity extends AppCompatActivity {

    FragmentPagerAdapter adapterViewPager;
    private ViewPager vpPager;
    private LinearLayout layParent;
    private Context context;
    private ImageView btnRefresh;
    /**
     * Kept in a field so the Yes and No handlers, created inside the icon's listener, can dismiss
     * the same dialog that was shown.
     */
    private Dialog dialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and just closes this
        // screen.
        if (item.getItemId() == android.R.id.home)
            finish();

        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pager_screen);

        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("My Attendance");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context=this;
        layParent=findViewById(R.id.layParent);

        // A poor connection only adds a warning and the pager is still built. With no connection
        // the else branch runs, so the pager, indicator and refresh icon are never set up.
        if(new CheckInternet().checkConnection(context))
        {
            if(new CheckInternet().CheckPoorInternetConnection(context))
            {
                Snackbar snackbar=Snackbar.make(layParent,"Poor internet connection!",Snackbar.LENGTH_LONG);
                // setDuration(3000) replaces the LENGTH_LONG passed to make, so the bar stays for
                // three seconds.
                snackbar.setDuration(3000);
                snackbar.show();
            }

            vpPager = (ViewPager) findViewById(R.id.vpPager);
            adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
            vpPager.setAdapter(adapterViewPager);
            // Page 0 is the monthly calendar page.
            vpPager.setCurrentItem(0);

            CircleIndicator indicator = (CircleIndicator)findViewById(R.id.indicator);
            // Called after setAdapter so the indicator is bound to a pager that already has its
            // two pages.
            indicator.setViewPager(vpPager);

            ImageView imgRefresh=findViewById(R.id.imgRefresh);
            imgRefresh.setVisibility(View.VISIBLE);

            imgRefresh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dialog = new Dialog(context);
                        dialog.setContentView(R.layout.dialog_confirm_refresh);
                        dialog.show();
                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Taps outside the dialog do not close it, so the user answers with a
                        // button or the back key.
                        dialog.setCanceledOnTouchOutside(false);

                        Button btnYes=dialog.findViewById(R.id.btnYes);
                        Button btnNo=dialog.findViewById(R.id.btnNo);

                        btnYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                                // Putting null for a key removes it from SharedPreferences. After
                                // both edits the daily and monthly caches read as absent, and
                                // apply updates the in-memory values at once.
                                SharedPreferences myAttdresult_sp_p = MainPagerScreenActivity.this.getSharedPreferences("dailyAttd",Context.MODE_PRIVATE);
                                SharedPreferences.Editor myAttdresult_spedit_p = myAttdresult_sp_p.edit();
                                myAttdresult_spedit_p.putString("response", null);
                                myAttdresult_spedit_p.apply();

                                SharedPreferences myAttdresult_sp = MainPagerScreenActivity.this.getSharedPreferences("monthlyAttd",Context.MODE_PRIVATE);
                                SharedPreferences.Editor myAttdresult_spedit = myAttdresult_sp.edit();
                                myAttdresult_spedit.putString("response", null);
                                myAttdresult_spedit.apply();

                                // A fresh instance rebuilds the pager and its fragments from
                                // scratch, so the reloaded data is shown instead of the fragments
                                // the old adapter kept.
                                Intent intent = new Intent(MainPagerScreenActivity.this,MainPagerScreenActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });

                        btnNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        else
        {
            Snackbar snackbar=Snackbar.make(layParent,"Please check your internet connection or try again later!",Snackbar.LENGTH_LONG);
            snackbar.setDuration(3000);
            snackbar.show();
        }
    }

    /**
     * Has exactly two pages. While NUM_ITEMS stays 2 the pager only asks for positions 0 and 1;
     * any other position gives null from getItem and getPageTitle.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        private static int NUM_ITEMS = 2;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when it holds no fragment for the
                    // position yet. MyAttendanceFragment.newInstance ignores both arguments and
                    // returns a new fragment.
                    return MyAttendanceFragment.newInstance(0, "Monthly Attendance");
                case 1:
                    return MyAttendanceGraphFragment.newInstance(1, "Total Percentage");
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Monthly Attendance";
                case 1:
                    return "Total Percentage";
                default:
                    return null;
            }
        }
    }
}
