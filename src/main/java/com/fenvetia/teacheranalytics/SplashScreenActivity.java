package com.fenvetia.teacheranalytics;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen. It shows the app name and hands over to LoginActivity, which loads the saved
 * server URL and forwards a signed-in user to the dashboard. The "timeline" extra is passed on so
 * the dashboard can open the timeline.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
        intent.putExtra("timeline", getIntent().getBooleanExtra("timeline", false));
        startActivity(intent);
        finish();
    }
}
