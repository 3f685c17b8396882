/*
 * Shows the signed-in staff member's tasks in a list, either the tasks assigned to them or the
 * tasks they assigned, and lets them narrow that list with a filter dialog. onCreate reads four
 * ids from the saved login data in the "user" preferences and picks the starting mode from the
 * "byOrTo" intent extra. The mode spinner's listener sets filterValue to "To" or "By" and starts
 * LoadMyPendingTaskDetails. That task fetches on a background thread, then rebuilds
 * pendingTaskDetailsArrayList and a new adapter on the UI thread. applyFilters opens a dialog
 * whose OK handler filters that loaded list by due-date range, status and, in "By" mode only,
 * priority, and shows the result.
 */
package com.fenvetia.teacheranalytics.ActivityList.TaskManagementModule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.PendingTasksRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.PendingTaskDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps its state in fields because the spinner listener, the async load, the dialog handlers and
 * onResume all run separately on the same instance. filterValue, the loaded list and the four ids
 * are what those parts share.
 */
public class MyTasksActivity extends AppCompatActivity {

    private RecyclerView pending_tasks_recycler_view;
    /**
     * pendingTaskDetailsArrayList is the full result of the last load that parsed rows, and every
     * filter pass reads from it. filteredPendingTaskDetailsArrayList holds only the latest filter
     * result, so one filter never narrows the output of an earlier one.
     */
    private ArrayList<PendingTaskDetails> pendingTaskDetailsArrayList, filteredPendingTaskDetailsArrayList;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced by a new adapter after each load and each filter run rather than updated in place,
     * so the adapter on screen always wraps whichever list was shown last.
     */
    private PendingTasksRecyAdapter pendingTasksRecyAdapter;
    /**
     * Shown only in "By" mode; the spinner listener and the starting-mode code in onCreate both
     * toggle it.
     */
    private FloatingActionButton addNewTask;
    private Context context;
    /**
     * layParent holds the task list and layNoData the empty-state view; each result path shows one
     * of them and hides the other.
     */
    private LinearLayout layParent, layNoData;
    /**
     * filterValue stays "" until the spinner listener first runs, then holds "To" for index 0 or
     * "By" for any other index, and onResume relies on the empty value to skip loading.
     * taskAssignedToMe holds the raw "byOrTo" intent extra and is read only in onCreate.
     */
    private String filterValue = "", taskAssignedToMe;
    /**
     * Its findPendingTasks is the fetch that doInBackground runs off the UI thread.
     */
    private Util util;
    /**
     * Replaced with a new dialog in each load's onPreExecute and dismissed in that load's
     * onPostExecute.
     */
    private ProgressDialog progDailog;
    /**
     * Filled from the saved login data in onCreate and passed to both the fetch and every adapter;
     * they keep Java's default of 0 when that data is missing or fails to parse.
     */
    private int orgId, insId, dscId, stfId;
    private Spinner filterSpinner;
    ArrayAdapter<String> filterAdapter;
    /**
     * The order of these entries fixes the spinner indexes the listener maps: index 0 is "assigned
     * to me" ("To") and index 1 is "assigned by me" ("By").
     */
    private ArrayList<String> filterArrayList;

    //apply filter dialog variables
    private ImageView filterButton;
    /**
     * The filter dialog built by the latest applyFilters call; the OK and Cancel handlers close it
     * through this field.
     */
    private Dialog dialog;
    /**
     * The date button that the shared date listener writes into; the From or To click handler sets
     * it just before opening its picker.
     */
    private Button btnName;
    /**
     * Mirrors of the dialog's checkboxes, reset in applyFilters and set only by the checkbox
     * listeners; the OK handler reads them to pick which tasks to keep.
     */
    private boolean highPriorityValue = false, mediumPriorityValue = false, lowPriorityValue = false, assignedProgressValue = false,
            inProgressProgressValue = false, reAssignedProgressValue = false, completedProgressValue = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The toolbar's up arrow arrives as android.R.id.home and closes the screen; every item is
     * still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate wires the views, reads the ids, sets up the spinner and list, and selects the
        // starting mode; the first load is left to the spinner listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pending_tasks);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("My Tasks");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Kept as the activity itself, because ProgressDialog, Dialog and DatePickerDialog need an
        // activity context to show a window.
        context = this;
        util = new Util();
        pending_tasks_recycler_view = findViewById(R.id.pending_tasks_recycler_view);
        layParent = findViewById(R.id.layParent);
        layNoData = findViewById(R.id.layNoRecord);
        filterSpinner = findViewById(R.id.filterSpinner);
        addNewTask = findViewById(R.id.addNewTask);
        filterButton = findViewById(R.id.filterButton);

