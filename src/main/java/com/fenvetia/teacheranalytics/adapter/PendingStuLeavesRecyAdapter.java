/*
 * Lists pending student leave requests and lets the teacher decide each one. A button press opens
 * the dialog from askRemark. Its positive button starts an ApproveStuLeave task with the decision
 * code, the trimmed remark and the two notification flags. The task shows a blocking progress
 * dialog and calls Util.approveStuLeave off the main thread with the leave's own ids and the staff
 * id from the constructor. On a "SUCCESS" reply it removes that leave from the shared list and
 * animates the row away. Any other outcome, including a request that threw, keeps the row and
 * shows a failure toast.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.PendingStuLeave;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * One row per pending student leave, with approve and reject buttons. Each asks for a remark and
 * whether to notify by SMS or e-mail, sends the decision, and drops the row once the server
 * answers "SUCCESS".
 */
public class PendingStuLeavesRecyAdapter extends RecyclerView.Adapter<PendingStuLeavesRecyAdapter.PendingStuLeaveHolder> {
    private ArrayList<PendingStuLeave> pendingStuLeaveArrayList;
    private Context context;
    /**
     * Id of the staff member making the decision. It is sent with every approve or reject request.
     */
    private int stfId;
    /**
     * One Util instance, used by every task started from this adapter.
     */
    private Util util;

    public PendingStuLeavesRecyAdapter(ArrayList<PendingStuLeave> pendingStuLeaveArrayList, Context context, int stfId) {
        this.pendingStuLeaveArrayList = pendingStuLeaveArrayList;
        this.context = context;
        this.stfId = stfId;
        this.util = new Util();
    }

    @Override
    public PendingStuLeaveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_pending_stu_leave, parent, false);
        return new PendingStuLeaveHolder(view);
    }

    @Override
    public void onBindViewHolder(PendingStuLeaveHolder holder, int position) {

        // Declared final so both button listeners capture this leave object. The task later finds
        // the leave with indexOf instead of using this bind position, which may have shifted by
        // the time the reply comes back.
        final PendingStuLeave pendingStuLeave = pendingStuLeaveArrayList.get(position);

        holder.txtStuName.setText(pendingStuLeave.getStuName());
        holder.txtReason.setText("Reason : " + pendingStuLeave.getLeaveReason());
        holder.txtDuration.setText("Duration : " + pendingStuLeave.getLeaveDuration());
        holder.txtMobile.setText("Mobile : " + pendingStuLeave.getMobileNo());

        holder.btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askRemark(pendingStuLeave, "A", "Approve");
            }
        });

        holder.btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askRemark(pendingStuLeave, "R", "Reject");
            }
        });
    }

    /**
     * Shows the remark dialog; its positive button starts the request with status "A" (approve)
     * or "R" (reject) and "Y"/"N" for the SMS and e-mail choices.
     */
    private void askRemark(final PendingStuLeave pendingStuLeave, final String status, String action) {
        // Inflated with no parent because the view is handed to the dialog, which attaches it
        // itself.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_stu_leave_remark, null);
        final EditText edtRemark = dialogView.findViewById(R.id.edtRemark);
        final CheckBox chkSms = dialogView.findViewById(R.id.chkSms);
        final CheckBox chkEmail = dialogView.findViewById(R.id.chkEmail);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(action + " leave of " + pendingStuLeave.getStuName());
        builder.setView(dialogView);
        builder.setPositiveButton(action, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The remark is read only when the button is pressed, and it is trimmed, so a
                // remark of spaces only is sent as an empty string. Example: ticking only SMS
                // sends sendSms "Y" and sendEmail "N".
                new ApproveStuLeave(pendingStuLeave, status, edtRemark.getText().toString().trim(),
                        chkSms.isChecked() ? "Y" : "N", chkEmail.isChecked() ? "Y" : "N").execute();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog without starting a task, so nothing is sent.
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public int getItemCount() {
        return pendingStuLeaveArrayList.size();
    }

    public class PendingStuLeaveHolder extends RecyclerView.ViewHolder {

        private TextView txtStuName, txtReason, txtDuration, txtMobile;
        private Button btnApprove, btnReject;

        public PendingStuLeaveHolder(View itemView) {
            super(itemView);

            txtStuName = (TextView) itemView.findViewById(R.id.txtStuName);
            txtReason = (TextView) itemView.findViewById(R.id.txtReason);
            txtDuration = (TextView) itemView.findViewById(R.id.txtDuration);
            txtMobile = (TextView) itemView.findViewById(R.id.txtMobile);
            btnApprove = (Button) itemView.findViewById(R.id.btnApprove);
            btnReject = (Button) itemView.findViewById(R.id.btnReject);
        }
    }

    /**
     * Sends the decision on a worker thread. Expected reply: [{"status":"SUCCESS"}].
     */
    public class ApproveStuLeave extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private PendingStuLeave pendingStuLeave;
        private String status, remark, sendSms, sendEmail;
        /**
         * Set by doInBackground and read by onPostExecute. It stays null if the request threw, and
         * onPostExecute treats null as a failure.
         */
        private String resApprove;

        public ApproveStuLeave(PendingStuLeave pendingStuLeave, String status, String remark, String sendSms, String sendEmail) {
            this.pendingStuLeave = pendingStuLeave;
            this.status = status;
            this.remark = remark;
            this.sendSms = sendSms;
            this.sendEmail = sendEmail;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the list cannot be touched while the request runs. This keeps the
            // same leave from being sent twice.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                resApprove = util.approveStuLeave(pendingStuLeave.getOrgId(), pendingStuLeave.getInsId(),
                        pendingStuLeave.getDscId(), pendingStuLeave.getStuId(), pendingStuLeave.getLeaveId(),
                        status, remark, stfId, sendSms, sendEmail);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply travels through resApprove, not through the return value, so s is always
            // null in onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                if (resApprove != null) {
                    JSONArray jsonArray = new JSONArray(resApprove);
                    if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        // Looked up again because rows removed meanwhile shift the positions. An
                        // index of -1 means the leave is no longer in the list, so only the toast
                        // follows.
                        int index = pendingStuLeaveArrayList.indexOf(pendingStuLeave);
                        if (index != -1) {
                            pendingStuLeaveArrayList.remove(index);
                            // notifyItemRemoved updates only the removed position and plays the
                            // removal animation. The other rows are not rebound.
                            notifyItemRemoved(index);
                        }
                        // Status "A" shows "approved". Any other status shows "rejected"; this
                        // screen only sends "R" otherwise.
                        Toast.makeText(context, status.equals("A") ? "Leave approved." : "Leave rejected.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Reached when the reply is null or its first object's status is not "SUCCESS".
                Toast.makeText(context, "Failed to update leave status!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Covers a reply that is not a JSON array, an empty array, or a first object
                // without "status". Each of these shows the same failure toast.
                e.printStackTrace();
                Toast.makeText(context, "Failed to update leave status!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
