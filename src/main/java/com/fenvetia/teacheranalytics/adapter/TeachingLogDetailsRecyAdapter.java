/*
 * Lists one day's scheduled lectures for a teacher and, per row, offers the action that row's
 * teaching log allows. onBindViewHolder turns each TeachingLog into class, subject, time slot and
 * a status line, then shows at most one of three buttons. Each button starts
 * FillTeachingLogsActivity with the row serialized by Gson, the selected dates and a newLog mode,
 * then finishes the hosting activity, so the context given must be an Activity.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fenvetia.teacheranalytics.ActivityList.TeachingLogModule.FillTeachingLogsActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.TeachingLog;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

public class TeachingLogDetailsRecyAdapter extends RecyclerView.Adapter<TeachingLogDetailsRecyAdapter.TeachingLogDetailsHolder> {

    private ArrayList<TeachingLog> teachingLogDetailsArrayList;
    private int orgId;
    private int insId;
    private int dscId;
    private int ayr;
    private int stdId;
    private Context context;
    private int unitId;
    private String selectedDate;
    private String selectedDateCompare;

    //objects
    private Util util;
    private ProgressDialog progDailog;

    /**
     * Each Integer argument is unboxed into an int field, so passing null throws a
     * NullPointerException here; facId is stored as dscId. The list reference is kept as given,
     * not copied.
     */
    public TeachingLogDetailsRecyAdapter(Integer orgId,
                                         Integer insId,
                                         Integer facId,
                                         Integer ayr,
                                         Integer stdId,
                                         ArrayList<TeachingLog> teachingLogDetailsArrayList,
                                         Context context, String selectedDate, String selectedDateCompare) {

        this.teachingLogDetailsArrayList = teachingLogDetailsArrayList;
        this.context = context;
        this.orgId = orgId;
        this.insId = insId;
        this.dscId = facId;
        this.ayr = ayr;
        this.stdId = stdId;
        this.selectedDate = selectedDate;
        this.selectedDateCompare = selectedDateCompare;
    }

    @NonNull
    @Override
    public TeachingLogDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_teaching_log_details, parent, false);
        return new TeachingLogDetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeachingLogDetailsHolder holder, int position) {
        // The row read here is captured by the three click listeners below, so each button opens
        // the log this holder was last bound to.
        TeachingLog teachingLog = teachingLogDetailsArrayList.get(position);

        util = new Util();

        holder.txtStdDiv.setText("Class : " + teachingLog.getStd() + "-" + teachingLog.getDiv());
        holder.txtSubName.setText("Subject : " + teachingLog.getSubName());
        holder.txtTimeSlot.setText("Time slot: " + teachingLog.getLectureStartTime() + " to " + teachingLog.getLectureEndTime());

        // Any of the absent, event, holiday or lecture-off flags wins over the log state. Such
        // rows read "Absent" and show no button; a reused row first hides the ones it showed.
        holder.btnFillLog.setVisibility(View.GONE);
        holder.btnEditLog.setVisibility(View.GONE);
        holder.btnViewLog.setVisibility(View.GONE);
        if (teachingLog.getAbsent() || teachingLog.getEvent() || teachingLog.getHoliday() || teachingLog.getLectureOff()) {
            holder.txtLogStatus.setText("Absent");
        } else {
            // A filled log is routed by its status code: "A" gives Approved with View, "P" or "N"
            // give Pending with Edit, and any other code gives Rejected with Edit. getLogStatus()
            // must not be null on this path, because equals is called on it.
            if (teachingLog.getFilledLog()) {
                if (teachingLog.getLogStatus().equals("A")) {
                    holder.txtLogStatus.setText("Log Status : Approved");
                    holder.btnViewLog.setVisibility(View.VISIBLE);
                } else if (teachingLog.getLogStatus().equals("P") || teachingLog.getLogStatus().equals("N")) {
                    holder.txtLogStatus.setText("Log Status : Pending for Approval");
                    holder.btnEditLog.setVisibility(View.VISIBLE);
                } else {
                    holder.txtLogStatus.setText("Log Status : Rejected");
                    holder.btnEditLog.setVisibility(View.VISIBLE);
                }

            } else {
                // An unfilled log offers only the Fill button.
                holder.txtLogStatus.setText("Log Status : Not Fiiled");
                holder.btnFillLog.setVisibility(View.VISIBLE);
            }
        }


        // Listeners are set again on every bind, replacing those left from the row this holder
        // showed before.
        holder.btnFillLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle b = new Bundle();
                    // newLog 0 marks the fill action; edit sends 1 and view sends 2, each with the
                    // same TeachingLogJsonObj and ScheduledDate keys.
                    b.putInt("newLog", 0);
                    b.putString("ScheduledDate", selectedDate);
                    b.putString("selectedDateCompare", selectedDateCompare);

                    b.putString("TeachingLogJsonObj", new Gson().toJson(teachingLog));
                    Intent intent = new Intent(context, FillTeachingLogsActivity.class);
                    intent.putExtras(b);

                    // The host activity is finished right after the new one is started, so going
                    // back does not return to this list; if context is not an Activity the cast
                    // throws after the new activity has already started, and the catch below
                    // prints it.
                    context.startActivity(intent);
                    ((Activity) context).finish();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        holder.btnEditLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle b = new Bundle();
                    b.putString("TeachingLogJsonObj", new Gson().toJson(teachingLog));
                    b.putString("ScheduledDate", selectedDate);
                    b.putString("selectedDateCompare", selectedDateCompare);

                    b.putInt("newLog", 1);
                    Intent intent = new Intent(context, FillTeachingLogsActivity.class);
                    intent.putExtras(b);

                    context.startActivity(intent);
                    ((Activity) context).finish();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        holder.btnViewLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle b = new Bundle();
                    b.putString("TeachingLogJsonObj", new Gson().toJson(teachingLog));
                    b.putString("ScheduledDate", selectedDate);
                    // Unlike fill and edit, the view action does not pass selectedDateCompare.
                    b.putInt("newLog", 2);
                    Intent intent = new Intent(context, FillTeachingLogsActivity.class);
                    intent.putExtras(b);

                    context.startActivity(intent);
                    ((Activity) context).finish();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, since its size is read directly.
        return teachingLogDetailsArrayList.size();
    }


    /**
     * Looks up the row's four text views and three action buttons once, when the row view is
     * created.
     */
    public class TeachingLogDetailsHolder extends RecyclerView.ViewHolder {

        private TextView txtStdDiv, txtSubName, txtTimeSlot, txtLogStatus;
        private Button btnFillLog, btnEditLog, btnViewLog;

        public TeachingLogDetailsHolder(View itemView) {
            super(itemView);
            txtSubName = (TextView) itemView.findViewById(R.id.txtSubName);
            txtStdDiv = (TextView) itemView.findViewById(R.id.txtStdDiv);
            txtTimeSlot = (TextView) itemView.findViewById(R.id.txtTimeSlot);
            txtLogStatus = (TextView) itemView.findViewById(R.id.txtLogStatus);

            btnFillLog = (Button) itemView.findViewById(R.id.btnFillLog);
            btnEditLog = (Button) itemView.findViewById(R.id.btnEditLog);
            btnViewLog = (Button) itemView.findViewById(R.id.btnViewLog);

        }
    }

}
