/*
 * Shows past events in a RecyclerView, or an empty-state layout with a snackbar when none can be
 * shown. onCreateView reads the user's ids from the "params" JSON kept in the "user" shared
 * preferences, then starts a LoadPastEvents task. The task shows a progress dialog and fetches
 * through Util.getPastEvents on a worker thread into the response field. Back on the main thread,
 * it parses that field into PastEvents objects for a PastEventsRecyclerAdapter. The ids and the
 * response are fields shared by the fragment and its inner task, so the ids must be set before the
 * task starts.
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
import com.fenvetia.teacheranalytics.adapter.PastEventsRecyclerAdapter;
import com.fenvetia.teacheranalytics.pojo.PastEvents;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class PastEventFragment extends Fragment {
    /**
     * Application context, set in onCreateView and used for preferences, the layout manager and
     * the adapter; the dialog uses getActivity() instead, since a dialog needs an activity window.
     */
    private Context context;
    private RecyclerView recycleView;
    /**
     * Created anew in each onPreExecute, so it always refers to the dialog of the latest load.
     */
    private ProgressDialog progDailog;
    /**
     * Latest task started by loadEvents, kept so onDestroyView can cancel it.
     */
    private LoadPastEvents loadPastEvents;
    /**
     * response is written by doInBackground on a worker thread and read by onPostExecute on the
     * main thread.
     */
    private String params, response, resMyInfo;
    private Util util;
    private ArrayList<PastEvents> pastEventsArrayList;
    /**
     * layParent holds the list and layNoRecord the empty state; every outcome of a load makes
     * exactly one of them visible.
     */
    private LinearLayout layParent, layNoRecord;

    /**
     * Ids sent with the request; they stay 0 when the stored status is not SUCCESS, and the load
     * still runs with those zeros.
     */
    private int orgId = 0,
            insId = 0,
            dscId = 0,
            ayr = 0,
            ugpId = 0,
            usrId = 0;


    public PastEventFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {

            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_past_event, container, false);
            context = getActivity().getApplicationContext();
            util = new Util();

            recycleView = (RecyclerView) view.findViewById(R.id.recycleView);
            // The RecyclerView's own size does not depend on its contents, so it can skip a
            // relayout when items change.
            recycleView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recycleView.setLayoutManager(layoutManager);

            layParent = view.findViewById(R.id.layParent);
            layNoRecord = view.findViewById(R.id.layNoRecord);

            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                params = sharedPreferences.getString("params", null);

                // Expected shape: element 0 carries "status", element 1 a "data" array whose first
                // object holds the ids. Any parse error jumps to the catch and skips loadEvents,
                // so the view appears with no load and no dialog.
                JSONArray paramsObj = new JSONArray(params);
                String status = paramsObj.getJSONObject(0).getString("status");

                if (status.equals("SUCCESS")) {
                    JSONObject param = paramsObj.getJSONObject(1).getJSONArray("data").getJSONObject(0);

                    orgId = param.getInt("orgId");
                    insId = param.getInt("insId");
                    ayr = param.getInt("ayrYear");
                    dscId = param.getInt("dscId");
                    usrId = param.getInt("usrId");
                }

                loadEvents();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        } catch (Exception e) {
            e.printStackTrace();
            // A null return leaves the fragment without a view.
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running goes with the view (a new view loads again), and so does its dialog.
        if (loadPastEvents != null) {
            loadPastEvents.cancel(true);
        }
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

    public void loadEvents() {
        // A new task each time, because an AsyncTask instance can be executed only once.
        loadPastEvents = new LoadPastEvents();
        loadPastEvents.execute();
    }

    public class LoadPastEvents extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(getActivity());
            progDailog.setIndeterminate(false);
            // The dialog cannot be cancelled by the user and is dismissed in onPostExecute, or in
            // onDestroyView if the view goes first.
            progDailog.setCancelable(false);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, so every branch below, including the catch, runs with the
            // dialog gone.
            progDailog.dismiss();
            try {

                // A null response, which is what is seen when the fetch threw and nothing was
                // stored before, and the literal "Failure" both give the empty state.
                if (response == null){
                    layParent.setVisibility(View.GONE);
                    layNoRecord.setVisibility(View.VISIBLE);

                    Snackbar snackbar = Snackbar.make(layParent, "No past events!", Snackbar.LENGTH_LONG);
                    // setDuration overrides LENGTH_LONG, so the snackbar stays for 3000 ms.
                    snackbar.setDuration(3000);
                    snackbar.show();

                } else if (response.equals("Failure")){
                    layParent.setVisibility(View.GONE);
                    layNoRecord.setVisibility(View.VISIBLE);

                    Snackbar snackbar = Snackbar.make(layParent, "No past events!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();

                }else {
                    pastEventsArrayList = new ArrayList<>();
                    // Expects an object with an "event" array. A missing key or a bad field in any
                    // entry throws into the catch, so one bad entry hides the whole list.
                    JSONObject json = new JSONObject(response);
                    JSONArray jsonArray = json.getJSONArray("event");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PastEvents event = new PastEvents();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // orgId, insId, dscId and ayr come from the fragment's fields, not from
                        // the response.
                        event.setOrgId(orgId);  //set org id
                        event.setInsId(insId);  //set instiute id
                        event.setDscId(dscId);  //set disc id
                        event.setAyr(ayr); //set ayear
                        event.setEvtId(jsonObject.getInt("evtId"));
                        event.setEvtDesc(jsonObject.getString("evtDesc"));
                        event.setEvtFrom(jsonObject.getString("evtFrom"));
                        event.setEvtTo(jsonObject.getString("evtTo"));
                        event.setEvtTitle(jsonObject.getString("evtTitle"));
                        event.setImgCount(jsonObject.getInt("imgcnt"));
                        // isNull is true for both a missing key and a JSON null; either way the
                        // organizer shows as "-".
                        if (jsonObject.isNull("evtOrganizedBy")){
                            event.setEvtOrganizedBy("-");
                        }else {
                            event.setEvtOrganizedBy(jsonObject.getString("evtOrganizedBy"));
                        }

                        pastEventsArrayList.add(event);
                    }

                    // An empty "event" array parses without error but still gets the empty state.
                    if (pastEventsArrayList.size() == 0){
                        layParent.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);

                        Snackbar snackbar = Snackbar.make(layParent, "No past events!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();

                    }else {
                        layParent.setVisibility(View.VISIBLE);
                        layNoRecord.setVisibility(View.GONE);

                        PastEventsRecyclerAdapter adapter = new PastEventsRecyclerAdapter(context, pastEventsArrayList);
                        recycleView.setAdapter(adapter);
                    }

                }

            } catch (Exception e) {

                layParent.setVisibility(View.GONE);
                layNoRecord.setVisibility(View.VISIBLE);

                Snackbar snackbar = Snackbar.make(layParent, "No past events!", Snackbar.LENGTH_LONG);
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
                response = util.getPastEvents(orgId, insId, dscId, ayr, "E", usrId);

            } catch (Exception e) {
                // A thrown fetch leaves response unchanged from its previous value.
                e.printStackTrace();
            }
            return null;
        }
    }
    }
