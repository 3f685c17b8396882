/*
 * Collects a bug or enhancement report and sends it to the server. onCreate reads the signed-in
 * user's ids from the stored session JSON, fills the priority spinner and starts LoadModules,
 * whose reply fills the module spinner. The spinner, radio group and date picker listeners write
 * their choices into shared fields (mdlId, priority, typeBe, dueDate). The submit button checks
 * those fields and the two text boxes in a fixed order, and only then starts
 * SaveSuggestionRequest, which reads the same fields on its background thread. On a success reply
 * it opens ViewReportIssueActivity and finishes this screen.
 */
package com.fenvetia.teacheranalytics.ActivityList.ReportIssueModule;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.ModuleData;
import com.fenvetia.teacheranalytics.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class MakeSuggestionActivity extends AppCompatActivity
{
    //variable declaration
    private Context context;
    /**
     * Network helper whose getModuleData and SaveSuggestionRequest calls run on the background
     * threads of the two tasks below.
     */
    private Util util;
    /**
     * Shared by both tasks: each onPreExecute replaces it with a new dialog, and the matching
     * onPostExecute dismisses whichever one is stored here at that moment.
     */
    private ProgressDialog progDailog;

    private Spinner moduleSpinner,prioritySpinner;
    private EditText edtTitle,edtDesc;
    private Button btnSubmit,dueDateButton;
    private LinearLayout laySelectDueDate;
    private RadioGroup rgType;
    private RadioButton rbBug,rbEnhancement;


    private ArrayList<String> moduleList;
    /**
     * Backs the module spinner; the spinner listener indexes it by position, so it must be the
     * same list, in the same order, that the adapter was built from.
     */
    private ArrayList<ModuleData> moduleDataArrayList;
    private ArrayList<String> priorityList;

    /**
     * Holds the date last picked in the dialog; openDate seeds the dialog from it, so reopening
     * the picker starts at the previous pick instead of today.
     */
    private Calendar myCalendar;
    private DatePickerDialog.OnDateSetListener date;


    /**
     * priority holds the spinner label until submit, then the one-letter code it maps to; dueDate
     * stays null until a date is picked in the dialog.
     */
    private String title,desc,priority,dueDate,mdlName;
    private TextView txtDueDate;
    /**
     * mdlId starts at -1, the value the submit check treats as no module chosen; the session ids
     * keep their default 0 if the session cannot be parsed.
     */
    private int orgId,insId,dscId,usrId,ayrYear,dueYear,dueMonth,dueDay,mdlId=-1;

    /**
     * Sent to the server as is; it stays "B" unless the radio group reports a change.
     */
    private String typeBe="B";////B-for Bug ; E-for Enhancement




    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == android.R.id.home) { //Same ID as backpress
            finish();
        }


        // Returns false even after the home button was handled; the activity is already finishing
        // by then.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_suggestion);

        //toolbar code
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Report Issue");
        setSupportActionBar(toolbar);

        //back button code
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //variable initialization
        context=MakeSuggestionActivity.this;
        util=new Util();


        //binding view
        moduleSpinner=(Spinner)findViewById(R.id.moduleSpinner);
        prioritySpinner=(Spinner)findViewById(R.id.prioritySpinner);
        edtTitle=(EditText)findViewById(R.id.edtTitle);
        edtDesc=(EditText)findViewById(R.id.edtDesc);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);
        laySelectDueDate=(LinearLayout)findViewById(R.id.laySelectDueDate);
        txtDueDate=(TextView)findViewById(R.id.txtDate);
        rgType=(RadioGroup)findViewById(R.id.rgType);



        dueDateButton=(Button)findViewById(R.id.dueDateButton);

        myCalendar = Calendar.getInstance();

        // Receives a zero-based month, the same base Calendar.MONTH uses, so monthOfYear 2 is
        // stored as the third month and later formats as "03".
        date = new DatePickerDialog.OnDateSetListener()
        {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth)
            {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // This is the only path that sets dueDate, which the submit check requires.
                updateLabel(dueDateButton);

            }

        };

        // The stored session is a JSON array: element 0 carries the status, element 1 a "data"
        // array whose first entry holds the ids. Any failure here is only printed, leaving orgId,
        // insId, dscId and usrId at 0, and the screen carries on.
        try
        {

            //getting session variables
            SharedPreferences sharedPref = getSharedPreferences("user", Context.MODE_PRIVATE);
            String params=sharedPref.getString("params", null);


            JSONArray paramsArray=new JSONArray(params);
            JSONObject statusObj=(JSONObject)paramsArray.get(0);

            if(statusObj.getString("status").equals("SUCCESS"))
            {
                JSONObject dataObj=(JSONObject)paramsArray.get(1);
                JSONArray dataArray=dataObj.getJSONArray("data");
                JSONObject detailObj=(JSONObject)dataArray.get(0);

                orgId=detailObj.getInt("orgId");
                insId=detailObj.getInt("insId");
                dscId=detailObj.getInt("dscId");
                usrId=detailObj.getInt("usrId");
            }
        }
        catch (Exception je)
        {
            je.printStackTrace();
        }


        //get current date
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c.getTime());


        // dueYear, dueMonth and dueDay start at today, with dueMonth zero-based as Calendar
        // returns it.
        dueYear = c.get(c.YEAR);
        dueMonth = c.get(c.MONTH);
        dueDay = c.get(c.DAY_OF_MONTH);

        // Today's date is shown as a default, but dueDate is not set here, so the user must still
        // pick a date before submit is accepted.
        txtDueDate.setText(""+formattedDate);


        //load module data
        LoadModules loadModules=new LoadModules();
        // Runs asynchronously; until its onPostExecute sets an adapter the module spinner is
        // empty, mdlId stays -1 and submit is refused.
        loadModules.execute(null,null);

        //setting priority list
        priorityList=new ArrayList<>();
        // Position 0 is a placeholder; its text containing "Choose" is how submit recognises that
        // no priority was picked.
        priorityList.add("Choose Priority: ");
        priorityList.add("Low");
        priorityList.add("High");
        priorityList.add("Urgent");

        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item,priorityList);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        prioritySpinner.setAdapter(aa);


        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.rbBug)
                {
                    typeBe="B";
                }else if(checkedId==R.id.rbEnhancement)
                {
                    typeBe="E";
                }
            }
        });


        //Item Select Listener for Priority Spinner
        prioritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                                 {
                                                     public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3)
                                                     {
                                                        // Stores the label text, such as "High"; the mapping
                                                        // to a code happens only when submit is pressed.
                                                        priority=prioritySpinner.getSelectedItem().toString().trim();

                                                     }
                                                     public void onNothingSelected(AdapterView<?> arg0) {}
                                                 });


        //Item Select Listener for Module Spinner
        moduleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
                    {

                        // arg2 is the spinner position; with three modules from the server plus
                        // "Other", positions 0 to 2 give the server's mdlIds and position 3 gives
                        // 0, which passes the -1 check.
                        mdlId=moduleDataArrayList.get(arg2).getMdlId();

                    }
                    public void onNothingSelected(AdapterView<?> arg0) {}
                });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Checks run in this order and stop at the first failure: module, priority, due
                // date, title, description.
                if(mdlId==-1)
                {
                    Toast.makeText(context,"Please select module name!",Toast.LENGTH_SHORT).show();
                    return;
                }
                else if(priority.contains("Choose"))
                {
                    // The placeholder becomes "nil" so the priority check below rejects it.
                    priority="nil";
                }
                else
                {

                    // Maps the label to the one-letter code sent to the server. A code left from
                    // an earlier refused submit, such as "H", matches no label and passes through
                    // unchanged, so pressing submit again still sends "H".
                    if(priority.equals("Low"))
                    {
                        priority="L";
                    }
                    else if(priority.equals("High"))
                    {
                        priority="H";
                    }
                    else if(priority.equals("Urgent"))
                    {
                        priority="U";
                    }


                }

                if(priority==null || priority.equals("") || priority.equals("nil"))
                {
                    Toast.makeText(context,"Please select priority!",Toast.LENGTH_SHORT).show();
                }
                else if(dueDate==null || dueDate.equals(""))
                {
                    Toast.makeText(context,"Please select due date!",Toast.LENGTH_SHORT).show();
                }

                else
                {
                    // Title and description are read only after the earlier checks pass; both are
                    // trimmed, so input made only of spaces counts as blank.
                    title=edtTitle.getText().toString().trim();

                    if(title==null || title.equals(""))
                    {
                        Toast.makeText(context,"Title should not be blank!",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        desc=edtDesc.getText().toString().trim();

                        if(desc==null || desc.equals(""))
                        {
                            Toast.makeText(context,"Description should not be blank!",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // The task reads title, desc, dueDate, priority, mdlId and typeBe from
                            // the activity fields on its background thread.
                            SaveSuggestionRequest saveSuggestionRequest = new SaveSuggestionRequest();
                            saveSuggestionRequest.execute(null, null);
                        }

                    }
                }
            }
        });

    }


    //for mydate start
    private void updateLabel(Button dueDateButton) {
        // Locale.US keeps the formatted digits independent of the device locale; the same string
        // is both the due date sent to the server and the button text.
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dueDate=sdf.format(myCalendar.getTime());
        dueDateButton.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Opens the picker seeded from myCalendar; the listener in date writes the choice back and
     * updates dueDate. Takes a View so its signature fits a click handler.
     */
    public void openDate(View v)
    {
        new DatePickerDialog(MakeSuggestionActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar
                .get(Calendar.DAY_OF_MONTH)).show();
    }
    //for mydate end



    private DatePickerDialog.OnDateSetListener dueDateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        // Stores the picked day in dueYear, dueMonth and dueDay and shows it in txtDueDate as
        // yyyy-MM-dd; it does not assign dueDate, which only the listener in date sets.
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            try
            {
                dueYear=year;
                dueMonth=month;
                dueDay=day;


                // Builds the date in the Asia/Kolkata zone from the picked fields, with the time
                // fields cleared, before formatting it.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"));
                calendar.set(Calendar.DAY_OF_MONTH, dueDay);
                calendar.set(Calendar.MONTH, dueMonth);
                calendar.set(Calendar.YEAR, dueYear);
                calendar.set(Calendar.HOUR, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND,0);

                Date selectedDate = calendar.getTime();

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String formatedate = df.format(selectedDate);


                txtDueDate.setText(""+formatedate);

            }
            catch (Exception je)
            {
                je.printStackTrace();
            }

        }
    };


    /**
     * Fetches the module list in the background and fills the module spinner on the UI thread.
     */
    private class LoadModules extends AsyncTask<String, String, String>
    {
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the form cannot be used until onPostExecute dismisses the dialog.
            progDailog = new ProgressDialog(context);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                // The reply is kept in the response field rather than returned; doInBackground
                // returns null and onPostExecute reads the field. If the call throws, response
                // stays null and the spinner is never filled.
                response=util.getModuleData();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            try
            {
                if(progDailog!=null)
                {
                    progDailog.dismiss();
                }

                if(response!=null)
                {
                    JSONArray paramsArray=new JSONArray(response);
                    JSONObject statusObj=(JSONObject)paramsArray.get(0);
                    // Element 1 is read before the status is checked, so a reply with fewer than
                    // two elements throws into the catch below and leaves the spinner without an
                    // adapter.
                    JSONObject dataObj=(JSONObject)paramsArray.get(1);

                    // Created anew on each load and before the status check, so a status other
                    // than "SUCCESS" leaves it empty and no adapter is set.
                    moduleDataArrayList=new ArrayList<>();

                    if(statusObj.getString("status").equals("SUCCESS"))
                    {
                        JSONArray dataArray=dataObj.getJSONArray("data");




                        for(int i=0;i<dataArray.length();i++)
                        {
                            JSONObject detailObj=(JSONObject)dataArray.get(i);

                            ModuleData data=new ModuleData();
                            data.setMdlId(detailObj.getInt("mdlId"));
                            data.setMdlName(detailObj.getString("mdlName"));

                            moduleDataArrayList.add(data);

                        }

                        // "Other" is appended after all the server's modules, with mdlId 0.
                        ModuleData data=new ModuleData();
                        data.setMdlId(0);
                        data.setMdlName("Other");
                        moduleDataArrayList.add(data);


                        //setting array adapter to spinner
                        ArrayAdapter<ModuleData> adapter = new ArrayAdapter<ModuleData>(MakeSuggestionActivity.this, R.layout.support_simple_spinner_dropdown_item, moduleDataArrayList);
                        // ArrayAdapter shows each entry through ModuleData's toString.
                        moduleSpinner.setAdapter(adapter);
                    }
                }

            }
            catch (Exception je)
            {
                je.printStackTrace();
            }
        }
    }



    public class SaveSuggestionRequest extends AsyncTask<String, String, String>
    {
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progDailog = new ProgressDialog(context);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                // All arguments come from the activity fields filled by the session read, the
                // listeners and the submit checks.
                response=util.SaveSuggestionRequest(orgId,insId,mdlId,title,desc,dueDate,priority,usrId,typeBe,"N");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            try
            {
                // Dismisses the dialog this task's own onPreExecute stored.
                progDailog.dismiss();
                if(response==null)
                {
                    Toast.makeText(context,"Failed to report the issue!",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    JSONArray paramsArray=new JSONArray(response);
                    JSONObject statusObj=(JSONObject)paramsArray.get(0);

                    // The match is case-sensitive and expects lowercase "success", unlike the
                    // "SUCCESS" checked in the session and module replies.
                    if(statusObj.getString("status").equals("success"))
                    {
                        Toast.makeText(context, "You are successfully reported the issue!", Toast.LENGTH_SHORT).show();

                        //returning to the reported issues list
                        Intent in=new Intent(MakeSuggestionActivity.this,ViewReportIssueActivity.class);
                        // Starting a fresh list screen and finishing this form means back does not
                        // return to the submitted form, and the list is loaded again from the
                        // server.
                        startActivity(in);
                        finish();
                    }
                    else
                    {
                        Toast.makeText(context,"Failed to report the issue!",Toast.LENGTH_SHORT).show();
                    }
                }


            }
            catch (Exception je)
            {
                je.printStackTrace();
            }
        }
    }



}
