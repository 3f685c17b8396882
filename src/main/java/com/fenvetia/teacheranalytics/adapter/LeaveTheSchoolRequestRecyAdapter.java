/*
 * Binds a list of leave-the-school requests to RecyclerView rows, one row per request.
 * RecyclerView calls onCreateViewHolder to inflate row_leave_the_school_request and cache its four
 * TextViews in a holder. It then calls onBindViewHolder to fill that holder from the request at a
 * position, and getItemCount to learn how many rows exist. The adapter keeps the caller's list
 * itself rather than a copy, so changes to that list appear only after the caller notifies the
 * adapter.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.LeaveTheSchoolRequestDetails;

import java.util.ArrayList;

public class LeaveTheSchoolRequestRecyAdapter extends RecyclerView.Adapter<LeaveTheSchoolRequestRecyAdapter.LeaveTheSchoolDetailsHolder> {
    private ArrayList<LeaveTheSchoolRequestDetails> leaveTheSchoolRequestDetailsArrayList;
    private Context context;

    public LeaveTheSchoolRequestRecyAdapter(ArrayList<LeaveTheSchoolRequestDetails> leaveTheSchoolRequestDetailsArrayList, Context context) {
        this.leaveTheSchoolRequestDetailsArrayList = leaveTheSchoolRequestDetailsArrayList;
        this.context = context;
    }

    @Override
    public LeaveTheSchoolDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_leave_the_school_request, parent, false);
        return new LeaveTheSchoolDetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(LeaveTheSchoolDetailsHolder holder, int position) {

        // The position must be below getItemCount, which holds as long as the list is not changed
        // without notifying the adapter.
        final LeaveTheSchoolRequestDetails leaveTheSchoolRequestDetails = leaveTheSchoolRequestDetailsArrayList.get(position);

        // These values are concatenated without checks, so a null date or reason prints as the
        // text "null".
        holder.txtAppliedDate.setText("Applied Date : "+leaveTheSchoolRequestDetails.getStuAppliedLcDate());
        holder.txtReason.setText("Reason : "+leaveTheSchoolRequestDetails.getStuLcReason());
        holder.txtStuName.setText(leaveTheSchoolRequestDetails.getStuName());
        // A tentative date counts as missing when it is null, empty or the literal text "null";
        // e.g. "null" gives "Tentative Leaving Date : -". Both branches set the text so a recycled
        // row never keeps a previous request's date.
        if (leaveTheSchoolRequestDetails.getStuTentLcDate() != null && !leaveTheSchoolRequestDetails.getStuTentLcDate().equals("")
                && !leaveTheSchoolRequestDetails.getStuTentLcDate().equals("null")){

            holder.txtTntDate.setText("Tentative Leaving Date : "+leaveTheSchoolRequestDetails.getStuTentLcDate());
        }else{
            holder.txtTntDate.setText("Tentative Leaving Date : -");
        }

    }

    @Override
    public int getItemCount() {
        return leaveTheSchoolRequestDetailsArrayList.size();
    }

    public class LeaveTheSchoolDetailsHolder extends RecyclerView.ViewHolder {

        private TextView txtStuName,txtReason,txtAppliedDate,txtTntDate;

        /**
         * Views are looked up once per inflated row, so each later bind only sets text.
         */
        public LeaveTheSchoolDetailsHolder(View itemView) {
            super(itemView);

            txtStuName=(TextView)itemView.findViewById(R.id.txtStuName);
            txtReason=(TextView)itemView.findViewById(R.id.txtReason);
            txtAppliedDate=(TextView)itemView.findViewById(R.id.txtAppliedDate);
            txtTntDate=(TextView)itemView.findViewById(R.id.txtTntDate);

        }
    }
}
