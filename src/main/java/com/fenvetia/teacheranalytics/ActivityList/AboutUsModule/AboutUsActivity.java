/*
 * Sets up a toolbar whose up arrow closes the screen, then fills the version label from the
 * package manager's record for this app's own package.
 */
package com.fenvetia.teacheranalytics.ActivityList.AboutUsModule;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvetia.teacheranalytics.R;

/**
 * Plain page with the app's name and installed version.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is reported with the framework id android.R.id.home; other items
        // fall through without action.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("About Us");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView txtVersion = findViewById(R.id.txtVersion);
        try {
            // Flags 0 asks for the basic package record only, which already carries versionName.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For example, versionName "2.1" shows as "Version 2.1".
            txtVersion.setText("Version ".concat(pInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails, setText is skipped and the label keeps the text the layout
            // gave it.
            e.printStackTrace();
        }
    }
}
