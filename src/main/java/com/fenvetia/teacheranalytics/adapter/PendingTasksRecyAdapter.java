/*
 * Lists a user's pending tasks in a RecyclerView, in one of two modes fixed at construction: tasks
 * assigned to the user ("To") or tasks the user assigned (any other value). Each row's details
 * button copies that row's ids into adapter fields and starts a LoadScheduledTaskDetails task.
 * That task reads those fields on a worker thread to fetch the task through Util, then parses the
 * reply into more adapter fields plus a schedule list. It then calls openTaskDetailPage, which
 * packs those fields into an intent for EditTaskActivity. Because the ids and parsed values live
 * on the adapter rather than on the task or the row, each click overwrites what the previous one
 * left.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule.EditTaskActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.PendingTaskDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backing list is the caller's own list, kept as given with no copy; getList hands the same
 * object back.
 */
public class PendingTasksRecyAdapter extends RecyclerView.Adapter<PendingTasksRecyAdapter.PendingTasksHolder> {

    private ArrayList<PendingTaskDetails> pendingTaskDetailsArrayList;
    private Context context;
    private Dialog dialog;
    private ProgressDialog progDailog;
    /**
     * Rebuilt from the reply's taskSchedules array on every successful fetch and serialized into
     * the intent; it stays null until the first one.
     */
    private ArrayList<PendingTaskDetails> scheduledTasksList;
    /**
     * Mode flag: "To" shows the assigned-to-me layout and sends tssId on open; any other value
     * shows the assigned-by-me layout, and only "By" sends tskId.
     */
    private String taskAssignedToMe;
    private String tskImg;
    private String tskImgName, tskImgContentType;
    private Util util;
    /**
     * orgId, insId, dscId and stfId come from the constructor and go unchanged into every fetch;
     * evtId is set only from a fetched reply.
     */
    private int orgId, insId, dscId, stfId, evtId;
    /**
     * Request ids written by a row's click before the fetch starts and read by doInBackground;
     * tskId is later replaced by the id in the reply.
     */
    private int tskId = 0, tssId = 0, assignerId = 0;
    /**
     * Passed to the fetch; every bind sets it, false in the "To" branch and true in the other, so
     * it follows the adapter's fixed mode.
     */
    private boolean isTsk = false;
    /**
     * Task values parsed from the last successful reply and read by openTaskDetailPage; asignee
     * and dueDate end up holding the last schedule entry's values, not the task's.
     */
    private String subject = "", description = "", creationDate = "", priority = "",
                   tStatus = "", startDate = "", endDate = "", lastActionDate,
                   percentComplete = "", progressNote = "", asignee = "", dueDate = "";

    public PendingTasksRecyAdapter(Context context, ArrayList<PendingTaskDetails> pendingTaskDetailsArrayList, String taskAssignedToMe,
                                   int orgId, int insId, int dscId, int stfId) {
        this.context = context;
        this.pendingTaskDetailsArrayList = pendingTaskDetailsArrayList;
        this.taskAssignedToMe = taskAssignedToMe;
        this.orgId = orgId;
        this.insId = insId;
        this.dscId = dscId;
        this.stfId = stfId;
        this.util = new Util();
    }