        // The saved login response is expected to be a JSON array whose element 0 carries "status"
        // and whose element 1 carries a "data" array with the ids in its first object.
        SharedPreferences settings = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing preference gives null, and parsing null throws into the catch below, just as
        // malformed JSON or a missing key does; in each case all four ids stay 0.
        String jIn = settings.getString("params", null);
        try {
            JSONArray jArrRes = new JSONArray(jIn);
            // The ids are read only when this element reports exactly "SUCCESS"; any other status
            // leaves them at 0 without an error.
            if (jArrRes.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONObject jsonObjectLoginData = (jArrRes.getJSONObject(1)).getJSONArray("data").getJSONObject(0);
                orgId = jsonObjectLoginData.getInt("orgId");
                insId = jsonObjectLoginData.getInt("insId");
                dscId = jsonObjectLoginData.getInt("dscId");
                // The staff id sent with each fetch and passed to each adapter comes from the
                // "assetId1" key.
                stfId = jsonObjectLoginData.getInt("assetId1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each selection sets the mode, toggles the add button and starts a fresh load. Index 0
        // hides the add button for "To"; any other index shows it for "By".
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    filterValue = "To";
                    addNewTask.setVisibility(View.GONE);
                    new LoadMyPendingTaskDetails().execute();
                } else {
                    filterValue = "By";
                    addNewTask.setVisibility(View.VISIBLE);
                    new LoadMyPendingTaskDetails().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The lists are created before the spinner gets its adapter and selection below, so they
        // exist before any load can start.
        pendingTaskDetailsArrayList = new ArrayList<>();
        filteredPendingTaskDetailsArrayList = new ArrayList<>();
        filterArrayList = new ArrayList<>();
        filterArrayList.add("Task Assigned To Me");
        filterArrayList.add("Task Assigned By Me");

        // The same built-in dropdown layout serves both the closed spinner and its open list.
        filterAdapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, filterArrayList);
        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(filterAdapter);
        // The starting intent has to carry a "byOrTo" extra: a null value throws at the equals
        // call below. Any value other than "To" opens the screen in "By" mode.
        taskAssignedToMe = getIntent().getStringExtra("byOrTo");

        if (taskAssignedToMe.equals("To")) {
            addNewTask.setVisibility(View.GONE);
            // Selecting the starting index is what leads the spinner listener to set filterValue
            // and run the first load; hiding the add button here matches what that listener does.
            filterSpinner.setSelection(0, true);
        } else {
            addNewTask.setVisibility(View.VISIBLE);
            filterSpinner.setSelection(1, true);
        }

        // A vertical linear list with the default add and remove animations.
        layoutManager = new LinearLayoutManager(context);
        pending_tasks_recycler_view.setLayoutManager(layoutManager);
        pending_tasks_recycler_view.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!filterValue.equals("")) {
            new LoadMyPendingTaskDetails().execute();
        }
    }

    /**
     * An inner class, so it reads the activity's filterValue, ids and views when each step runs.
     * filterValue is read twice: once in doInBackground to choose the query flag and again in
     * onPostExecute to choose which JSON fields to parse.
     */
    public class LoadMyPendingTaskDetails extends AsyncTask<String, String, String> {
        /**
         * The raw response string. It is written on the background thread and read in
         * onPostExecute, which uses this field rather than its result parameter; both hold the
         * same value.
         */
        private String resMyTasks;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                String task_assigned = "";

                if (filterValue.equals("To")) {
                    task_assigned = "Y";
                } else {
                    task_assigned = "N";
                }

