/*
 * Loads the staff member's leave balances and lists them one row per leave type in a RecyclerView.
 * onCreate reads the user's ids from the "user" preferences. It may then replace the institution
 * and staff asset ids with payroll ids from the MyInfo response. After checking connectivity it
 * passes loadData's response to jsonParser. The int id fields are the state these three methods
 * share, so loadData needs onCreate to have filled them first; any id that could not be read stays
 * 0. Errors are printed and swallowed, and jsonParser also writes a system log entry through Util.
 */
package com.fenvetia.teacheranalytics.ActivityList.StaffLeaveApplyModule;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.StaffLeaveApplyRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.pojo.StaffLeaveBalance;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveStaffApplyActivity extends AppCompatActivity {
    private Context context;
    private LinearLayout layParent;
    private RecyclerView stfLeaveApplyRecyView;
    private String resMyInfo;
    private Util util;

    private int orgId, insId, ayr, dscId, ugpId, usrAssetId, usrId;

    private String params;
    private ArrayList<StaffLeaveBalance> leaveList = new ArrayList<>();

    /**
     * Only the toolbar's home/up item is acted on, by closing the activity; false is returned for
     * every item, so the event is never reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_staff_apply);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Apply Leave");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The outer try only logs exceptions, so a failure anywhere in setup leaves the screen
        // open with no rows instead of crashing.
        try {
            util = new Util();
            context = this;
            try {
                // params must be a JSON array whose element 0 holds "status" and whose element 1
                // holds a "data" array with the ids in its first object. If reading or parsing
                // fails, the inner catch skips the MyInfo step too and every id stays 0.
                params = context.getSharedPreferences("user", Context.MODE_PRIVATE)
                        .getString("params", null);
                JSONArray jParams = new JSONArray(params);
                String msgCode = jParams.getJSONObject(0).getString("status");

                // Only a "SUCCESS" status fills the ids. Any other status leaves them at 0, and a
                // usrId of 0 later stops the load with a message.
                if (msgCode.equals("SUCCESS")) {
                    JSONObject jStarterPack = jParams.getJSONObject(1)
                            .getJSONArray("data").getJSONObject(0);

                    orgId = jStarterPack.getInt("orgId");
                    insId = jStarterPack.getInt("insId");
                    ayr = jStarterPack.getInt("ayrYear");
                    dscId = jStarterPack.getInt("dscId");
                    ugpId = jStarterPack.getInt("ugpId");
                    usrId = jStarterPack.getInt("usrId");
                    // usrAssetId starts as "assetId1" and may be replaced below by the payroll
                    // staff id.
                    usrAssetId = jStarterPack.getInt("assetId1");
                }

                // The cached MyInfo response is read from preferences. util.getMyInfo is only
                // reached when none is stored.
                SharedPreferences preferencesMyInfo = context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
                if (preferencesMyInfo.getString("response", null) != null) {
                    resMyInfo = preferencesMyInfo.getString("response", null);
                } else {
                    // usrId and ayr may still be 0 here if the starter pack was not "SUCCESS".
                    resMyInfo = util.getMyInfo(usrId, ayr);
                }

                if (resMyInfo != null) {
                    JSONArray jMyInfo = new JSONArray(resMyInfo);
                    if (jMyInfo.getJSONObject(0).getString("status")
                            .equals("SUCCESS")) {
                        JSONObject jMyInfoData = jMyInfo.getJSONObject(1)
                                .getJSONObject("data");
                        // A payroll id of 0 means none is set, so the starter-pack value is kept.
                        // For example, payrollInsId 12 replaces insId, while 0 leaves it
                        // unchanged. These two ids choose whose balance loadData fetches.
                        if (jMyInfoData.getInt("payrollInsId") != 0)
                            insId = jMyInfoData.getInt("payrollInsId");

                        if (jMyInfoData.getInt("payrollStfId") != 0)
                            usrAssetId = jMyInfoData.getInt("payrollStfId");

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            layParent = (LinearLayout) findViewById(R.id.layParent);
            stfLeaveApplyRecyView = (RecyclerView) findViewById(R.id.stfLeaveApplyRecyView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            stfLeaveApplyRecyView.setLayoutManager(layoutManager);
            // Offline, only the message in the else branch is shown and no request is made.
            boolean statusNet = new CheckInternet().checkConnection(context);
            if (statusNet) {
                // A poor connection only warns; loading still goes ahead.
                if (new CheckInternet().CheckPoorInternetConnection(context)) {
                    Snackbar snackbar1 = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                    snackbar1.setDuration(3000);
                    snackbar1.show();
                }
                // A usrId of 0 means no user id was read, so the method returns before any request
                // and the list stays empty.
                if (usrId == 0) {
                    Snackbar snackbar = Snackbar.make(layParent, "Staff is not associated with user!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    return;
                }
                try {
                    // loadData is called directly here, outside any background task, and its raw
                    // string goes straight into jsonParser.
                    jsonParser(loadData(false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Snackbar snackbar = Snackbar.make(layParent,
                        "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns Util's leave-balance response for the current org, institution, division, year and
     * asset ids, unparsed. The isRefresh argument does not change the request.
     */
    public String loadData(boolean isRefresh) {
        return util.getMyLeaveBalance(orgId, insId, dscId, ayr, usrAssetId);
    }

    /**
     * Element 0's status decides the path. "FAILURE" shows a message and stops, and any other
     * value falls through to parsing element 1's "data" array. Each object in that array becomes
     * one StaffLeaveBalance appended to leaveList, and then a new adapter over the list is set.
     */
    public void jsonParser(String result) {
        try {
            JSONArray jParams = new JSONArray(result);
            String msgCode = jParams.getJSONObject(0).getString("status");
            if (msgCode.equals("FAILURE")) {
                Snackbar snackbar1 = Snackbar.make(layParent, "Leaves related information not present!", Snackbar.LENGTH_LONG);
                snackbar1.setDuration(3000);
                snackbar1.show();
                return;
            }
            JSONArray jObj1 = jParams.getJSONObject(1).getJSONArray("data");
            for (int i = 0; i < jObj1.length(); i++) {
                JSONObject jobj = jObj1.getJSONObject(i);
                StaffLeaveBalance staffLeaveBalance = new StaffLeaveBalance();
                // Types differ per key: applied and encash are read as int, currentDebit as
                // double, and currentCredit as a string parsed to float. A missing key or a
                // non-numeric currentCredit throws, so the adapter is never set.
                staffLeaveBalance.setBalance(jobj.getString("balance"));
                staffLeaveBalance.setApplied(jobj.getInt("applied"));
                staffLeaveBalance.setCurrentDebit(jobj.getDouble("currentDebit"));
                staffLeaveBalance.setEncash(jobj.getInt("encash"));
                staffLeaveBalance.setCreditEventCe(jobj.getString("creditEventCe"));
                staffLeaveBalance.setCurCredit(Float.parseFloat(jobj.getString("currentCredit")));
                staffLeaveBalance.setHalfDayYn(jobj.getString("halfDayLeave"));
                staffLeaveBalance.setLeaveBalance(jobj.getString("leaveBalance"));
                staffLeaveBalance.setName(jobj.getString("lvrName"));
                staffLeaveBalance.setWoffHDay(jobj.getString("woffHday"));
                staffLeaveBalance.setLvrId(jobj.getInt("lvrId"));
                // leaveList is not cleared in this method, so each call appends to the entries
                // already there.
                leaveList.add(staffLeaveBalance);
            }
            StaffLeaveApplyRecyAdapter leaveBalanceAdapter = new StaffLeaveApplyRecyAdapter(leaveList, context);
            stfLeaveApplyRecyView.setAdapter(leaveBalanceAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse error is logged with the org, institution and user ids.
            util.SaveSystemLog(orgId, insId, "Error occur while loading details of leave balance", "Teacher Connect", usrId, "Leave application");
        }
    }

}
