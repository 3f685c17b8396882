/*
 * Shows a two-tab screen, Email and SMS, whose pages come from CommunicationPortalPagerAdapter in
 * a ViewPager. Tab taps and page swipes keep each other in step. At creation it checks
 * connectivity. When online, it makes a refresh icon visible; confirming the refresh clears the
 * cached "response" entries in the "email" and "sms" preferences and restarts the activity, so
 * both pages fetch again. When offline, it shows a snackbar and leaves the icon alone.
 */
package com.fenvetia.teacheranalytics.ActivityList.CommunicationPortal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.CommunicationPortalPagerAdapter;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;

/**
 * Implementing OnTabSelectedListener lets this activity receive tab taps and move the pager in
 * onTabSelected.
 */
public class CommunicationPortalActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout layParent;
    /**
     * Holds the refresh confirmation so the Yes and No handlers, created inside the click
     * listener, can dismiss it; it is replaced on every tap of the icon.
     */
    private Dialog dialog;
    private Context context;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow, enabled in onCreate, closes the screen; false is returned for
        // every item, the home one included.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_portal);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Communication Portal");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Kept as the activity itself, so the Dialog built later in the click listener gets an
        // activity context.
        context = this;
        layParent=findViewById(R.id.layParent);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Email"));
        tabLayout.addTab(tabLayout.newTab().setText("SMS"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = findViewById(R.id.pager);

        // getTabCount() is 2 here because both tabs were added just above; a tab added after this
        // line would not change the count the adapter received.
        final CommunicationPortalPagerAdapter adapter = new CommunicationPortalPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // A swipe between the pages selects the matching tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Together with the page listener above, this gives two-way sync: a swipe selects the tab,
        // and a tap moves the page.
        tabLayout.setOnTabSelectedListener(this);





        // A poor but working connection still gets the refresh icon, with an extra warning shown
        // first.
        if(new CheckInternet().checkConnection(context)){
            if(new CheckInternet().CheckPoorInternetConnection(context)){
                Snackbar snack =Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                // setDuration(3000) overrides LENGTH_LONG, so the snackbar stays for three
                // seconds.
                snack.setDuration(3000);
                snack.show();
            }

            final ImageView refresh = (ImageView) findViewById(R.id.imgRefresh);
            refresh.setVisibility(View.VISIBLE);

            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog = new Dialog(context);
                        dialog.setContentView(R.layout.dialog_confirm_refresh);
                        dialog.show();
                        // The window size is set after show(), so the dialog spans the screen
                        // width and its height wraps its content.
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.setCanceledOnTouchOutside(false);

                        final Button yes =(Button)dialog.findViewById(R.id.btnYes);
                        final Button no =(Button)dialog.findViewById(R.id.btnNo);

                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog is dismissed before finish() so its window does not
                                // outlive the finishing activity.
                                dialog.dismiss();
                                SharedPreferences sp = getSharedPreferences("email", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                // Storing null removes the key, so the fragments' next read gets
                                // null and they call the server instead of using the cache.
                                editor.putString("response", null);
                                editor.apply();

                                sp = getSharedPreferences("sms", Context.MODE_PRIVATE);
                                editor = sp.edit();
                                editor.putString("response", null);
                                editor.apply();

                                // A fresh instance rebuilds both fragments. apply() updates the
                                // in-memory preferences at once, so the new fragments already see
                                // the cleared keys.
                                Intent i=new Intent(CommunicationPortalActivity.this,CommunicationPortalActivity.class);
                                startActivity(i);
                                finish();
                            }
                        });
                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else{
            // Offline, the pages are still created and may show a cached reply from the
            // preferences.
            Snackbar snack =Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
            snack.setDuration(3000);
            snack.show();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position is used directly as the page index, so tab order must match the
        // adapter's page order.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


}
