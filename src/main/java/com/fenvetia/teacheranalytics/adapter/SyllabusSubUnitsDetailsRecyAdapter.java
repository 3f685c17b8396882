/*
 * Shows a list of sub-unit syllabus records as rows with a description and a date range, and gives
 * each row four actions: add e-learning content through a dialog, view linked content, edit in
 * AddNewSubUnitActivity, and delete. Add, view and delete each run an AsyncTask that calls a Util
 * server method in the background and parses a JSON array whose first object carries a "status"
 * string. Row choices are copied into adapter fields (current record, dialog inputs, sunId and
 * unitId) before a task starts, and the task reads them from its background thread. The util field
 * is created during binding, and one progress dialog field is shared by whichever task runs.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.SyllabusModule.AddNewSubUnitActivity;
import com.fenvetia.teacheranalytics.ActivityList.SyllabusModule.SubUnitsDetailsActivity;
import com.fenvetia.teacheranalytics.ActivityList.SyllabusModule.SyllabusHomeActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.ELearningContentData;
import com.fenvetia.teacheranalytics.pojo.SubUnitsSyllabusDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyllabusSubUnitsDetailsRecyAdapter extends RecyclerView.Adapter<SyllabusSubUnitsDetailsRecyAdapter.SyllabusDetailsHolder> {

    /**
     * Held by reference as passed in, so getItemCount and each bind read the caller's list
     * directly.
     */
    private ArrayList<SubUnitsSyllabusDetails> syllabusDetailsArrayList;
    private Context context;
    private Util util;
    /**
     * Shared by all three tasks; each onPreExecute replaces it with a new dialog and each
     * onPostExecute dismisses whatever this field points to at that moment.
     */
    private ProgressDialog progDailog;

    /**
     * The first seven come from the constructor and go out with the server calls; sunId and unitId
     * stay zero until a delete click copies them from that row's record.
     */
    private int orgId, insId, dscId, ayr, stdId, usrId, subId, sunId, unitId;

    /**
     * Written by the add-content dialog on the UI thread and read by AddContentForSubUnit on its
     * background thread, so they must be set before execute is called.
     */
    private String selectedContentType, enteredContentName, enteredContentLink,enteredDetails,enteredComment;

    /**
     * Record of the row whose add or view button was last used; the add and view tasks take their
     * ids from this field rather than from a parameter.
     */
    private SubUnitsSyllabusDetails subUnitsSyllabusDetails;

    /**
     * Rebuilt on each successful view-content fetch and handed to the content dialog's adapter.
     */
    private ArrayList<ELearningContentData> eLearningContentArrayList;

    /**
     * The Integer arguments are unboxed into int fields, so passing null for any of them throws a
     * NullPointerException here.
     */
    public SyllabusSubUnitsDetailsRecyAdapter(Integer orgId, Integer insId, Integer dscId, Integer ayr,
                                              Integer stdId, Integer usrId, Integer subId,
                                              ArrayList<SubUnitsSyllabusDetails> subUnitsSyllabusDetails, Context context) {
        this.syllabusDetailsArrayList = subUnitsSyllabusDetails;
        this.context = context;
        this.orgId = orgId;
        this.insId = insId;
        this.dscId = dscId;
        this.ayr = ayr;
        this.stdId = stdId;
        this.usrId = usrId;
        this.subId = subId;
    }

    @NonNull
    @Override
    public SyllabusDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent twice.
        View syllabusDetails = LayoutInflater.from(context).inflate(R.layout.row_sub_unit_syllabus_details,parent,false);
        return new SyllabusDetailsHolder(syllabusDetails);
    }

    /**
     * Fills the three text views and installs four fresh click listeners on each bind; the
     * listeners capture this bind's position and record.
     */
    @Override
    public void onBindViewHolder(@NonNull SyllabusSubUnitsDetailsRecyAdapter.SyllabusDetailsHolder holder, int position) {

        // This local shadows the field of the same name, so the edit and delete listeners below
        // capture the record for this position, while the add and view listeners assign the field
        // explicitly.
        SubUnitsSyllabusDetails subUnitsSyllabusDetails = syllabusDetailsArrayList.get(position);
        // A new Util is made on every bind and stored in the field the tasks use, so the tasks
        // depend on at least one row having been bound.
        util = new Util();
        // A null or empty description shows a dash placeholder; unlike the dates, the literal text
        // "null" is shown as it is.
        if (subUnitsSyllabusDetails.getSunDescription() != null && !subUnitsSyllabusDetails.getSunDescription().equals("")) {
            holder.txtUnitDesc.setText(subUnitsSyllabusDetails.getSunDescription());
        }
        else {
            holder.txtUnitDesc.setText("Description: -");
        }
        // The dates also treat the string "null" as missing, so a record whose from value is
        // "null" shows "From Date: - ".
        if (subUnitsSyllabusDetails.getFrom() != null && !subUnitsSyllabusDetails.getFrom().equals("") && !subUnitsSyllabusDetails.getFrom().equals("null")) {
            holder.txtFromDate.setText("From Date: " + subUnitsSyllabusDetails.getFrom());
        }
        else {
            holder.txtFromDate.setText("From Date: - ");
        }
        if (subUnitsSyllabusDetails.getTo() != null && !subUnitsSyllabusDetails.getTo().equals("") && !subUnitsSyllabusDetails.getTo().equals("null")) {
            holder.txtToDate.setText("To Date: " + subUnitsSyllabusDetails.getTo());
        }
        else {
            holder.txtToDate.setText("To Date: - ");
        }
        // The dialog and its listeners are built anew on each click; nothing from an earlier
        // dialog survives except the adapter fields it wrote.
        holder.btnAddLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.dialog_add_content_for_sub_unit);
                dialog.show();
                // The size is set after show, giving the dialog full width and content height.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);

                // The order of this list fixes the spinner positions that onItemSelected turns
                // into type codes.
                final ArrayList<String> contentTypeArr = new ArrayList<>();
                contentTypeArr.add("Video");
                contentTypeArr.add("Audio");
                contentTypeArr.add("PPT");
                contentTypeArr.add("PDF");

                Button btnAddContent = (Button) dialog.findViewById(R.id.addContent);
                ImageView closeDialog = (ImageView)dialog.findViewById(R.id.closeDialog);

                final EditText edtName = (EditText) dialog.findViewById(R.id.contentName);
                final EditText edtLink = (EditText) dialog.findViewById(R.id.contentLink);
                final EditText details = (EditText) dialog.findViewById(R.id.details);
                final EditText comment = (EditText) dialog.findViewById(R.id.comment);

                // contents spinner
                Spinner spContentType = (Spinner) dialog.findViewById(R.id.contentType);

                ArrayAdapter<String> adapt = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,contentTypeArr);
                adapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spContentType.setAdapter(adapt);

                // Maps positions 0 to 3 onto the codes V, A, P, D in the order of contentTypeArr;
                // for example choosing "PPT" at position 2 stores "P". The code is kept in an
                // adapter field, so it outlives the dialog.
                spContentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            // Type video
                            selectedContentType = "V";
                        }
                        else if (position == 1) {
                            // Type audio
                            selectedContentType = "A";
                        }
                        else if (position == 2) {
                            // Type ppt
                            selectedContentType = "P";
                        }
                        else if (position == 3) {
                            // Type pdf
                            selectedContentType = "D";
                        }
                    }

                    // Leaves selectedContentType at its previous value.
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // close dialog
                closeDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Save button
                btnAddContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Values are trimmed, so a field holding only spaces counts as blank in
                        // the check below.
                        enteredContentName = edtName.getText().toString().trim();
                        enteredContentLink = edtLink.getText().toString().trim();
                        enteredDetails = details.getText().toString().trim();
                        enteredComment = comment.getText().toString().trim();

                        // All four text fields are required; any blank one keeps the dialog open
                        // and shows a toast.
                        if (enteredContentName.equals("") || enteredContentLink.equals("") || enteredDetails.equals("") || enteredComment.equals("")) {
                            Toast.makeText(context, "Please don't leave any field blank!", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // All data is entered
                            if (selectedContentType.equals("")) {
                                Toast.makeText(context, "Please select content type!", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // Content type is selected
                                dialog.dismiss();
                                // The record is stored in the adapter field because
                                // AddContentForSubUnit reads the unit and sub-unit ids from there;
                                // position is the one captured when this row was bound.
                                SyllabusSubUnitsDetailsRecyAdapter.this.subUnitsSyllabusDetails = syllabusDetailsArrayList.get(position);
                                // Runs the save; on SUCCESS the task closes the hosting screen.
                                new AddContentForSubUnit().execute();
                            }
                        }
                    }
                });
            }
        });


        // View eLearning content button

        holder.btnViewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the check because GetElearningContentTask reads getSunElcId from this
                // field.
                SyllabusSubUnitsDetailsRecyAdapter.this.subUnitsSyllabusDetails = syllabusDetailsArrayList.get(position);

                // An empty e-learning id means nothing is linked, so no request is sent and a
                // toast is shown instead.
                if (!SyllabusSubUnitsDetailsRecyAdapter.this.subUnitsSyllabusDetails.getSunElcId().equals("")) {
                    new GetElearningContentTask().execute();
                }
                else {
                    Toast.makeText(context, "No eLearning contents found!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends this row's dates, ids, text and flags with editable set to "Y", plus the
                // class, year and subject ids from the adapter; if context is not an Activity the
                // cast throws and the catch only prints it.
                try {
                    Intent addNewSubUnit = new Intent(context, AddNewSubUnitActivity.class);
                    addNewSubUnit.putExtra("stdId", stdId);  //Send std ID
                    addNewSubUnit.putExtra("ayr", ayr);
                    addNewSubUnit.putExtra("subId", subId);  //Send sub ID
                    addNewSubUnit.putExtra("fromDate", subUnitsSyllabusDetails.getFrom());
                    addNewSubUnit.putExtra("toDate", subUnitsSyllabusDetails.getTo());
                    addNewSubUnit.putExtra("unitId", subUnitsSyllabusDetails.getUniId());
                    addNewSubUnit.putExtra("subunit", subUnitsSyllabusDetails.getSunDescription());
                    addNewSubUnit.putExtra("subUnitId", subUnitsSyllabusDetails.getSunId());  //Send SUn ID
                    addNewSubUnit.putExtra("activities", subUnitsSyllabusDetails.getSunActivities());
                    addNewSubUnit.putExtra("editable", "Y");
                    addNewSubUnit.putExtra("showActive", subUnitsSyllabusDetails.getShowActiveYn());
                    addNewSubUnit.putExtra("showContent", subUnitsSyllabusDetails.getShowContentYn());
                    addNewSubUnit.putExtra("count", subUnitsSyllabusDetails.getCount());

                    ((Activity) context).startActivity(addNewSubUnit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into adapter fields because DeleteUnit sends sunId and unitId, not the
                // record, from its background thread.
                sunId = subUnitsSyllabusDetails.getSunId();
                unitId = subUnitsSyllabusDetails.getUniId();

                // The null arguments are not used by doInBackground.
                new DeleteUnit().execute(null, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the list size; an empty list shows no rows.
        return syllabusDetailsArrayList.size();
    }

    /**
     * Looks up each row view once when the holder is created so later binds reuse the references.
     */
    public class SyllabusDetailsHolder extends RecyclerView.ViewHolder {

        private TextView txtUnitNumber, txtUnitDesc, txtFromDate, txtToDate;
        private ImageButton btnEdit, btnDelete, btnViewContent;
        private Button btnAddLink;

        public SyllabusDetailsHolder(View itemView) {
            super(itemView);
            txtUnitNumber = (TextView)itemView.findViewById(R.id.txtUnitNumber);
            txtUnitDesc = (TextView) itemView.findViewById(R.id.txtUnitDesc);
            txtFromDate = (TextView) itemView.findViewById(R.id.txtFromDate);
            txtToDate = (TextView) itemView.findViewById(R.id.txtToDate);
            btnEdit = (ImageButton)itemView.findViewById(R.id.btnEdit);
            btnDelete = (ImageButton)itemView.findViewById(R.id.btnDelete);
            btnAddLink = (Button)itemView.findViewById(R.id.btnAddLink);
            btnViewContent = (ImageButton)itemView.findViewById(R.id.btnViewContent);
        }
    }

    /**
     * Saves the entered e-learning content against the selected sub-unit; on a SUCCESS status it
     * closes the hosting screen, otherwise it toasts a failure.
     */
    public class AddContentForSubUnit extends AsyncTask<String, String, String> {

        /**
         * Server reply kept in the task; onPostExecute reads this field, which holds the same
         * value as its parameter.
         */
        private String resSave;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user cannot dismiss the spinner while the request runs.
            progDailog = new ProgressDialog(context);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.setCancelable(false);
            progDailog.setIndeterminate(false);
            progDailog.show();
        }

        /**
         * Dismisses the spinner first inside the try, so it is cleared before any parsing can
         * throw.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                progDailog.dismiss();

                // A null reply, left when the call in doInBackground threw, is reported as a
                // failure.
                if (resSave != null) {

                    // Expects a JSON array whose first element has a "status" string; malformed
                    // text or a missing key throws into the catch, which only prints the trace, so
                    // no toast appears then.
                    JSONArray jsonSaveResArr = new JSONArray(resSave);
                    JSONObject jsonSaveStatus = jsonSaveResArr.getJSONObject(0);
                    String statusSavedRec = jsonSaveStatus.getString("status");

                    if (statusSavedRec.equals("SUCCESS")) {

                        // context must be a SubUnitsDetailsActivity; otherwise the cast throws
                        // after this toast and the catch prints it.
                        Toast.makeText(context, "Content added for the sub unit successfully.", Toast.LENGTH_SHORT).show();
                        ((SubUnitsDetailsActivity) context).finish();
                    }
                    else {
                        Toast.makeText(context, "Could not add the content for the sub unit. Try again later", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(context, "Could not add the content for the sub unit. Try again later", Toast.LENGTH_LONG).show();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Sends every id as a string along with the entered link, type code, name, comment
                // and details, followed by the fixed values "L" and "O". An exception here leaves
                // resSave null.
                resSave = util.associateElearningContent(String.valueOf(orgId), String.valueOf(insId), String.valueOf(dscId), String.valueOf(ayr), String.valueOf(stdId), String.valueOf(subId), String.valueOf(subUnitsSyllabusDetails.getUniId()), String.valueOf(subUnitsSyllabusDetails.getSunId()), String.valueOf(usrId), enteredContentLink, selectedContentType, enteredContentName, enteredComment, enteredDetails, "L", "O");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resSave;
        }
    }

    /**
     * Fetches the e-learning contents linked to the selected sub-unit and lists them in a dialog.
     */
    public class GetElearningContentTask extends AsyncTask<String, String, String> {

        private String resSave;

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

                if (resSave != null) {

                    // Reply layout: element 0 carries "status"; on SUCCESS element 1 holds a
                    // "data" array of content objects.
                    JSONArray jsonSaveResArr = new JSONArray(resSave);
                    JSONObject jsonSaveStatus = jsonSaveResArr.getJSONObject(0);
                    String statusSavedRec = jsonSaveStatus.getString("status");

                    if (statusSavedRec.equals("SUCCESS")) {

                        JSONObject jsonContentObj = jsonSaveResArr.getJSONObject(1);
                        JSONArray jsonContentArray = jsonContentObj.getJSONArray("data");

                        // A new list replaces any from an earlier view, so the dialog shows only
                        // this fetch.
                        eLearningContentArrayList = new ArrayList<>();

                        for (int i = 0; i < jsonContentArray.length(); i++) {

                            ELearningContentData eLearningContentData = new ELearningContentData();
                            JSONObject jsonSingleElearningContent = jsonContentArray.getJSONObject(i);

                            // Each content object must have eclDescription, eclLink and
                            // eclDetails; a missing key throws and the catch shows the not-found
                            // toast.
                            eLearningContentData.setEclDescription(jsonSingleElearningContent.getString("eclDescription"));
                            eLearningContentData.setEclLink(jsonSingleElearningContent.getString("eclLink"));
                            eLearningContentData.setEclDetails(jsonSingleElearningContent.getString("eclDetails"));

                            eLearningContentArrayList.add(eLearningContentData);
                        }

                        // A SUCCESS reply with an empty data array is reported the same way as a
                        // failed request.
                        if (eLearningContentArrayList.size() > 0) {
                            final Dialog dialog = new Dialog(context);
                            dialog.setContentView(R.layout.dialog_view_elearning_content);
                            dialog.show();
                            Window window = dialog.getWindow();
                            // Not cancelable by back or outside touch, so the close button is the
                            // way to leave it.
                            dialog.setCancelable(false);
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.setCanceledOnTouchOutside(false);

                            ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.closeButton);
                            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);

                            recyclerView.setLayoutManager(new LinearLayoutManager(context));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            // The content adapter gets the list built above for this fetch.
                            ViewElearningContentRecyAdapter viewElearningContentRecyAdapter = new ViewElearningContentRecyAdapter(context, eLearningContentArrayList);
                            recyclerView.setAdapter(viewElearningContentRecyAdapter);
                            viewElearningContentRecyAdapter.notifyDataSetChanged();

                            closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                        else {
                            Toast.makeText(context, "eLearning Content not found", Toast.LENGTH_LONG).show();
                        }


                    }
                    else {
                        Toast.makeText(context, "eLearning Content not found", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(context, "eLearning Content not found", Toast.LENGTH_LONG).show();
                }

            } catch (Exception ex) {
                // Any parse or view error ends in the same toast as an empty result.
                ex.printStackTrace();
                Toast.makeText(context, "eLearning Content not found", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Only the organisation, institution and dsc ids plus the sub-unit's e-learning id
                // are sent.
                resSave = util.getElearningContents(String.valueOf(orgId), String.valueOf(insId), String.valueOf(dscId), String.valueOf(subUnitsSyllabusDetails.getSunElcId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resSave;
        }
    }

    /**
     * Deletes the sub-unit named by the fields sunId and unitId; on SUCCESS it starts
     * SyllabusHomeActivity and finishes the current screen.
     */
    public class DeleteUnit extends AsyncTask<String, String, String> {
        private String resSave;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progDailog = new ProgressDialog(context);
            // Indeterminate, unlike the spinners of the other two tasks.
            progDailog.setIndeterminate(true);
            progDailog.setCancelable(false);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progDailog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                progDailog.dismiss();

                if (resSave != null) {

                    // Same reply shape as the other tasks, with the status in the first element.
                    JSONArray jsonRes = new JSONArray(resSave);
                    JSONObject status = jsonRes.getJSONObject(0);
                    String statusSavedRec = status.getString("status");

                    if (statusSavedRec.equals("SUCCESS")){
                        Toast.makeText(context, "Sub-unit details deleted successfully!", Toast.LENGTH_SHORT).show();
                        // Needs context to be an Activity; otherwise the cast throws into the
                        // catch, which shows the failure toast.
                        final Intent intent = new Intent(context, SyllabusHomeActivity.class);
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).finish();
                    }
                    else {
                        Toast.makeText(context, "Failed to delete the sub-unit record!", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(context, "Failed to delete the sub-unit record!", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Failed to delete the sub-unit record!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The ints are passed as they are, while the other two calls convert their ids to
                // strings.
                resSave = util.deleteSubUnitSyallabusDetails(orgId, insId, dscId, ayr, stdId, subId, unitId, sunId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null; onPostExecute reads the reply from resSave instead of its argument.
            return null;
        }
    }
}
