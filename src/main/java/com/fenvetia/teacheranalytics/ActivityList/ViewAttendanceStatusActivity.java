/*
 * Shows the attendance status layout and nothing more; no data is loaded and no listeners are
 * attached.
 */
package com.fenvetia.teacheranalytics.ActivityList;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetia.teacheranalytics.R;

public class ViewAttendanceStatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_attendance_status);
    }
}
