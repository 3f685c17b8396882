/*
 * Shows one card per exam with its class, exam name, total and appeared counts, and a nested list
 * of students who did not appear. The nested list uses StudentsListRecyclerAdapter over the
 * ExamAnalysisData's own list and, together with its heading, is hidden when that list is null or
 * empty.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.ExamAnalysisData;

import java.util.ArrayList;

public class ExamAnalysisRecyAdapter extends RecyclerView.Adapter<ExamAnalysisRecyAdapter.ExamAnalysisHolder> {

    private Context context;
    private ArrayList<ExamAnalysisData> examAnalysisDataArrayList;

    public ExamAnalysisRecyAdapter(Context context, ArrayList<ExamAnalysisData> examAnalysisDataArrayList) {
        this.context = context;
        this.examAnalysisDataArrayList = examAnalysisDataArrayList;
    }

    @Override
    public ExamAnalysisHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_exam_analysis, parent, false);
        return new ExamAnalysisHolder(view);
    }

    @Override
    public void onBindViewHolder(ExamAnalysisHolder holder, int position) {
        ExamAnalysisData examAnalysisData = examAnalysisDataArrayList.get(position);

        RecyclerView recyclerView = holder.recyclerView;
        TextView className = holder.className;
        TextView examName = holder.examName;
        TextView totalStudentCount = holder.totalStudentsCount;
        TextView studentsAppearedCount = holder.studentsAppearedCount;
        TextView studentsNotAppearedTV = holder.studentNotAppeared;

        // String.concat throws a NullPointerException when getClassName returns null, unlike the +
        // operator, which would print "null".
        className.setText("Class - ".concat(examAnalysisData.getClassName()));
        examName.setText(examAnalysisData.getExamName());
        // Counts become text before concatenation; for example a count of 40 gives "Total - 40".
        totalStudentCount.setText("Total - ".concat(String.valueOf(examAnalysisData.getTotalStudentCount())));
        studentsAppearedCount.setText("Appeared - ".concat(String.valueOf(examAnalysisData.getStudentsAppearedCount())));


        // Null and empty lists are handled alike, and both lead to the hidden branch.
        if(examAnalysisData.getStudentsNotAppeared() != null && examAnalysisData.getStudentsNotAppeared().size() > 0)
        {
            // A new layout manager and adapter are created on every bind, replacing whatever a
            // recycled holder showed before; a holder that had no absentees had hidden the list.
            recyclerView.setVisibility(View.VISIBLE);
            studentsNotAppearedTV.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The nested adapter is given the exam's list itself, along with the same context as
            // this adapter.
            StudentsListRecyclerAdapter studentsListRecyclerAdapter = new StudentsListRecyclerAdapter(context, examAnalysisData.getStudentsNotAppeared());
            recyclerView.setAdapter(studentsListRecyclerAdapter);
        }
        else {
            // GONE also removes the space the views took, so cards without absentees show no empty
            // area.
            recyclerView.setVisibility(View.GONE);
            studentsNotAppearedTV.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // One card per ExamAnalysisData, however many absentees each holds.
        return examAnalysisDataArrayList.size();
    }

    /**
     * Caches the row's views, including the inner RecyclerView, once per inflated layout.
     */
    public class ExamAnalysisHolder extends RecyclerView.ViewHolder {

        private RecyclerView recyclerView;
        private TextView className;
        private TextView examName;
        private TextView totalStudentsCount;
        private TextView studentsAppearedCount;
        private TextView studentNotAppeared;

        public ExamAnalysisHolder(View itemView) {
            super(itemView);
            // The nested list and its heading live inside each row's layout, so every card has its
            // own inner RecyclerView.
            recyclerView = itemView.findViewById(R.id.recycler_view);
            className = itemView.findViewById(R.id.className);
            examName = itemView.findViewById(R.id.examName);
            totalStudentsCount = itemView.findViewById(R.id.totalStudentCount);
            studentsAppearedCount = itemView.findViewById(R.id.studentAppearedCount);
            studentNotAppeared = itemView.findViewById(R.id.studentNotAppeared);
        }
    }
}
