/*
 * Lists students in a RecyclerView for oxymeter readings, one row_oxymeter_reading row per entry.
 * Each bind writes the roll number and student name into the row's only TextView. getList hands
 * back the same list the adapter shows, so callers read and change the live data, not a copy.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.MarkAttendance;
import com.fenvetia.teacheranalytics.pojo.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class OxymeterReadingRecyAdapter extends RecyclerView.Adapter<OxymeterReadingRecyAdapter.AttMagtHolder> {

    private ArrayList<MarkAttendance> managementDetailsArrayList;
    private Context context;
    private String date;
    final MarkAttendance markAttendance = new MarkAttendance();
    private ArrayList<MarkAttendance> list = null;
    private Dialog dialog = null;
    private boolean flagA = true;
    private boolean flagP = true;
    private static RecyclerViewClickListener itemListener;
    private String comment;

    /**
     * The list is stored as given, so later changes to it show in the rows after the adapter is
     * notified.
     */
    public OxymeterReadingRecyAdapter(Context context, ArrayList<MarkAttendance> managementDetailsArrayList, String date) {
        this.context = context;
        this.managementDetailsArrayList = managementDetailsArrayList;
        this.date = date;

    }

    @Override
    public AttMagtHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_oxymeter_reading, parent, false);
        return new AttMagtHolder(view);
    }

    @Override
    public void onBindViewHolder(AttMagtHolder holder, int position) {

        // Position must be below getItemCount; this local shadows the field of the same name.
        final MarkAttendance markAttendance = managementDetailsArrayList.get(position);

        // The roll number is bracketed before the name; e.g. roll 7 gives "(7) " followed by the
        // name.
        holder.txtStuName.setText("(" + markAttendance.getRollNo() + ") " + markAttendance.getStuName());



    }

    @Override
    public int getItemCount() {
        return managementDetailsArrayList.size();
    }

    public class AttMagtHolder extends RecyclerView.ViewHolder {

        private TextView txtStuName;


        public AttMagtHolder(View itemView) {
            super(itemView);

            txtStuName = (TextView) itemView.findViewById(R.id.txtStuName);

        }
    }

    /**
     * Returns the backing list itself under the List type; edits through it change what
     * getItemCount and binding see.
     */
    public List<MarkAttendance> getList() {
        return managementDetailsArrayList;
    }

}
