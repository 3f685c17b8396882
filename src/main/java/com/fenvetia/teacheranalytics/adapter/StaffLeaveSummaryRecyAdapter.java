/*
 * Lists a staff member's leave applications, one row_staff_leave_summary row per LeaveSummary,
 * showing type, period, application date, accounted days, status and reason. The holder finds the
 * six text views once, and onBindViewHolder fills in all of them from the item at that position.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.LeaveSummary;

import java.util.List;

public class StaffLeaveSummaryRecyAdapter extends RecyclerView.Adapter<StaffLeaveSummaryRecyAdapter.StaffLeaveSummaryHolder> {
    private List<LeaveSummary> leaveSummaryList;
    public class StaffLeaveSummaryHolder extends RecyclerView.ViewHolder{
        public TextView leaveType, leavePeriod, leaveApplicationDate, leaveAccountedDays,leaveStatus,leaveReason;

        public StaffLeaveSummaryHolder(@NonNull View itemView) {
            super(itemView);

            leaveType = itemView.findViewById(R.id.leave_type);
            leavePeriod = itemView.findViewById(R.id.leave_period);
            leaveApplicationDate = itemView.findViewById(R.id.leave_application_date);
            leaveAccountedDays = itemView.findViewById(R.id.leave_accounted_days);
            leaveStatus = itemView.findViewById(R.id.leave_status);
            leaveReason = itemView.findViewById(R.id.leave_reason);
        }
    }

    /**
     * The list is kept as given, not copied. It must not be null, since getItemCount calls size on
     * it.
     */
    public StaffLeaveSummaryRecyAdapter(List<LeaveSummary> leaveSummaryList) {
        this.leaveSummaryList = leaveSummaryList;
    }

    @NonNull
    @Override
    public StaffLeaveSummaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_staff_leave_summary, parent, false);

        return new StaffLeaveSummaryRecyAdapter.StaffLeaveSummaryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StaffLeaveSummaryHolder holder, int position) {
        // Every field is set on each bind, so a recycled row carries nothing over. String
        // concatenation turns a null value into the text "null", for example "Status : null".
        final LeaveSummary leaveSummary = leaveSummaryList.get(position);

        // The leave type is shown without a label, while the other five fields get a label prefix.
        holder.leaveType.setText(leaveSummary.getLeaveType());
        holder.leavePeriod.setText("Period : "+leaveSummary.getLeavePeriod());
        holder.leaveApplicationDate.setText("Application Date : "+leaveSummary.getLeaveApplicationDate());
        holder.leaveAccountedDays.setText("Accounted Days : "+leaveSummary.getLeaveAccountedDays());
        holder.leaveStatus.setText("Status : "+leaveSummary.getLeaveStatus());
        holder.leaveReason.setText("Leave Reason : "+leaveSummary.getLeaveReason());
    }

    @Override
    public int getItemCount() {
        return leaveSummaryList.size();
    }
}
