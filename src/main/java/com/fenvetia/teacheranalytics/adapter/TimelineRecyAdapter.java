/*
 * Lists timeline messages with title, description, date, priority and assigner, and gives each row
 * two actions. The attachment button appears only for a usable URL and opens it with an
 * ACTION_VIEW intent, showing a toast if no app takes it. The mark-as-read button appears only
 * when the read flag is "N". It starts a MarkAsRead task that sends the request with the
 * organisation, institute and asset ids from the constructor. On a "SUCCESS" reply the task
 * removes the message from the shared list. A failed or unreadable reply keeps the row and shows a
 * failure toast.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.TimelineDataDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * One row per timeline message. The attachment link opens in any app that handles ACTION_VIEW,
 * and an unread message can be marked as read, which drops it from this (unread) list.
 */
public class TimelineRecyAdapter extends RecyclerView.Adapter<TimelineRecyAdapter.TimelineHolder> {
    private ArrayList<TimelineDataDetails> timelineDataDetailsArrayList;
    private Context context;
    /**
     * Supplied by the caller, not read from the messages. They are sent with every mark-as-read
     * request.
     */
    private int orgId, insId, usrAssetId;
    private Util util;

    public TimelineRecyAdapter(ArrayList<TimelineDataDetails> timelineDataDetailsArrayList, Context context, int orgId, int insId, int usrAssetId) {
        this.timelineDataDetailsArrayList = timelineDataDetailsArrayList;
        this.context = context;
        this.orgId = orgId;
        this.insId = insId;
        this.usrAssetId = usrAssetId;
        this.util = new Util();
    }

    @Override
    public TimelineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_timeline, parent, false);
        return new TimelineHolder(view);
    }

    @Override
    public void onBindViewHolder(TimelineHolder holder, int position) {

        final TimelineDataDetails timelineDataDetails = timelineDataDetailsArrayList.get(position);

        holder.txtTitle.setText(timelineDataDetails.getStuTitle());
        holder.txtDesc.setText(timelineDataDetails.getTilDescription());
        holder.txtDate.setText("Date : " + timelineDataDetails.getTilDate());
        holder.txtPriority.setText("Priority : " + timelineDataDetails.getTilPriority());

        // Null, empty and the literal "null" all show "-". A name made of a single space is shown
        // as it is, unlike the attachment test below.
        if (timelineDataDetails.getAssigneeName() != null && !timelineDataDetails.getAssigneeName().equals("")
                && !timelineDataDetails.getAssigneeName().equals("null")) {
            holder.txtAssignee.setText("Assigned By : " + timelineDataDetails.getAssigneeName());
        } else {
            holder.txtAssignee.setText("Assigned By : -");
        }

        // The attachment link is shown only for a real URL. Null, the literal "null", a single
        // space and the empty string all hide it.
        final String url = timelineDataDetails.getTilS3Url();
        if (url == null || url.equals("null") || url.equals(" ") || url.equals("")) {
            holder.btnAttachment.setVisibility(View.GONE);
        } else {
            // Both branches set the visibility because holders are reused. Without this branch, a
            // row recycled from one with a hidden link would keep its link hidden.
            holder.btnAttachment.setVisibility(View.VISIBLE);
        }

        // Only unread messages can be marked as read.
        if ("N".equals(timelineDataDetails.getTilReadYn())) {
            holder.btnMarkAsRead.setVisibility(View.VISIBLE);
        } else {
            // A null flag, or any value other than "N" (for example "Y"), ends up here. The
            // "N".equals(...) form cannot throw on null.
            holder.btnMarkAsRead.setVisibility(View.GONE);
        }

        holder.btnAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Uri.parse does not check the text. If no app can handle the URI,
                    // startActivity throws ActivityNotFoundException, which the catch below turns
                    // into the toast.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(browserIntent);
                } catch (Exception e) {
                    Toast.makeText(context, "Unable to load attachment!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        holder.btnMarkAsRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task starts on each tap. Its progress dialog opens at once and cannot be
                // cancelled, which blocks a second tap until the reply arrives.
                new MarkAsRead(timelineDataDetails).execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return timelineDataDetailsArrayList.size();
    }

    public class TimelineHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle, txtDesc, txtDate, txtPriority, txtAssignee, btnAttachment, btnMarkAsRead;

        public TimelineHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtPriority = (TextView) itemView.findViewById(R.id.txtPriority);
            txtAssignee = (TextView) itemView.findViewById(R.id.txtAssignee);
            btnAttachment = (TextView) itemView.findViewById(R.id.btnAttachment);
            btnMarkAsRead = (TextView) itemView.findViewById(R.id.btnMarkAsRead);
        }
    }

    /**
     * Saves the read flag on a worker thread, then removes the message from the list when the
     * server answers "SUCCESS".
     */
    public class MarkAsRead extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private TimelineDataDetails timelineDataDetails;
        private String resMarkAsRead;

        public MarkAsRead(TimelineDataDetails timelineDataDetails) {
            this.timelineDataDetails = timelineDataDetails;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The message is identified by its own year-month id, getOldStfId value and id.
                // The constructor's ids and the fixed codes "E" and "Y" fill the other arguments.
                resMarkAsRead = util.saveTimelineMarkAsRead(orgId, insId, timelineDataDetails.getYearMonthId(), "E",
                        timelineDataDetails.getOldStfId(), usrAssetId, timelineDataDetails.getTilId(), "Y");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply travels through resMarkAsRead, so s is always null in onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                if (resMarkAsRead != null) {
                    JSONArray jsonArray = new JSONArray(resMarkAsRead);
                    if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        // Found again by indexOf because earlier removals shift positions. An
                        // index of -1 means the message is already gone, so only the toast
                        // follows.
                        int index = timelineDataDetailsArrayList.indexOf(timelineDataDetails);
                        if (index != -1) {
                            timelineDataDetailsArrayList.remove(index);
                            // Updates only the removed position and animates it out. The other
                            // rows are not rebound.
                            notifyItemRemoved(index);
                        }
                        Toast.makeText(context, "Message marked as read.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Reached when the reply is null or its first object's status is not "SUCCESS".
                Toast.makeText(context, "Failed to mark message as read!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Covers a reply that is not a JSON array, an empty array, or a first object
                // without "status".
                e.printStackTrace();
                Toast.makeText(context, "Failed to mark message as read!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
