/*
 * A fragment that only inflates fragment_filled_teaching_log; it holds no state and binds no data.
 */
package com.fenvetia.teacheranalytics.ActivityList.TeachingLogModule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvetia.teacheranalytics.R;

public class FilledTeachingLogFragment extends Fragment{
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_filled_teaching_log,container,false);
    }
}
