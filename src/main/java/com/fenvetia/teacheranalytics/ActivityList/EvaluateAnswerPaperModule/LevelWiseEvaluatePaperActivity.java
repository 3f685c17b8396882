/*
 * Only sets the level-wise evaluation layout. It has no fields, listeners or data loading of its
 * own.
 */
package com.fenvetia.teacheranalytics.ActivityList.EvaluateAnswerPaperModule;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvetia.teacheranalytics.R;

public class LevelWiseEvaluatePaperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_wise_evaluate_paper);
    }
}
