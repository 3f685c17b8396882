/*
 * Shows upcoming events in a RecyclerView, or an empty-state layout with a snackbar when there are
 * none or the response cannot be read. onCreateView reads the user's ids from the "params" JSON in
 * the "user" shared preferences and starts LoadUpcommingEvents. That task shows a progress dialog
 * and fetches through Util.getUpcomingEvents on a worker thread into the response field. On the
 * main thread, it turns the returned [status, {data}] array into EventsData objects for an
 * UpcomingEventsRecyAdapter. Each event's ids and optional image come from the response itself.
 * onDestroyView cancels a running task and dismisses its dialog.
 */
package com.fenvetia.teacheranalytics.ActivityList.EventModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.UpcomingEventsRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.EventsData;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class UpcommingEventFragment extends Fragment {
    //UI references
    private Context context;
    private Util util;
    private RecyclerView eventListView;
    public static Integer UGP_ID;
    /**
     * layParent holds the list and layNoRecord the empty state; each outcome of a load makes
     * exactly one of them visible.
     */
    private LinearLayout layout2, layParent, layNoRecord;
    /**
     * Created anew in each onPreExecute, so it always refers to the dialog of the latest load.
     */
    private ProgressDialog progDailog;
    /**
     * Latest task started by loadEventsData, kept so onDestroyView can cancel it.
     */
    private LoadUpcommingEvents loadUpcommingEvents;
    /**
     * response is written by doInBackground on a worker thread and read by onPostExecute on the
     * main thread.
     */
    private String response, params;
    /**
     * Ids sent with the request; they stay 0 when the stored status is not SUCCESS, and the load
     * still runs with those zeros.
     */
    private int orgId = 0,
            insId = 0,
            dscId = 0,
            ayrYear = 0,
            usrId = 0,
            ugpId = 0;

    public UpcommingEventFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_upcomming_event, container, false);
        // Application context for preferences and the layout manager; the dialog takes
        // getActivity() instead, since a dialog needs an activity window.
        context = getActivity().getApplicationContext();
        util = new Util();

        eventListView = (RecyclerView) view.findViewById(R.id.eventsListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        eventListView.setLayoutManager(layoutManager);

        layParent = view.findViewById(R.id.layParent);
        layNoRecord = view.findViewById(R.id.layNoRecord);

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            params = sharedPreferences.getString("params", null);

            // Expected shape: element 0 carries "status", element 1 a "data" array whose first
            // object holds the ids.
            JSONArray paramsObj = new JSONArray(params);
            String status = paramsObj.getJSONObject(0).getString("status");

            if (status.equals("SUCCESS")) {
                JSONObject param = paramsObj.getJSONObject(1).getJSONArray("data").getJSONObject(0);

                orgId = param.getInt("orgId");
                insId = param.getInt("insId");
                ayrYear = param.getInt("ayrYear");
                dscId = param.getInt("dscId");
                usrId = param.getInt("usrId");
            }

            // Only reached when parsing succeeds; on a parse error no task starts, so neither
            // dialog nor list appears.
            loadEventsData();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running goes with the view (a new view loads again), and so does its dialog.
        if (loadUpcommingEvents != null) {
            loadUpcommingEvents.cancel(true);
        }
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    public void loadEventsData() {
        // A new task each time, because an AsyncTask instance can be executed only once.
        loadUpcommingEvents = new LoadUpcommingEvents();
        loadUpcommingEvents.execute();
    }

    public class LoadUpcommingEvents extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(getActivity());
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setMessage("Loading...");
            progDailog.setIndeterminate(false);
            // Back press cannot close it; only onPostExecute or onDestroyView dismiss it.
            progDailog.setCancelable(false);
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, so every branch below, including the catch, runs with the
            // dialog gone.
            progDailog.dismiss();
            try {

                // An empty string counts as no response here, as does null, which is what is seen
                // when the fetch threw and nothing was stored before.
                if (response == null || response.isEmpty()){
                    layParent.setVisibility(View.GONE);
                    layNoRecord.setVisibility(View.VISIBLE);

                    // setDuration overrides LENGTH_LONG, so the snackbar stays for 3000 ms.
                    Snackbar snackbar = Snackbar.make(layParent, "No upcoming events!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();

                }else if (response.equals("Failure")) {
                    layParent.setVisibility(View.GONE);
                    layNoRecord.setVisibility(View.VISIBLE);

                    Snackbar snackbar = Snackbar.make(layParent, "No upcoming events!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();

                } else {
                    // Expected shape: element 0 holds "status", element 1 holds "data"; a missing
                    // element or key throws into the catch.
                    JSONArray json = new JSONArray(response);
                    JSONObject jsonStatus = json.getJSONObject(0);
                    JSONObject jsonObject = json.getJSONObject(1);

                    // A "failure" status in any letter case gives the empty state.
                    if (jsonStatus.getString("status").equalsIgnoreCase("failure")) {
                        jsonObject.getString("data");

                        layParent.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);

                        Snackbar snackbar = Snackbar.make(layParent, "No upcoming events!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();

                    } else {
                        // "data" must be an array here; any other type throws into the catch.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray == null) {

                            layParent.setVisibility(View.GONE);
                            layNoRecord.setVisibility(View.VISIBLE);

                            Snackbar snackbar = Snackbar.make(layParent, "No upcoming events!", Snackbar.LENGTH_LONG);
                            snackbar.setDuration(3000);
                            snackbar.show();

                        }else {
                            ArrayList<EventsData> eventsData = new ArrayList<>();

                            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                EventsData event = new EventsData();

                                // Unlike the past-events list, the ids are read per event from the
                                // response, and the organizer key is "evtOrgnizer".
                                event.setOrgId(jobj.getInt("orgId"));
                                event.setInsId(jobj.getInt("insId"));
                                event.setDscId(jobj.getInt("dscId"));
                                event.setAyrYear(jobj.getInt("ayrYear"));
                                event.setEvtId(jobj.getInt("evtId"));
                                event.setTitle(jobj.getString("evtTitle"));
                                event.setOrganizedBy(jobj.getString("evtOrgnizer"));
                                event.setFrom(jobj.getString("evtFrom"));
                                event.setTo(jobj.getString("evtTo"));
                                event.setDescription(jobj.getString("evtDesc"));
                                event.setVenue(jobj.getString("evtVenue"));
                                event.setEvtDate(jobj.getString("evtDate"));

                                // "noimage" in any letter case means no picture, so the event gets
                                // a null image.
                                if (jobj.getString("evtImg").equalsIgnoreCase("noimage")) {
                                    event.setImage(null);
                                } else {
                                    // image arrives as comma-separated byte values
                                    String[] array = jobj.getString("evtImg").split(",");
                                    // One byte per comma-separated piece: "12,-3,7" gives {12, -3,
                                    // 7}. A piece outside -128 to 127, such as 200, or one with a
                                    // space after the comma throws NumberFormatException, and the
                                    // catch then hides the whole list.
                                    byte[] imgArray = new byte[array.length];
                                    for (int j = 0; j < array.length; j++) {
                                        imgArray[j] = Byte.valueOf(array[j]);
                                    }
                                    event.setImage(imgArray);
                                }

                                eventsData.add(event);
                            }

                            // An empty "data" array parses without error but still gets the empty
                            // state.
                            if (eventsData.size() == 0){
                                layParent.setVisibility(View.GONE);
                                layNoRecord.setVisibility(View.VISIBLE);

                                Snackbar snackbar = Snackbar.make(layParent, "No upcoming events!", Snackbar.LENGTH_LONG);
                                snackbar.setDuration(3000);
                                snackbar.show();
                            }else {
                                layParent.setVisibility(View.VISIBLE);
                                layNoRecord.setVisibility(View.GONE);

                                // Unlike the past-events adapter, this one receives only the list,
                                // no context.
                                UpcomingEventsRecyAdapter adapter = new UpcomingEventsRecyAdapter(eventsData);
                                eventListView.setAdapter(adapter);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse error shows the same empty state as no events.
                layParent.setVisibility(View.GONE);
                layNoRecord.setVisibility(View.VISIBLE);

                Snackbar snackbar = Snackbar.make(layParent, "No upcoming events!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();

                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The result goes into the field rather than being returned; onPostExecute reads
                // the field and ignores its own argument, which is null here.
                response = util.getUpcomingEvents(orgId, insId, dscId, ayrYear, "E", usrId);

            } catch (Exception e) {
                // A thrown fetch leaves response unchanged from its previous value.
                e.printStackTrace();
            }
            return null;
        }
    }
}
