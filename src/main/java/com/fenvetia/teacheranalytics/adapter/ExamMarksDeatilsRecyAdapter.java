/*
 * Shows one row per student exam entry (name, attendance code, mark) and, when the adapter is
 * editable, writes each typed mark back into the same list objects, so the list returned by
 * getList holds the edits. Each bind removes the holder's old watcher, normalizes the stored mark,
 * records the first-seen mark once, fills the views and then attaches a new watcher bound to that
 * row's position. The list is held by reference, so the caller and the adapter see the same
 * objects.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.StuExamsMarksDetails;

import java.util.ArrayList;

public class ExamMarksDeatilsRecyAdapter extends RecyclerView.Adapter<ExamMarksDeatilsRecyAdapter.ExamMarksDataHolder> {
    private Context context;
    private ArrayList<StuExamsMarksDetails> stuExamsMarksDetailsArrayList;
    /**
     * Fixed at construction, this flag decides three things per bind: whether the mark field is
     * enabled, whether an empty mark shows "" or "-", and whether the watcher writes text back to
     * the list.
     */
    private boolean editable = false;

    public ExamMarksDeatilsRecyAdapter(Context context, ArrayList<StuExamsMarksDetails> stuExamsMarksDetailsArrayList, boolean editable) {
        this.context = context;
        this.stuExamsMarksDetailsArrayList = stuExamsMarksDetailsArrayList;
        this.editable = editable;
    }

    @NonNull
    @Override
    public ExamMarksDataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_stu_exam_marks, parent, false);
        return new ExamMarksDataHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ExamMarksDataHolder holder, final int position) {
        final StuExamsMarksDetails stuDet = stuExamsMarksDetailsArrayList.get(position);
        // A recycled row still carries the watcher of the student it showed before.
        holder.txtMarks.removeTextChangedListener(holder.marksWatcher);

        // Null, the literal text "null" and "" all collapse to "", so the old-mark record and any
        // later reader see one empty form.
        if (stuDet.getStuMarks() == null || stuDet.getStuMarks().equals("null") || stuDet.getStuMarks().equals("")
        ) {
            stuDet.setStuMarks("");
        }
        // Records the mark as it stood at the row's first bind, after the normalization above, so
        // a mark typed before the row is rebound is not taken for the old one. With no mark this
        // is "".
        if (stuDet.getStuOldMark() == null)
            stuExamsMarksDetailsArrayList.get(position).setStuOldMark(stuDet.getStuMarks());
        if (stuDet.getStuName() != null && !stuDet.getStuName().equals("null") && !stuDet.getStuName().equals("")
        ) {
            holder.txtStuName.setText(stuDet.getStuName() + "");
        } else {
            holder.txtStuName.setText("-");
        }

        // After the normalization above only the "" case reaches here: editable rows show a blank
        // field to type into, read-only rows show "-".
        if (stuDet.getStuMarks() == null || stuDet.getStuMarks().equals("") || stuDet.getStuMarks().equals("null")
        ) {
            holder.txtMarks.setText(editable ? "" : "-");
        } else {
            holder.txtMarks.setText(stuDet.getStuMarks() + "");
        }

        // Only the codes P, A, E and S set text and a colour; any other non-empty value sets
        // neither here.
        if (stuDet.getStuAttd() != null && !stuDet.getStuAttd().equals("") && !stuDet.getStuAttd().equals("null")) {

            if (stuDet.getStuAttd().equals("P")) {
                holder.txtStatus.setText("P");
                holder.txtStatus.setTextColor(context.getResources().getColor(R.color.green));
            } else if (stuDet.getStuAttd().equals("A")) {
                holder.txtStatus.setText("A");
                holder.txtStatus.setTextColor(context.getResources().getColor(R.color.red));
            } else if (stuDet.getStuAttd().equals("E")) {
                holder.txtStatus.setText("E");
                holder.txtStatus.setTextColor(context.getResources().getColor(R.color.blue));
            } else if (stuDet.getStuAttd().equals("S")) {
                holder.txtStatus.setText("S");
                holder.txtStatus.setTextColor(context.getResources().getColor(R.color.orange));
            }
        } else {
            holder.txtStatus.setText("-");
        }

        // Both states are set on every bind because a reused holder keeps whatever enabled state
        // its last row gave it.
        if (!editable) {
            holder.txtMarks.setClickable(false);
            holder.txtMarks.setEnabled(false);
        } else {
            holder.txtMarks.setEnabled(true);
            holder.txtMarks.setClickable(true);
        }

        // Both callbacks copy the field's full current text into the item at the position captured
        // at this bind; when not editable they change nothing.
        holder.marksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editable) {
                    String marks = holder.txtMarks.getText().toString();

                    stuExamsMarksDetailsArrayList.get(position).setStuMarks(marks);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (editable) {
                    String marks = holder.txtMarks.getText().toString();
                    if (marks == null) marks = "";

                    stuExamsMarksDetailsArrayList.get(position).setStuMarks(marks);
                }
            }
        };
        // Attaching the watcher only after setText keeps the bind's own text change from being
        // written back into the list.
        holder.txtMarks.addTextChangedListener(holder.marksWatcher);
    }


    @Override
    public int getItemCount() {
        return stuExamsMarksDetailsArrayList.size();
    }

    /**
     * Returns the adapter's own list instance, including marks typed so far and each item's
     * recorded old mark.
     */
    public ArrayList<StuExamsMarksDetails> getList() {
        return stuExamsMarksDetailsArrayList;
    }


    /**
     * Holds the row views plus the watcher currently attached to txtMarks, so the next bind of
     * this holder can detach it.
     */
    public class ExamMarksDataHolder extends RecyclerView.ViewHolder {
        private TextView txtStuName, txtStatus;
        private EditText txtMarks;
        private TextWatcher marksWatcher;

        public ExamMarksDataHolder(@NonNull View itemView) {
            super(itemView);
            txtStuName = itemView.findViewById(R.id.txtStuName);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtMarks = itemView.findViewById(R.id.txtMarks);
        }
    }
}