    @NonNull
    @Override
    public PendingTasksHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_pending_tasks, parent, false);
        return new PendingTasksHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PendingTasksHolder holder, int position) {
        PendingTaskDetails taskDetails = pendingTaskDetailsArrayList.get(position);
        // The local priority shadows the field of the same name, so binding never touches the
        // value filled by a fetch.
        String status = "", priority = "";
        // "To" fills the assigned-to-me views; the other branch fills the assigned-by-me views,
        // the only half the holder made visible for that mode.
        if (taskAssignedToMe.equals("To")) {
            // Maps the one-letter code to a label, e.g. "P" gives "In Progress"; any other code
            // leaves status empty and the row shows "Status : ".
            if (taskDetails.getStatus().equals("A"))
                status = "Assigned";
            else if (taskDetails.getStatus().equals("P"))
                status = "In Progress";
            else if (taskDetails.getStatus().equals("R"))
                status = "Reassigned";
            else if (taskDetails.getStatus().equals("C"))
                status = "Completed";
            this.isTsk = false;
            holder.txtTaskSubject.setText(taskDetails.getSubject());
            // The assigner label is filled from getAssigneeName, the name field carried by the row
            // item.
            holder.txtTaskAssigner.setText("Assigner : "+taskDetails.getAssigneeName());
            holder.txtTaskDueDate.setText("Due Date : "+taskDetails.getDueDate());
            holder.txtTaskStatus.setText("Status : "+status);
            holder.txtTaskPercentComplete.setText("Percent Complete : "+taskDetails.getPercentComplete());
            // The colour code picks the badge's background, text and text colour, e.g. "Purple"
            // gives blue_shape with white "Reassigned"; a code outside these five leaves the badge
            // as the layout or an earlier binding set it.
            if (taskDetails.getColorCode().equals("Yellow")) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_shape));
                holder.statusLayout.setText("Assigned");
                holder.statusLayout.setTextColor(ContextCompat.getColor(context, R.color.gray));
            } else if (taskDetails.getColorCode().equals("Green")) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.green_shape));
                holder.statusLayout.setText("Completed");
                holder.statusLayout.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (taskDetails.getColorCode().equals("Purple")) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.blue_shape));
                holder.statusLayout.setText("Reassigned");
                holder.statusLayout.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (taskDetails.getColorCode().equals("Red")) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.red_shape));
                holder.statusLayout.setText("Suspended");
                holder.statusLayout.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else if (taskDetails.getColorCode().equals("Orange")) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.orange_shape));
                holder.statusLayout.setText("In Progress");
                holder.statusLayout.setTextColor(ContextCompat.getColor(context, R.color.gray));
            }
            // The listener captures this row's item; its ids go into adapter fields because the
            // fetch task reads them from there, not from its arguments.
            holder.btnTaskDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tskId = taskDetails.getTskId();
                    tssId = taskDetails.getTssId();
                    assignerId = taskDetails.getAssignerId();
                    // A fresh task instance is made per click, since an AsyncTask can be executed
                    // only once.
                    new LoadScheduledTaskDetails().execute();
                }
            });
        } else {
            if (taskDetails.getStatus().equals("A"))
                status = "Assigned";
            else if (taskDetails.getStatus().equals("P"))
                status = "In Progress";
            else if (taskDetails.getStatus().equals("R"))
                status = "Reassigned";
            else if (taskDetails.getStatus().equals("C"))
                status = "Completed";
            // H, M and L map to High, Medium and Low; any other code shows an empty priority.
            if (taskDetails.getPriority().equals("H"))
                priority = "High";
            else if (taskDetails.getPriority().equals("M"))
                priority = "Medium";
            else if (taskDetails.getPriority().equals("L"))
                priority = "Low";
            // The badge is hidden for every row in this mode.
            holder.statusLayout.setVisibility(View.GONE);
            this.isTsk = true;
            holder.txtTaskSubjectBy.setText(taskDetails.getSubject());
            holder.txtTaskPriorityBy.setText("Priority : "+priority);
            holder.txtTaskStartDateBy.setText("Start Date : "+taskDetails.getStartDate());
            holder.txtTaskDueDateBy.setText("Due Date : "+taskDetails.getDueDate());
            holder.txtTaskStatusBy.setText("Status : " + status);
            holder.txtTaskPercentCompleteBy.setText("Percent Complete : "+taskDetails.getPercentComplete());
            holder.btnTaskDetailsBy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only tskId is set here, so tssId and assignerId keep whatever values they
                    // already had.
                    tskId = taskDetails.getTskId();
                    new LoadScheduledTaskDetails().execute();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return pendingTaskDetailsArrayList.size();
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<PendingTaskDetails> getList() {
        return pendingTaskDetailsArrayList;
    }

    /**
     * Declared as an inner, non-static class so its constructor can read the adapter's mode.
     */
    public class PendingTasksHolder extends RecyclerView.ViewHolder {
        private TextView txtTaskSubject, txtTaskAssigner, txtTaskDueDate,
                         txtTaskStatus, txtTaskPercentComplete, txtTaskSubjectBy,
                         txtTaskPriorityBy, txtTaskStartDateBy, txtTaskDueDateBy,
                         txtTaskStatusBy, txtTaskPercentCompleteBy, statusLayout;
        private Button btnTaskDetails, btnTaskDetailsBy;
        private LinearLayout taskAssignedByMeLayout, taskAssignedToMeLayout;
        public PendingTasksHolder(@NonNull View itemView) {
            super(itemView);
            this.taskAssignedByMeLayout = itemView.findViewById(R.id.taskAssignedByMeLayout);
            this.taskAssignedToMeLayout = itemView.findViewById(R.id.taskAssignedToMeLayout);
            this.statusLayout = itemView.findViewById(R.id.statusLayout);
            this.txtTaskSubject = itemView.findViewById(R.id.txtTaskSubject);
            this.txtTaskAssigner = itemView.findViewById(R.id.txtTaskAssigner);
            this.txtTaskDueDate = itemView.findViewById(R.id.txtTaskDueDate);
            this.txtTaskStatus = itemView.findViewById(R.id.txtTaskStatus);
            this.txtTaskPercentComplete = itemView.findViewById(R.id.txtTaskPercentComplete);
            this.txtTaskSubjectBy = itemView.findViewById(R.id.txtTaskSubjectBy);
            this.txtTaskPriorityBy = itemView.findViewById(R.id.txtTaskPriorityBy);
            this.txtTaskStartDateBy = itemView.findViewById(R.id.txtTaskStartDateBy);
            this.txtTaskDueDateBy = itemView.findViewById(R.id.txtTaskDueDateBy);
            this.txtTaskStatusBy = itemView.findViewById(R.id.txtTaskStatusBy);
            this.txtTaskPercentCompleteBy = itemView.findViewById(R.id.txtTaskPercentCompleteBy);
            this.btnTaskDetails = itemView.findViewById(R.id.btnTaskDetails);
            this.btnTaskDetailsBy = itemView.findViewById(R.id.btnTaskDetailsBy);

            // Task Assigned To Me
            if (taskAssignedToMe.equals("To")) {
                // The mode is fixed for the adapter's life, so the visible half of the row is
                // chosen once, when the holder is created, and not on every bind.
                this.taskAssignedToMeLayout.setVisibility(View.VISIBLE);
                this.taskAssignedByMeLayout.setVisibility(View.GONE);
            } else {
                this.taskAssignedToMeLayout.setVisibility(View.GONE);
                this.taskAssignedByMeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches one task's details on a worker thread and opens the edit screen on success. A new
     * instance is created for each click, so resTaskDetails starts as null.
     */
    public class LoadScheduledTaskDetails extends AsyncTask<String, String, String > {

        /**
         * Raw reply from Util.getTaskDetails; it stays null if that call throws.
         */
        private String resTaskDetails;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is stored on the adapter and is not cancelable, so it blocks the screen
            // until onPostExecute dismisses it.
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // Dismissing first closes the dialog even when the reply is null or parsing it
                // throws.
                progDailog.dismiss();
                // A null reply ends here with no message and no page.
                if (resTaskDetails != null) {
                    // Expected shape: element 0 holds "status", and element 1 holds a "data"
                    // object with the task fields and a taskSchedules array; any missing key
                    // throws into the catch and no page opens.
                    JSONArray jsonArrayMain = new JSONArray(resTaskDetails);
                    if (jsonArrayMain.getJSONObject(0).getString("status").equals("success")) {
                        JSONObject jsonObjectResponse = jsonArrayMain.getJSONObject(1);
                        JSONObject jsonObjectData = jsonObjectResponse.getJSONObject("data");
                        // The reply's tskId replaces the one the click set, and this is the id the
                        // intent carries.
                        tskId = jsonObjectData.getInt("tskId");
                        evtId = jsonObjectData.getInt("evtId");
                        subject = jsonObjectData.getString("tskSubject");
                        description = jsonObjectData.getString("tskDescription");
                        creationDate = jsonObjectData.getString("tskCreationDate");
                        priority = jsonObjectData.getString("tskPriority");
                        tStatus = jsonObjectData.getString("tskStatus");
                        startDate = jsonObjectData.getString("tskStartDate");
                        endDate = jsonObjectData.getString("tskEndDate");
                        lastActionDate = jsonObjectData.getString("tskLastActionDate");
                        percentComplete = jsonObjectData.getString("tskPercentComplete");
                        progressNote = jsonObjectData.getString("tskProgressNote");
                        PendingTasksRecyAdapter.this.tskImg = jsonObjectData.getString("tskImg");
                        tskImgName = jsonObjectData.getString("tskImgName");
                        tskImgContentType = jsonObjectData.getString("tskImgContentType");
                        // Task Schedule Details
                        scheduledTasksList = new ArrayList<>();
                        // Each schedule becomes a PendingTaskDetails; an empty array gives an
                        // empty list, and the page still opens with the task-level values.
                        JSONArray jsonArray = jsonObjectData.getJSONArray("taskSchedules");
                        for (int i = 0; i<jsonArray.length(); i++) {
                            PendingTaskDetails taskDetails = new PendingTaskDetails();
                            JSONObject jsonObjectTaskSchedules = jsonArray.getJSONObject(i);
                            int tsk_Id = jsonObjectTaskSchedules.getInt("tskId");
                            int tss_Id = jsonObjectTaskSchedules.getInt("tssId");
                            // asignee and dueDate write the adapter fields directly on every pass,
                            // so after the loop they hold the last entry's values.
                            asignee = jsonObjectTaskSchedules.getString("assignee");
                            // These locals shadow fields of the same names, which is why the copy
                            // below reaches the fields through PendingTasksRecyAdapter.this.
                            String startDate = jsonObjectTaskSchedules.getString("startDate");
                            dueDate = jsonObjectTaskSchedules.getString("dueDate");
                            String tStatus = jsonObjectTaskSchedules.getString("tssStatus");
                            String lastActionDate = jsonObjectTaskSchedules.getString("tssLastActionDate");
                            String percentComplete = jsonObjectTaskSchedules.getString("tssPercentComplete");
                            String progressNote = jsonObjectTaskSchedules.getString("tssProgressNote");
                            taskDetails.setTskId(tsk_Id);
                            taskDetails.setTssId(tss_Id);
                            taskDetails.setAssigneeName(asignee);
                            taskDetails.setStartDate(startDate);
                            taskDetails.setDueDate(dueDate);
                            taskDetails.setStatus(tStatus);
                            taskDetails.setPercentComplete(percentComplete);
                            taskDetails.setProgressNote(progressNote);
                            scheduledTasksList.add(taskDetails);
                            // A task assigned to me shows my own schedule, the one the click named;
                            // for a task assigned by me tssId is 0 and the task's own values stay.
                            if (tss_Id == tssId) {
                                // Example: if the click set tssId 7 and the schedules have tssId 5
                                // and 7, the start date, status, last action date, percent and
                                // note of entry 7 replace the task's own values.
                                PendingTasksRecyAdapter.this.startDate = startDate;
                                PendingTasksRecyAdapter.this.tStatus = tStatus;
                                PendingTasksRecyAdapter.this.lastActionDate = lastActionDate;
                                PendingTasksRecyAdapter.this.percentComplete = percentComplete;
                                PendingTasksRecyAdapter.this.progressNote = progressNote;
                            }
                        }
                        // Called only after every field and the schedule list are set, so the
                        // intent carries this reply's values.
                        openTaskDetailPage();
                    } else
                        Toast.makeText(context, "Task details not found!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Exceptions are only printed; the user sees no message, and the page does not
                // open.
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Runs on the worker thread and reads the adapter fields the click set; if it
                // throws, resTaskDetails stays null.
                resTaskDetails=util.getTaskDetails(orgId, insId, dscId, stfId,
                        tskId, tssId, assignerId, isTsk);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The same value also stays in resTaskDetails, which onPostExecute reads instead of
            // its parameter.
            return resTaskDetails;
        }
    }

    /**
     * Copies the fields left by the last successful fetch into extras and starts EditTaskActivity
     * from the adapter's context.
     */
    private void openTaskDetailPage() {
        // The whole schedule list travels as one JSON string under the "taskDetailList" extra.
        String scheduledTasksListStr =  new Gson().toJson(scheduledTasksList);
        Intent intent = new Intent(context, EditTaskActivity.class);
        intent.putExtra("subject", this.subject);
        intent.putExtra("description", this.description);
        intent.putExtra("creationDate", this.creationDate);
        intent.putExtra("priority", this.priority);
        intent.putExtra("status", this.tStatus);
        intent.putExtra("startDate", this.startDate);
        intent.putExtra("endDate", this.endDate);
        intent.putExtra("percentComplete", this.percentComplete);
        intent.putExtra("progressNote", this.progressNote);
        intent.putExtra("taskDetailList", scheduledTasksListStr);
        intent.putExtra("taskAssignedToMe", this.taskAssignedToMe);
        intent.putExtra("assignerId", this.assignerId);
        intent.putExtra("lastActionDate", this.lastActionDate);
        intent.putExtra("evtId", this.evtId);
        // The image string is handed over through a static field on EditTaskActivity rather than
        // an extra, so it has to be assigned before startActivity, and it keeps this value until
        // the next open.
        EditTaskActivity.tskImg = this.tskImg;
        intent.putExtra("tskImgName", this.tskImgName);
        intent.putExtra("tskImgContentType", this.tskImgContentType);
        // tskId is sent only for "To" and "By", and tssId only for "To"; any other mode sends
        // neither.
        if (taskAssignedToMe.equals("To")) {
            intent.putExtra("tskId", this.tskId);
            intent.putExtra("tssId", this.tssId);
        } else if (taskAssignedToMe.equals("By")) {
            intent.putExtra("tskId", this.tskId);
        }
        context.startActivity(intent);
    }
}
