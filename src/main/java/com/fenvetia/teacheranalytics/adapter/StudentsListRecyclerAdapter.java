/*
 * Lists students in two lines each, built from strings that pack standard, division and name
 * separated by hyphens.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;

import java.util.ArrayList;

public class StudentsListRecyclerAdapter extends RecyclerView.Adapter<StudentsListRecyclerAdapter.MyViewHolder>{

    private Context context;
    /**
     * Each entry needs at least three hyphen-separated parts, in the order standard, division,
     * name.
     */
    private ArrayList<String> dataSet;


    public StudentsListRecyclerAdapter( Context context, ArrayList<String> dataSet) {

        this.context = context;
        this.dataSet = dataSet;
    }

    @Override
    public StudentsListRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_student_list,parent,false);
        return new StudentsListRecyclerAdapter.MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final StudentsListRecyclerAdapter.MyViewHolder myViewHolder, final int position) {

        TextView studentName = myViewHolder.studentName;
        TextView studentDetails = myViewHolder.studentDetails;

        // For example, "5-B-Name" shows "Name" and "Standard - 5, Division - B". Only the third
        // part becomes the name, so a name containing a hyphen is cut at that hyphen. An entry
        // with fewer than three parts throws ArrayIndexOutOfBoundsException.
        String[] result = dataSet.get(position).split("-");
        studentName.setText(result[2]);
        studentDetails.setText("Standard - "+result[0]+", Division - "+result[1]);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView studentName, studentDetails;

        public MyViewHolder(View itemView) {
            super(itemView);

            studentName = (TextView) itemView.findViewById(R.id.studentName);
            studentDetails = (TextView) itemView.findViewById(R.id.studentDetails);

        }
    }
}
