/*
 * Builds a weekly timetable view with one row per entry of the first list, showing its day name
 * and scheduled date. Below each row it appends every lecture from the second list that falls on
 * the same day name. The two lists are separate, and onBindViewHolder scans the whole lecture list
 * for each row it binds.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.MyLectureDetails;

import java.util.List;

public class StaffTimetableRecyAdapter extends RecyclerView.Adapter<StaffTimetableRecyAdapter.StaffTimetableHolder> {

    private List<MyLectureDetails> detailTimetableList;
    /**
     * The full lecture list, searched by day name on each bind; its order sets the order of lines
     * within a day.
     */
    private List<MyLectureDetails> timetableList;

    public class StaffTimetableHolder extends RecyclerView.ViewHolder{

        public TextView dayName, scheduledDate, timelineDetail;

        public StaffTimetableHolder(@NonNull View itemView) {
            super(itemView);

            dayName = itemView.findViewById(R.id.dayName);
            scheduledDate = itemView.findViewById(R.id.scheduledDate);
            timelineDetail = itemView.findViewById(R.id.timelineDetail);
        }
    }

    public StaffTimetableRecyAdapter(List<MyLectureDetails> detailTimetableList, List<MyLectureDetails> timetableList) {
        this.detailTimetableList = detailTimetableList;
        this.timetableList = timetableList;
    }

    @NonNull
    @Override
    public StaffTimetableHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_staff_timetable_list, parent, false);

        return new StaffTimetableHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StaffTimetableHolder holder, int position) {

        MyLectureDetails myLectureDetails = detailTimetableList.get(position);

        holder.dayName.setText(myLectureDetails.getDayName());
        holder.scheduledDate.setText(myLectureDetails.getScheduledDate());
        // The text is cleared first because lines are appended to it; without this, a recycled row
        // would keep the previous day's lectures.
        holder.timelineDetail.setText("");

        for(int i=0; i<timetableList.size(); i++)
        {
            // Matching is exact and case-sensitive, and a null day name on the row throws.
            if(myLectureDetails.getDayName().equals(timetableList.get(i).getDayName()))
            {
                String lectureTime = timetableList.get(i).getLectureStartTime() +" - "+ timetableList.get(i).getLectureEndTime();
                String subjectName = timetableList.get(i).getSubName();
                String divName = timetableList.get(i).getStd() +" - "+ timetableList.get(i).getDiv();

                // Each lecture adds one line of the form "start - end | subject | std - div"
                // followed by a blank line, for example "09:00 - 09:45 | Maths | 5 - A".
                String timeline = lectureTime +" | "+ subjectName +" | "+ divName +"\n\n";

                holder.timelineDetail.append(timeline);
            }
        }

    }

    @Override
    public int getItemCount() {
        return detailTimetableList.size();
    }
}
