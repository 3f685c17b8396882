/*
 * Lists students for answer-paper evaluation, one row each with roll number, name, upload status,
 * evaluation status and marks. Missing values show as a dash through valueOrDash. The constructor
 * keeps the academic year, standard, division, subject, exam schedule and exam name the list was
 * built for. A tap on a row starts SubmittedPaperSelectionActivity with those values plus the
 * student's id, name and roll number.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.EvaluateAnswerPaperModule.SubmittedPaperSelectionActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.EvaluateAnsPaperStudentData;

import java.util.ArrayList;

/**
 * One row per student with the paper's upload and evaluation status and marks. A tap opens the
 * student's submitted paper for evaluation, carrying the selection it was listed for.
 */
public class StudentSelectionForEvaluationRecyclerAdapter extends RecyclerView.Adapter<StudentSelectionForEvaluationRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<EvaluateAnsPaperStudentData> dataSet;
    /**
     * The selection the list was built for. It is copied unchanged into every row's intent.
     */
    private String ayrYear, standard, division, subject, examSchedule, examName;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView rollNo, stuName, uploadStatus, evaluationStatus, marks;
        LinearLayout mainLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            rollNo = itemView.findViewById(R.id.rollNo);
            stuName = itemView.findViewById(R.id.stuName);
            uploadStatus = itemView.findViewById(R.id.uploadStatus);
            evaluationStatus = itemView.findViewById(R.id.evaluationStatus);
            marks = itemView.findViewById(R.id.marks);
            mainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

    public StudentSelectionForEvaluationRecyclerAdapter(Context context, ArrayList<EvaluateAnsPaperStudentData> data, String ayrYear, String standard, String division, String subject, String examType, String examSchedule, String examName) {
        this.context = context;
        this.dataSet = data;
        this.ayrYear = ayrYear;
        this.standard = standard;
        this.division = division;
        this.subject = subject;
        this.examSchedule = examSchedule;
        this.examName = examName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while the click handler starts the activity with the
        // context given to the constructor.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_student_selection_for_evaluation, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final EvaluateAnsPaperStudentData student = dataSet.get(position);

        holder.rollNo.setText(student.getRollNo());
        holder.stuName.setText(student.getStuName());
        // Each status line always keeps its label. Example: an evaluation status of "null" shows
        // as "Evaluation Status : -".
        holder.uploadStatus.setText("Upload Status : ".concat(valueOrDash(student.getUploadStatus())));
        holder.evaluationStatus.setText("Evaluation Status : ".concat(valueOrDash(student.getEvaluationStatus())));
        holder.marks.setText("Marks : ".concat(valueOrDash(student.getMarks())));

        // The lambda captures this position's student. A recycled holder gets a fresh listener on
        // each bind, so a tap always opens the student the row currently shows.
        holder.mainLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, SubmittedPaperSelectionActivity.class);
            intent.putExtra("stuId", student.getStuId());
            intent.putExtra("stuName", student.getStuName());
            intent.putExtra("rollNo", student.getRollNo());
            intent.putExtra("ayrYear", ayrYear);
            intent.putExtra("standard", standard);
            intent.putExtra("division", division);
            intent.putExtra("subject", subject);
            intent.putExtra("examSchedule", examSchedule);
            intent.putExtra("examName", examName);
            // No FLAG_ACTIVITY_NEW_TASK is set, so the context given to the constructor should be
            // an Activity.
            context.startActivity(intent);
        });
    }

    /**
     * Null, empty and the literal text "null" show as "-".
     */
    private String valueOrDash(String value) {
        // Null is tested first, so the equals calls never run on null. The matches are exact: "
        // null" with a space, or "NULL", is shown as it is.
        if (value == null || value.equals("") || value.equals("null")) {
            return "-";
        }
        return value;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
