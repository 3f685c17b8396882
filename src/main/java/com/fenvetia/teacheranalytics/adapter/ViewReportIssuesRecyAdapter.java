/*
 * Shows reported issues as read-only RecyclerView rows, one per list entry, each with a title and
 * six labelled fields. onBindViewHolder reads the entry at the position and, for each optional
 * field, treats null, an empty string and the literal text "null" alike as missing. A missing
 * module hides its line entirely, while every other missing field keeps its label and shows a
 * dash. Rows therefore differ in height only by the module line. No click handling is set on the
 * rows.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.IssuesDetails;

import java.util.ArrayList;

public class ViewReportIssuesRecyAdapter extends RecyclerView.Adapter<ViewReportIssuesRecyAdapter.IssuesDetailsHolder> {
    private ArrayList<IssuesDetails> issuesDetailsArrayList;
    private Context context;

    /**
     * Takes the list by reference; each bind and each count reads it live.
     */
    public ViewReportIssuesRecyAdapter(ArrayList<IssuesDetails> issuesDetailsArrayList, Context context){
        this.issuesDetailsArrayList = issuesDetailsArrayList;
        this.context = context;
    }


    @NonNull
    @Override
    public IssuesDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_report_issue, parent, false);
        return new IssuesDetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IssuesDetailsHolder holder, int position) {
        IssuesDetails issuesDetails = issuesDetailsArrayList.get(position);
        // Concatenating with the empty string turns a null title into the text "null" rather than
        // passing null to setText; the title gets no dash placeholder.
        holder.txtTitle.setText(""+issuesDetails.getSctTitle());

        // The comparison with "null" makes that four-letter text count as missing, like a real
        // null; each field below repeats the same three tests.
        if(issuesDetails.getMdlName() != null && !issuesDetails.getMdlName().equals("")  && !issuesDetails.getMdlName().equals("null") ){
            // Recycled rows may have been hidden by an earlier bind
            holder.txtModule.setVisibility(View.VISIBLE);
            holder.txtModule.setText("Module: " + issuesDetails.getMdlName());
        }else{
            // GONE, unlike INVISIBLE, frees the line's space so the row closes up.
            holder.txtModule.setVisibility(View.GONE);
        }

        if(issuesDetails.getSctDescription() != null && !issuesDetails.getSctDescription().equals("")  && !issuesDetails.getSctDescription().equals("null")  ){
            holder.txtDesc.setText("Description: " + issuesDetails.getSctDescription());
        }else{
            // A missing description keeps its label and shows a dash, so a value of "null" is
            // displayed as "Description: -".
            holder.txtDesc.setText("Description: -");
        }

        if(issuesDetails.getSctExpDueDate() != null && !issuesDetails.getSctExpDueDate().equals("")  && !issuesDetails.getSctExpDueDate().equals("null")  ){
            holder.txtDueDate.setText("Due Date: " + issuesDetails.getSctExpDueDate());
        }else{
            holder.txtDueDate.setText("Due Date: -");
        }

        if(issuesDetails.getSctReportingDate() != null && !issuesDetails.getSctReportingDate().equals("")  && !issuesDetails.getSctReportingDate().equals("null")  ){
            holder.txtReportingDate.setText("Reporting Date: " + issuesDetails.getSctReportingDate());
        }else{
            holder.txtReportingDate.setText("Reporting Date: -");
        }

        // The priority text is shown exactly as stored, with no mapping of its value.
        if(issuesDetails.getSctPriorityUhml() != null && !issuesDetails.getSctPriorityUhml().equals("")  && !issuesDetails.getSctPriorityUhml().equals("null")  ){
            holder.txtPriority.setText("Priority: " + issuesDetails.getSctPriorityUhml());
        }else{
            holder.txtPriority.setText("Priority: -");
        }

        if(issuesDetails.getSctTypeBe() != null && !issuesDetails.getSctTypeBe().equals("")  && !issuesDetails.getSctTypeBe().equals("null")  ){
            holder.txtTypeBe.setText("Type: " + issuesDetails.getSctTypeBe());
        }else{
            holder.txtTypeBe.setText("Type: -");
        }

        // Status follows the same rule, so an empty status is displayed as "Status: -".
        if(issuesDetails.getSctProgressStatusNircj() != null && !issuesDetails.getSctProgressStatusNircj().equals("")  && !issuesDetails.getSctProgressStatusNircj().equals("null")  ){
            holder.txtIssueStatus.setText("Status: " + issuesDetails.getSctProgressStatusNircj());
        }else{
            holder.txtIssueStatus.setText("Status: -");
        }

    }

    @Override
    public int getItemCount() {
        return issuesDetailsArrayList.size();
    }

    /**
     * Caches the eight TextViews of row_report_issue once per holder; each id must exist in that
     * layout.
     */
    public class IssuesDetailsHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle,txtDesc,txtReportingDate,txtDueDate,txtModule,txtPriority,txtTypeBe,txtIssueStatus;

        public IssuesDetailsHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDesc  = itemView.findViewById(R.id.txtDesc);
            txtReportingDate  = itemView.findViewById(R.id.txtReportingDate);
            txtDueDate  = itemView.findViewById(R.id.txtDueDate);
            txtModule  = itemView.findViewById(R.id.txtModule);
            txtPriority   = itemView.findViewById(R.id.txtPriority);
            txtTypeBe   = itemView.findViewById(R.id.txtTypeBe);
            txtIssueStatus   = itemView.findViewById(R.id.txtIssueStatus);
        }
    }
}
