/*
 * Lists homework entries, showing class, dates, subject, title, submission type and an attachment
 * link, and gives each row actions: open the attachment, fetch its read status, open an evaluation
 * screen with the entry as JSON, or notify parents after a confirmation dialog. Click handlers
 * copy values from the clicked entry into adapter fields; an AsyncTask then reads those fields in
 * doInBackground, stores the server reply in another field, and onPostExecute reads that reply.
 * The fields are shared by all rows, so a task works with the values of the most recent click.
 * Both tasks cast the context to Activity, so the adapter must be given an Activity.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fenvetia.teacheranalytics.ActivityList.UploadHomeworkModule.StudentSelectionActivity;
import com.fenvetia.teacheranalytics.ActivityList.UploadHomeworkModule.TimelineReadStatusActivity;
import com.fenvetia.teacheranalytics.ActivityList.UploadHomeworkModule.ViewHomeworkActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.HomeworkDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeworkDetailsRecyclerAdapter extends RecyclerView.Adapter<HomeworkDetailsRecyclerAdapter.DataObjectHolder> {
    private Context context;
    /**
     * Server replies, written by each task's doInBackground and read by its onPostExecute; null
     * stands for no reply.
     */
    private String resTimReadStatus, resNotifyParentsAbtHwk;
    /**
     * Written by the read-status click (both) and the notify click (tilIdentifier), and used in
     * the request and in log messages.
     */
    private String tilIdentifier, assignedDate;
    /**
     * Replaced by a new instance on every bind, so the tasks use whichever instance the latest
     * bind created.
     */
    private Util util;
    /**
     * One dialog field serves both tasks; each onPreExecute creates and shows a new dialog and
     * onPostExecute dismisses the one the field holds then.
     */
    private ProgressDialog progressDialog;
    /**
     * orgId, insId and ayr come only from the constructor; stdId and divId start from it but are
     * overwritten by each notify click, and hwkId is set only there.
     */
    private int orgId, insId, ayr, stdId, divId, hwkId;

    private ArrayList<HomeworkDetails> homeworkDetailsArrayList;
    private Dialog dialog;
    private String hwkTitle, hwkSubType;

    /**
     * The Integer arguments are unboxed into int fields, so passing null for any of them throws
     * NullPointerException here.
     */
    public HomeworkDetailsRecyclerAdapter(ArrayList<HomeworkDetails> homeworkDetailsArrayList, Context ctx,
                                          Integer orgId, Integer insId, Integer dscId, Integer stdId, Integer divId, Integer ayr) {
        this.homeworkDetailsArrayList = homeworkDetailsArrayList;
        this.context = ctx;
        this.orgId = orgId;
        this.insId = insId;
        this.dscId = dscId;
        this.stdId = stdId;
        this.divId = divId;
        this.ayr = ayr;
    }

    @NonNull
    @Override
    public DataObjectHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_homework_details, viewGroup, false);
        return new HomeworkDetailsRecyclerAdapter.DataObjectHolder(view);
    }

    /**
     * Set only by the constructor and passed unchanged to the notify-parents request.
     */
    private int dscId;

    @Override
    public void onBindViewHolder(@NonNull final DataObjectHolder holder, int i) {

        try {
            final HomeworkDetails homeworkDetails = homeworkDetailsArrayList.get(i);
            util = new Util();

            // The option bar shows when addToTimeline is non-null and non-empty; unlike the fields
            // below, the text "null" counts as present here.
            if (homeworkDetails.getAddToTimeline() != null && !homeworkDetails.getAddToTimeline().equals("")) {
                holder.layOption.setVisibility(View.VISIBLE);
            } else {
                holder.layOption.setVisibility(View.GONE);
            }
            // Each text field follows the same rule: null, "" or "null" shows a label with "-",
            // anything else shows the label with the value.
            if (homeworkDetails.getStdName() == null || homeworkDetails.getStdName().equals("") || homeworkDetails.getStdName().equals("null")) {
                holder.txtClass.setText("Class: - ");
            } else {
                holder.txtClass.setText("Class: " + homeworkDetails.getStdName());
            }

            if (homeworkDetails.getHwkAssDate() == null || homeworkDetails.getHwkAssDate().equals("") || homeworkDetails.getHwkAssDate().equals("null")) {
                holder.txtAssDate.setText("Assigned Date: - ");
            } else {
                holder.txtAssDate.setText("Assigned Date: " + homeworkDetails.getHwkAssDate());
            }

            if (homeworkDetails.getHwkSubject() == null || homeworkDetails.getHwkSubject().equals("null") || homeworkDetails.getHwkSubject().equals("")) {
                holder.txtSubject.setText("Subject: -");
            } else {
                holder.txtSubject.setText("Subject: " + homeworkDetails.getHwkSubject());
            }

            if (homeworkDetails.getHwkDueDate() == null || homeworkDetails.getHwkDueDate().equals("") || homeworkDetails.getHwkDueDate().equals("null")) {
                holder.txtDueDate.setText("Due Date: - ");
            } else {
                holder.txtDueDate.setText("Due Date: " + homeworkDetails.getHwkDueDate());
            }
            // With no URL the link row is hidden, so its click handler is reached only for rows
            // that showed a URL.
            if (homeworkDetails.getHwkURL() == null || homeworkDetails.getHwkURL().equals("null") || homeworkDetails.getHwkURL().equals("")) {
                holder.txtLink.setVisibility(View.GONE);
            } else {
                holder.txtLink.setVisibility(View.VISIBLE);
                holder.txtLink.setText("Attachment: " + homeworkDetails.getHwkURL());
            }
            if (homeworkDetails.getHwkTitle() == null || homeworkDetails.getHwkTitle().equals("null") || homeworkDetails.getHwkTitle().equals("")) {
                holder.txtTitle.setText("Title: -");
            } else {
                holder.txtTitle.setText("Title: " + homeworkDetails.getHwkTitle());
            }
            if (homeworkDetails.getSubType() == null || homeworkDetails.getSubType().equals("null") || homeworkDetails.getSubType().equals("")) {
                holder.txtSubType.setText("Submission Type: -  ");
            } else {
                holder.txtSubType.setText("Submission Type: " + homeworkDetails.getSubType());
            }

            // Listeners are set again on every bind, replacing the previous row's listener on a
            // reused holder.
            holder.txtLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (homeworkDetails.getHwkURL().equals("null") || homeworkDetails.getHwkURL() == null
                                || homeworkDetails.getHwkURL().equals(" ") || homeworkDetails.getHwkURL().equals("")) {
                            Toast.makeText(context, "Unable to load attachment!", Toast.LENGTH_SHORT).show();
                        } else {
                            // Hands the URL to any app that handles ACTION_VIEW; a failure such as
                            // no matching app lands in the catch and shows the same toast.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(homeworkDetails.getHwkURL()));
                            context.startActivity(browserIntent);
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Unable to load attachment!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });

            holder.txtReadStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Stored in shared fields because ViewReadStatus takes no arguments and
                        // reads them in doInBackground.
                        assignedDate = homeworkDetails.getHwkAssDate();
                        tilIdentifier = homeworkDetails.getTilIndentifier();

                        new ViewReadStatus().execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.txtEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Gson gson = new Gson();
                        // The whole entry is serialized to a JSON string and passed under the
                        // "homeworkObject" extra.
                        String obj = gson.toJson(homeworkDetails);

                        Intent i = new Intent(context, StudentSelectionActivity.class);
                        i.putExtra("homeworkObject", obj);
                        context.startActivity(i);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.txtNotifyParents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Copied before the dialog opens; the fields keep these values until YES
                        // starts the task.
                        stdId = homeworkDetails.getStdId();
                        divId = homeworkDetails.getDivId();
                        hwkId = homeworkDetails.getHwkId();
                        tilIdentifier = homeworkDetails.getTilIndentifier();

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Notify Parents...");
                        builder.setMessage("Are you sure you want to notify parents?");
                        builder.setIcon(R.drawable.notification);

                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The request runs only on YES; NO just closes the dialog.
                                new NotifyParents().execute();
                            }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            // One catch covers the whole bind, so an exception partway leaves the remaining views
            // as the holder's previous row set them.
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return homeworkDetailsArrayList.size();
    }

    /**
     * Fetches the read status for the entry whose identifier and assigned date were last stored,
     * then opens a screen with the raw reply.
     */
    public class ViewReadStatus extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner cannot be dismissed by touch or back, so the user waits until
            // onPostExecute dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                // Null means the request threw or returned nothing; the user gets a toast and a
                // system log entry is written.
                if (resTimReadStatus == null) {
                    Toast.makeText(context, "Failed to get read status!", Toast.LENGTH_SHORT).show();
                    util.SaveSystemLog(orgId, insId, "Failed to get read status of homework" + tilIdentifier, "Teacher Connect", 0, "Homework");
                } else {
                    Intent intent = new Intent(context, TimelineReadStatusActivity.class);
                    // The reply string is passed as is; the target screen parses it.
                    intent.putExtra("ReadStatus", resTimReadStatus);
                    ((Activity) context).startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while reading status of homework" + tilIdentifier, "Teacher Connect", 0, "Homework");

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset first so a reply left from an earlier run is never taken for this one when the
            // request fails.
            resTimReadStatus = null;
            try {
                // The fixed arguments "S" and "H" are passed as they stand along with the stored
                // ids, identifier and date.
                resTimReadStatus = util.getTimelineReadDetails(orgId, insId, ayr, "S", tilIdentifier, assignedDate, "H");
            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while reading status of homework" + tilIdentifier, "Teacher Connect", 0, "Homework");

            }
            // The result travels through resTimReadStatus, not through the return value.
            return null;
        }
    }


    /**
     * Sends the notify request for the ids stored by the last notify click, then reloads the
     * homework list screen.
     */
    public class NotifyParents extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                // The reply is expected as a JSON array whose first object has a "status" key; for
                // [{"status":"SUCCESS"}] the success toast shows. An empty array makes
                // getJSONObject(0) throw, which goes to the catch: it is logged, no toast shows
                // and the screen stays.
                if (resNotifyParentsAbtHwk != null && !resNotifyParentsAbtHwk.equals("")) {
                    JSONArray jsonArray = new JSONArray(resNotifyParentsAbtHwk);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String status = jsonObject.getString("status");
                    if (status.equals("SUCCESS")) {
                        Toast.makeText(context, "Successfully notified parents!", Toast.LENGTH_LONG).show();
                        // Success, a non-success status and an empty reply all start
                        // ViewHomeworkActivity and finish the current one; only the toast and the
                        // log entry differ.
                        Intent intent = new Intent(context, ViewHomeworkActivity.class);
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).finish();
                    } else {
                        Toast.makeText(context, "Failed notify parents!", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(context, ViewHomeworkActivity.class);
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).finish();
                        util.SaveSystemLog(orgId, insId, "Failed to Notify parents about homework" + tilIdentifier, "Teacher Connect", 0, "Homework");
                    }
                } else {
                    Toast.makeText(context, "Failed notify parents!", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, ViewHomeworkActivity.class);
                    ((Activity) context).startActivity(intent);
                    ((Activity) context).finish();
                    util.SaveSystemLog(orgId, insId, "Failed to Notify parents about homework" + tilIdentifier, "Teacher Connect", 0, "Homework");
                }
            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while Notify parents about homework" + tilIdentifier, "Teacher Connect", 0, "Homework");
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Reset first so a failed request leaves null, which onPostExecute treats as a
            // failure.
            resNotifyParentsAbtHwk = null;
            try {
                resNotifyParentsAbtHwk = util.notifyParentsAboutHomework(orgId, insId, dscId, stdId, divId, ayr, hwkId);
            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while Notify parents about homework" + tilIdentifier, "Teacher Connect", 0, "Homework");
            }
            return null;
        }
    }

    /**
     * Static, so holders keep no reference to the adapter; they only cache the row views looked up
     * once at creation.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        private TextView txtClass, txtSubject, txtReadStatus, txtDueDate, txtAssDate, txtLink, txtTitle, txtSubType, txtNotifyParents, txtEvaluate;
        private LinearLayout layOption;

        public DataObjectHolder(View itemView) {
            super(itemView);
            txtClass = itemView.findViewById(R.id.txtClass);
            txtReadStatus = itemView.findViewById(R.id.txtReadStatus);
            txtSubType = itemView.findViewById(R.id.txtSubType);
            txtAssDate = itemView.findViewById(R.id.txtAssDate);
            txtDueDate = itemView.findViewById(R.id.txtDueDate);
            txtLink = itemView.findViewById(R.id.txtLink);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtSubject = itemView.findViewById(R.id.txtSubject);
            txtNotifyParents = itemView.findViewById(R.id.txtNotifyParents);
            layOption = itemView.findViewById(R.id.layOption);
            txtEvaluate = itemView.findViewById(R.id.txtEvaluate);

        }
    }
}
