package com.fenvetia.teacheranalytics.ActivityList.SyllabusModule;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvetia.teacheranalytics.R;

import org.json.JSONArray;

/**
 * Adds a sub-unit to the unit in the "unitId" extra, or edits one when "editable" is "Y" (the
 * other extras then carry its current values). On success the unit's sub-unit list is opened
 * again, so it is reloaded with the change.
 * <p>
 * The form set-up, the from/to dates and the save are those of AddNewUnitActivity.
 */
public class AddNewSubUnitActivity extends AddNewUnitActivity {
    private int subUnitId;
    private String subUnitDesc, activities;
    /**
     * The unit's description, which the sub-unit list shows as its heading; read after a save.
     */
    private String unitDesc = "";
    private EditText edtSubUnitDesc, edtActivities;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_new_sub_unit;
    }

    @Override
    protected String getScreenTitle(boolean editing) {
        return editing ? "Edit Sub-Unit" : "Add New Sub-Unit";
    }

    @Override
    protected void readExtras(Intent intent) {
        super.readExtras(intent);
        subUnitId = intent.getIntExtra("subUnitId", 0);
    }

    @Override
    protected void findFields() {
        edtSubUnitDesc = findViewById(R.id.edtSubUnitDesc);
        edtActivities = findViewById(R.id.edtActivities);
    }

    @Override
    protected void fillFields(Intent intent) {
        edtSubUnitDesc.setText(textOf(intent.getStringExtra("subunit")));
        edtActivities.setText(textOf(intent.getStringExtra("activities")));
    }

    @Override
    protected boolean readFields() {
        subUnitDesc = edtSubUnitDesc.getText().toString().trim();
        activities = edtActivities.getText().toString().trim();
        if (subUnitDesc.equals("")) {
            Toast.makeText(context, "Please enter sub-unit description!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Saves the sub-unit; on success the unit's description is then read from the unit list.
     */
    @Override
    protected String requestSave() throws Exception {
        // No content is edited here, so an empty content is sent.
        String resSave = util.saveStdSubUniSubUnits(orgId, insId, dscId, ayr, stdId, subId, subUnitDesc,
                showActive, showContent, count, fromDate, toDate, unitId, subUnitId, "", activities);
        // The sub-unit is saved even when its unit's description cannot be read.
        try {
            if (resSave != null && new JSONArray(resSave).getJSONObject(0).getString("status").equals("SUCCESS")) {
                String resUnits = util.getSyallabusDetails(orgId, insId, dscId, ayr, stdId, subId);
                JSONArray units = new JSONArray(resUnits).getJSONObject(1).getJSONArray("data");
                for (int i = 0; i < units.length(); i++) {
                    if (units.getJSONObject(i).getInt("uniId") == unitId) {
                        unitDesc = units.getJSONObject(i).getString("uniDescription");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resSave;
    }

    @Override
    protected String getSavedMessage() {
        return "Sub-unit details saved successfully!";
    }

    @Override
    protected String getFailedMessage() {
        return "Failed to save the sub-unit details!";
    }

    @Override
    protected Intent getListIntent() {
        Intent intent = new Intent(context, SubUnitsDetailsActivity.class);
        intent.putExtra("unitId", unitId);
        intent.putExtra("stdId", stdId);
        intent.putExtra("subId", subId);
        intent.putExtra("ayr", ayr);
        intent.putExtra("unitDesc", unitDesc);
        return intent;
    }
}
