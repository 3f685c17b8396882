/*
 * A framework (android.app) fragment that only inflates fragment_select_syllabus, with no state
 * and no data binding.
 */
package com.fenvetia.teacheranalytics.ActivityList.TeachingLogModule;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvetia.teacheranalytics.R;

public class SelectSyllabusFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false keeps the view detached; the fragment manager places it in the container.
        return inflater.inflate(R.layout.fragment_select_syllabus,container,false);
    }
}
