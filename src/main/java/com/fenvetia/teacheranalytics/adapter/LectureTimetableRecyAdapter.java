/*
 * Binds lecture timetable rows to cards and lets a teacher attach, generate, replace or cancel an
 * online meeting for each lecture, and then start it. onBindViewHolder decides which of the four
 * row buttons appear. Their click handlers open dialogs that copy the row and the user's input
 * into shared adapter fields, then launch one of three AsyncTask subclasses. Those tasks call Util
 * on a background thread. Back on the main thread they either relaunch MeetingForLecturesActivity
 * with the same week range or open the meeting link. Every task reads timetableObj and the input
 * fields, so each handler must set them before calling execute().
 */
package com.fenvetia.teacheranalytics.adapter;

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
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.TimetableModule.MeetingForLecturesActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.MyLectureDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class LectureTimetableRecyAdapter extends RecyclerView.Adapter<LectureTimetableRecyAdapter.StaffTimetableHolder> {

    /**
     * Used for dialogs, toasts and starting activities. Several paths cast it to
     * MeetingForLecturesActivity, so the adapter must be created with that activity as its context
     * or those casts throw.
     */
    private Context context;
    /**
     * Rows are read by position both when binding and inside click handlers, so the list must keep
     * the same order while dialogs are open.
     */
    private List<MyLectureDetails> timetableList;
    /**
     * These ids are forwarded unchanged as arguments to every Util request the background tasks
     * make.
     */
    private int orgId,insId,dscId,ayrYear,stfId;
    /**
     * These are never parsed here; they are only handed back as the weekStart and weekEnd extras
     * when the activity is relaunched after a successful save or create.
     */
    private String startDate,endDate;
    /**
     * The row that the next background task acts on. Each click handler assigns it just before
     * calling execute(), and doInBackground and onPostExecute both read it.
     */
    private MyLectureDetails timetableObj;
    /**
     * One field is shared by every custom dialog. Its cancel, close and save listeners dismiss
     * whatever dialog the field holds at that moment, which is the one opened most recently.
     */
    private Dialog dialog = null;
    private Util util;
    private int choice;
    /**
     * These are inputs to the background tasks. An empty enteredLink means the meeting is
     * cancelled rather than linked. selectedMeetingType is "Z" or "G", or "" until the spinner
     * reports a choice. response holds the attendance reply.
     */
    private String enteredLink, enteredMeetingTopic, selectedMeetingType, response;
    /**
     * Time-of-day values parsed by the start button; all three fall on the same base day, so
     * before, after and equals compare only clock times.
     */
    private Date currentTime, startTime, endTime;
    /**
     * One progress dialog is shared by all three tasks; each task's onPreExecute replaces it and
     * its onPostExecute dismisses it.
     */
    private ProgressDialog progDailog;

    /**
     * This only stores its arguments; no request is made until a button is tapped.
     */
    public LectureTimetableRecyAdapter(Context context, List<MyLectureDetails> timetableList,int orgId,int insId,int dscId,int ayrYear,int stfId,String startDate,String endDate) {
        this.context = context;
        this.timetableList = timetableList;
        this.orgId = orgId;
        this.insId = insId;
        this.dscId = dscId;
        this.ayrYear = ayrYear;
        this.stfId = stfId;
        this.startDate = startDate;
        this.endDate = endDate;
        // A single Util instance serves every request from this adapter.
        this.util = new Util();
    }

    @NonNull
    @Override
    public StaffTimetableHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lecture_list, parent, false);
        return new StaffTimetableHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StaffTimetableHolder holder, int position) {
        // Buttons hold View.GONE or View.VISIBLE from the rules below. If the date or end time is
        // empty, the block is skipped and the buttons keep whatever visibility the reused holder
        // last had.
        MyLectureDetails currentItem = timetableList.get(position);

        if (!currentItem.getScheduledDate().equals("") && !currentItem.getLectureEndTime().equals("")){
            // Builds a full timestamp from the row. For example, an end time of "10:45" becomes
            // "<scheduled date> 10:45:00", which matches the "dd MMMM yyyy HH:mm:ss" pattern.
            String lectureEnd = currentItem.getScheduledDate() + " " + currentItem.getLectureEndTime()+":00";
            SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss");
            try {
                Date df3 = dateFormat3.parse(lectureEnd);
                Date newDate = new java.util.Date();
                // All four buttons hide when the lecture has already ended or the online flag is
                // "" or "N". The ended check runs first, so a past lecture hides them even when it
                // has a link.
                if ((df3 != null && df3.before(newDate)) || currentItem.getOnlineLectureYn().equals("") || currentItem.getOnlineLectureYn().equals("N")){
                    holder.add.setVisibility(View.GONE);
                    holder.create.setVisibility(View.GONE);
                    holder.edit.setVisibility(View.GONE);
                    holder.start.setVisibility(View.GONE);
                } else if (currentItem.getTelOnlineMeetingLink() != null && !currentItem.getTelOnlineMeetingLink().equals("")){
                    // Otherwise a stored link shows edit and start; no link shows add and create.
                    holder.add.setVisibility(View.GONE);
                    holder.create.setVisibility(View.GONE);
                    holder.edit.setVisibility(View.VISIBLE);
                    holder.start.setVisibility(View.VISIBLE);
                } else {
                    holder.add.setVisibility(View.VISIBLE);
                    holder.create.setVisibility(View.VISIBLE);
                    holder.edit.setVisibility(View.GONE);
                    holder.start.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // A parse failure leaves the buttons as they were and is only logged; binding
                // continues with the text fields below.
                e.printStackTrace();
            }
        }

        // Shows "<day name> - <scheduled date>"; a null day name would throw here because concat
        // is called on it.
        holder.dayName.setText(currentItem.getDayName().concat(" - ").concat(currentItem.getScheduledDate()));
        holder.subName.setText(currentItem.getSubName());
        String period = currentItem.getLectureStartTime() + " - " + currentItem.getLectureEndTime();
        String standardDivision = currentItem.getStd() + " - " + currentItem.getDiv();
        // Renders, for example, "10:00 - 10:45 | <std> - <div>".
        holder.timelineDetail.setText(period + " | " + standardDivision);

        // Add path: asks for an existing meeting URL and saves it against this row.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_add_link_for_lecture);
                dialog.show();
                // The window size is set after show(), so the dialog fills the screen width and
                // wraps its height.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);

                EditText link = dialog.findViewById(R.id.link);
                Button save = dialog.findViewById(R.id.btnSave);
                Button cancel = dialog.findViewById(R.id.btnCancel);

                cancel.setOnClickListener(v1 -> dialog.dismiss());

                save.setOnClickListener(v12 -> {

                    enteredLink = link.getText().toString().trim();
                    if (enteredLink.equals("")){
                        Toast.makeText(context,"Please enter link!",Toast.LENGTH_SHORT).show();
                    } else if (!URLUtil.isValidUrl(enteredLink)){
                        Toast.makeText(context,"Please enter valid link!",Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.dismiss();
                        // The row and link are stored in the shared fields before execute();
                        // SaveLinkForTeachingLog reads them from there, not from parameters.
                        timetableObj = timetableList.get(position);
                        new SaveLinkForTeachingLog().execute();
                    }
                });
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The array index becomes the value of choice: 0 opens the add-link dialog, 1
                // opens the create dialog and 2 cancels the meeting. Each chooser opens with item
                // 0 checked, so choice starts from 0.
                choice = 0;
                String[] items = { "Add new existing link", "Create new meeting link", "Cancel the meeting"};
                // The Submit handler branches on choice. All three branches reuse the same
                // background tasks as the add and create buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Edit meeting")
                        .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // choice then changes only when the user taps an item; the
                                // Submit handler reads it.
                                choice = which;
                            }
                        })
                        .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Replace path: the same add-link dialog, but the linkLayout
                                // section is shown with the row's current link for reference.
                                if (choice == 0){
                                    dialog = new Dialog(context);
                                    dialog.setContentView(R.layout.dialog_add_link_for_lecture);
                                    dialog.show();
                                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    dialog.setCanceledOnTouchOutside(false);

                                    EditText link = dialog.findViewById(R.id.link);
                                    Button save = dialog.findViewById(R.id.btnSave);
                                    Button cancel = dialog.findViewById(R.id.btnCancel);

                                    LinearLayout existingLinkLL = dialog.findViewById(R.id.linkLayout);
                                    TextView oldLink = dialog.findViewById(R.id.previousLink);

                                    // The add button's dialog leaves this section hidden; only the
                                    // edit path reveals it.
                                    existingLinkLL.setVisibility(View.VISIBLE);
                                    oldLink.setText(timetableList.get(position).getTelOnlineMeetingLink());

                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    save.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            enteredLink = link.getText().toString().trim();
                                            if (enteredLink.equals("")){
                                                Toast.makeText(context,"Please enter link!",Toast.LENGTH_SHORT).show();
                                            } else if (!URLUtil.isValidUrl(enteredLink)){
                                                Toast.makeText(context,"Please enter valid link!",Toast.LENGTH_SHORT).show();
                                            } else {
                                                dialog.dismiss();
                                                timetableObj = timetableList.get(position);
                                                // A successful save relaunches the activity, so the
                                                // row is rebound with the new link.
                                                new SaveLinkForTeachingLog().execute();
                                            }
                                        }
                                    });
                                } else if (choice == 1){
                                    // Creating new link start
                                    enteredMeetingTopic = "";
                                    // Both inputs are reset so that values from an earlier dialog
                                    // cannot pass validation.
                                    selectedMeetingType = "";
                                    dialog = new Dialog(context);
                                    dialog.setContentView(R.layout.dialog_create_link_for_lecture);
                                    dialog.show();
                                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    dialog.setCanceledOnTouchOutside(false);

                                    ArrayList<String> items = new ArrayList<>();
                                    items.add("Zoom");
                                    items.add("Go to meeting");

                                    Button createLinkForLecture = dialog.findViewById(R.id.createLinkForLecture);
                                    ImageView closeDialog = dialog.findViewById(R.id.closeDialog);
                                    EditText meetingTopicET = dialog.findViewById(R.id.meetingTopic);
                                    Spinner meetingTypeSpinner = dialog.findViewById(R.id.meetingType);
                                    // Spinner index 0 is "Zoom" and index 1 is "Go to meeting";
                                    // the selection listener turns them into the codes "Z" and
                                    // "G".
                                    ArrayAdapter adapter = new ArrayAdapter((MeetingForLecturesActivity)context, android.R.layout.simple_spinner_item, items);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    meetingTypeSpinner.setAdapter(adapter);
                                    meetingTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Any position other than 0 yields "G", so adding a
                                            // third item to the list would also send "G" unless
                                            // this mapping changes.
                                            if (position == 0){
                                                selectedMeetingType = "Z";
                                            } else {
                                                selectedMeetingType = "G";
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                    closeDialog.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    createLinkForLecture.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Validation checks the topic first and then the type,
                                            // so only one toast appears per tap.
                                            enteredMeetingTopic = meetingTopicET.getText().toString().trim();
                                            if (enteredMeetingTopic.equals("")){
                                                Toast.makeText(context,"Please enter meeting topic!",Toast.LENGTH_SHORT).show();
                                            } else if (selectedMeetingType.equals("")){
                                                Toast.makeText(context,"Please select meeting type!",Toast.LENGTH_SHORT).show();
                                            } else {
                                                dialog.dismiss();
                                                timetableObj = timetableList.get(position);
                                                // CreateNewLinkForTeachingLog sends the topic and
                                                // type together with the row's date and times.
                                                new CreateNewLinkForTeachingLog().execute();
                                            }

                                        }
                                    });
                                    // Creating new link end
                                } else if (choice == 2){
                                    // Cancelling meeting start
                                    enteredLink = "";
                                    // Cancelling needs no dialog: the empty enteredLink set just
                                    // above is saved as the row's link, and SaveLinkForTeachingLog
                                    // reports it as a cancellation.
                                    timetableObj = timetableList.get(position);
                                    new SaveLinkForTeachingLog().execute();
                                    // Cancelling meeting end
                                }
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });

        // Create path for a row without a link; it works the same as the edit dialog's choice 1.
        holder.create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are reset for this dialog, for the same reason as in the edit path.
                enteredMeetingTopic = "";
                selectedMeetingType = "";
                dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_create_link_for_lecture);
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);

                ArrayList<String> items = new ArrayList<>();
                items.add("Zoom");
                items.add("Go to meeting");

                Button createLinkForLecture = dialog.findViewById(R.id.createLinkForLecture);
                ImageView closeDialog = dialog.findViewById(R.id.closeDialog);
                EditText meetingTopicET = dialog.findViewById(R.id.meetingTopic);
                Spinner meetingTypeSpinner = dialog.findViewById(R.id.meetingType);
                ArrayAdapter adapter = new ArrayAdapter((MeetingForLecturesActivity)context, android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                meetingTypeSpinner.setAdapter(adapter);
                meetingTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Maps the spinner index to the code sent to the server: 0 gives "Z",
                        // anything else gives "G".
                        if (position == 0){
                            selectedMeetingType = "Z";
                        } else {
                            selectedMeetingType = "G";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                closeDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                createLinkForLecture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        enteredMeetingTopic = meetingTopicET.getText().toString().trim();
                        if (enteredMeetingTopic.equals("")){
                            Toast.makeText(context,"Please enter meeting topic!",Toast.LENGTH_SHORT).show();
                        } else if (selectedMeetingType.equals("")){
                            Toast.makeText(context,"Please select meeting type!",Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            timetableObj = timetableList.get(position);
                            new CreateNewLinkForTeachingLog().execute();
                        }

                    }
                });
            }
        });

        // Start path: the lecture may start only on its scheduled day and inside its time window.
        // Confirming records attendance, then opens the stored link.
        holder.start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Formatting the current time and parsing it back puts now, start and end on
                    // the same base day, so only the clock time is compared.
                    SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
                    timetableObj = timetableList.get(position);

                    SimpleDateFormat sdfDate1 = new SimpleDateFormat("dd MMMM yyyy");
                    SimpleDateFormat sdfDate2 = new SimpleDateFormat("yyyy-MM-dd");
                    // If the stored date does not match "dd MMMM yyyy", this throws and the outer
                    // catch shows its error dialog.
                    Date scheduleDate = sdfDate1.parse(timetableObj.getScheduledDate());
                    // Formatting and parsing again cuts now to midnight, so the equals below
                    // compares calendar days, not instants.
                    Date currentDate = sdfDate1.parse(sdfDate1.format(new Date()));
                    // sDate is used only to show the allowed day in yyyy-MM-dd form.
                    String sDate = sdfDate2.format(scheduleDate);

                    // A lecture on any other day, past or future, gets the same dialog naming the
                    // permitted date.
                    if (!scheduleDate.equals(currentDate)){
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setTitle("Teacher Connect");
                        builder.setMessage("You can start this lecture only on ".concat(sDate));
                        builder.setPositiveButton("Okay", (dialog, which) -> {
                            dialog.dismiss();
                        });
                        builder.show();
                    } else {
                        try {
                            currentTime = sdfTime.parse(sdfTime.format(new Date()));
                            // Stored times have no seconds, so ":00" is added. For example,
                            // "10:00" parses as 10:00:00, and the step below moves it to 09:55:00.
                            startTime = sdfTime.parse(timetableObj.getLectureStartTime().concat(":00"));
                            endTime = sdfTime.parse(timetableObj.getLectureEndTime().concat(":00"));
                            Calendar calendar = Calendar.getInstance();
                            // The lecture may be started five minutes early
                            if (startTime != null){
                                calendar.setTime(startTime);
                                calendar.add(Calendar.MINUTE, -5);
                                startTime = calendar.getTime();
                            }
                            // Date.after is strict, so the exact second of the moved start needs
                            // this separate equals branch. With a start of 09:55:00, a tap at
                            // 09:55:00 lands here.
                            if ((currentTime != null && currentTime.equals(startTime))){
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                                builder.setTitle("Teacher Connect");
                                builder.setMessage("Are you sure you want to start this lecture?");
                                builder.setPositiveButton("YES", (dialog, which) -> {
                                    try {
                                        dialog.dismiss();
                                        // Marking attendance and opening the link both happen in
                                        // MarkAttendanceTask; only an exception thrown while
                                        // starting the task reaches the catch below.
                                        new MarkAttendanceTask().execute();
                                    } catch (Exception e){
                                        dialog.dismiss();
                                        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(context);
                                        builder1.setTitle("Student Connect");
                                        builder1.setMessage("Could not open the link. Bad link found.");
                                        builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder1.show();
                                    }
                                });
                                builder.setNegativeButton("NO", (dialog, which) -> {
                                    dialog.cancel();
                                });
                                builder.show();
                            } else if ((currentTime != null && currentTime.after(startTime)) && (currentTime != null && currentTime.before(endTime))){
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                                builder.setTitle("Teacher Connect");
                                builder.setMessage("Are you sure you want to start this lecture?");
                                builder.setPositiveButton("YES", (dialog, which) -> {
                                    try {
                                        dialog.dismiss();
                                        new MarkAttendanceTask().execute();
                                    } catch (Exception e){
                                        dialog.dismiss();
                                        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(context);
                                        builder1.setTitle("Student Connect");
                                        builder1.setMessage("Could not open the link. Bad link found.");
                                        builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder1.show();
                                    }
                                });
                                builder.setNegativeButton("NO", (dialog, which) -> {
                                    dialog.cancel();
                                });
                                builder.show();
                            } else {
                                // Outside the window the dialog shows both limits in HH:mm:ss,
                                // with the start already moved; for example, "between 09:55:00 and
                                // 10:45:00".
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                                builder.setTitle("Teacher Connect");
                                builder.setMessage("You can start this lecture only between "
                                        .concat(sdfTime.format(startTime)).concat(" and ")
                                        .concat(sdfTime.format(endTime)));
                                builder.setPositiveButton("Okay", (dialog, which) -> {
                                    dialog.dismiss();
                                });
                                builder.show();
                            }
                        } catch (Exception e){
                            // A failure parsing the lecture times is only logged, so the tap shows
                            // nothing.
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    // Reached when the scheduled date cannot be parsed or formatted. That failure
                    // shows the same message as a bad link.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("Teacher Connect");
                    builder.setMessage("Could not open the link. Bad link found.");
                    builder.setPositiveButton("Okay", (dialog, which) -> {
                        dialog.dismiss();
                    });
                    builder.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the list size at call time; there are no headers or footers.
        return timetableList.size();
    }

    /**
     * Holds the three text views and the four action buttons of one row. onBindViewHolder sets
     * their visibility and listeners on every bind.
     */
    public class StaffTimetableHolder extends RecyclerView.ViewHolder {
        public TextView dayName,subName,timelineDetail;
        public Button start,edit,create,add;
        public StaffTimetableHolder(@NonNull View itemView) {
            super(itemView);
            dayName = itemView.findViewById(R.id.dayName);
            subName = itemView.findViewById(R.id.subName);
            // The layout id lectureDetail feeds the field timelineDetail, which shows the period
            // and class together.
            timelineDetail = itemView.findViewById(R.id.lectureDetail);
            add = itemView.findViewById(R.id.addLink);
            edit = itemView.findViewById(R.id.editLink);
            start = itemView.findViewById(R.id.startMeeting);
            create = itemView.findViewById(R.id.createLink);
        }
    }

    /**
     * Saves enteredLink as the meeting link of timetableObj's lecture. An empty link turns the
     * request into a cancellation, and the messages shown follow that.
     */
    public class SaveLinkForTeachingLog extends AsyncTask<String, String, String> {
        /**
         * The reply is kept in this field, and onPostExecute reads it rather than its result
         * parameter. It stays null if doInBackground threw.
         */
        private String resSave;
        @Override
        protected void onPreExecute()  {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                progDailog.dismiss();
                // A null reply means the request failed before a response was stored, and it is
                // reported like a server-side failure.
                if (resSave != null){
                    JSONArray jsonArray = new JSONArray(resSave);
                    // Only the first array element's "status" is checked; any value other than
                    // "SUCCESS" is a failure.
                    boolean flag = jsonArray.getJSONObject(0).getString("status").equals("SUCCESS");
                    if (flag){
                        // The toast wording depends on which action was taken: an empty link means
                        // a cancellation, anything else means a link was added.
                        if (enteredLink.equals("")){
                            Toast.makeText(context,"Meeting cancelled for the lecture successfully.",Toast.LENGTH_SHORT).show();
                            // On success the activity is relaunched with the same week range and
                            // the current one is finished, so the list reloads from the server.
                            // The cast requires context to be that activity.
                            Intent intent = new Intent(context, MeetingForLecturesActivity.class);
                            intent.putExtra("weekStart",startDate);
                            intent.putExtra("weekEnd",endDate);
                            context.startActivity(intent);
                            ((MeetingForLecturesActivity)context).finish();
                        } else {
                            Toast.makeText(context,"Link added for the lecture successfully.",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, MeetingForLecturesActivity.class);
                            intent.putExtra("weekStart",startDate);
                            intent.putExtra("weekEnd",endDate);
                            context.startActivity(intent);
                            ((MeetingForLecturesActivity)context).finish();
                        }
                    } else {
                        // A failure is reported with LENGTH_LONG toasts, and the activity stays
                        // open so the user can retry.
                        if (enteredLink.equals("")){
                            Toast.makeText(context,"Could not cancel the meeting for the lecture. Try again later",Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context,"Could not add the link for the lecture. Try again later",Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    if (enteredLink.equals("")){
                        Toast.makeText(context,"Could not cancel the meeting for the lecture. Try again later",Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context,"Could not add the link for the lecture. Try again later",Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e){
                // JSON errors and a failed cast are only logged. The progress dialog was dismissed
                // first, so the screen does not stay blocked.
                e.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... aurl) {
            try {
                SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd MMMM yyyy");
                SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy-MM-dd");
                Date df3 = dateFormat3.parse(timetableObj.getScheduledDate());
                // Converts the row's "dd MMMM yyyy" date to the "yyyy-MM-dd" form sent in the
                // request.
                String lectureDate = dateFormat4.format(df3);

                // The ids come from the adapter and the row; enteredLink is read from the shared
                // field at the moment this runs.
                resSave = util.saveMeetingLinkTeachingLog(orgId,insId,dscId,timetableObj.getStdId(),stfId,timetableObj.getDivId(),ayrYear,
                        timetableObj.getPrdId(),timetableObj.getSubId(),0,timetableObj.getTelSlbBokSb(),lectureDate,enteredLink);
                return resSave;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning null is harmless because onPostExecute only checks resSave.
            return null;
        }
    }

    /**
     * Asks the server to generate a meeting of the chosen type for timetableObj's lecture, sending
     * its date, start time, end time and topic.
     */
    public class CreateNewLinkForTeachingLog extends AsyncTask<String, String, String> {
        private String resSave;
        @Override
        protected void onPreExecute()  {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                progDailog.dismiss();
                // Success relaunches the activity in the same way as a saved link.
                if (resSave != null){
                    JSONArray jsonArray = new JSONArray(resSave);
                    boolean flag = jsonArray.getJSONObject(0).getString("status").equals("SUCCESS");
                    if (flag){
                        Toast.makeText(context,"Link created for the lecture successfully.",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, MeetingForLecturesActivity.class);
                        intent.putExtra("weekStart",startDate);
                        intent.putExtra("weekEnd",endDate);
                        context.startActivity(intent);
                        ((MeetingForLecturesActivity)context).finish();
                    } else {
                        // On failure the first element's "data" text is shown as given, but only
                        // when it mentions zoom, in any case. Any other message is replaced with a
                        // generic one.
                        String msg = jsonArray.getJSONObject(0).getString("data");
                        boolean isPresent = msg.toLowerCase().contains("zoom");
                        if (isPresent){
                            Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context,"Could not create the link for the lecture. Try again later",Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // A null reply, for example from an exception in doInBackground, gets the
                    // generic failure toast.
                    Toast.makeText(context,"Could not create the link for the lecture. Try again later",Toast.LENGTH_LONG).show();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd MMMM yyyy");
                SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy-MM-dd");
                Date df3 = dateFormat3.parse(timetableObj.getScheduledDate());
                // The date is converted to yyyy-MM-dd as in SaveLinkForTeachingLog, while start
                // and end times are sent exactly as stored, without seconds.
                String lectureDate = dateFormat4.format(df3);
                String lectureStartTime = timetableObj.getLectureStartTime();
                String lectureEndTime = timetableObj.getLectureEndTime();
                resSave = util.createMeetingLinkForTeachingLog(orgId,insId,dscId,timetableObj.getStdId(),stfId,timetableObj.getDivId(),ayrYear,
                        timetableObj.getPrdId(),timetableObj.getSubId(),0,timetableObj.getTelSlbBokSb(),lectureDate,lectureStartTime,lectureEndTime,enteredMeetingTopic,selectedMeetingType);
                return resSave;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Records the teacher's attendance for timetableObj's lecture, then opens its meeting link
     * whatever the result.
     */
    public class MarkAttendanceTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute()  {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The null check guards the dismiss, although onPreExecute always creates the
                // dialog first.
                if (progDailog != null) {
                    progDailog.dismiss();
                }

                // The reply comes from the shared response field, because doInBackground always
                // returns null.
                if (response != null){
                    JSONArray jsonArray = new JSONArray(response);
                    boolean success = jsonArray.getJSONObject(0).getString("status").equals("SUCCESS");
                    if (success) {
                        Toast.makeText(context, "Attendance marked successfully.", Toast.LENGTH_SHORT).show();
                        // The link opens after both success and failure, so attendance problems
                        // never stop the teacher from joining. If no app can handle the URI, the
                        // catch below only logs the error.
                        Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(timetableObj.getTelOnlineMeetingLink()));
                        context.startActivity(openLink);
                    } else {
                        Toast.makeText(context, "Failed to mark attendance.", Toast.LENGTH_SHORT).show();
                        Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(timetableObj.getTelOnlineMeetingLink()));
                        context.startActivity(openLink);
                    }
                } else {
                    // A null response, for example when the request threw, still opens the link
                    // after the failure toast.
                    Toast.makeText(context, "Failed to mark attendance.", Toast.LENGTH_SHORT).show();
                    Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(timetableObj.getTelOnlineMeetingLink()));
                    context.startActivity(openLink);
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... aurl) {
            try {
                // Today's date and the exact request time are sent rather than the row's scheduled
                // date; the start button has already checked that these are the same day.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                String date = simpleDateFormat.format(new Date());
                String requestDateTime = simpleDateFormat2.format(new Date());

                // Every numeric id is sent as a string. Start and end times get ":00" added to
                // match HH:mm:ss.
                response = util.saveLectureAttd(String.valueOf(orgId),String.valueOf(insId),String.valueOf(dscId),String.valueOf(timetableObj.getDivId()),String.valueOf(timetableObj.getStdId()),String.valueOf(-1),
                        String.valueOf(ayrYear),date,String.valueOf(timetableObj.getPrdId()),String.valueOf(stfId),String.valueOf(timetableObj.getSubId()),String.valueOf(timetableObj.getTepPrdIndex()),timetableObj.getLectureStartTime().concat(":00"),timetableObj.getLectureEndTime().concat(":00"),"N",requestDateTime);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // null is always returned; the outcome travels through the response field instead.
            return null;
        }
    }

}
