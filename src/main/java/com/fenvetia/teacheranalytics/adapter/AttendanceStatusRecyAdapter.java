/*
 * Lists students by name and contact number, each row taken from the StudentAttendanceStatus at
 * the same position of the given list, with a dash shown wherever a value is missing.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.StudentAttendanceStatus;

import java.util.ArrayList;

public class AttendanceStatusRecyAdapter extends RecyclerView.Adapter<AttendanceStatusRecyAdapter.AttendanceStatusHolder> {
    private Context context;
    private ArrayList<StudentAttendanceStatus> attendanceStatusDetailsArrayList;

    public AttendanceStatusRecyAdapter(ArrayList<StudentAttendanceStatus> attendanceStatusDetailsArrayList, Context context) {
        this.attendanceStatusDetailsArrayList = attendanceStatusDetailsArrayList;
        this.context = context;
    }

    @Override
    public AttendanceStatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_attd_status_details, parent, false);
        return new AttendanceStatusHolder(view);
    }

    @Override
    public void onBindViewHolder(final AttendanceStatusHolder holder, int position) {
        final StudentAttendanceStatus attendanceStatus = attendanceStatusDetailsArrayList.get(position);

        // A value counts as missing when it is null, empty or the literal text "null"; in each
        // case the row shows "-", so no text from a recycled row is left behind.
        if (attendanceStatus.getName() != null && !attendanceStatus.getName().equals("") && !attendanceStatus.getName().equals("null")) {
            holder.uName.setText(attendanceStatus.getName());
        } else {
            holder.uName.setText("-");
        }

        // The contact number follows the same three checks as the name, independently, so a row
        // can show a name with "-" for the number or the reverse.
        if (attendanceStatus.getContactNo() != null && !attendanceStatus.getContactNo().equals("") && !attendanceStatus.getContactNo().equals("null")) {
            holder.uConactNo.setText(attendanceStatus.getContactNo());
        } else {
            holder.uConactNo.setText("-");
        }
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so changes to it show only after the caller notifies the
        // adapter.
        return attendanceStatusDetailsArrayList.size();
    }

    public class AttendanceStatusHolder extends RecyclerView.ViewHolder {
        private TextView uName;
        private TextView uConactNo;

        public AttendanceStatusHolder(View itemView) {
            super(itemView);
            uName = (TextView) itemView.findViewById(R.id.uName);
            uConactNo = (TextView) itemView.findViewById(R.id.uConactNo);
        }
    }
}
