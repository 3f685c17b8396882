/*
 * Shows staff grades as a list of checkboxes, one row_stf_grade_selection row per StfGradesDetails
 * item. Each checkbox starts from the item's "Y"/"N" selection flag and writes any change back
 * into that item. The caller reads the choices through getList, which returns the same list that
 * was passed to the constructor.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.StfGradesDetails;

import java.util.ArrayList;
import java.util.List;

public class StfGradesRecyAdapter extends RecyclerView.Adapter<StfGradesRecyAdapter.StfGradeDetailsHolder> {

    private ArrayList<StfGradesDetails> stfGradesDetailsArrayList;

    private Context context;
    private ArrayList<String> selectedStfGradesList;

    public class StfGradeDetailsHolder extends RecyclerView.ViewHolder {

        private CheckBox stfGradeCheckBox;

        public StfGradeDetailsHolder(View itemView) {
            super(itemView);

            stfGradeCheckBox = (CheckBox) itemView.findViewById(R.id.stfGradeCheckBox);
        }

    }

    public StfGradesRecyAdapter(Context context, ArrayList<StfGradesDetails> stfGradesDetailsArrayList) {
        this.context = context;
        this.stfGradesDetailsArrayList = stfGradesDetailsArrayList;
    }

    @Override
    public StfGradesRecyAdapter.StfGradeDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_stf_grade_selection, parent, false);

        return new StfGradesRecyAdapter.StfGradeDetailsHolder(view);

    }

    @Override
    public void onBindViewHolder(final StfGradesRecyAdapter.StfGradeDetailsHolder holder, final int position) {

        final StfGradesDetails stfGrade = stfGradesDetailsArrayList.get(position);

        // A null grade name leaves the checkbox text from the row's previous binding; otherwise ""
        // + name turns the name into a String.
        if(stfGrade.getStfGradeName() != null) {
            holder.stfGradeCheckBox.setText("" + stfGrade.getStfGradeName());
        }

        selectedStfGradesList = new ArrayList<>();

        // A reused row shows this grade's own flag; the old listener is taken off first, so that
        // the previous grade's flag is not changed by it.
        holder.stfGradeCheckBox.setOnCheckedChangeListener(null);
        // Only exactly "Y" checks the box; "N", null or any other value leaves it unchecked.
        holder.stfGradeCheckBox.setChecked("Y".equals(stfGrade.getSetSelected()));

        // Records whether the checkbox is checked or not
        holder.stfGradeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This reads the holder's checkbox, which has the same state as isChecked. The
                // stored flag is always "Y" or "N", written to the item at this bind's position.
                if (holder.stfGradeCheckBox.isChecked()) {
                    // Mark grade as selected
                    stfGradesDetailsArrayList.get(position).setSetSelected("Y");
                } else {
                    // Mark grade as not selected
                    stfGradesDetailsArrayList.get(position).setSetSelected("N");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return  stfGradesDetailsArrayList.size();
    }

    /**
     * Returns the live list, not a copy. Items that were never toggled keep whatever flag they
     * arrived with, which may be a value other than "Y" or "N".
     */
    public List<StfGradesDetails> getList() {
        return stfGradesDetailsArrayList;
    }
}
