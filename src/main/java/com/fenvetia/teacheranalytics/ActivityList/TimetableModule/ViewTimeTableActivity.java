/*
 * Shows a teacher's timetable options: a class-based view that opens a timetable link fetched for
 * the chosen standard and division, and a weekly view that passes a Monday-to-Sunday range to two
 * other screens. onCreate reads the user's ids from the "user" shared preferences and fills the
 * month, week and mode spinners. It then starts LoadStandardDivision, which fills the
 * standard-division spinner. Each selection there with a nonzero id starts LoadTimetableUrl, which
 * stores the link in url for the View button. Choosing a month rebuilds the week list from
 * getNumberOfWeeks, and the chosen week string is split back into its two dates when a staff
 * screen is opened.
 */
package com.fenvetia.teacheranalytics.ActivityList.TimetableModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.StdDivDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewTimeTableActivity extends AppCompatActivity {

    /**
     * Helper that makes the network calls and writes the system log entries used by both
     * background tasks; it is created in onCreate, so neither task may start before that point.
     */
    private Util util;
    private Context context;
    private JSONArray classTeacherOfJson;

    // UI components
    private Spinner spinnStdDiv, spinnMonth, spinnWeek, spinnTimetable;
    private TextView txtUrl;
    private Button btnView, btnViewStaff;
    private LinearLayout layParent, classWiseTimeTableLayout, myTimeTableLayout;
    private ImageView btnRefresh;

    // Data variables
    private ProgressDialog progDailog;
    /**
     * Raw standard-division reply. LoadStandardDivision writes it on its background thread and
     * reads it back in onPostExecute, because doInBackground returns null instead of passing it
     * on.
     */
    private String response;
    /**
     * Timetable link for the current standard and division, set by LoadTimetableUrl and opened by
     * the View button; it keeps its last value until a later fetch replaces it.
     */
    private String url;
    /**
     * Selected week as "yyyy-MM-dd to yyyy-MM-dd"; it is null until a month has been chosen, which
     * the staff button checks.
     */
    private String selectedWeek;
    private String currentDate;
    private int currentYear;
    /**
     * Raw JSON text saved under "params": element 0 carries the status and element 1 the user
     * data.
     */
    private String params;

    private ArrayList<String> monthsDataArrayList;
    private ArrayList<String> weeksArrayList;
    private ArrayList<String> timeTableArrayList;
    private ArrayList<StdDivDetails> standardDivisionDataArrayList;

    /**
     * orgId through usrAssetId come from the saved params. stdId and divId are set by the
     * standard-division spinner and stay 0 until an entry is picked, which the View button treats
     * as nothing chosen.
     */
    private int orgId, insId, ayr, divId, stdId, dscId, ugpId, usrId , usrAssetId;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen the same way
        // back does.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_time_table);

        // Any failure below, including malformed saved params, is only printed, so the screen can
        // be left partly set up.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle("Timetable");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            context = this;
            util = new Util();

            // Initialize UI components
            spinnStdDiv = (Spinner) findViewById(R.id.spinnStdDiv);
            spinnMonth = (Spinner) findViewById(R.id.spinnMonth);
            spinnWeek = (Spinner) findViewById(R.id.spinnWeek);
            txtUrl = (TextView) findViewById(R.id.txtUrl);
            btnView = (Button) findViewById(R.id.btnView);
            btnViewStaff = (Button) findViewById(R.id.btnViewStaff);
            layParent = (LinearLayout) findViewById(R.id.layParent);
            spinnTimetable = (Spinner) findViewById(R.id.spinnTimetable);
            classWiseTimeTableLayout = (LinearLayout) findViewById(R.id.classWiseTimeTableLayout);
            myTimeTableLayout = (LinearLayout) findViewById(R.id.myTimeTableLayout);

            // Initialize data
            Calendar calendar = Calendar.getInstance();
            // Only the year is kept; the week lists for every month are built for this year.
            currentYear = calendar.get(Calendar.YEAR);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            currentDate = sdf.format(new Date());

            // Check internet connection
            if (!new CheckInternet().checkConnection(context)) {
                Snackbar snackbar = Snackbar.make(layParent,
                        "Please check your internet connection or try again later!", Snackbar.LENGTH_SHORT);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            } else {
                // Check if internet connection is poor
                if (new CheckInternet().CheckPoorInternetConnection(context)) {
                    Snackbar snackbar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_SHORT);
                    snackbar.setDuration(3000);
                    snackbar.show();
                }
            }

            // Access shared preferences
            SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            params = sharedPreferences.getString("params", null);
            JSONArray paramsJsonArray = new JSONArray(params);
            JSONObject paramsJsonObject = paramsJsonArray.getJSONObject(0);
            // Parse JSON array
            String status = paramsJsonObject.getString("status");
            // On any other status the ids stay 0, and the requests below are sent with those
            // values.
            if (status.equals("SUCCESS")) {
                paramsJsonObject = paramsJsonArray.getJSONObject(1);
                JSONArray jsonDataArray = paramsJsonObject.getJSONArray("data");
                JSONObject jsonDataObject = jsonDataArray.getJSONObject(0);
                orgId = jsonDataObject.getInt("orgId");
                insId = jsonDataObject.getInt("insId");
                ayr = jsonDataObject.getInt("ayrYear");
                dscId = jsonDataObject.getInt("dscId");
                ugpId = jsonDataObject.getInt("ugpId");
                usrId = jsonDataObject.getInt("usrId");
                usrAssetId = jsonDataObject.getInt("assetId1");
            }
            monthsDataArrayList = new ArrayList<>();
            weeksArrayList = new ArrayList<>();

            // Load months
            monthsDataArrayList.add("January");
            monthsDataArrayList.add("February");
            monthsDataArrayList.add("March");
            monthsDataArrayList.add("April");
            monthsDataArrayList.add("May");
            monthsDataArrayList.add("June");
            monthsDataArrayList.add("July");
            monthsDataArrayList.add("August");
            monthsDataArrayList.add("September");
            monthsDataArrayList.add("October");
            monthsDataArrayList.add("November");
            monthsDataArrayList.add("December");

            // The week adapter wraps weeksArrayList itself, so the month listener refills that
            // list in place and calls notifyDataSetChanged instead of building a new adapter.
            ArrayAdapter<String> adapterWeek = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, weeksArrayList);
            adapterWeek.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnWeek.setAdapter(adapterWeek);

            spinnWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // selectedWeek changes here and with the month, so it always holds a "start to
                    // end" string taken from the week list.
                    selectedWeek = weeksArrayList.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


            ArrayAdapter<String> adapterMonths = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, monthsDataArrayList);
            adapterMonths.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnMonth.setAdapter(adapterMonths);

            // Each month choice rebuilds the week list and resets which week is selected.
            spinnMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    // Each inner list is a [Monday, Sunday] pair, joined into the "start to end"
                    // text that the staff dialog later splits.
                    List<List<String>> monthDetailsList = getNumberOfWeeks(currentYear, position);
                    weeksArrayList.clear();
                    for (int i = 0; i < monthDetailsList.size(); i++) {
                        weeksArrayList.add(monthDetailsList.get(i).get(0) + " to " + monthDetailsList.get(i).get(1));
                    }
                    adapterWeek.notifyDataSetChanged();

                    // Set the current week as the default selection in the weeksSpinner
                    Calendar cal = Calendar.getInstance();
                    cal.setFirstDayOfWeek(Calendar.MONDAY);
                    int currentMonth = cal.get(Calendar.MONTH);

                    // For the current month the week holding today is preselected. WEEK_OF_MONTH
                    // counts from 1, with Monday set as the first day, so subtracting 1 gives the
                    // list index. Any other month starts at its first week.
                    if (currentMonth == position) {
                        spinnWeek.setSelection(cal.get(Calendar.WEEK_OF_MONTH) - 1);
                    } else {
                        spinnWeek.setSelection(0);
                    }
                    // A week position the spinner already had reports no selection, so the new
                    // month's week is taken here.
                    selectedWeek = (String) spinnWeek.getSelectedItem();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // The mode spinner's two labels; their positions decide which layout its listener
            // shows.
            timeTableArrayList = new ArrayList<>();
            timeTableArrayList.add("Class based");
            timeTableArrayList.add("My Lectures");

            // Selecting today's month makes the month listener build the first week list without
            // any user action.
            spinnMonth.setSelection(Calendar.getInstance().get(Calendar.MONTH));

            ArrayAdapter<String> adapterTimetable = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, timeTableArrayList);
            adapterTimetable.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnTimetable.setAdapter(adapterTimetable);
            spinnTimetable.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is "Class based" and position 1 is "My Lectures"; only the
                    // matching layout is shown.
                    if (position == 0) {
                        classWiseTimeTableLayout.setVisibility(View.VISIBLE);
                        myTimeTableLayout.setVisibility(View.GONE);
                    }else{
                        classWiseTimeTableLayout.setVisibility(View.GONE);
                        myTimeTableLayout.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Load standard division
            new LoadStandardDivision().execute(null, null);

            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A standard or division must be picked first; both ids being 0 means no
                    // selection.
                    if (stdId != 0 || divId != 0) {

                        // The literal text "null" is rejected along with empty, matching what
                        // LoadTimetableUrl can store from the reply.
                        if (url != null && !url.equals("") && !url.equals("null")) {
                            // ACTION_VIEW hands the link to whichever app on the device handles
                            // it.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(intent);
                        } else {
                            Snackbar snackbar = Snackbar.make(layParent, "Timetable not assigned!", Snackbar.LENGTH_SHORT);
                            snackbar.setDuration(3000);
                            snackbar.show();
                        }

                    } else {
                        Snackbar snackbar = Snackbar.make(layParent, "Please select standard division to view timetable!", Snackbar.LENGTH_SHORT);
                        snackbar.setDuration(3000);
                        snackbar.show();
                    }
                }
            });

            // The staff button offers two screens for the chosen week through a small dialog.
            btnViewStaff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // selectedWeek is filled by the month listener, so this branch is taken once a
                    // month has been selected.
                    if (selectedWeek != null && !selectedWeek.equals("")) {
                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.dialog_view_edit_lecture);
                        dialog.setCancelable(true);
                        dialog.show();
                        // Layout and background are applied to the dialog's window, so it wraps
                        // its content over the given background drawable.
                        Window window = dialog.getWindow();
                        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.button_background_3));

                        // Initialize UI components
                        ImageView closeDialogButton = dialog.findViewById(R.id.closeDialog);
                        TextView timetable = dialog.findViewById(R.id.view);
                        TextView recurrences = dialog.findViewById(R.id.edit);

                        closeDialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        // The view entry opens ViewStaffTimeTableActivity, passing the two dates
                        // as the weekStart and weekEnd extras.
                        timetable.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // weekDates[0] and weekDates[1] rely on the two-part format produced
                                // by getNumberOfWeeks.
                                String[] weekDates = selectedWeek.split(" to ");

                                String weekStart = weekDates[0];
                                String weekEnd = weekDates[1];
                                Intent intent = new Intent(ViewTimeTableActivity.this, ViewStaffTimeTableActivity.class);
                                intent.putExtra("weekStart", weekStart);
                                intent.putExtra("weekEnd", weekEnd);
                                startActivity(intent);
                            }
                        });

                        recurrences.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same split as above: a value "A to B" gives weekStart A and
                                // weekEnd B.
                                String[] weekDates = selectedWeek.split(" to ");

                                String weekStart = weekDates[0];
                                String weekEnd = weekDates[1];
                                // The dialog is dismissed before MeetingForLecturesActivity starts
                                // with the same two extras.
                                dialog.dismiss();
                                Intent intent = new Intent(ViewTimeTableActivity.this, MeetingForLecturesActivity.class);
                                intent.putExtra("weekStart", weekStart);
                                intent.putExtra("weekEnd", weekEnd);
                                startActivity(intent);
                            }
                        });
                    } else {
                        Snackbar snackbar = Snackbar.make(layParent, "Please select the appropriate week!", Snackbar.LENGTH_SHORT);
                        snackbar.setDuration(3000);
                        snackbar.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whichever progress dialog was shown last is closed whenever the screen pauses, so it
        // does not stay up over other windows.
        try {
            if (null != progDailog)
                progDailog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the onPause dismissal at this later lifecycle step.
        try {
            if (null != progDailog)
                progDailog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the onPause dismissal at this lifecycle step as well.
        try {
            if (null != progDailog)
                progDailog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the standard-division list off the main thread, then fills spinnStdDiv on the main
     * thread and wires its selection to LoadTimetableUrl.
     */
    private class LoadStandardDivision extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both tasks store their dialog in progDailog, so the lifecycle methods and each
            // onPostExecute close whichever one was shown last; the user cannot cancel it.
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The result goes to the shared field response. On an exception it keeps its
                // previous value, which is null on the first run, and the failure is logged
                // through util.
                response = util.getStandardDivisionJSON(orgId, insId, dscId, ayr, 0);
            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading std div","Teacher Connect",usrId,"Timetable");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (null != progDailog)
                    progDailog.dismiss();

                // A null reply leaves the spinner empty, so stdId and divId remain 0.
                if (response == null) {
                    Snackbar snackbar = Snackbar.make(layParent, "Unable to load Standard-Division, try Again later!", Snackbar.LENGTH_SHORT);
                    snackbar.setDuration(3000);
                    snackbar.show();
                } else {
                    // The reply is a JSON object whose stdDivList entries each give stdId, divId,
                    // stdName and divName. A missing key throws, and then no list is shown.
                    JSONObject stdDivResponse = new JSONObject(response);
                    JSONArray jsonArray = stdDivResponse.getJSONArray("stdDivList");
                    standardDivisionDataArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objects = jsonArray.getJSONObject(i);
                        StdDivDetails stdDivDetails = new StdDivDetails();
                        stdDivDetails.setStdId(objects.getInt("stdId"));
                        stdDivDetails.setDivId(objects.getInt("divId"));
                        stdDivDetails.setStdName(objects.getString("stdName"));
                        stdDivDetails.setDivName(objects.getString("divName"));
                        standardDivisionDataArrayList.add(stdDivDetails);
                    }
                    // ArrayAdapter labels each entry with the text from StdDivDetails.toString().
                    ArrayAdapter<StdDivDetails> adapter = new ArrayAdapter(ViewTimeTableActivity.this, android.R.layout.simple_spinner_item, standardDivisionDataArrayList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnStdDiv.setAdapter(adapter);
                    spinnStdDiv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The spinner also reports its first entry once the adapter is set.
                            // The link for entry 0 is therefore fetched without a tap, as long as
                            // one of its ids is nonzero.
                            stdId = standardDivisionDataArrayList.get(position).getStdId();
                            divId = standardDivisionDataArrayList.get(position).getDivId();
                            if(stdId!=0 || divId!=0) {
                                new LoadTimetableUrl().execute(null, null);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading std div","Teacher Connect",usrId,"Timetable");
            }
        }
    }

    private String resTimetableUrl;

    /**
     * Fetches the timetable link for the current stdId and divId, then shows or hides the View
     * button and the message text according to the answer.
     */
    public class LoadTimetableUrl extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // stdId and divId are read when this background step runs, after the spinner
                // listener has set them.
                resTimetableUrl = util.getTimetableUrl(orgId, insId, dscId, ayr, stdId, divId); // fetching timetable url
            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading timetable","Teacher Connect",usrId,"Timetable");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (null != progDailog)
                    progDailog.dismiss();

                // A null reply shows the notice but leaves url and the View button as they were.
                if (resTimetableUrl == null) {
                    Snackbar snackbar = Snackbar.make(layParent, "Timetable not assigned!", Snackbar.LENGTH_SHORT);
                    snackbar.setDuration(3000);
                    snackbar.show();
                } else {
                    // Expected reply: element 0 holds the status, and element 1 holds a data array
                    // whose first object has url.
                    JSONArray jsonArray = new JSONArray(resTimetableUrl);
                    if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        JSONObject obj = jsonArray.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                        url = obj.getString("url");

                        // org.json's getString returns the text "null" for a JSON null, hence that
                        // check. Without a link the View button is hidden and the message is shown
                        // in its place.
                        if (url == null || url.equals("null") || url.equals("")) {
                            Snackbar snackbar = Snackbar.make(layParent, "Timetable not assigned!", Snackbar.LENGTH_SHORT);
                            snackbar.setDuration(3000);
                            snackbar.show();
                            txtUrl.setText("Timetable  not assigned!");
                            btnView.setVisibility(View.GONE);
                        } else {
                            // A usable link shows the View button and hides the message text.
                            btnView.setVisibility(View.VISIBLE);
                            txtUrl.setVisibility(View.GONE);
                        }
                    } else {
                        Snackbar snackbar = Snackbar.make(layParent, "Timetable not assigned!", Snackbar.LENGTH_SHORT);
                        snackbar.setDuration(3000);
                        snackbar.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while loading timetable","Teacher Connect",usrId,"Timetable");
            }
        }
    }


    /**
     * Builds Monday-to-Sunday weeks covering the given month of the given year. Each week is a
     * two-item list [start, end] in yyyy-MM-dd form, and month is 0-based as in Calendar.
     */
    List<List<String>> getNumberOfWeeks(int year, int month) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<List<String>> list = new ArrayList<List<String>>();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        // Day 1 is the starting point; the Calendar resolves the year, month and day together on
        // the next get.
        cal.set(Calendar.DAY_OF_MONTH, 1);

        int lastDate = cal.getActualMaximum(Calendar.DATE);


        // The loop ends once a week's following Monday falls past the month, so the first and last
        // weeks can hold days of the neighbouring months.
        while (cal.get(Calendar.MONTH) == month) {
            List<String> temp = new ArrayList<>();

            // Step back to the Monday that starts this week
            while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                cal.add(Calendar.DATE, -1);
            }

            temp.add(sdf.format(cal.getTime()));

            // Six days on from Monday is the Sunday that ends the week.
            cal.add(Calendar.DATE, 6);
            temp.add(sdf.format(cal.getTime()));
            list.add(temp);

            // Moving to the next Monday both starts the next pair and feeds the month test above.
            // For example, a 28-day month whose 1st is a Monday yields exactly four pairs, because
            // the fifth Monday falls on the 29th, in the next month.
            cal.add(Calendar.DATE, 1);

        }
        System.out.println(list);
        return list;
    }
}
