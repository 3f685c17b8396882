/*
 * Shows the syllabus sub-units of one unit in a list. onCreate reads the user's organisation ids
 * from the "user" shared preferences and the unit context from the launching intent, then starts
 * LoadSyllabusDetails. LoadSyllabusDetails fetches the sub-units off the main thread through Util
 * and parses the JSON reply into SubUnitsSyllabusDetails rows for the RecyclerView adapter. The
 * floating button opens AddNewSubUnitActivity with the same year, standard, subject and unit ids,
 * so a new sub-unit is added to the unit this screen shows.
 */
package com.fenvetia.teacheranalytics.ActivityList.SyllabusModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.adapter.SyllabusSubUnitsDetailsRecyAdapter;
import com.fenvetia.teacheranalytics.pojo.SubUnitsSyllabusDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubUnitsDetailsActivity extends AppCompatActivity {
    private Context context;
    private RecyclerView syllabusSubUnitRecyView;
    private LinearLayout layNoRecord, layParent;
    private TextView txtUnitName;
    /**
     * orgId, insId, dscId, usrId and usrAssetId come from shared preferences, and the other ids
     * come from intent extras; any that are not read stay at 0 and are sent to the server as 0.
     */
    private int orgId, insId, dscId, ayr, usrId, usrAssetId, stdId, subId, unitId;
    private ProgressDialog progDailog;
    private Dialog dialog;
    private Util util;
    /**
     * Rebuilt on each successful load and handed to the adapter, so the adapter holds this same
     * list.
     */
    private ArrayList<SubUnitsSyllabusDetails> subUnitsSyllabusDetailsArrayList;

    /**
     * The toolbar Up arrow closes the screen, and every item, including Up, returns false.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_units_details);

        try {
            final Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Syllabus Sub-Unit");
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }


            context = this;
            util = new Util();
            syllabusSubUnitRecyView = findViewById(R.id.syllabusSubUnitRecyView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            syllabusSubUnitRecyView.setLayoutManager(mLayoutManager);
            layNoRecord = findViewById(R.id.layNoRecord);
            layParent = findViewById(R.id.layParent);
            txtUnitName = findViewById(R.id.txtUnitName);

            // The stored "params" value is a JSON array whose element 0 carries "status" and whose
            // element 1 carries a "data" array; the ids are taken from the first data object. If
            // "params" was never stored, the parse throws and the catch below skips the rest of
            // the setup.
            SharedPreferences sharedPreferences = context.getSharedPreferences("user", MODE_PRIVATE);
            JSONArray paramsArray = new JSONArray(sharedPreferences.getString("params", null));
            String status = paramsArray.getJSONObject(0).getString("status");
            // When the status is not "SUCCESS", the preference ids stay at 0, and the request
            // below still runs with those zeros.
            if (status.equals("SUCCESS")) {
                JSONObject paramsObject = paramsArray.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = paramsObject.getInt("orgId");
                insId = paramsObject.getInt("insId");
                dscId = paramsObject.getInt("dscId");
                usrId = paramsObject.getInt("usrId");
                usrAssetId = paramsObject.getInt("assetId1");
            }

            // getIntExtra returns 0 for a missing key, so a launch without extras loads unit 0.
            Intent intent = getIntent();
            if (intent != null) {
                unitId = intent.getIntExtra("unitId", 0);
                stdId = intent.getIntExtra("stdId", 0);
                subId = intent.getIntExtra("subId", 0);
                ayr = intent.getIntExtra("ayr", 0);
                String unitDesc = intent.getStringExtra("unitDesc");
                // Appending "" turns a missing description into the text "null" instead of passing
                // null to setText.
                txtUnitName.setText(unitDesc + "");
            }

            // The extras read above are passed on so the add screen works on the same year,
            // standard, subject and unit.
            FloatingActionButton btnAddNewSyllabus = findViewById(R.id.btnAddNewSyllabus);
            btnAddNewSyllabus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SubUnitsDetailsActivity.this, AddNewSubUnitActivity.class);
                    intent.putExtra("ayr", ayr);
                    intent.putExtra("stdId", stdId);
                    intent.putExtra("subId", subId);
                    intent.putExtra("unitId", unitId);
                    startActivity(intent);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The load is started outside the try, so it still runs after a failure in the setup
        // above; it then uses whatever ids were set before the failure.
        LoadSyllabusDetails networkTask = new LoadSyllabusDetails();
        networkTask.execute(null, null);
    }

    /**
     * Requests the unit's sub-units in the background and fills the list on the main thread. The
     * reply is kept in the resSyllabus field instead of being returned, so the String passed to
     * onPostExecute is always null and is not used.
     */
    public class LoadSyllabusDetails extends AsyncTask<String, String, String> {
        private String resSyllabus;

        /**
         * Shows a modal spinner that cannot be cancelled; onPostExecute dismisses it.
         */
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                progDailog.dismiss();
                // A null reply means the request failed in doInBackground; then only the spinner
                // is dismissed, and neither layout's visibility is changed.
                if (resSyllabus != null) {
                    JSONArray jsonArray = new JSONArray(resSyllabus);
                    JSONObject statusObject = jsonArray.getJSONObject(0);
                    String status = statusObject.getString("status");
                    if (status.equals("SUCCESS")) {
                        JSONObject dataObject = jsonArray.getJSONObject(1);
                        JSONArray dataArray = dataObject.getJSONArray("data");

                        SubUnitsSyllabusDetails subUnitsSyllabusDetails;
                        subUnitsSyllabusDetailsArrayList = new ArrayList<SubUnitsSyllabusDetails>();
                        // Each data object becomes one row; a missing key throws, the catch below
                        // ends the whole parse, and no adapter is set.
                        for (int i = 0; i < dataArray.length(); i++) {
                            subUnitsSyllabusDetails = new SubUnitsSyllabusDetails();
                            JSONObject unitsObject = dataArray.getJSONObject(i);
                            subUnitsSyllabusDetails.setSunActivities(unitsObject.getString("sunActivities"));
                            subUnitsSyllabusDetails.setSunDescription(unitsObject.getString("sunDescription"));
                            subUnitsSyllabusDetails.setUniId(unitsObject.getInt("uniId"));
                            subUnitsSyllabusDetails.setSunId(unitsObject.getInt("sunId"));
                            subUnitsSyllabusDetails.setSunElcId(unitsObject.getString("sunElcId"));
                            // completion date comes as "from;to"
                            String date = unitsObject.getString("sunCompletionDate");
                            // Excluding ";" matters because ";".split(";") gives an empty array,
                            // and dateArray[0] would then throw.
                            if (date != null && !date.equals(";") && !date.equals("")) {
                                // "A;B" gives From A and To B; ";B" gives From "" and To B; "A;"
                                // splits to just ["A"], because trailing empty pieces are dropped,
                                // so From is A and setTo is never called.
                                String[] dateArray = date.split(";");
                                if (dateArray[0].equals("")) {
                                    subUnitsSyllabusDetails.setFrom("");
                                } else
                                    subUnitsSyllabusDetails.setFrom(dateArray[0]);
                                if (dateArray.length > 1) {
                                    if (dateArray[1].equals("")) {
                                        subUnitsSyllabusDetails.setTo("");
                                    } else
                                        subUnitsSyllabusDetails.setTo(dateArray[1]);
                                }
                            } else {
                                // An empty value or a lone separator clears both ends of the
                                // range.
                                subUnitsSyllabusDetails.setTo("");
                                subUnitsSyllabusDetails.setFrom("");
                            }
                            // These three fields get no value from the reply and are set to empty
                            // strings for every row.
                            subUnitsSyllabusDetails.setShowActiveYn("");
                            subUnitsSyllabusDetails.setShowContentYn("");
                            subUnitsSyllabusDetails.setCount("");
                            subUnitsSyllabusDetailsArrayList.add(subUnitsSyllabusDetails);
                        }
                        // An empty "data" array takes the same path as a failed status: the list
                        // is hidden, the no-record layout is shown, and a toast is displayed.
                        if (subUnitsSyllabusDetailsArrayList.size() > 0) {
                            layNoRecord.setVisibility(View.GONE);
                            layParent.setVisibility(View.VISIBLE);
                            // The adapter receives the ids as well as the rows, in the order
                            // orgId, insId, dscId, ayr, stdId, usrId, subId; unitId and usrAssetId
                            // are not passed.
                            SyllabusSubUnitsDetailsRecyAdapter syllabusUnitsRecyAdapter = new SyllabusSubUnitsDetailsRecyAdapter(orgId, insId, dscId, ayr, stdId, usrId, subId, subUnitsSyllabusDetailsArrayList, context);
                            syllabusSubUnitRecyView.setAdapter(syllabusUnitsRecyAdapter);
                        } else {
                            layParent.setVisibility(View.GONE);
                            layNoRecord.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "Syllabus sub units not found!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        layParent.setVisibility(View.GONE);
                        layNoRecord.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "Syllabus sub units not found!", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Runs on the background thread; if the call throws, resSyllabus keeps its
                // previous value, which is null on the first run.
                resSyllabus = util.getSubUnitsSyallabusDetails(orgId, insId, dscId, ayr, stdId, subId, unitId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }
}
