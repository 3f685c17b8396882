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
 */
public class AddNewUnitActivity extends AppCompatActivity {
    private Context context;
    private Util util;
    private ProgressDialog progDailog;
    private int orgId, insId, dscId, ayr, stdId, subId, unitId;
    private String editable, showActive, showContent, count;
    private String unitNumber, unitDesc, fromDate = "", toDate = "";
    private EditText edtUnitNumber, edtUnitDesc;
    private Button btnFromDate, btnToDate;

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
        setContentView(R.layout.activity_add_new_unit);
        context = this;
        util = new Util();

        Intent intent = getIntent();
        ayr = intent.getIntExtra("ayr", 0);
        stdId = intent.getIntExtra("stdId", 0);
        subId = intent.getIntExtra("subId", 0);
        unitId = intent.getIntExtra("unitId", 0);
        editable = intent.getStringExtra("editable");
        showActive = intent.getStringExtra("showActive");
        showContent = intent.getStringExtra("showContent");
        count = intent.getStringExtra("count");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Y".equals(editable) ? "Edit Unit" : "Add New Unit");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        edtUnitNumber = findViewById(R.id.edtUnitNumber);
        edtUnitDesc = findViewById(R.id.edtUnitDesc);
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

        // In edit mode the form starts from the unit's current values.
        if ("Y".equals(editable)) {
            edtUnitNumber.setText(textOf(intent.getStringExtra("unitNumber")));
            edtUnitDesc.setText(textOf(intent.getStringExtra("unitDesc")));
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
                // Standard and subject are 0 when the add button was pressed before choosing them.
                if (stdId == 0 || subId == 0) {
                    Toast.makeText(context, "Please select standard and subject first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                unitNumber = edtUnitNumber.getText().toString().trim();
                unitDesc = edtUnitDesc.getText().toString().trim();
                if (unitNumber.equals("")) {
                    Toast.makeText(context, "Please enter unit number!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (unitDesc.equals("")) {
                    Toast.makeText(context, "Please enter unit description!", Toast.LENGTH_SHORT).show();
                    return;
                }
                new SaveUnit().execute(null, null);
            }
        });
    }

    private static String textOf(String value) {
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
     * Saves the unit. Expects [{"status":"SUCCESS"}] on success.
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
                // Util URL-encodes every text, so none may be null. New units are active and show
                // their content; a unit being edited keeps the flags it was sent with.
                resSave = util.saveStdSubUnit(orgId, insId, dscId, ayr, stdId, subId, unitDesc, unitNumber,
                        textOf(showActive).equals("") ? "Y" : showActive,
                        textOf(showContent).equals("") ? "Y" : showContent,
                        textOf(count), fromDate, toDate, unitId);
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
                    Toast.makeText(context, "Unit details saved successfully!", Toast.LENGTH_SHORT).show();
                    // The syllabus list loads only when it is created, so it is started again in
                    // place of the one below this screen.
                    Intent intent = new Intent(context, SyllabusHomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(context, "Failed to save the unit details!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Failed to save the unit details!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
