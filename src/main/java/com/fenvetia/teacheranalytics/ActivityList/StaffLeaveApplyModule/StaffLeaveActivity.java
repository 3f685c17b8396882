/*
 * Shows two buttons, each of which starts a leave screen on top of this one; the up arrow closes
 * this screen.
 */
package com.fenvetia.teacheranalytics.ActivityList.StaffLeaveApplyModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvetia.teacheranalytics.R;

/**
 * Entry to staff leave: apply for a leave or view the leave summary. Both screens read the session
 * themselves, so no extras are passed.
 */
public class StaffLeaveActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled, and false is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_leave);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Staff Leave");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Button btnApplyLeave = findViewById(R.id.btnApplyLeave);
        Button btnLeaveSummary = findViewById(R.id.btnLeaveSummary);

        // This screen is not finished, so back from either leave screen returns here.
        btnApplyLeave.setOnClickListener(view ->
                startActivity(new Intent(StaffLeaveActivity.this, LeaveStaffApplyActivity.class)));

        btnLeaveSummary.setOnClickListener(view ->
                startActivity(new Intent(StaffLeaveActivity.this, StaffLeaveSummaryActivity.class)));
    }
}
