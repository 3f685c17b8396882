/*
 * Shows one row per syllabus unit in a RecyclerView and fills each row's number, description and
 * date fields, with a dash placeholder when a value is null or empty. The Edit button opens
 * AddNewUnitActivity with the unit's fields and "editable" set to "Y", and the Sub Units button
 * opens SubUnitsDetailsActivity with the unit and its class and subject ids. The Delete button
 * stores the unit's id in the shared unitId field and runs DeleteUnit, which calls Util in the
 * background with the ids given to the constructor. On a SUCCESS reply it opens
 * SyllabusHomeActivity and finishes the current screen. The context must be an Activity, because
 * every navigation casts it.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.SyllabusModule.AddNewUnitActivity;
import com.fenvetia.teacheranalytics.ActivityList.SyllabusModule.SubUnitsDetailsActivity;
import com.fenvetia.teacheranalytics.ActivityList.SyllabusModule.SyllabusHomeActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.SyllabusDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyllabusDetailsRecyAdapter extends RecyclerView.Adapter<SyllabusDetailsRecyAdapter.SyllabusDetailsHolder>{

    private ArrayList<SyllabusDetails> syllabusDetailsArrayList;
    private Context context;
    /**
     * Created in DeleteUnit.onPreExecute and dismissed in its onPostExecute, so it only refers to
     * the dialog of the most recently started delete.
     */
    private ProgressDialog progDailog;
    /**
     * Assigned on every bind, so it is already set by the time a row's Delete button can be
     * clicked and DeleteUnit runs.
     */
    private Util util;
    /**
     * The constructor leaves unitId unset; a Delete click writes it just before the task starts,
     * and doInBackground reads it from there.
     */
    private int orgId, insId, dscId, ayr, stdId, subId, unitId;

    /**
     * The Integer arguments are unboxed into int fields, so passing null for any of them throws a
     * NullPointerException here. The list reference is kept, not copied.
     */
    public SyllabusDetailsRecyAdapter(Integer orgId, Integer insId, Integer dscId, Integer ayr, Integer stdId, Integer subId, ArrayList<SyllabusDetails> syllabusDetailsArrayList, Context context){
        this.syllabusDetailsArrayList = syllabusDetailsArrayList;
        this.context = context;
        this.orgId = orgId;
        this.insId = insId;
        this.dscId = dscId;
        this.ayr = ayr;
        this.stdId = stdId;
        this.subId = subId;
    }

    @Override
    public SyllabusDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_syllabus_details, parent, false);
        return new SyllabusDetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(SyllabusDetailsHolder holder, int position) {

        SyllabusDetails syllabusDetails = syllabusDetailsArrayList.get(position);

        // A fresh Util replaces the field each time a row is bound.
        util = new Util();
        holder.txtUnitNumber.setText("Unit Number: "+syllabusDetails.getUniNumber());

        // A present description is shown as it is, with no label. A null or "" value shows
        // "Description: -". The two dates below follow the same rule with their own labels.
        if(syllabusDetails.getUniDescription()!=null && !syllabusDetails.getUniDescription().equals("")){
            holder.txtUnitDesc.setText(syllabusDetails.getUniDescription());
        }else {
            holder.txtUnitDesc.setText("Description: -");
        }
        if(syllabusDetails.getFromDate()!=null && !syllabusDetails.getFromDate().equals("")){
            holder.txtFromDate.setText("From Date: "+syllabusDetails.getFromDate());
        }else {
            holder.txtFromDate.setText("From Date: - ");
        }
        if(syllabusDetails.getToDate()!=null && !syllabusDetails.getToDate().equals("")){
            holder.txtToDate.setText("To Date: "+syllabusDetails.getToDate());
        }else {
            holder.txtToDate.setText("To Date: - ");
        }

        // The raw values, including null or empty ones, are passed along rather than the
        // placeholder text. "editable" = "Y" together with the unit id and the show flags lets the
        // edit screen load this unit instead of an empty form.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(context, AddNewUnitActivity.class);
                    intent.putExtra("stdId", stdId);
                    intent.putExtra("ayr", ayr);
                    intent.putExtra("subId", subId);
                    intent.putExtra("unitNumber", syllabusDetails.getUniNumber());
                    intent.putExtra("unitDesc", syllabusDetails.getUniDescription());
                    intent.putExtra("fromDate", syllabusDetails.getFromDate());
                    intent.putExtra("toDate", syllabusDetails.getToDate());
                    intent.putExtra("unitId", syllabusDetails.getUniId());
                    intent.putExtra("editable", "Y");
                    intent.putExtra("showActive", syllabusDetails.getShowActiveYn());
                    intent.putExtra("showContent", syllabusDetails.getShowContentYn());
                    intent.putExtra("count", syllabusDetails.getCount());
                    ((Activity)context).startActivity(intent);
                }catch (Exception e){
                    // Any failure while building or starting the intent, such as a context that is
                    // not an Activity, is only logged, so the click does nothing.
                    e.printStackTrace();
                }
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row's id must be written before execute, because the background step
                // reads the shared field and not the row.
                unitId = syllabusDetails.getUniId();
                // The two null arguments are not read by doInBackground.
                new DeleteUnit().execute(null, null);
            }
        });

        holder.btnSubUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubUnitsDetailsActivity.class);
                intent.putExtra("unitNumber", syllabusDetails.getUniNumber());
                intent.putExtra("unitDesc", syllabusDetails.getUniDescription());
                intent.putExtra("fromDate", syllabusDetails.getFromDate());
                intent.putExtra("toDate", syllabusDetails.getToDate());
                intent.putExtra("unitId", syllabusDetails.getUniId());
                intent.putExtra("ayr", ayr);
                intent.putExtra("subId", subId);
                intent.putExtra("stdId", stdId);
                intent.putExtra("unitDesc", syllabusDetails.getUniDescription());
                ((Activity)context).startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the caller's own list, so changes the caller makes to that list
        // show up after the adapter is notified.
        return syllabusDetailsArrayList.size();
    }

    public class SyllabusDetailsHolder extends RecyclerView.ViewHolder{
        private TextView txtUnitNumber, txtUnitDesc, txtFromDate, txtToDate;
        private Button btnEdit, btnDelete, btnSubUnits;

        public SyllabusDetailsHolder(View itemView) {
            super(itemView);
            txtUnitNumber = itemView.findViewById(R.id.txtUnitNumber);
            txtUnitDesc = itemView.findViewById(R.id.txtUnitDesc);
            txtFromDate = itemView.findViewById(R.id.txtFromDate);
            txtToDate = itemView.findViewById(R.id.txtToDate);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnSubUnits = itemView.findViewById(R.id.btnSubUnits);
        }
    }

    /**
     * doInBackground always returns null, so onPostExecute ignores its argument and reads the
     * reply from resSave instead.
     */
    public class DeleteUnit extends AsyncTask<String, String, String> {
        /**
         * Stays null if the Util call throws or returns null, and that case is reported as a
         * failed delete.
         */
        private String resSave;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays on screen until onPostExecute dismisses
            // it.
            progDailog = new ProgressDialog(context);
            progDailog.setIndeterminate(true);
            progDailog.setCancelable(false);
            progDailog.setMessage("Loading...");
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progDailog.show();
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try{
                progDailog.dismiss();
                if(resSave==null){
                    Toast.makeText(context, "Failed to delete the unit record!", Toast.LENGTH_SHORT).show();
                }else {
                    // The reply is expected to be a JSON array whose first object has a "status"
                    // field. Only an exact "SUCCESS" counts as deleted. A parse error is caught
                    // and reported as a failed delete, after the dialog is already dismissed.
                    JSONArray jsonarray = new JSONArray(resSave);
                    JSONObject jsonobject = jsonarray.getJSONObject(0);
                    String status = jsonobject.getString("status");
                    if(status.equals("SUCCESS")) {
                        Toast.makeText(context, "Unit details deleted successfully!", Toast.LENGTH_SHORT).show();

                        // Instead of removing the row from this adapter, a successful delete opens
                        // SyllabusHomeActivity and finishes the current activity. For example, the
                        // reply [{"status":"SUCCESS"}] leads to this step.
                        Intent intent = new Intent(context, SyllabusHomeActivity.class);
                        ((Activity)context).startActivity(intent);
                        ((Activity)context).finish();

                    }else{
                        // Any other status, such as "FAILED", or a different letter case of
                        // "SUCCESS", counts as a failure.
                        Toast.makeText(context, "Failed to delete the unit record!", Toast.LENGTH_SHORT).show();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context, "Failed to delete the unit record!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try{
                // Runs off the main thread with the constructor's ids and the unitId set by the
                // click, so it must not touch views. An exception is logged and leaves resSave
                // null.
                resSave = util.deleteUnitSyallabusDetails(orgId, insId, dscId, ayr, stdId, subId, unitId);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }
}
