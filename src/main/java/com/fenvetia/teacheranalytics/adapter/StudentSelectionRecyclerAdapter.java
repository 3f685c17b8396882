/*
 * Binds StudentHomeworkData items into row_student_selection rows for one homework.
 * onCreateViewHolder inflates a row from the parent's context, and DataObjectHolder looks up its
 * views once. onBindViewHolder writes four texts from the item at that position. The adapter holds
 * the caller's list itself, so the row count and texts follow whatever that list contains at bind
 * time.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.HomeworkDetails;
import com.fenvetia.teacheranalytics.pojo.StudentHomeworkData;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

/**
 * Lists the students for a homework. The name, homework status and submission and completion
 * dates are filled in on bind; the evaluate view keeps its layout default.
 */
public class StudentSelectionRecyclerAdapter extends RecyclerView.Adapter<StudentSelectionRecyclerAdapter.DataObjectHolder> {

    private Context context;
    private HomeworkDetails homeworkDetails;
    private ArrayList<StudentHomeworkData> studentHomeworkDataArrayList;
    private ProgressDialog progressDialog;
    private Dialog dialog;
    private Util util;
    private int orgId, ayr;
    private int insId, dscId, stdId, divId, hwkId;

    public static class DataObjectHolder extends RecyclerView.ViewHolder{

        private TextView stuName;
        private TextView hwStatus;
        private TextView submissionDate;
        private TextView completedDate;
        private TextView hwEvaluate;

        private LinearLayout mainLayout;

        /**
         * The ids are looked up once per inflated row. A row reused for another student keeps
         * these references, and only its texts change.
         */
        public DataObjectHolder(View itemView) {
            super(itemView);

            stuName = (TextView) itemView.findViewById(R.id.stuName);
            hwStatus = (TextView) itemView.findViewById(R.id.hwStatus);
            submissionDate = (TextView) itemView.findViewById(R.id.submissionDate);
            completedDate = (TextView) itemView.findViewById(R.id.completedDate);
            hwEvaluate = (TextView) itemView.findViewById(R.id.hwEvaluate);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);

        }
    }

    /**
     * The list must not be null, because getItemCount calls size on it outside any try.
     */
    public StudentSelectionRecyclerAdapter(Context context, HomeworkDetails homeworkDetails, ArrayList<StudentHomeworkData> studentHomeworkDataArrayList) {
        this.context = context;
        this.homeworkDetails = homeworkDetails;
        this.studentHomeworkDataArrayList = studentHomeworkDataArrayList;
    }

    @Override
    public StudentSelectionRecyclerAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_student_selection, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final StudentSelectionRecyclerAdapter.DataObjectHolder holder, final int position) {

        // A failure while fetching or binding the student is logged. The row then keeps the texts
        // from its previous binding.
        try {
            final StudentHomeworkData student = studentHomeworkDataArrayList.get(position);

            holder.stuName.setText(student.getStuName());
            // Each value after the name gets a label prefix. A null status or date is printed as
            // "null" by string concatenation, for example "Submitted: null".
            holder.hwStatus.setText("Status: " + student.getHwkStatus());
            holder.submissionDate.setText("Submitted: " + student.getHwkDateSubmission());
            holder.completedDate.setText("Completed: " + student.getHwkDateCompletion());

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Unlike the bind, this has no try, so a missing list fails here rather than being logged.
     */
    @Override
    public int getItemCount() {
        return studentHomeworkDataArrayList.size();
    }
}