                // This call runs on the background thread. Any exception leaves both response and
                // resMyTasks null.
                response = resMyTasks = util.findPendingTasks(orgId, insId, dscId, stfId, task_assigned);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissal comes first inside the try, so a JSON error later in this method still
                // closes the spinner before the catch runs.
                progDailog.dismiss();
                // resMyTasks is null when the fetch threw. The progress dialog is still closed,
                // and the screen is left as it was.
                if (resMyTasks != null) {
                    JSONArray jArrRes = new JSONArray(resMyTasks);
                    // Unlike the login check in onCreate, this compares against lowercase
                    // "success". Any other value goes to the final else, which shows the no-data
                    // state.
                    if (jArrRes.getJSONObject(0).getString("status").equals("success")) {
                        JSONArray jsonArrayMyTaskDetails = (jArrRes.getJSONObject(1)).getJSONArray("data");
                        // An empty data array shows the no-data layout, as no parsed rows do.
                        if (jsonArrayMyTaskDetails.length() != 0) {
                            // A new list replaces the field before rows are added, so rows from an
                            // earlier load or the other mode are never mixed in. The adapter on
                            // screen keeps its old list until the new adapter is set below.
                            pendingTaskDetailsArrayList = new ArrayList<>();
                            for (int i = 0; i < jsonArrayMyTaskDetails.length(); i++) {
                                PendingTaskDetails pendingTaskDetails = new PendingTaskDetails();
                                JSONObject jsonObject = jsonArrayMyTaskDetails.getJSONObject(i);
                                // "By" rows use tsk-prefixed keys and are the only rows that carry
                                // a priority and a start date; "To" rows carry no priority, which
                                // is why the filter dialog offers priority only in "By" mode.
                                if (filterValue.contains("By")) {
                                    pendingTaskDetails.setTskId(jsonObject.getInt("tskId"));
                                    pendingTaskDetails.setSubject(jsonObject.getString("tskSubject"));
                                    pendingTaskDetails.setPriority(jsonObject.getString("tskPriority"));
                                    pendingTaskDetails.setPercentComplete(jsonObject.getString("tskPercentComplete"));
                                    pendingTaskDetails.setStatus(jsonObject.getString("tskStatus"));
                                    pendingTaskDetails.setStartDate(jsonObject.getString("tskStartDate"));
                                    // In "By" mode the due date stored here comes from
                                    // "tskEndDate", so the filter's date range applies to each
                                    // task's end date.
                                    pendingTaskDetails.setDueDate(jsonObject.getString("tskEndDate"));
                                } else if (filterValue.contains("To")) {
                                    pendingTaskDetails.setAssignerId(jsonObject.getInt("assignerId"));
                                    pendingTaskDetails.setTskId(jsonObject.getInt("tskId"));
                                    pendingTaskDetails.setTssId(jsonObject.getInt("tssId"));
                                    pendingTaskDetails.setSubject(jsonObject.getString("tssSubject"));
                                    // The "assigner" value is stored through setAssigneeName.
                                    pendingTaskDetails.setAssigneeName(jsonObject.getString("assigner"));
                                    pendingTaskDetails.setPercentComplete(jsonObject.getString("tssPercentComplete"));
                                    pendingTaskDetails.setStatus(jsonObject.getString("tssStatus"));
                                    pendingTaskDetails.setDueDate(jsonObject.getString("dueDate"));
                                    pendingTaskDetails.setColorCode(jsonObject.getString("colourCode"));
                                }

                                // Exactly one object is added per element. A missing key or wrong
                                // type in any element throws out of the loop to the outer catch,
                                // and then neither layout nor adapter changes.
                                pendingTaskDetailsArrayList.add(pendingTaskDetails);
                            }

                            if (pendingTaskDetailsArrayList.size() > 0) {
                                // A non-empty result shows the filter button so the filter dialog
                                // can be opened; the empty-state paths below hide it again.
                                filterButton.setVisibility(View.VISIBLE);
                                layNoData.setVisibility(View.GONE);
                                layParent.setVisibility(View.VISIBLE);

                                // A new adapter gets the list together with the current mode and
                                // the four ids.
                                pendingTasksRecyAdapter = new PendingTasksRecyAdapter(context, pendingTaskDetailsArrayList,
                                        filterValue, orgId, insId, dscId, stfId);

                                pending_tasks_recycler_view.setAdapter(pendingTasksRecyAdapter);
                                // Called right after setAdapter. It tells the newly attached
                                // adapter to redraw the whole list.
                                pendingTasksRecyAdapter.notifyDataSetChanged();

                            } else {
                                Toast.makeText(context, "Pending tasks not found!", Toast.LENGTH_SHORT).show();
                                filterButton.setVisibility(View.GONE);
                                layParent.setVisibility(View.GONE);
                                layNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(context, "Pending tasks not found!", Toast.LENGTH_SHORT).show();
                            filterButton.setVisibility(View.GONE);
                            layParent.setVisibility(View.GONE);
                            layNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A status other than "success" is treated like an empty result: the
                        // filter button, the list and the spinner are hidden, and the no-data view
                        // and a toast are shown.
                        filterButton.setVisibility(View.GONE);
                        layParent.setVisibility(View.GONE);
                        layNoData.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "Pending tasks not found!", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // Parse errors are only printed. The spinner is already dismissed, and the layouts
                // and adapter stay as the previous load left them.
                e.printStackTrace();
            }
        }
    }

    /**
     * A single date listener shared by both date buttons. applyFilters creates it anew on each
     * call, and it writes into whichever button btnName names at the time a date is picked.
     */
    private DatePickerDialog.OnDateSetListener date;
    /**
     * One calendar shared by both date buttons and kept across dialog openings. Each picker opens
     * at the last picked day, or at the day the activity was created if none has been picked.
     */
    private final Calendar myCalendar = Calendar.getInstance();

    /**
     * Builds and shows a new filter dialog. Nothing on screen changes until OK is pressed with at
     * least one filter; Cancel closes the dialog without touching either list.
     */
    public void applyFilters(View view) {
        // The result list and all flags are reset because a new dialog is inflated on each call.
        // The flags change only through the checkbox listeners below. The result list is a new
        // one, so the list that a shown filter's adapter holds stays as it is.
        filteredPendingTaskDetailsArrayList = new ArrayList<>();

        assignedProgressValue = false;
        inProgressProgressValue = false;
        reAssignedProgressValue = false;
        completedProgressValue = false;
        highPriorityValue = false;
        mediumPriorityValue = false;
        lowPriorityValue = false;

        // A fresh Dialog inflated from the layout, so both date buttons show their layout text and
        // every checkbox starts unchecked.
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_apply_task_filters);
        dialog.show();
        Window window = dialog.getWindow();
        // Neither the back key nor a touch outside closes the dialog, so only the OK and Cancel
        // buttons can.
        dialog.setCancelable(false);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        Button btnFrom = dialog.findViewById(R.id.btnFrom);
        Button btnTo = dialog.findViewById(R.id.btnTo);

        LinearLayout priorityLayout = dialog.findViewById(R.id.priorityLayout);

        // The priority boxes appear only in "By" mode because "To" rows carry no priority. In "To"
        // mode the priority flags stay false, since the boxes are hidden and the flags were reset
        // above.
        if (filterValue.equals("By")) {
            priorityLayout.setVisibility(View.VISIBLE);
        } else {
            priorityLayout.setVisibility(View.GONE);
        }

        // checkbox pending tasks filters
        CheckBox highPriority = dialog.findViewById(R.id.highPriority);
        CheckBox mediumPriority = dialog.findViewById(R.id.mediumPriority);
        CheckBox lowPriority = dialog.findViewById(R.id.lowPriority);
        CheckBox assignedProgress = dialog.findViewById(R.id.assignedProgress);
        CheckBox inProgressProgress = dialog.findViewById(R.id.inProgressProgress);
        CheckBox reAssignedProgress = dialog.findViewById(R.id.reAssignedProgress);
        CheckBox completedProgress = dialog.findViewById(R.id.completedProgress);


        Button btnOk = dialog.findViewById(R.id.btnOk);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        btnFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records this button as the target before the picker opens, so the shared date
                // listener writes the chosen day here.
                btnName = btnFrom;
                // The picker opens at myCalendar's current day. The listener passed in is the date
                // field, which is assigned further down; that works because the field is read only
                // when the button is clicked.
                new DatePickerDialog(MyTasksActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btnTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the From button, but targets the To button; both pickers share
                // myCalendar, so To opens at the day last picked for From.
                btnName = btnTo;
                new DatePickerDialog(MyTasksActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Assigned after the click listeners above. That order is fine because the listener is
        // looked up only when a date button is clicked, after this method has returned.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // Only year, month and day change. The time of day stays as it was, which has no
                // effect because updateLabel prints the day only.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Writes the day into the target button as yyyy-MM-dd. The OK handler later reads
                // that text back as the chosen bound and treats "Select Date" as no bound.
                updateLabel(btnName);
            }

        };

        // track filter checkbox states

        highPriority.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    highPriorityValue = true;
                } else {
                    highPriorityValue = false;
                }
            }
        });

        // Sets mediumPriorityValue to match the box; it is read only in "By" mode.
        mediumPriority.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mediumPriorityValue = true;
                } else {
                    mediumPriorityValue = false;
                }
            }
        });

        // A CompoundButton keeps one change listener, so this one replaces the listener set on
        // highPriority above. Both set highPriorityValue the same way.
        highPriority.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    highPriorityValue = true;
                } else {
                    highPriorityValue = false;
                }
            }
        });

        // Sets lowPriorityValue to match the box; it is read only in "By" mode.
        lowPriority.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lowPriorityValue = true;
                } else {
                    lowPriorityValue = false;
                }
            }
        });

        // The OK handler matches the four status flags to status codes: assigned is "A", in
        // progress "P", reassigned "R" and completed "C".
        assignedProgress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    assignedProgressValue = true;
                } else {
                    assignedProgressValue = false;
                }
            }
        });

        // Keeps inProgressProgressValue equal to the box's state; it selects tasks with status
        // "P".
        inProgressProgress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    inProgressProgressValue = true;
                } else {
                    inProgressProgressValue = false;
                }
            }
        });

        // Keeps reAssignedProgressValue equal to the box's state; it selects tasks with status
        // "R".
        reAssignedProgress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    reAssignedProgressValue = true;
                } else {
                    reAssignedProgressValue = false;
                }
            }
        });

        // Keeps completedProgressValue equal to the box's state; it selects tasks with status "C".
        completedProgress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    completedProgressValue = true;
                } else {
                    completedProgressValue = false;
                }
            }
        });

        // Checks that at least one filter is set, then scans the full loaded list. A task is kept
        // if its due date lies within the chosen bounds (both ends inclusive) and it matches any
        // checked box. When no box is checked, the dates alone decide.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "To" mode looks only at dates and status, since priority boxes are hidden and
                // their flags are false.
                if (filterValue.equals("To")) {
                    // Both buttons still showing "Select Date" means no date was picked. With no
                    // status box checked either, the dialog stays open and only a toast appears.
                    if (btnFrom.getText().toString().equals("Select Date") && btnTo.getText().toString().equals("Select Date") &&
                            !assignedProgressValue && !inProgressProgressValue && !reAssignedProgressValue && !completedProgressValue) {
                        Toast.makeText(context, "Please select at least one filter.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog closes only once a filter has been given, so pressing OK with
                        // nothing chosen keeps it open for another try.
                        dialog.dismiss();

                        String dateFrom = "";
                        String dateTo = "";

                        // An empty string marks an open end: dateFrom "" means no lower bound and
                        // dateTo "" means no upper bound. These two values choose one of the four
                        // branches below.
                        if (!btnFrom.getText().toString().equals("Select Date")) {
                            dateFrom = btnFrom.getText().toString();
                        }
                        if (!btnTo.getText().toString().equals("Select Date")) {
                            dateTo = btnTo.getText().toString();
                        }
                        // Always scans the full loaded list, not the previous filter's result, so
                        // each OK starts from everything the last load returned.
                        for (PendingTaskDetails pendingTaskDetails : pendingTaskDetailsArrayList) {
                            String date = pendingTaskDetails.getDueDate();
                            // Uses the same yyyy-MM-dd pattern that updateLabel writes, so the
                            // button text parses back into the chosen day.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                // startDate is the task's due date. If it does not parse,
                                // ParseException lands in the catch below, the error is printed
                                // and that task is skipped.
                                Date startDate = formatter.parse(date);

                                // Both bounds given. A task passes if its due date is on or after
                                // From and on or before To; the equals checks make both ends
                                // inclusive, so a task due on the From day itself is kept.
                                if (!dateFrom.equals("") && !dateTo.equals("")) {
                                    Date fromDate = formatter.parse(dateFrom);
                                    Date endDate = formatter.parse(dateTo);
                                    if ((startDate.after(fromDate) || fromDate.equals(startDate)) && (startDate.before(endDate) || endDate.equals(startDate)) && !filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                        // The status checks are OR'd: with Assigned and Completed
                                        // checked, a task with status "A" or "C" inside the range
                                        // is kept, and one with "P" is not.
                                        if (assignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("A")) {
                                                // The contains checks stop a task from being added
                                                // twice when it matches more than one of the checks
                                                // below.
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (reAssignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("R")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (inProgressProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("P")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (completedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("C")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }

                                        // No status box checked means the date range alone
                                        // decides, so every task inside it is kept.
                                        if (!assignedProgressValue && !reAssignedProgressValue && !inProgressProgressValue && !completedProgressValue) {
                                            if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                            }
                                        }
                                    }
                                } else if (dateFrom.equals("") && !dateTo.equals("")) {
                                    Date endDate = formatter.parse(dateTo);

                                    if ((startDate.before(endDate) || endDate.equals(startDate)) && !filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                        if (assignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("A")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (reAssignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("R")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (inProgressProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("P")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (completedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("C")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }

                                        if (!assignedProgressValue && !reAssignedProgressValue && !inProgressProgressValue && !completedProgressValue) {
                                            if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                            }
                                        }
                                    }
                                } else if (!dateFrom.equals("") && dateTo.equals("")) {
                                    Date fromDate = formatter.parse(dateFrom);

                                    if ((startDate.after(fromDate) || fromDate.equals(startDate)) && !filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                        if (assignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("A")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (reAssignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("R")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (inProgressProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("P")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (completedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("C")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (!assignedProgressValue && !reAssignedProgressValue && !inProgressProgressValue && !completedProgressValue) {
                                            if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                            }
                                        }
                                    }
                                } else if (dateFrom.equals("") && dateTo.equals("")) {
                                    if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                        if (assignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("A")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (reAssignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("R")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (inProgressProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("P")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (completedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("C")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (!assignedProgressValue && !reAssignedProgressValue && !inProgressProgressValue && !completedProgressValue) {
                                            if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } else {
                    // In "By" mode the validation also counts the three priority boxes, so
                    // checking only High is enough to proceed.
                    if (btnFrom.getText().toString().equals("Select Date") && btnTo.getText().toString().equals("Select Date") &&
                            !assignedProgressValue && !inProgressProgressValue && !reAssignedProgressValue && !completedProgressValue &&
                            !highPriorityValue && !mediumPriorityValue && !lowPriorityValue) {
                        Toast.makeText(context, "Please select at least one filter.", Toast.LENGTH_SHORT).show();
                    } else {
                        // As in "To" mode, the dialog closes only after the validation passes.
                        dialog.dismiss();

                        String dateFrom = "";
                        String dateTo = "";

                        if (!btnFrom.getText().toString().equals("Select Date")) {
                            dateFrom = btnFrom.getText().toString();
                        }
                        if (!btnTo.getText().toString().equals("Select Date")) {
                            dateTo = btnTo.getText().toString();
                        }
                        // Same four date branches as "To" mode, with the priority checks added.
                        // Status and priority matches are all OR'd together, not required
                        // together.
                        for (PendingTaskDetails pendingTaskDetails : pendingTaskDetailsArrayList) {
                            String date = pendingTaskDetails.getDueDate();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            // Here a due date that fails to parse is skipped with no output, since
                            // this mode's catch ignores the exception.
                            try {
                                Date startDate = formatter.parse(date);

                                if (!dateFrom.equals("") && !dateTo.equals("")) {
                                    Date fromDate = formatter.parse(dateFrom);
                                    Date endDate = formatter.parse(dateTo);
                                    if ((startDate.after(fromDate) || fromDate.equals(startDate)) && (startDate.before(endDate) || endDate.equals(startDate)) && !filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                        if (assignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("A")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (reAssignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("R")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (inProgressProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("P")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (completedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("C")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        // Priority codes are "H", "M" and "L". With Assigned and
                                        // High checked, status "P" with priority "H" is kept
                                        // through High, status "A" with "L" is kept through
                                        // Assigned, and status "P" with "M" is dropped.
                                        if (highPriorityValue) {
                                            if (pendingTaskDetails.getPriority().equals("H")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (mediumPriorityValue) {
                                            if (pendingTaskDetails.getPriority().equals("M")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (lowPriorityValue) {
                                            if (pendingTaskDetails.getPriority().equals("L")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }

                                        // The catch-all applies only when no status and no
                                        // priority box is checked; then the date range alone
                                        // decides.
                                        if (!assignedProgressValue && !reAssignedProgressValue && !inProgressProgressValue && !completedProgressValue &&
                                                !highPriorityValue && !mediumPriorityValue && !lowPriorityValue) {
                                            if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                            }
                                        }
                                    }
                                } else if (dateFrom.equals("") && !dateTo.equals("")) {
                                    // Only a To bound: the inclusive upper check, followed by the
                                    // same status and priority matching.
                                    Date endDate = formatter.parse(dateTo);

                                    if ((startDate.before(endDate) || endDate.equals(startDate)) && !filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                        if (assignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("A")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (reAssignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("R")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (inProgressProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("P")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (completedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("C")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (highPriorityValue) {
                                            if (pendingTaskDetails.getPriority().equals("H")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (mediumPriorityValue) {
                                            if (pendingTaskDetails.getPriority().equals("M")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (lowPriorityValue) {
                                            if (pendingTaskDetails.getPriority().equals("L")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }

                                        if (!assignedProgressValue && !reAssignedProgressValue && !inProgressProgressValue && !completedProgressValue &&
                                                !highPriorityValue && !mediumPriorityValue && !lowPriorityValue) {
                                            if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                            }
                                        }
                                    }
                                } else if (!dateFrom.equals("") && dateTo.equals("")) {
                                    // Only a From bound: the inclusive lower check, followed by
                                    // the same status and priority matching.
                                    Date fromDate = formatter.parse(dateFrom);

                                    if ((startDate.after(fromDate) || fromDate.equals(startDate)) && !filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                        if (assignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("A")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (reAssignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("R")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (inProgressProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("P")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (completedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("C")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (highPriorityValue) {
                                            if (pendingTaskDetails.getPriority().equals("H")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (mediumPriorityValue) {
                                            if (pendingTaskDetails.getPriority().equals("M")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (lowPriorityValue) {
                                            if (pendingTaskDetails.getPriority().equals("L")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (!assignedProgressValue && !reAssignedProgressValue && !inProgressProgressValue && !completedProgressValue &&
                                                !highPriorityValue && !mediumPriorityValue && !lowPriorityValue) {
                                            if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                            }
                                        }
                                    }
                                } else if (dateFrom.equals("") && dateTo.equals("")) {
                                    // No dates chosen. The validation then guarantees at least one
                                    // status or priority box, so those boxes alone decide.
                                    if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                        if (assignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("A")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (reAssignedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("R")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (inProgressProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("P")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (completedProgressValue) {
                                            if (pendingTaskDetails.getStatus().equals("C")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (highPriorityValue) {
                                            if (pendingTaskDetails.getPriority().equals("H")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (mediumPriorityValue) {
                                            if (pendingTaskDetails.getPriority().equals("M")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (lowPriorityValue) {
                                            if (pendingTaskDetails.getPriority().equals("L")) {
                                                if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                    filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                                }
                                            }
                                        }
                                        if (!assignedProgressValue && !reAssignedProgressValue && !inProgressProgressValue && !completedProgressValue &&
                                                !highPriorityValue && !mediumPriorityValue && !lowPriorityValue) {
                                            if (!filteredPendingTaskDetailsArrayList.contains(pendingTaskDetails)) {
                                                filteredPendingTaskDetailsArrayList.add(pendingTaskDetails);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }

                    }
                }

                // Runs after either mode's branch. A non-empty result is shown in place of the
                // loaded list.
                if (filteredPendingTaskDetailsArrayList.size() > 0) {
                    filterButton.setVisibility(View.VISIBLE);
                    layNoData.setVisibility(View.GONE);
                    layParent.setVisibility(View.VISIBLE);

                    // The adapter gets the filtered list, while pendingTaskDetailsArrayList stays
                    // whole for the next filter pass. The next load, from the spinner or onResume,
                    // sets a new adapter over fresh data.
                    pendingTasksRecyAdapter = new PendingTasksRecyAdapter(context, filteredPendingTaskDetailsArrayList,
                            filterValue, orgId, insId, dscId, stfId);

                    pending_tasks_recycler_view.setAdapter(pendingTasksRecyAdapter);
                    pendingTasksRecyAdapter.notifyDataSetChanged();

                } else {
                    // An empty result shows the no-data view with no toast. The filter button is
                    // left as it was, so the user can open the dialog again.
                    layNoData.setVisibility(View.VISIBLE);
                    layParent.setVisibility(View.GONE);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without touching either list. Checked boxes and chosen dates
                // are lost, since the next call builds a new dialog.
                dialog.dismiss();
            }
        });
    }

    /**
     * Formats with Locale.US so the button text is plain yyyy-MM-dd with ASCII digits, the same
     * form the OK handler parses back.
     */
    public void updateLabel(Button button) {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        button.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Takes a View so it can serve as a click handler. The add button is visible only in "By"
     * mode, and when this screen resumes afterwards, onResume reloads that mode's list.
     */
    public void addNewTask(View view) {
        startActivity(new Intent(this, AddNewTaskActivity.class));
    }
}
