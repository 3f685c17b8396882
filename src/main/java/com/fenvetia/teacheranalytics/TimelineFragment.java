/*
 * Shows a list of timeline entries for the signed-in staff member, loaded from the server in the
 * background when the view is created and on each swipe to refresh. onCreateView reads the
 * organisation, institute and user ids from the "user" preferences and lets payroll ids from
 * "MyInfo" override two of them. Only after that does it start a load, because the load reads
 * those fields. LoadTimelineData fetches the raw response into resTimeline off the main thread,
 * and onPostExecute either parses it into TimelineDataDetails items for TimelineRecyAdapter or
 * shows the empty-state layout, all under a modal progress dialog.
 */
package com.fenvetia.teacheranalytics;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.adapter.TimelineRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.TimelineDataDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimelineFragment extends Fragment {

    private Context context;
    private Util util;
    private String params;
    /**
     * orgId, insId and usrAssetId are sent with the timeline request; usrId and ayr are used only
     * for the getMyInfo call.
     */
    private int orgId, insId, ayr, dscId, usrId;
    private ProgressDialog progDailog;
    /**
     * resTimeline is written on the background thread and read in onPostExecute.
     */
    private String resTimeline, resMyInfo;
    private RecyclerView timelineRecyView;
    private ArrayList<TimelineDataDetails> timelineDataDetailsArrayList;
    private LinearLayout layDataNotFound;
    /**
     * Starts as "assetId1" from the user record and may be replaced by payrollStfId; the timeline
     * is requested for this id and it is also handed to the adapter.
     */
    private int usrAssetId;
    private SwipeRefreshLayout swipeLay;


    public static Fragment newInstance(int sectionNumber, String title) {
        return new TimelineFragment();
    }

    public TimelineFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_timeline, container, false);

        try {
            context = getActivity();
            util = new Util();
            swipeLay = rootView.findViewById(R.id.swipeLay);
            layDataNotFound = rootView.findViewById(R.id.layDataNotFound);
            timelineRecyView = rootView.findViewById(R.id.timelineRecyView);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            timelineRecyView.setLayoutManager(layoutManager);

            // The stored value must be a JSON array whose element 0 has "status" and element 1 has
            // a "data" array. A null or malformed value throws, and the catch below then skips all
            // remaining setup, so no load starts and no refresh listener is attached.
            SharedPreferences pre = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            params = pre.getString("params", null);

            JSONArray jsonArray = new JSONArray(params);
            JSONObject jsonObject, jsonObject1;
            // On any status other than SUCCESS the ids keep their default of 0.
            if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                jsonObject1 = jsonArray.getJSONObject(1);
                jsonObject = jsonObject1.getJSONArray("data").getJSONObject(0);
                orgId = jsonObject.getInt("orgId");
                insId = jsonObject.getInt("insId");
                ayr = jsonObject.getInt("ayrYear");
                dscId = jsonObject.getInt("dscId");
                usrId = jsonObject.getInt("usrId");
                usrAssetId = jsonObject.getInt("assetId1");
            }

            SharedPreferences pre1 = context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
            // If no "response" is stored, resMyInfo is null and the payroll step below is skipped,
            // leaving the ids read above.
            if (pre1 != null) {
                resMyInfo = pre1.getString("response", null);

            } else {
                resMyInfo = util.getMyInfo(usrId, ayr);
            }

            // Payroll ids, when set, replace the institute and staff ids
            if (resMyInfo != null) {
                JSONArray jsonArray1 = new JSONArray(resMyInfo);
                if (jsonArray1.getJSONObject(0).getString("status").equals("SUCCESS")) {
                    jsonObject1 = jsonArray1.getJSONObject(1);
                    jsonObject = jsonObject1.getJSONObject("data");
                    // A stored 0 leaves the id alone: insId 12 with payrollInsId 0 stays 12, while
                    // payrollInsId 45 turns it into 45.
                    if (jsonObject.getInt("payrollInsId") != 0) {
                        insId = jsonObject.getInt("payrollInsId");
                    }
                    if (jsonObject.getInt("payrollStfId") != 0) {
                        usrAssetId = jsonObject.getInt("payrollStfId");
                    }
                }
            }
            // Must come after the id parsing, because the task reads orgId, insId and usrAssetId
            // when it runs.
            LoadTimelineData();

            swipeLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() {
                    LoadTimelineData();
                    // The swipe spinner stops at once, before the data arrives; the progress
                    // dialog from onPreExecute covers the load instead.
                    if (swipeLay.isRefreshing()) {
                        swipeLay.setRefreshing(false);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * A new task is built on each call because an AsyncTask instance can be executed only once.
     */
    public void LoadTimelineData() {
        LoadTimelineData loadTimelineData = new LoadTimelineData();
        loadTimelineData.execute();
    }


    public class LoadTimelineData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so back does not close it; it closes in onPostExecute or onPause.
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
                // The response goes into the field rather than the return value. If the call
                // throws, the field keeps its previous value, which is null on the first load.
                resTimeline = util.getTimelineData(orgId, insId, "E", usrAssetId, "N");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String strings) {
            super.onPostExecute(strings);
            // Dismissed before parsing so the dialog closes even when the parsing below throws.
            if (progDailog != null && progDailog.isShowing()) {
                progDailog.dismiss();
            }
            try {
                // Three cases end in the same empty state and snackbar: no response, a status
                // other than SUCCESS, and SUCCESS with an empty data array.
                if (resTimeline != null) {
                    JSONArray jsonArray = new JSONArray(resTimeline);
                    if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {

                        JSONObject jsonObject3 = jsonArray.getJSONObject(1);
                        JSONArray jsonArray1 = jsonObject3.getJSONArray("data");

                        timelineDataDetailsArrayList = new ArrayList<>();

                        // getString and getInt throw on a missing key, so one bad item sends the
                        // whole parse to the catch, and the adapter and visibility from an earlier
                        // load stay as they were.
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(i);
                            TimelineDataDetails timelineDataDetails = new TimelineDataDetails();
                            timelineDataDetails.setStuTitle(jsonObject.getString("stuTitle"));
                            timelineDataDetails.setTilAnefhct(jsonObject.getString("tilAnefhct"));
                            timelineDataDetails.setTilDate(jsonObject.getString("tilDate"));
                            timelineDataDetails.setTilPriority(jsonObject.getString("tilPriority"));
                            timelineDataDetails.setTilS3Url(jsonObject.getString("tilS3Url"));
                            timelineDataDetails.setTilUploadedContentTypeVadi(jsonObject.getString("tilUploadedContentTypeVadi"));
                            timelineDataDetails.setTilDescription(jsonObject.getString("tilDescription"));
                            timelineDataDetails.setTilId(jsonObject.getInt("tilId"));
                            timelineDataDetails.setOldStfId(jsonObject.getInt("stuId"));
                            timelineDataDetails.setYearMonthId(jsonObject.getInt("yearMonthId"));
                            timelineDataDetails.setTilReadYn(jsonObject.getString("tilReadYn"));
                            timelineDataDetails.setAssigneeName(jsonObject.getString("asigneeName"));
                            timelineDataDetailsArrayList.add(timelineDataDetails);
                        }
                        if (timelineDataDetailsArrayList.size() == 0) {
                            layDataNotFound.setVisibility(View.VISIBLE);
                            swipeLay.setVisibility(View.GONE);
                            Snackbar snackbar = Snackbar.make(swipeLay, "No timeline message!", Snackbar.LENGTH_LONG);
                            snackbar.setDuration(3000);
                            snackbar.show();
                        } else {
                            layDataNotFound.setVisibility(View.GONE);
                            swipeLay.setVisibility(View.VISIBLE);
                            // Receives the ids after the payroll override, the same ones used for
                            // the request.
                            TimelineRecyAdapter timelineRecyAdapter = new TimelineRecyAdapter(timelineDataDetailsArrayList, context, orgId, insId, usrAssetId);
                            timelineRecyView.setAdapter(timelineRecyAdapter);
                        }
                    } else {
                        layDataNotFound.setVisibility(View.VISIBLE);
                        swipeLay.setVisibility(View.GONE);
                        Snackbar snackbar = Snackbar.make(swipeLay, "No timeline message!", Snackbar.LENGTH_LONG);
                        snackbar.setDuration(3000);
                        snackbar.show();
                    }
                } else {
                    layDataNotFound.setVisibility(View.VISIBLE);
                    swipeLay.setVisibility(View.GONE);
                    Snackbar snackbar = Snackbar.make(swipeLay, "No timeline message!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause() {
        super.onPause();
        // Only the dialog is closed; the task keeps running, and its onPostExecute still updates
        // the views when it finishes.
        if (progDailog != null) {
            progDailog.dismiss();
        }
    }

}
