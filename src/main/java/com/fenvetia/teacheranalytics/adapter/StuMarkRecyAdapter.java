/*
 * Shows one row per student with the student's name and mark. Each mark's text is coloured from a
 * colour string in the data, read with Color.parseColor. The adapter keeps the caller's list
 * reference, so the caller must notify the adapter after changing that list.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.StuMarkData;

import java.util.ArrayList;

/**
 * Lists the students of one subject with their marks, each mark in its band colour.
 */
public class StuMarkRecyAdapter extends RecyclerView.Adapter<StuMarkRecyAdapter.StuMarkHolder> {

    private ArrayList<StuMarkData> stuMarkDataArrayList;
    private Context context;

    public StuMarkRecyAdapter(ArrayList<StuMarkData> stuMarkDataArrayList, Context context) {
        this.stuMarkDataArrayList = stuMarkDataArrayList;
        this.context = context;
    }

    @Override
    public StuMarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_stu_mark, parent, false);
        return new StuMarkHolder(view);
    }

    @Override
    public void onBindViewHolder(StuMarkHolder holder, int position) {
        StuMarkData stuMarkData = stuMarkDataArrayList.get(position);

        holder.txtStuName.setText(stuMarkData.getStuName());
        // The mark is turned into text first. Called with an int, setText would treat the number
        // as a string resource id and look it up instead of showing it.
        holder.txtStuMark.setText(String.valueOf(stuMarkData.getStuMark()));

        // An empty or malformed colour keeps the default text colour.
        try {
            // Example: "#FF0000" shows the mark in red. parseColor also takes "#AARRGGBB" and a
            // small set of colour names.
            holder.txtStuMark.setTextColor(Color.parseColor(stuMarkData.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return stuMarkDataArrayList.size();
    }

    public class StuMarkHolder extends RecyclerView.ViewHolder {
        private TextView txtStuName;
        private TextView txtStuMark;

        public StuMarkHolder(View itemView) {
            super(itemView);
            txtStuName = (TextView) itemView.findViewById(R.id.txtStuName);
            txtStuMark = (TextView) itemView.findViewById(R.id.txtStuMark);
        }
    }
}
