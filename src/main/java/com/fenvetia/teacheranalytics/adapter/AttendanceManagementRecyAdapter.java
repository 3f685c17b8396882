/*
 * Shows students as rows with a name-and-roll label and a checkbox. Each tap writes the checkbox
 * state back into the item's selected flag, so getList hands callers the same list with the
 * current selections. The list given to the constructor is stored by reference.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.AttendanceManagementDetails;

import java.util.ArrayList;
import java.util.List;

public class AttendanceManagementRecyAdapter extends RecyclerView.Adapter<AttendanceManagementRecyAdapter.AttMagtHolder> {

    private Context context;
    private ArrayList<AttendanceManagementDetails> managementDetailsArrayList;

    public AttendanceManagementRecyAdapter(Context context, ArrayList<AttendanceManagementDetails> managementDetailsArrayList) {
        this.context = context;
        this.managementDetailsArrayList = managementDetailsArrayList;
    }

    @NonNull
    @Override
    public AttMagtHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_attendance_management, parent, false);
        return new AttMagtHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AttMagtHolder holder, final int position) {

        final AttendanceManagementDetails details = managementDetailsArrayList.get(position);

        // For a student named N with roll 7, the label reads "N ( 7 ) ".
        holder.txtStuName.setText(details.getStuName() + " ( " + details.getRollNo() + " ) ");

        // Holders are recycled, so the tick is restored from the item on every bind; otherwise a
        // reused row would show the previous student's state.
        holder.stuCheckbox.setChecked(managementDetailsArrayList.get(position).isSelected());
        holder.stuCheckbox.setTag(managementDetailsArrayList.get(position));


        // A click listener is used rather than a checked-change listener, so the setChecked call
        // above does not trigger it. The tagged item and the item at the captured position are the
        // same object here, so both calls set the same flag.
        holder.stuCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                AttendanceManagementDetails details = (AttendanceManagementDetails) checkBox.getTag();
                details.setSelected(checkBox.isChecked());
                managementDetailsArrayList.get(position).setSelected(checkBox.isChecked());
            }
        });

    }

    @Override
    public int getItemCount() {
        return managementDetailsArrayList.size();
    }

    public class AttMagtHolder extends RecyclerView.ViewHolder {

        private TextView txtStuName;
        private CheckBox stuCheckbox;

        public AttMagtHolder(@NonNull View itemView) {
            super(itemView);

            txtStuName = itemView.findViewById(R.id.txtStuName);
            stuCheckbox = itemView.findViewById(R.id.stuCheckbox);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, with the selections made through the checkboxes.
     */
    public List<AttendanceManagementDetails> getList() {
        return managementDetailsArrayList;
    }
}
