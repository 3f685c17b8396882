package com.fenvetia.teacheranalytics.ActivityList.SyllabusModule;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds a syllabus unit, or edits one when the "editable" extra is "Y" (the other extras then carry
 * its current values). On success the syllabus home screen is opened again, so the list is
 * reloaded with the change.
 * <p>
 * AddNewSubUnitActivity extends this screen for a sub-unit; it overrides the methods below the
 * fields (layout, title, form fields, extras, save call, messages and the list it returns to).
 */
public class AddNewUnitActivity extends AppCompatActivity {
    protected Context context;
    protected Util util;
    private ProgressDialog progDailog;
    protected int orgId, insId, dscId, ayr, stdId, subId, unitId;
    private String editable;
    protected String showActive, showContent, count;
    protected String fromDate = "", toDate = "";
    private String unitNumber, unitDesc;
    private EditText edtUnitNumber, edtUnitDesc;
    private Button btnFromDate, btnToDate;

    protected int getLayoutId() {
        return R.layout.activity_add_new_unit;
    }

    protected String getScreenTitle(boolean editing) {
        return editing ? "Edit Unit" : "Add New Unit";
    }

    /**
     * Reads the extras that both screens take; the sub-unit screen adds its own.
     */
    protected void readExtras(Intent intent) {
        editable = intent.getStringExtra("editable");
        ayr = intent.getIntExtra("ayr", 0);
        stdId = intent.getIntExtra("stdId", 0);
        subId = intent.getIntExtra("subId", 0);
        unitId = intent.getIntExtra("unitId", 0);
        // Util URL-encodes every text, so none may be null. New units and sub-units are active and
        // show their content; one being edited keeps the flags it was sent with.
        showActive = textOf(intent.getStringExtra("showActive"));
        if (showActive.equals("")) {
            showActive = "Y";
        }
        showContent = textOf(intent.getStringExtra("showContent"));
        if (showContent.equals("")) {
            showContent = "Y";
        }
        count = textOf(intent.getStringExtra("count"));
    }

    /**
     * Finds the form's text fields.
     */
    protected void findFields() {
        edtUnitNumber = findViewById(R.id.edtUnitNumber);
        edtUnitDesc = findViewById(R.id.edtUnitDesc);
    }

    /**
     * In edit mode, fills the text fields with the unit's current values.
     */
    protected void fillFields(Intent intent) {
        edtUnitNumber.setText(textOf(intent.getStringExtra("unitNumber")));
        edtUnitDesc.setText(textOf(intent.getStringExtra("unitDesc")));
    }

    /**
     * Reads the text fields on Save; shows what is missing and returns false if anything is.
     */
    protected boolean readFields() {
        // Standard and subject are 0 when the add button was pressed before choosing them.
        if (stdId == 0 || subId == 0) {
            Toast.makeText(context, "Please select standard and subject first!", Toast.LENGTH_SHORT).show();
            return false;
        }
        unitNumber = edtUnitNumber.getText().toString().trim();
        unitDesc = edtUnitDesc.getText().toString().trim();
        if (unitNumber.equals("")) {
            Toast.makeText(context, "Please enter unit number!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (unitDesc.equals("")) {
            Toast.makeText(context, "Please enter unit description!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sends the form, in the background. Reply: [{"status":"SUCCESS"}].
     */
    protected String requestSave() throws Exception {
        return util.saveStdSubUnit(orgId, insId, dscId, ayr, stdId, subId, unitDesc, unitNumber,
                showActive, showContent, count, fromDate, toDate, unitId);
    }

    protected String getSavedMessage() {
        return "Unit details saved successfully!";
    }

    protected String getFailedMessage() {
        return "Failed to save the unit details!";
    }

    /**
     * The list that is opened again after a save.
     */
    protected Intent getListIntent() {
        return new Intent(context, SyllabusHomeActivity.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        context = this;
        util = new Util();

        Intent intent = getIntent();
        readExtras(intent);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getScreenTitle("Y".equals(editable)));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        findFields();
        btnFromDate = findViewById(R.id.btnFromDate);
        btnToDate = findViewById(R.id.btnToDate);
        Button btnSave = findViewById(R.id.btnSave);

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("user", MODE_PRIVATE);
            JSONArray jsonArray = new JSONArray(sharedPreferences.getString("params", null));
            if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONObject jsonObject = jsonArray.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = jsonObject.getInt("orgId");
                insId = jsonObject.getInt("insId");
                dscId = jsonObject.getInt("dscId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In edit mode the form starts from the current values.
        if ("Y".equals(editable)) {
            fillFields(intent);
            fromDate = textOf(intent.getStringExtra("fromDate"));
            toDate = textOf(intent.getStringExtra("toDate"));
            if (!fromDate.equals("")) {
                btnFromDate.setText(fromDate);
            }
            if (!toDate.equals("")) {
                btnToDate.setText(toDate);
            }
        }

        btnFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(true);
            }
        });
        btnToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(false);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readFields()) {
                    new SaveUnit().execute(null, null);
                }
            }
        });
    }

    protected static String textOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * Opens a date picker on the current value of the from or to date and writes the picked date,
     * as dd-MM-yyyy, into that date and its button.
     */
    private void pickDate(final boolean from) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        final Calendar calendar = Calendar.getInstance();
        try {
            String current = from ? fromDate : toDate;
            if (!current.equals("")) {
                calendar.setTime(sdf.parse(current));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                String date = sdf.format(calendar.getTime());
                if (from) {
                    fromDate = date;
                    btnFromDate.setText(date);
                } else {
                    toDate = date;
                    btnToDate.setText(date);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Saves the form through requestSave() and on success opens getListIntent().
     */
    public class SaveUnit extends AsyncTask<String, String, String> {
        private String resSave;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Saving...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                resSave = requestSave();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                progDailog.dismiss();
                if (resSave != null && new JSONArray(resSave).getJSONObject(0).getString("status").equals("SUCCESS")) {
                    Toast.makeText(context, getSavedMessage(), Toast.LENGTH_SHORT).show();
                    // The list loads only when it is created, so it is started again in place of
                    // the one below this screen.
                    Intent intent = getListIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(context, getFailedMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, getFailedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
