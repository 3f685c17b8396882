/*
 * Lets a teacher pick a standard, division, category, sub category and term through five chained
 * spinners, then opens EvaluateStudentsActivity with the chosen ids and names. The organisation,
 * institution, year, staff and other ids are read once from the login reply saved in shared
 * preferences and passed to each server call through the Util helper. Each server-backed list is
 * loaded by its own AsyncTask, and a real choice in one spinner starts the task that fills the
 * next, so standards lead to divisions, then categories, then sub categories, and a sub category
 * fills a fixed two-term list. All tasks share the progressDialog and response fields, and the
 * selected ids are kept as strings in which "0" marks a placeholder entry and "" a cleared choice.
 */
package com.fenvetia.teacheranalytics.ActivityList.EvaluationParameterModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.CategoryData;
import com.fenvetia.teacheranalytics.pojo.Divisions;
import com.fenvetia.teacheranalytics.pojo.EvaluationParameterData;
import com.fenvetia.teacheranalytics.pojo.Standards;
import com.fenvetia.teacheranalytics.pojo.SubCategoryData;
import com.fenvetia.teacheranalytics.pojo.TermData;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCategorySubCategoryActivity extends AppCompatActivity {


    /**
     * Raw login reply text from shared preferences; it is only parsed once, in onCreate.
     */
    private String params;
    /**
     * These ids come from the login reply and keep their zero defaults, as int fields, when that
     * reply's status is not SUCCESS.
     */
    private int orgId;
    private int insId;
    private int ayrYear;
    private int stfId;
    private int dscId;
    private int usrId;
    private Context context;
    private Util util;
    /**
     * Last server reply text, written by whichever task's doInBackground ran most recently; the
     * category and sub category tasks read it in onPostExecute instead of their result parameter.
     */
    private String response;
    /**
     * Shared by all four tasks: each onPreExecute stores a new dialog here and each onPostExecute
     * dismisses the one the field holds at that moment.
     */
    private ProgressDialog progressDialog;

    /**
     * Filled top to bottom, each spinner only after a real choice in the one above it.
     */
    private Spinner standardSpinner;
    private Spinner divisionSpinner;
    private Spinner categorySpinner;
    private Spinner subCategorySpinner;
    private Spinner termSpinner;
    /**
     * Selected ids are server ids turned into strings; "0" is the id of a not-found placeholder,
     * "" means a choice cleared by a reload, and null means never chosen, and the OK button treats
     * all of these, plus the text "null", as missing.
     */
    private String selectedSubCategory;
    /**
     * The names are the list item's toString, the same text the spinner shows for it.
     */
    private String selectedSubCategoryName;
    private String selectedCategory;
    private String selectedCategoryName;
    /**
     * Always "1" or "2" once set, since the term list is built locally with those two ids.
     */
    private String selectedTerm;
    private String selectedStandard;
    private String selectedDivision;

    /**
     * Backing lists for the spinner adapters; the standard, division and category lists are
     * replaced by new objects on a successful load, while the sub category and term lists are
     * cleared and refilled in place.
     */
    private ArrayList<CategoryData> categoryList;
    private ArrayList<SubCategoryData> subCategoryList;
    private ArrayList<TermData> termList;
    private ArrayList<Standards> standardArrayList;
    private ArrayList<Divisions> divisionArrayList;
    private ArrayList<EvaluationParameterData> evaluationParameterDataArrayList;
    private String resMyInfo;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The toolbar's up arrow closes this screen; false is returned for every item, home included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return false;
    }

    /**
     * Sets up the toolbar and empty lists, reads the ids, wires the buttons and starts the
     * standards load. Everything runs in one try, so if parsing the stored params throws, the
     * exception is only printed and every later line, including the button listeners and
     * LoadStandards, is skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_catagory_sub_catagory);
        try {
            context = GetCategorySubCategoryActivity.this;
            util = new Util();
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Evaluation Parameter");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            categoryList = new ArrayList<>();
            subCategoryList = new ArrayList<>();
            termList = new ArrayList<>();
            standardArrayList = new ArrayList<>();
            divisionArrayList = new ArrayList<>();

            // The stored value is expected to be a JSON array whose first object carries status
            // and whose second holds a data array; the ids come from data's first element, with
            // the staff id taken from assetId1.
            SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
            params = preferences.getString("params", null);
            JSONArray jsonArray = new JSONArray(params);

            // Without SUCCESS the ids stay zero and the loads below still run with those zeros.
            if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                JSONObject jsonObj = jsonArray.getJSONObject(1).getJSONArray("data").getJSONObject(0);

                orgId = jsonObj.getInt("orgId");
                insId = jsonObj.getInt("insId");
                ayrYear = jsonObj.getInt("ayrYear");
                dscId = jsonObj.getInt("dscId");
                usrId = jsonObj.getInt("usrId");
                stfId = jsonObj.getInt("assetId1");

            }

            categorySpinner = findViewById(R.id.categorySpinner);

            subCategorySpinner = findViewById(R.id.subCategorySpinner);

            termSpinner = findViewById(R.id.termSpinner);

            standardSpinner = findViewById(R.id.standardSpinner);

            divisionSpinner = findViewById(R.id.divisionSpinner);

            Button okButton = findViewById(R.id.btnOk);
            Button cancelButton = findViewById(R.id.btnCancel);

            okButton.setOnClickListener(view -> {

                // Proceed further only if the standard, division, category, sub category and term are not empty

                if (selectedStandard == null || selectedStandard.equals("")
                        || selectedStandard.equals("null") || (selectedStandard.equals("0") || selectedDivision == null)
                        || selectedDivision.equals("") || selectedDivision.equals("null") || selectedDivision.equals("0")) {

                    // One message covers both spinners, so a missing standard and a missing
                    // division are reported the same way.
                    Toast.makeText(context, "Please select Standard-Division.", Toast.LENGTH_SHORT).show();

                } else if (selectedCategory == null || selectedCategory.equals("")
                        || selectedCategory.equals("null") || selectedCategory.equals("0")) {

                    Toast.makeText(context, "Please select Category.", Toast.LENGTH_SHORT).show();

                } else if (selectedSubCategory == null || selectedSubCategory.equals("")
                        || selectedSubCategory.equals("null") || selectedSubCategory.equals("0")) {

                    Toast.makeText(context, "Please select Sub Category.", Toast.LENGTH_SHORT).show();

                } else if (selectedTerm == null || selectedTerm.equals("")
                        || selectedTerm.equals("null") || selectedTerm.equals("0")) {

                    Toast.makeText(context, "Please select Term.", Toast.LENGTH_SHORT).show();

                } else {

                    // Every extra is a String, ids included; this screen stays open underneath, so
                    // pressing OK again opens another evaluation screen with whatever is selected
                    // then.
                    Intent intent = new Intent(context, EvaluateStudentsActivity.class);
                    intent.putExtra("stdId", selectedStandard);
                    intent.putExtra("divId", selectedDivision);
                    intent.putExtra("ectId", selectedCategory);
                    intent.putExtra("ectName", selectedCategoryName);
                    intent.putExtra("ecsId", selectedSubCategory);
                    intent.putExtra("ecsName", selectedSubCategoryName);
                    intent.putExtra("terId", selectedTerm);
                    startActivity(intent);
                }
            });

            cancelButton.setOnClickListener(view -> {
                finish();
            });


            // Only the standards load starts here; every later list is loaded from a selection
            // listener.
            new LoadStandards().execute();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a fresh adapter over termList each time a real sub category is chosen; the listener
     * keeps the chosen term's id as a string, so with the two fixed terms picking Term 2 sets
     * selectedTerm to "2".
     */
    public void setTermSpinnerValues() {
        ArrayAdapter<TermData> tdArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, termList);
        tdArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        termSpinner.setAdapter(tdArrayAdapter);
        termSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedTerm = String.valueOf(termList.get(i).getTermId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * First load of the chain; its reply fills the standard spinner through assignStandard.
     */
    public class LoadStandards extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen is blocked until onPostExecute dismisses the dialog.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                // A null or empty reply, which is what doInBackground gives after an exception,
                // only shows a toast and leaves the standard spinner as it was, so no division
                // load starts.
                if (s != null && !s.equals("")) {
                    JSONArray jsonArray = new JSONArray(s);
                    if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        // A new list replaces the old one before parsing, so a reload never mixes
                        // in earlier standards.
                        standardArrayList = new ArrayList<>();
                        JSONArray standardArray = jsonArray.getJSONObject(1).getJSONArray("data");

                        for (int i = 0; i < standardArray.length(); i++) {
                            Standards standards = new Standards();
                            JSONObject obj = standardArray.getJSONObject(i);
                            // Standard ids arrive as numbers but are stored as strings, which
                            // LoadDivisions later turns back into an int with Integer.parseInt.
                            standards.setStdId(String.valueOf(obj.getInt("stdId")));
                            standards.setStdName(obj.getString("stdName"));
                            standardArrayList.add(standards);
                        }
                        // An empty data array is handled like a failed status: a single
                        // placeholder with id "0" is shown, and the selection listener ignores it.
                        if (standardArrayList.size() <= 0) {
                            Toast.makeText(context, "Failed to get standards.", Toast.LENGTH_SHORT).show();
                            Standards standards = new Standards();
                            standards.setStdId(String.valueOf(0));
                            standards.setStdName("Standards not found");
                            standardArrayList.clear();
                            standardArrayList.add(standards);

                        }

                    } else {
                        Toast.makeText(context, "Failed to get standards.", Toast.LENGTH_SHORT).show();

                        Standards standards = new Standards();
                        standards.setStdId(String.valueOf(0));
                        standards.setStdName("Standards not found");
                        standardArrayList.clear();
                        standardArrayList.add(standards);

                    }
                    // Reached for both a real list and the placeholder, so the spinner shows an
                    // entry after any parseable reply.
                    assignStandard();
                } else {
                    Toast.makeText(context, "Failed to get standards.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception exp) {
                // A reply that is not in the expected JSON shape ends here with only a stack
                // trace, and the spinner is not updated.
                exp.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Runs off the UI thread; the reply is also kept in the shared response field.
                response = util.loadStandardsV2(orgId, insId, dscId, ayrYear, stfId);
                return response;
            } catch (Exception exp) {
                exp.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Setting the adapter normally makes an Android spinner report its first item as selected, so
     * the first standard's divisions load without a tap; a selected placeholder, id "0", starts
     * nothing but still sets selectedStandard, which the OK check rejects.
     */
    public void assignStandard() {
        ArrayAdapter<Standards> stardardAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, standardArrayList);
        stardardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        standardSpinner.setAdapter(stardardAdapter);
        standardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedStandard = standardArrayList.get(position).getStdId();
                if (!selectedStandard.equals("0")) {
                    new LoadDivisions().execute();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Started on each real standard choice; the request uses selectedStandard as it reads when
     * doInBackground runs.
     */
    public class LoadDivisions extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            try {
                if (s != null && !s.equals("")) {
                    JSONArray jsonArray = new JSONArray(s);
                    if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        // A new list replaces the old one, so divisions of an earlier standard are
                        // dropped before the new ones are added.
                        divisionArrayList = new ArrayList<>();
                        JSONArray divisionArray = jsonArray.getJSONObject(1).getJSONArray("data");

                        for (int i = 0; i < divisionArray.length(); i++) {
                            Divisions divisions = new Divisions();
                            JSONObject obj = divisionArray.getJSONObject(i);
                            // Division ids stay ints here and become strings only in the division
                            // listener.
                            divisions.setDivId(obj.getInt("divId"));
                            divisions.setDivName(obj.getString("divName"));
                            divisionArrayList.add(divisions);
                        }
                        // No rows means the placeholder entry is used, just as for a failed
                        // status.
                        if (divisionArrayList.size() <= 0) {
                            showNoDivisions();
                        }

                    } else {
                        showNoDivisions();
                    }
                    // Called on every reply that parses, so the division spinner never keeps a
                    // list from an earlier standard.
                    assignDivision();
                } else {
                    // The previous standard's divisions no longer apply: the placeholder replaces
                    // them, as for a failed status.
                    showNoDivisions();
                    assignDivision();
                }

            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        /**
         * Leaves divisionArrayList with one entry of id 0; because the division listener skips
         * "0", no category load starts from it. It clears in place, so after a successful but
         * empty reply it clears the fresh list just made.
         */
        private void showNoDivisions() {
            Toast.makeText(context, "Failed to get divisions.", Toast.LENGTH_SHORT).show();
            Divisions divisions = new Divisions();
            divisions.setDivId(0);
            divisions.setDivName("Divisions not found");
            divisionArrayList.clear();
            divisionArrayList.add(divisions);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A parse failure or any request error is caught and becomes a null result, which
                // onPostExecute turns into the placeholder.
                response = util.loadDivisionsV2(orgId, insId, dscId, Integer.parseInt(selectedStandard));
                return response;
            } catch (Exception exp) {
                exp.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Same pattern as assignStandard: the division id becomes a string, and any id but "0" starts
     * the category load, including the first item the spinner reports right after its adapter is
     * set.
     */
    public void assignDivision() {
        ArrayAdapter<Divisions> divisionsArrayAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, divisionArrayList);
        divisionsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        divisionSpinner.setAdapter(divisionsArrayAdapter);
        divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedDivision = String.valueOf(divisionArrayList.get(position).getDivId());
                if (!selectedDivision.equals("0")) {
                    new LoadCategoryTask().execute();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fills the category spinner for the current standard and division, passing the reply through
     * the response field.
     */
    public class LoadCategoryTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading Categories...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (progressDialog != null) progressDialog.dismiss();

                // doInBackground always returns null here, so s is never used. The loaded text
                // arrives through the shared response field, which doInBackground sets before
                // onPostExecute runs on the UI thread.
                // Clearing the category before reading the reply stops an earlier category being
                // sent on if this load fails or comes back empty.
                selectedCategory = "";
                selectedCategoryName = "";
                // The earlier division's categories can no longer be picked, whatever the reply.
                categorySpinner.setAdapter(new ArrayAdapter<CategoryData>(context, android.R.layout.simple_spinner_item));
                if (response != null) {
                    // The old list is emptied first; on a SUCCESS status it is then replaced by a
                    // new list, and on any other status it stays empty.
                    categoryList.clear();

                    JSONArray jsonArray = new JSONArray(response);

                    if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {

                        JSONArray data = jsonArray.getJSONObject(1).getJSONArray("data");
                        categoryList = new ArrayList<>();

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            CategoryData ed = new CategoryData();
                            // Each category keeps its numeric ectId and description; what the
                            // spinner shows is the item's toString.
                            ed.setEctId(obj.getInt("ectId"));
                            ed.setEctDescription(obj.getString("ectDescription"));
                            categoryList.add(ed);
                        }

                        // With no rows the spinner keeps the empty adapter set above and only a
                        // toast appears.
                        if (categoryList.size() > 0) {
                            ArrayAdapter<CategoryData> cdArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, categoryList);
                            cdArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            categorySpinner.setAdapter(cdArrayAdapter);
                            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    // For example, choosing a category whose ectId is 12 sets
                                    // selectedCategory to "12" and starts the sub category load;
                                    // the name sent on is the text the spinner shows for that
                                    // item.
                                    selectedCategory = String.valueOf(categoryList.get(i).getEctId());
                                    selectedCategoryName = categoryList.get(i).toString();
                                    // No placeholder is added to this list, so this check only
                                    // skips a category the server itself sends with id 0.
                                    if (!selectedCategory.equals("0")) {
                                        new LoadSubCategoryTask().execute();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        } else {
                            Toast.makeText(context, "Could not fetch Categories. Please try again later.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, "Could not fetch Categories. Please try again later.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "Could not fetch Categories. Please try again later.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception exp) {
                exp.printStackTrace();
                // Malformed JSON or a missing field ends here after the selection was already
                // cleared, so OK then reports a missing category.
                Toast.makeText(context, "Could not fetch Categories. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // The previous task's reply is dropped, so a request that throws is not read as
                // categories.
                response = null;
                // The standard and division strings must both parse as ints; a failure here, like
                // a failed request, is only printed.
                response = util.getCategories(orgId, insId, dscId, ayrYear, Integer.parseInt(selectedStandard), Integer.parseInt(selectedDivision), stfId);

            } catch (Exception exp) {
                exp.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Fills the sub category spinner for the chosen standard, division and category, and on a real
     * sub category choice fills the term spinner.
     */
    public class LoadSubCategoryTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading Sub Categories...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (progressDialog != null) progressDialog.dismiss();
                // Like the category task, this reads the shared response field rather than s,
                // because doInBackground returns null.
                // The sub category selection is reset, whatever the reply, so a stale id is not
                // sent on.
                selectedSubCategory = "";
                selectedSubCategoryName = "";
                // The earlier category's sub categories can no longer be picked, whatever the reply.
                subCategorySpinner.setAdapter(new ArrayAdapter<SubCategoryData>(context, android.R.layout.simple_spinner_item));
                // Null means the request threw; the spinner then stays on the empty adapter set
                // above.
                if (response != null) {

                    // This list stays the same object that the adapter wraps, so it is cleared and
                    // refilled rather than replaced.
                    subCategoryList.clear();

                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.getJSONObject(0).getString("status").equals("SUCCESS")) {
                        JSONArray dataArray = jsonArray.getJSONObject(1).getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            SubCategoryData scd = new SubCategoryData();
                            scd.setEcsId(obj.getInt("ecsId"));
                            // The server's ecsTitle is what the item stores as its description and
                            // therefore what the spinner shows.
                            scd.setEcsDescription(obj.getString("ecsTitle"));
                            subCategoryList.add(scd);
                        }

                        // With no rows only a toast appears and the empty adapter remains.
                        if (subCategoryList.size() > 0) {
                            ArrayAdapter<SubCategoryData> scdArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, subCategoryList);
                            scdArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            subCategorySpinner.setAdapter(scdArrayAdapter);
                            subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    // The id is stringified the same way as the category id, so
                                    // ecsId 5 becomes "5".
                                    selectedSubCategory = String.valueOf(subCategoryList.get(i).getEcsId());
                                    selectedSubCategoryName = subCategoryList.get(i).toString();

                                    // Terms do not come from the server: every real sub category
                                    // choice rebuilds the same two entries, ids 1 and 2, and a
                                    // fresh term adapter, whose first entry then becomes
                                    // selectedTerm.
                                    if (!selectedSubCategory.equals("0")) {
                                        // Adding terms to a spinner
                                        TermData termData = new TermData();
                                        termData.setTermId(1);
                                        termData.setTermValue("Term 1");

                                        TermData termData1 = new TermData();
                                        termData1.setTermId(2);
                                        termData1.setTermValue("Term 2");

                                        // Clearing first keeps the list at exactly two terms
                                        // however often a sub category is chosen.
                                        termList.clear();
                                        termList.add(termData);
                                        termList.add(termData1);

                                        setTermSpinnerValues();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        } else {
                            Toast.makeText(context, "Could not fetch Sub Categories. Please try again later.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, "Could not fetch Sub Categories. Please try again later.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "Could not fetch Sub Categories. Please try again later.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception exp) {
                exp.printStackTrace();
                // Any exception, such as malformed JSON, also ends with this toast, after the sub
                // category selection was already cleared.
                Toast.makeText(context, "Could not fetch Sub Categories. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // The previous task's reply is dropped, so a request that throws is not read as
                // sub categories.
                response = null;
                // All three selection strings must parse as ints; unlike the divisions request,
                // this one also sends the year and staff ids.
                response = util.getSubCategories(orgId, insId, dscId, ayrYear, Integer.parseInt(selectedStandard), Integer.parseInt(selectedDivision), stfId, Integer.parseInt(selectedCategory));

            } catch (Exception exp) {
                exp.printStackTrace();
            }

            return null;
        }
    }

}
