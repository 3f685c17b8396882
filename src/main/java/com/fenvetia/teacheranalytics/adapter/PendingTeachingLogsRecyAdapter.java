/*
 * Shows pending teaching-log entries in a RecyclerView, one row per TeachingLogs item, and opens
 * FillTeachingLogsActivity from each row's button. The list and context come from the constructor
 * and are kept as given.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.TeachingLogModule.FillTeachingLogsActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.TeachingLogs;

import java.util.ArrayList;

public class PendingTeachingLogsRecyAdapter extends RecyclerView.Adapter<PendingTeachingLogsRecyAdapter.TeachingLogsHolder> {

    private ArrayList<TeachingLogs> teachingLogsArrayList;
    private Context context;

    public PendingTeachingLogsRecyAdapter(ArrayList<TeachingLogs> teachingLogsArrayList, Context context) {
        this.teachingLogsArrayList = teachingLogsArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public TeachingLogsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_pending_teaching_log, parent,false);
        return new TeachingLogsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeachingLogsHolder holder, int position) {
        TeachingLogs teachingLogs = teachingLogsArrayList.get(position);
        holder.txtDate.setText("Date: "+teachingLogs.getTime());
        // Concatenating with "" turns each value into text, so a null field shows as "null".
        holder.txtEvent.setText(""+teachingLogs.getEvent());
        holder.txtStdDiv.setText(""+teachingLogs.getStdDiv());
        // The period label is fixed text and does not come from the item.
        holder.txtPeriod.setText("Period "+"Lecture 1");
        holder.txtSubject.setText(""+teachingLogs.getSubject());
        // The intent carries no extras, so the opened screen receives nothing about which row was
        // clicked.
        holder.btnViewLogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast below requires the adapter's context to be an Activity; any other
                // Context throws ClassCastException on click.
                Intent intent = new Intent(context, FillTeachingLogsActivity.class);
                ((Activity)context).startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teachingLogsArrayList.size();
    }

    /**
     * Looks up the row's views once per created holder so every bind can reuse them.
     */
    public class TeachingLogsHolder extends RecyclerView.ViewHolder {

        private TextView txtPeriod, txtStdDiv, txtSubject, txtDate, txtEvent;
        private Button btnViewLogs;

        public TeachingLogsHolder(@NonNull View itemView) {
            super(itemView);
            this.txtPeriod = itemView.findViewById(R.id.txtPeriod);
            this.txtStdDiv = itemView.findViewById(R.id.txtStdDiv);
            this.txtSubject = itemView.findViewById(R.id.txtSubject);
            this.txtDate = itemView.findViewById(R.id.txtDate);
            this.txtEvent = itemView.findViewById(R.id.txtEvent);
            this.btnViewLogs = itemView.findViewById(R.id.btnViewLogs);
        }
    }
}
