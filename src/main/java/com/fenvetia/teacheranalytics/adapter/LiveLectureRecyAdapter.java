/*
 * Shows live lectures in a RecyclerView, one row per lecture, built from row_live_lecture_details.
 * Each bind fills four TextViews from the lecture at that position: standard with division,
 * subject, teacher, and timings. The adapter holds the caller's list directly, so getItemCount and
 * binding always read its current contents.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.LiveLecture;

import java.util.ArrayList;

public class LiveLectureRecyAdapter extends RecyclerView.Adapter<LiveLectureRecyAdapter.LiveLectureDetailsHolder> {
    private ArrayList<LiveLecture> liveLectureArrayList;
    private Context context;

    public LiveLectureRecyAdapter(ArrayList<LiveLecture> liveLectureArrayList,Context context) {
        this.liveLectureArrayList = liveLectureArrayList;
        this.context=context;
    }

    @Override
    public LiveLectureDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_live_lecture_details, parent, false);
        return new LiveLectureDetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveLectureDetailsHolder holder, int position) {
        final LiveLecture liveLecture = liveLectureArrayList.get(position);

        // Division is wrapped in parentheses after the standard; e.g. standard "5" and division
        // "A" give "5 (A)".
        holder.txtLlectureStdDiv.setText(liveLecture.getStdName()+" ("+liveLecture.getDivName()+")");
        holder.txtLlectureSubject.setText(liveLecture.getSubName());
        holder.txtLlectureTeacher.setText(liveLecture.getStfName());
        // Start and end are joined by a bare hyphen, e.g. "09:00" and "09:45" give "09:00-09:45";
        // there is no null check, so a missing time shows as "null".
        holder.txtLlectureTimings.setText(liveLecture.getStartTime()+"-"+liveLecture.getEndTime());
    }

    @Override
    public int getItemCount() {
        return liveLectureArrayList.size();
    }

    public class LiveLectureDetailsHolder extends RecyclerView.ViewHolder {

        private TextView txtLlectureStdDiv,txtLlectureSubject,txtLlectureTeacher,txtLlectureTimings;


        /**
         * The four TextViews are found once per inflated row and reused on every rebind of this
         * holder.
         */
        public LiveLectureDetailsHolder(View itemView) {
            super(itemView);

            txtLlectureStdDiv=(TextView)itemView.findViewById(R.id.txtLlectureStdDiv);
            txtLlectureSubject=(TextView)itemView.findViewById(R.id.txtLlectureSubject);
            txtLlectureTeacher=(TextView)itemView.findViewById(R.id.txtLlectureTeacher);
            txtLlectureTimings=(TextView)itemView.findViewById(R.id.txtLlectureTimings);


        }
    }
}
