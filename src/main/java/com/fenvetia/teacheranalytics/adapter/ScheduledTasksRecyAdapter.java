/*
 * Displays a read-only list of task schedule entries, each a PendingTaskDetails, as rows of
 * labelled text. Each row shows due date, assignee, start date, status, percent complete and
 * progress note. No click handling is attached. The list passed in is kept as given and handed
 * back by getList.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.PendingTaskDetails;

import java.util.ArrayList;
import java.util.List;

public class ScheduledTasksRecyAdapter extends RecyclerView.Adapter<ScheduledTasksRecyAdapter.ScheduledTaskHolder>{

    private ArrayList<PendingTaskDetails> scheduledTaskDetailsArrayList;
    private Context context;

    public ScheduledTasksRecyAdapter(Context context, ArrayList<PendingTaskDetails> scheduledTaskDetailsArrayList) {
        this.context = context;
        this.scheduledTaskDetailsArrayList = scheduledTaskDetailsArrayList;
    }

    @NonNull
    @Override
    public ScheduledTaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_scheduled_tasks, parent, false);
        return new ScheduledTaskHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ScheduledTaskHolder holder, int position) {
        PendingTaskDetails taskDetails = scheduledTaskDetailsArrayList.get(position);
        // String.concat throws NullPointerException when its argument is null, so every field
        // shown here must be non-null.
        holder.txtTaskDueDate.setText("Due Date : ".concat(taskDetails.getDueDate()));
        holder.txtTaskAssignee.setText("Assignee : ".concat(taskDetails.getAssigneeName()));
        holder.txtTaskStartDate.setText("Start Date : ".concat(taskDetails.getStartDate()));
        // Unlike PendingTasksRecyAdapter, the status code is shown as stored, e.g. "P" stays "P".
        holder.txtTaskStatus.setText("Status : ".concat(taskDetails.getStatus()));
        // A percent sign is appended, e.g. a stored "40" shows as "Percent Complete : 40%".
        holder.txtTaskPercentComplete.setText("Percent Complete : ".concat(taskDetails.getPercentComplete()).concat("%"));
        holder.txtTaskProgressNote.setText("Progress Note : ".concat(taskDetails.getProgressNote()));

    }

    @Override
    public int getItemCount() {
        return scheduledTaskDetailsArrayList.size();
    }

    /**
     * Returns the backing list itself, so changes made through it affect what this adapter shows.
     */
    public List<PendingTaskDetails> getList() {
        return scheduledTaskDetailsArrayList;
    }

    /**
     * Finds the six text views once per created row so binding only sets their text.
     */
    public class ScheduledTaskHolder extends RecyclerView.ViewHolder {
        private TextView txtTaskDueDate, txtTaskAssignee, txtTaskStartDate, txtTaskStatus,
                         txtTaskPercentComplete, txtTaskProgressNote;
        public ScheduledTaskHolder(@NonNull View itemView) {
            super(itemView);
            this.txtTaskDueDate = itemView.findViewById(R.id.txtTaskDueDate);
            this.txtTaskAssignee = itemView.findViewById(R.id.txtTaskAssignee);
            this.txtTaskStartDate = itemView.findViewById(R.id.txtTaskStartDate);
            this.txtTaskStatus = itemView.findViewById(R.id.txtTaskStatus);
            this.txtTaskPercentComplete = itemView.findViewById(R.id.txtTaskPercentComplete);
            this.txtTaskProgressNote = itemView.findViewById(R.id.txtTaskProgressNote);
        }
    }
}
