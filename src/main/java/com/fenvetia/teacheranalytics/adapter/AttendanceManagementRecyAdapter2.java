/*
 * Shows one row per student for marking attendance on a given date and records each choice
 * directly in the MarkAttendance objects of the list passed in. Each row has five status buttons
 * that write a one-letter code (A, P, L, S or X) into the student's flagPAL, clear the student's
 * comment and recolour the buttons in place without rebinding. The comment icon opens a dialog
 * only when the code is L, and saving needs non-empty text, which becomes the student's comment.
 * The caller reads the edited entries back through getList, which returns the same list object.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.MarkAttendance;
import com.fenvetia.teacheranalytics.pojo.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class AttendanceManagementRecyAdapter2 extends RecyclerView.Adapter<AttendanceManagementRecyAdapter2.AttMagtHolder> {
    private Context context;
    final MarkAttendance markAttendance = new MarkAttendance();
    /**
     * Held by reference, not copied: the button and dialog handlers change flagPAL and comment on
     * its elements, and getList hands this same list back to the caller.
     */
    private ArrayList<MarkAttendance> managementDetailsArrayList;
    private ArrayList<MarkAttendance> list = null;
    private static RecyclerViewClickListener itemListener;
    private String comment;
    /**
     * Each tap on the comment icon replaces this with a new Dialog; the Save and Cancel handlers
     * read the field when clicked, so they act on the dialog most recently opened by this adapter.
     */
    private Dialog dialog = null;
    /**
     * Shown as given in the comment dialog's date field; it is not parsed.
     */
    private String date;
    private boolean flagA = true;
    private boolean flagP = true;

    public AttendanceManagementRecyAdapter2(Context context, ArrayList<MarkAttendance> attendanceDetailsArrayList, String date) {
        this.context = context;
        this.managementDetailsArrayList = attendanceDetailsArrayList;
        this.date = date;
    }

    @Override
    public AttMagtHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself; the
        // parent is still passed so the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.row_attendance_mark, parent, false);
        return new AttMagtHolder(view);
    }

    @Override
    public void onBindViewHolder(final AttMagtHolder holder, final int position) {
        final MarkAttendance attendanceManagementStatus = managementDetailsArrayList.get(position);
        // Builds the label from roll number and name; for example roll number 12 gives "(12) "
        // followed by the student's name.
        holder.txtStuName.setText("(" + attendanceManagementStatus.getRollNo() + ") " + attendanceManagementStatus.getStuName());
        // A recycled row may carry the comment2 icon of the student it showed before.
        holder.imgComment.setImageDrawable(context.getResources().getDrawable(R.drawable.comment1));

        // The five checks below colour the button matching the stored code and grey the rest, so a
        // code outside A, P, L, S and X leaves all five grey. getFlagPAL must not return null,
        // since equals is called on its result.
        if(attendanceManagementStatus.getFlagPAL().equals("A")){
            holder.btnAbsent.setBackgroundResource(R.color.red);
        }else{
            holder.btnAbsent.setBackgroundResource(R.color.lightgrey);
        }
        if(attendanceManagementStatus.getFlagPAL().equals("P")){
            holder.btnPresent.setBackgroundResource(R.color.green);
        }else{
            holder.btnPresent.setBackgroundResource(R.color.lightgrey);
        }
        if(attendanceManagementStatus.getFlagPAL().equals("L")){
            holder.btnLeave.setBackgroundResource(R.color.orange);
        }else{
            holder.btnLeave.setBackgroundResource(R.color.lightgrey);
        }
        if(attendanceManagementStatus.getFlagPAL().equals("S")){
            holder.btnSickLeave.setBackgroundResource(R.color.blue);
        }else{
            holder.btnSickLeave.setBackgroundResource(R.color.lightgrey);
        }
        if(attendanceManagementStatus.getFlagPAL().equals("X")){
            holder.btnExtraCurricular.setBackgroundResource(R.color.gray);
        }else{
            holder.btnExtraCurricular.setBackgroundResource(R.color.lightgrey);
        }

        // Each status handler updates this row's views directly and writes the new code into the
        // list element, so no notify call is needed to show the change.
        holder.btnAbsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.imgComment.setImageDrawable(context.getResources().getDrawable(R.drawable.comment1));
                holder.btnAbsent.setBackgroundResource(R.color.red);
                holder.btnAbsent.setTextColor(Color.WHITE);
                holder.btnLeave.setBackgroundResource(R.color.lightgrey);
                holder.btnPresent.setBackgroundResource(R.color.lightgrey);
                holder.btnSickLeave.setBackgroundResource(R.color.lightgrey);
                holder.btnExtraCurricular.setBackgroundResource(R.color.lightgrey);
                managementDetailsArrayList.get(position).setFlagPAL("A");
                // Clearing the comment on every status click means a remark saved under Late In
                // does not remain once another status, or Late In again, is chosen.
                managementDetailsArrayList.get(position).setComment("");
            }
        });

        holder.btnPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.imgComment.setImageDrawable(context.getResources().getDrawable(R.drawable.comment1));
                holder.btnPresent.setBackgroundResource(R.color.green);
                holder.btnPresent.setTextColor(Color.WHITE);
                holder.btnLeave.setBackgroundResource(R.color.lightgrey);
                holder.btnAbsent.setBackgroundResource(R.color.lightgrey);
                holder.btnSickLeave.setBackgroundResource(R.color.lightgrey);
                holder.btnExtraCurricular.setBackgroundResource(R.color.lightgrey);
                managementDetailsArrayList.get(position).setFlagPAL("P");
                managementDetailsArrayList.get(position).setComment("");
                holder.imgComment.setImageDrawable(context.getResources().getDrawable(R.drawable.comment1));
            }
        });

        // Late In is stored as code L, the only code the comment icon accepts; the comment is
        // still cleared here, so a remark has to be entered after the status is set.
        holder.btnLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btnPresent.setBackgroundResource(R.color.lightgrey);
                holder.btnLeave.setBackgroundResource(R.color.orange);
                holder.btnLeave.setTextColor(Color.WHITE);
                holder.btnAbsent.setBackgroundResource(R.color.lightgrey);
                holder.btnSickLeave.setBackgroundResource(R.color.lightgrey);
                holder.btnExtraCurricular.setBackgroundResource(R.color.lightgrey);
                managementDetailsArrayList.get(position).setFlagPAL("L");
                managementDetailsArrayList.get(position).setComment("");
                holder.imgComment.setImageDrawable(context.getResources().getDrawable(R.drawable.comment1));
            }
        });

        holder.btnSickLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.imgComment.setImageDrawable(context.getResources().getDrawable(R.drawable.comment1));
                holder.btnSickLeave.setBackgroundResource(R.color.blue);
                holder.btnSickLeave.setTextColor(Color.WHITE);
                holder.btnPresent.setBackgroundResource(R.color.lightgrey);
                holder.btnLeave.setBackgroundResource(R.color.lightgrey);
                holder.btnAbsent.setBackgroundResource(R.color.lightgrey);
                holder.btnExtraCurricular.setBackgroundResource(R.color.lightgrey);
                managementDetailsArrayList.get(position).setFlagPAL("S");
                managementDetailsArrayList.get(position).setComment("");
                holder.imgComment.setImageDrawable(context.getResources().getDrawable(R.drawable.comment1));
            }
        });

        holder.btnExtraCurricular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.imgComment.setImageDrawable(context.getResources().getDrawable(R.drawable.comment1));
                holder.btnExtraCurricular.setBackgroundResource(R.color.gray);
                holder.btnExtraCurricular.setTextColor(Color.WHITE);
                holder.btnLeave.setBackgroundResource(R.color.lightgrey);
                holder.btnAbsent.setBackgroundResource(R.color.lightgrey);
                holder.btnSickLeave.setBackgroundResource(R.color.lightgrey);
                holder.btnPresent.setBackgroundResource(R.color.lightgrey);
                managementDetailsArrayList.get(position).setFlagPAL("X");
                managementDetailsArrayList.get(position).setComment("");
                holder.imgComment.setImageDrawable(context.getResources().getDrawable(R.drawable.comment1));
            }
        });

        holder.imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the code from the list element rather than the value seen at bind time, so
                // a status clicked after binding counts; any code other than L only shows a toast.
                if(managementDetailsArrayList.get(position).getFlagPAL().equals("L")) {
                    // The icon switches to comment2 as soon as the dialog opens, even if it is
                    // then cancelled; the next status click or rebind sets comment1 again.
                    holder.imgComment.setImageDrawable(context.getResources().getDrawable(R.drawable.comment2));
                    dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog_add_comment_againt_attenadance);
                    dialog.show();
                    // The window size is applied after show() so the dialog spans the full screen
                    // width, with its height fitted to the content.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Tapping outside does not close the dialog, so it ends only through Cancel or
                    // a Save with text.
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textDate = dialog.findViewById(R.id.txtDate);
                    TextView textView = dialog.findViewById(R.id.txtStuName);
                    TextView textStatus = dialog.findViewById(R.id.txtStatus);
                    // Concatenating with an empty string turns a null date into the text "null"
                    // instead of throwing.
                    textDate.setText("" + date);
                    textView.setText("" + managementDetailsArrayList.get(position).getStuName());
                    textStatus.setText("Mark Late In");
                    final EditText edtComment = dialog.findViewById(R.id.edtComment);
                    Button btnSave = dialog.findViewById(R.id.btnSave);
                    Button btnCAncel = dialog.findViewById(R.id.btnCancel);
                    btnCAncel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel leaves the student's comment as it was, which is empty right
                            // after any status click.
                            dialog.dismiss();
                        }
                    });

                    btnSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Trimming means input made only of spaces becomes empty, so it is
                            // refused with the toast and the dialog stays open.
                            comment = edtComment.getText().toString().trim();
                            if (comment != null && !comment.equals("")) {
                                dialog.dismiss();
                                // The comment is stored only when the entry is non-empty; nothing
                                // is sent from here, and the caller reads it back through getList.
                                managementDetailsArrayList.get(position).setComment(comment);
                            } else {
                                Toast.makeText(context, "Please add comment to mark attendance!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else{
                    Toast.makeText(context, "Remark can only be made for Mark Late In!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return managementDetailsArrayList.size();
    }

    /**
     * Looks up the row's name label, five status buttons and comment icon once per inflated view
     * so binding does not search the layout again.
     */
    public class AttMagtHolder extends RecyclerView.ViewHolder {
        private TextView txtStuName;
        private Button btnPresent;
        private Button btnAbsent;
        private Button btnLeave;
        private Button btnSickLeave;
        private Button btnExtraCurricular;
        private ImageView imgComment;

        public AttMagtHolder(View itemView) {
            super(itemView);
            txtStuName = (TextView) itemView.findViewById(R.id.txtStuName);
            btnPresent = (Button) itemView.findViewById(R.id.btnPresent);
            btnLeave = (Button) itemView.findViewById(R.id.btnLeave);
            btnAbsent = (Button) itemView.findViewById(R.id.btnAbsent);
            btnSickLeave = (Button) itemView.findViewById(R.id.btnSickLeave);
            btnExtraCurricular = (Button) itemView.findViewById(R.id.btnExtraCurricular);
            imgComment = (ImageView) itemView.findViewById(R.id.imgComment);
        }


    }

    /**
     * Returns the very list given to the constructor, with every flagPAL and comment edited in the
     * rows, for the caller to read once marking is done.
     */
    public List<MarkAttendance> getList() {
        return managementDetailsArrayList;
    }
}
