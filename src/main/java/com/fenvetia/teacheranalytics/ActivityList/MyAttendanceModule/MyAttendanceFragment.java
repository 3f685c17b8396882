/*
 * Shows one staff member's day-by-day attendance on a month calendar. onCreateView reads ids from
 * the cached login response and may override them from a cached or freshly fetched MyInfo
 * response. It then starts LoadDayWiseAttd, which fetches the day-wise list off the main thread
 * and writes it to the "dailyAttd" cache. Back on the main thread the task parses the list, sorts
 * each date into one set per status letter, colours those sets with decorators and bounds the
 * calendar by the first and last returned dates. Tapping a day shows its stored description, or a
 * message when the list has no entry for that day.
 */
package com.fenvetia.teacheranalytics.ActivityList.MyAttendanceModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.BookingDecorator;
import com.fenvetia.teacheranalytics.pojo.DailyAttendance;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAttendanceFragment  extends Fragment {

    private ProgressDialog progDailog;
    private LoadDayWiseAttd loadDayWiseAttd;
    /**
     * Maps each returned date to its description; a date returned twice keeps the description read
     * last.
     */
    private HashMap<Date,String> hashMap;
    /**
     * One set per status letter. A date whose status is none of the eight letters joins no set and
     * gets no decorator, but it is still in dates and hashMap.
     */
    private HashSet<Date> datesSetForW;
    private HashSet<Date> datesSetForP;
    private HashSet<Date> datesSetForA;
    private HashSet<Date> datesSetForS;
    private HashSet<Date> datesSetForO;
    private HashSet<Date> datesSetForV;
    private HashSet<Date> datesSetForF;
    private HashSet<Date> datesSetForX;
    private ArrayList<DailyAttendance> dailyAttendanceArrayList;
    private MaterialCalendarView mcv;
    private LinearLayout layParent;
    private LinearLayout layNoRecord;
    /**
     * Every parsed date in response order, duplicates kept; the tap handler checks membership here
     * before looking up the description.
     */
    private ArrayList<Date> dates;
    private Date startDate;
    private Date endDate;
    private Date stringDate;
    private String params;
    private String response;
    private String pastResDailyAttd;
    private Context context;
    String ayrStartDate;
    String ayrEndDate;
    int insId,orgId,ayr ;
    int dscId;
    private int usrId;
    private int usrAssetId;
    private int stdId,divId;
    private String resMyInfo;
    private String resDailyAttd;

    private Util util;

    /**
     * Both arguments are ignored; each call gives a new, argument-free fragment.
     */
    public static Fragment newInstance(int page, String title) {
        return new MyAttendanceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_monthly_attendance,container,false);

        try {
            context=getActivity();
            util=new Util();

            // The stored login response is a JSON array: element 0 carries the status, and element
            // 1 holds a data array whose first object carries the ids. A failure here, such as a
            // missing params entry, jumps to the outer catch, which returns the inflated view
            // without starting the load.
            SharedPreferences userSP = context.getSharedPreferences("user",Context.MODE_PRIVATE);
            params = userSP.getString("params", null);
            JSONArray mJsonArray=new JSONArray(params);
            if (mJsonArray.getJSONObject(0).getString("status").equals("SUCCESS"))
            {
                JSONObject mJsonObject=mJsonArray.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId=mJsonObject.getInt("orgId");
                insId=mJsonObject.getInt("insId");
                ayr=mJsonObject.getInt("ayrYear");
                dscId=mJsonObject.getInt("dscId");
                usrId=mJsonObject.getInt("usrId");
                usrAssetId=mJsonObject.getInt("assetId1");
            }

            // The cached MyInfo response is preferred. util.getMyInfo is called only when that
            // cache is empty, and its result is not written back here.
            SharedPreferences sharedPreferences=context.getSharedPreferences("MyInfo",Context.MODE_PRIVATE);
            if (sharedPreferences.getString("response",null)!=null)
                resMyInfo=sharedPreferences.getString("response",null);
            else
                resMyInfo=util.getMyInfo(usrId,ayr);

            if (resMyInfo!=null)
            {
                JSONArray mJsonArray1=new JSONArray(resMyInfo);
                if (mJsonArray1.getJSONObject(0).getString("status").equals("SUCCESS"))
                {
                    JSONObject mJsonObject=mJsonArray1.getJSONObject(1).getJSONObject("data");
                    // From here usrId holds the MyInfo usrAssetId; this is the id the system-log
                    // calls below send.
                    usrId=mJsonObject.getInt("usrAssetId");
                    stdId=mJsonObject.getInt("stdId");
                    divId=mJsonObject.getInt("divId");

                    // Zero means no payroll id, so the login values stay. Nonzero payroll ids
                    // redirect the attendance fetch to that institute and staff id. These fields
                    // must be final before the task starts, since doInBackground reads them.
                    if (mJsonObject.getInt("payrollInsId")!=0)
                        insId=mJsonObject.getInt("payrollInsId");

                    if (mJsonObject.getInt("payrollStfId")!=0)
                        usrAssetId=mJsonObject.getInt("payrollStfId");
                }
            }

            layParent =  (LinearLayout) view.findViewById(R.id.layParent);

            mcv = (MaterialCalendarView) view.findViewById(R.id.cv);
            progDailog=new ProgressDialog(context);
            layNoRecord=view.findViewById(R.id.layNoRecord);

            // Reads the response an earlier load cached, which the pager screen's refresh may have
            // removed.
            SharedPreferences dailyAttdresult_sp_p = context.getSharedPreferences("dailyAttd",Context.MODE_PRIVATE);
            if (dailyAttdresult_sp_p != null)
            {
                pastResDailyAttd = dailyAttdresult_sp_p.getString("response", null);
            }

            loadDayWiseAttd = new LoadDayWiseAttd(getActivity(),null);
            // onPostExecute is posted to the main thread, which is busy running this method, so
            // the calendar setup below always happens before the task edits the calendar.
            loadDayWiseAttd.execute("");

            try {
                // Weeks start on Sunday in month mode, and SHOW_NONE hides days belonging to the
                // neighbouring months.
                mcv.state().edit().
                        setFirstDayOfWeek(Calendar.SUNDAY)
                        .setCalendarDisplayMode(CalendarMode.MONTHS)
                        .commit();
                mcv.setShowOtherDates(MaterialCalendarView.SHOW_NONE);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running goes with the view (a new view loads again), and so does its dialog.
        if (loadDayWiseAttd != null) {
            loadDayWiseAttd.cancel(true);
        }
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    /**
     * A non-static inner task, so it reads the fragment's ids, util, context and views directly.
     * Its result goes through the resDailyAttd field, not the return value. After cancel(true) in
     * onDestroyView, AsyncTask calls onCancelled instead of onPostExecute, so the views are not
     * touched.
     */
    public class LoadDayWiseAttd extends AsyncTask<String, String, String> {

        public LoadDayWiseAttd(FragmentActivity activity, Object o) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog.setIndeterminate(false);
            // Not cancellable, so the spinner stays until onPostExecute or onDestroyView dismisses
            // it.
            progDailog.setCancelable(false);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setMessage("Loading...");
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... args)
        {
            try
            {
                // If this call throws, resDailyAttd keeps its earlier value (null on a first load)
                // and the cache write below is skipped.
                resDailyAttd=util.getDayWiseMonthInfo(orgId,insId,dscId,ayr,usrAssetId);

                SharedPreferences dailyAttdResult = context.getSharedPreferences("dailyAttd",Context.MODE_PRIVATE);
                SharedPreferences.Editor myAttdresult_spedit = dailyAttdResult.edit();
                // A null result is written too, which removes the cached key.
                myAttdresult_spedit.putString("response", resDailyAttd);
                myAttdresult_spedit.apply();
            }catch (Exception e)
            {
                e.printStackTrace();
                util.SaveSystemLog(orgId,insId,"Error occur while loading my attendance history","Teacher Connect",usrId,"My Attendance");
            }
            // Always null; onPostExecute reads resDailyAttd instead of this value.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url)
        {
            super.onPostExecute(file_url);
            progDailog.dismiss();

            try
            {
                // A null response and an empty staffAttd array both show the no-record layout and
                // hide the calendar.
                if (resDailyAttd==null)
                {
                    layNoRecord.setVisibility(View.VISIBLE);
                    layParent.setVisibility(View.GONE);
                    Snackbar snackbar=Snackbar.make(layParent,"Daily attendance not marked!",Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    util.SaveSystemLog(orgId,insId,"Daily attendance not marked","Teacher Connect",usrId,"My Attendance");
                }
                else
                {
                    JSONObject jsonObject=new JSONObject(resDailyAttd);
                    JSONArray jsonData = jsonObject.getJSONArray("staffAttd");
                    if (jsonData.length()==0)
                    {
                        layNoRecord.setVisibility(View.VISIBLE);
                        layParent.setVisibility(View.GONE);
                        Snackbar snackbar=Snackbar.make(layParent,"Daily attendance not marked!",Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                        util.SaveSystemLog(orgId,insId,"Daily attendance not marked","Teacher Connect",usrId,"My Attendance");
                    }
                    else
                    {
                        // Fresh collections on each run, so decorators and lookups only reflect
                        // this response.
                        dailyAttendanceArrayList=new ArrayList<>();
                        dates = new ArrayList<>();
                        datesSetForA =new HashSet<>();
                        datesSetForO =new HashSet<>();
                        datesSetForP =new HashSet<>();
                        datesSetForV =new HashSet<>();
                        datesSetForW =new HashSet<>();
                        datesSetForS =new HashSet<>();
                        datesSetForF =new HashSet<>();
                        datesSetForX =new HashSet<>();

                        hashMap=new HashMap<>();

                        // The first entry's date becomes the calendar minimum and the last entry's
                        // date the maximum; with a single entry both bounds are that day.
                        JSONObject jObject1=jsonData.getJSONObject(0);
                        JSONObject jObject2=jsonData.getJSONObject(jsonData.length()-1);

                        ayrStartDate=jObject1.getString("date");
                        ayrEndDate=jObject2.getString("date");

                        for(int i = 0; i < jsonData.length(); i++)
                        {
                            DailyAttendance dailyAttendance = new DailyAttendance();

                            JSONObject jsonObject1=jsonData.getJSONObject(i);
                            dailyAttendance.setDate(jsonObject1.getString("date"));
                            dailyAttendance.setDesc(jsonObject1.getString("desc"));
                            dailyAttendance.setStatus(jsonObject1.getString("status"));

                            dailyAttendanceArrayList.add(dailyAttendance);

                            String dateString = jsonObject1.getString("date");
                            if(dateString != null)
                            {
                                // The response uses day-month-year, so "07-05-" followed by a
                                // four-digit year parses to 7 May at local midnight.
                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                                stringDate = formatter.parse(dateString);
                                mcv.setSelectionMode(mcv.SELECTION_MODE_SINGLE);
                                // Colour 0 is fully transparent in ARGB, so a tapped day shows no
                                // selection circle over its decorator.
                                mcv.setSelectionColor(0);

                                startDate=formatter.parse(ayrStartDate);
                                endDate=formatter.parse(ayrEndDate);

                                // The bounds come from the first and last entries, not from the
                                // entry being read, so each pass sets the same range.
                                mcv.state().edit().setMaximumDate(endDate).commit();
                                mcv.state().edit().setMinimumDate(startDate).commit();

                                // The status letter picks the set, and the first match wins.
                                if (jsonObject1.getString("status").equals("O"))
                                    datesSetForO.add(stringDate);
                                else if (jsonObject1.getString("status").equals("A"))
                                    datesSetForA.add(stringDate);
                                else if (jsonObject1.getString("status").equals("P"))
                                    datesSetForP.add(stringDate);
                                else if (jsonObject1.getString("status").equals("V"))
                                    datesSetForV.add(stringDate);
                                else if (jsonObject1.getString("status").equals("W"))
                                    datesSetForW.add(stringDate);
                                else if (jsonObject1.getString("status").equals("S"))
                                    datesSetForS.add(stringDate);
                                else if (jsonObject1.getString("status").equals("F"))
                                    datesSetForF.add(stringDate);
                                else if (jsonObject1.getString("status").equals("X"))
                                    datesSetForX.add(stringDate);

                                // Added whatever the status letter was, so any returned day can be
                                // tapped for its description.
                                dates.add(stringDate);
                                hashMap.put(stringDate,jsonObject1.getString("desc"));
                            }
                        }

                        // V, A and P dates are drawn with the red circle, W with orange, and O, S,
                        // F and X with green. Each decorator gets only its own set and its letter.
                        mcv.addDecorator(new BookingDecorator(R.drawable.circle_red, datesSetForV,context,"V"));
                        mcv.addDecorator(new BookingDecorator(R.drawable.circle_red, datesSetForA,context,"A"));
                        mcv.addDecorator(new BookingDecorator(R.drawable.circle_red, datesSetForP,context,"P"));
                        mcv.addDecorator(new BookingDecorator(R.drawable.circle_orange, datesSetForW,context,"W"));
                        mcv.addDecorator(new BookingDecorator(R.drawable.circle_green, datesSetForO,context,"O"));
                        mcv.addDecorator(new BookingDecorator(R.drawable.circle_green, datesSetForS,context,"S"));
                        mcv.addDecorator(new BookingDecorator(R.drawable.circle_green, datesSetForF,context,"F"));
                        mcv.addDecorator(new BookingDecorator(R.drawable.circle_green, datesSetForX,context,"X"));
                        // The listener is installed only when the list was non-empty and fully
                        // parsed. A parse error in the loop goes to the outer catch, which skips
                        // the decorators and this listener.
                        mcv.setOnDateChangedListener(new OnDateSelectedListener() {

                            @Override
                            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected)
                            {
                                Log.d("SIZE",""+dates.size());
                                try {
                                    String textDate = date.toString();
                                    String[] dateArray = textDate.split("-");
                                    int day = date.getDay();
                                    // Adds one to the month from CalendarDay, so a month value of
                                    // 4 gives 5. With day 7 this builds "Y-5-7"; yyyy-MM-dd
                                    // accepts the single digits and gives local midnight. That
                                    // equals the Date parsed from the response, so dates.contains
                                    // matches. The unpadded string is also what the snackbar
                                    // shows.
                                    int month = date.getMonth()+1;
                                    int year = date.getYear();
                                    String myFormat = year+"-"+ month +"-" + day;
                                    int feb = date.getMonth();

                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                                    Date yourDate = format.parse(myFormat);
                                    if(dates.contains(yourDate))
                                    {
                                        // Scans the map for the key equal to the tapped day and
                                        // shows that entry's description beside the date.
                                        for (Map.Entry<Date,String> entry : hashMap.entrySet()) {
                                            if (entry.getKey().equals(yourDate))
                                            {
                                                String desc=entry.getValue();

                                                Snackbar snackbar=Snackbar.make(layParent,myFormat+" ( "+desc+" ) ",Snackbar.LENGTH_LONG);
                                                snackbar.setDuration(3000);
                                                snackbar.show();
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // The tapped day is within the calendar range but has no
                                        // entry in the response.
                                        Snackbar snackbar=Snackbar.make(layParent,"Sorry! No information is available for this "+myFormat,Snackbar.LENGTH_LONG);
                                        snackbar.setDuration(3000);
                                        snackbar.show(); }
                                } catch (Exception e) {
                                    // A parse failure of the rebuilt date is printed and sent to
                                    // the system log.
                                    e.printStackTrace();
                                    util.SaveSystemLog(orgId,insId,"Error occur while loading my attendance history","Teacher Connect",usrId,"My Attendance");
                                }
                            }
                        });
                    }
                }
            }
            catch (Exception e)
            {
                // Covers JSON errors in the response, such as a missing staffAttd, date, desc or
                // status field; the error is logged and the calendar keeps whatever was applied
                // before the failure.
                e.printStackTrace();
                util.SaveSystemLog(orgId,insId,"Error occur while loading my attendance history","Teacher Connect",usrId,"My Attendance");
            }
        }
    }
}
