/*
 * Lists students for sport attendance marking, one row_sport_attendance_mark row per
 * MarkSportAttendance item. Each row has the student's name, a disabled button showing the daily
 * attendance status, and Present and Absent buttons. onBindViewHolder colours the buttons from the
 * item's PAL flag and attaches click listeners that write "P" or "A" back into the same item and
 * clear its comment. All edits are made in place in the list passed to the constructor, so the
 * caller reads the marked attendance through getList, which returns that same list.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.MarkAttendance;
import com.fenvetia.teacheranalytics.pojo.MarkSportAttendance;
import com.fenvetia.teacheranalytics.pojo.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class SportAttendanceRecyAdapter extends RecyclerView.Adapter<SportAttendanceRecyAdapter.AttMagtHolder> {

    final MarkSportAttendance markAttendance = new MarkSportAttendance();
    private Context context;
    private ArrayList<MarkSportAttendance> managementDetailsArrayList;
    private ArrayList<MarkAttendance> list = null;
    private Dialog dialog = null;
    private static RecyclerViewClickListener itemListener;
    private boolean flagA = true;
    private boolean flagP = true;
    private String date;
    private String comment;


    public class AttMagtHolder extends RecyclerView.ViewHolder {
        private TextView txtStuName;
        private Button btnAbsent;
        private Button btnPresent;
        private Button btnDailyAttendance;


        public AttMagtHolder(View itemView) {
            super(itemView);

            txtStuName = (TextView) itemView.findViewById(R.id.txtStuName);
            btnPresent = (Button) itemView.findViewById(R.id.btnPresent);
            btnAbsent = (Button) itemView.findViewById(R.id.btnAbsent);
            btnDailyAttendance = (Button) itemView.findViewById(R.id.btnDailyAttendance);
        }

    }

    /**
     * The list is kept, not copied, so flags set by the row buttons change the caller's own
     * objects.
     */
    public SportAttendanceRecyAdapter(Context context, ArrayList<MarkSportAttendance> managementDetailsArrayList, String date) {
        this.context = context;
        this.managementDetailsArrayList = managementDetailsArrayList;

        this.date = date;

    }

    @Override
    public SportAttendanceRecyAdapter.AttMagtHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_sport_attendance_mark, parent, false);

        return new SportAttendanceRecyAdapter.AttMagtHolder(view);
    }

    @Override
    public void onBindViewHolder(final SportAttendanceRecyAdapter.AttMagtHolder holder, final int position) {

        final MarkSportAttendance attendance = managementDetailsArrayList.get(position);

        // The roll number comes first in brackets: roll 12 gives "(12) " followed by the student's
        // name.
        holder.txtStuName.setText("(" + attendance.getRollNo() + ") " + attendance.getStuName());


        // The daily status is shown for reference only; disabling the button keeps taps on it from
        // doing anything.
        holder.btnDailyAttendance.setEnabled(false);
        holder.btnDailyAttendance.setText(attendance.getStuStatusDaily());

        // Flags "S", "A" and "X" highlight Absent, and any other value highlights Present; the
        // other button is reset, as rows are recycled. getFlagPAL must not return null here.
        if (attendance.getFlagPAL().equals("S")||attendance.getFlagPAL().equals("A")||attendance.getFlagPAL().equals("X")) {
            holder.btnAbsent.setBackgroundResource(R.color.red);
            holder.btnPresent.setBackgroundResource(R.color.lightgrey);
        } else{
            holder.btnPresent.setBackgroundResource(R.color.green);
            holder.btnAbsent.setBackgroundResource(R.color.lightgrey);
        }


        // Tapping Absent highlights it in red with white text and greys out Present. It then
        // stores "A" with an empty comment on the item at this bind's position. The adapter itself
        // only changes that item; the caller collects the result through getList.
        holder.btnAbsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btnAbsent.setBackgroundResource(R.color.red);
                holder.btnAbsent.setTextColor(Color.WHITE);
                holder.btnPresent.setBackgroundResource(R.color.lightgrey);
                managementDetailsArrayList.get(position).setFlagPAL("A");
                managementDetailsArrayList.get(position).setComment("");
            }
        });

        // Present mirrors Absent: a green highlight, "P" stored and the comment cleared.
        holder.btnPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btnPresent.setBackgroundResource(R.color.green);
                holder.btnPresent.setTextColor(Color.WHITE);
                holder.btnAbsent.setBackgroundResource(R.color.lightgrey);


                managementDetailsArrayList.get(position).setFlagPAL("P");
                managementDetailsArrayList.get(position).setComment("");
            }
        });
    }



    @Override
    public int getItemCount() {
        return managementDetailsArrayList.size();
    }

    /**
     * Returns the live list, not a copy. Rows whose buttons were never tapped keep the flag they
     * arrived with, so "S" and "X" can still appear next to the "A" and "P" set here.
     */
    public List<MarkSportAttendance> getList() {
        return managementDetailsArrayList;
    }
}
