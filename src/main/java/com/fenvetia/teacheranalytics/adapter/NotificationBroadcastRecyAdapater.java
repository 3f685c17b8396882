/*
 * Shows broadcast notifications in a RecyclerView, filling title, description, recipients and date
 * with "-" fallbacks for missing values. Each row shows an attachment button only when the item
 * has a URL; tapping it opens the URL with ACTION_VIEW. The read-status button copies the item's
 * type, identifier and date into adapter fields and starts a ViewReadStatus task. The task shows a
 * blocking ProgressDialog and calls util.getTimelineReadDetails off the UI thread. Back on the UI
 * thread it opens TimelineReadStatusActivity with the result or toasts and logs a failure. The
 * task reads the adapter's shared fields and util, so it sees the values left by the last click
 * and the last bind.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.UploadHomeworkModule.TimelineReadStatusActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.NotificationBroadcastDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

public class NotificationBroadcastRecyAdapater extends RecyclerView.Adapter<NotificationBroadcastRecyAdapater.NotificationDetailsHolder>{
    private ArrayList<NotificationBroadcastDetails> notificationBroadcastDetailsArrayList;
    private Context context;
    /**
     * Set from the constructor and passed to every util call; the Integer arguments are unboxed,
     * so they must be non-null.
     */
    private int orgId,insId,ayr;
    /**
     * Set by the read-status click just before the task starts; the task reads them from here
     * instead of from execute arguments.
     */
    private String nntType,tilIdentifier,assignedDate;
    /**
     * A new Util is assigned on each bind; ViewReadStatus uses whichever instance the most recent
     * bind left here.
     */
    private Util util;

    public NotificationBroadcastRecyAdapater(ArrayList<NotificationBroadcastDetails> notificationBroadcastDetailsArrayList,Context context,Integer orgId,Integer insId,Integer ayr) {
        this.notificationBroadcastDetailsArrayList = notificationBroadcastDetailsArrayList;
        this.context=context;
        this.orgId=orgId;
        this.insId=insId;
        this.ayr=ayr;
    }

    @Override
    public NotificationBroadcastRecyAdapater.NotificationDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.row_notification_details, parent, false);
        return new NotificationBroadcastRecyAdapater.NotificationDetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationBroadcastRecyAdapater.NotificationDetailsHolder holder, int position) {

        final NotificationBroadcastDetails notificationBroadcastDetails = notificationBroadcastDetailsArrayList.get(position);

        util=new Util();

        // A URL counts as missing when it is null, "null", a single space or empty; only then is
        // the attachment button hidden, and both branches run so recycled rows are reset.
        if (notificationBroadcastDetails.getNntUrl()==null || notificationBroadcastDetails.getNntUrl().equals("null")
                || notificationBroadcastDetails.getNntUrl().equals(" ") || notificationBroadcastDetails.getNntUrl().equals("")){
            holder.btnAttachment.setVisibility(View.GONE);
        }else{
            holder.btnAttachment.setVisibility(View.VISIBLE);
        }



        // Recipients, date, description and title use the same missing rule (null, empty or
        // "null") and fall back to a labelled "-".
        if (notificationBroadcastDetails.getNntSendTo()!= null && !notificationBroadcastDetails.getNntSendTo().equals("") && !notificationBroadcastDetails.getNntSendTo().equals("null")){

            holder.txtAssignedTo.setText("Notify To : "+notificationBroadcastDetails.getNntSendTo());

        }else{
            holder.txtAssignedTo.setText("Notify To : -");

        }

        if (notificationBroadcastDetails.getNntDateTime()!= null && !notificationBroadcastDetails.getNntDateTime().equals("") && !notificationBroadcastDetails.getNntDateTime().equals("null")){

            // A present date is shown bare, while the fallback carries a "Date : - " label.
            holder.txtDateTime.setText(""+notificationBroadcastDetails.getNntDateTime());

        }else{
            holder.txtDateTime.setText("Date : - ");

        }

        if (notificationBroadcastDetails.getNntDescription()!= null && !notificationBroadcastDetails.getNntDescription().equals("") && !notificationBroadcastDetails.getNntDescription().equals("null")){

            holder.txtDesc.setText(""+notificationBroadcastDetails.getNntDescription());

        }else{
            holder.txtDesc.setText("Description : - ");

        }
        if (notificationBroadcastDetails.getNntTitle()!= null && !notificationBroadcastDetails.getNntTitle().equals("") && !notificationBroadcastDetails.getNntTitle().equals("null")){

            holder.txtTitle.setText(""+notificationBroadcastDetails.getNntTitle());

        }else{
            holder.txtTitle.setText("Title : - ");

        }

        // The listener captures this row's item, so the URL is checked again at tap time and not
        // read from the recycled holder.
        holder.btnAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    if (notificationBroadcastDetails.getNntUrl()==null || notificationBroadcastDetails.getNntUrl().equals("null")
                            || notificationBroadcastDetails.getNntUrl().equals(" ") || notificationBroadcastDetails.getNntUrl().equals("")){

                        Toast.makeText(context,"Unable to load attachment!",Toast.LENGTH_SHORT).show();
                    }else {

                        // Uri.parse accepts any string; if no installed app handles the URI,
                        // startActivity throws and the catch below shows the same toast.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationBroadcastDetails.getNntUrl()));
                        context.startActivity(browserIntent);


                    }

                }catch (Exception e){
                    Toast.makeText(context,"Unable to load attachment!",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        });

        // The item's fields are copied into the adapter before execute because doInBackground
        // reads them from there.
        holder.btnReadStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                nntType=notificationBroadcastDetails.getNntType();
                tilIdentifier=notificationBroadcastDetails.getNnIndentifier();
                assignedDate =notificationBroadcastDetails.getNntDateTime();
                new ViewReadStatus().execute();

            }
        });


    }

    @Override
    public int getItemCount() {
        return notificationBroadcastDetailsArrayList.size();
    }

    public class NotificationDetailsHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle,txtDesc,txtAssignedTo,txtDateTime,btnReadStatus,btnAttachment;


        public NotificationDetailsHolder(View itemView) {
            super(itemView);

            txtTitle=(TextView)itemView.findViewById(R.id.txtTitle);
            txtDesc=(TextView)itemView.findViewById(R.id.txtDesc);
            txtAssignedTo=(TextView)itemView.findViewById(R.id.txtAssignedTo);
            txtDateTime=(TextView)itemView.findViewById(R.id.txtDateTime);
            btnReadStatus=(TextView)itemView.findViewById(R.id.btnReadStatus);
            btnAttachment=(TextView)itemView.findViewById(R.id.btnAttachment);

        }
    }

    /**
     * Runs in AsyncTask order: onPreExecute and onPostExecute on the UI thread, doInBackground
     * between them on a worker thread. The result travels through resTimReadStatus rather than the
     * return value.
     */
    public class ViewReadStatus extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private String resTimReadStatus;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled or dismissed by an outside touch, so the user waits
            // until onPostExecute closes it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the result is examined, so the dialog closes whether the lookup
            // succeeded or not.
            progressDialog.dismiss();

            try {
                // Null when the background call threw or returned null. The identifier is appended
                // with no space; e.g. identifier "T12" logs "Failed to get read statusT12".
                if (resTimReadStatus==null){
                    Toast.makeText(context, "Failed to get read status!", Toast.LENGTH_SHORT).show();
                    util.SaveSystemLog(orgId, insId, "Failed to get read status" + tilIdentifier, "Teacher Connect", 0,"Notification Broadcast");
                }else{

                    // The raw result string is passed as the "ReadStatus" extra; the cast needs
                    // context to be an Activity, and a ClassCastException is caught and logged
                    // below.
                    Intent intent=new Intent(context,TimelineReadStatusActivity.class);
                    intent.putExtra("ReadStatus",resTimReadStatus);
                    ((Activity) context).startActivity(intent);


                }
            }catch (Exception e){
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while reading status of notification" + tilIdentifier, "Teacher Connect", 0,"Notification Broadcast");

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // The literal "S" is passed as given; an exception here is logged and leaves
                // resTimReadStatus null, which onPostExecute treats as failure.
                resTimReadStatus=util.getTimelineReadDetails(orgId,insId,ayr,"S",tilIdentifier,assignedDate,nntType);

            } catch (Exception e) {
                e.printStackTrace();
                util.SaveSystemLog(orgId, insId, "Error occur while reading status of notification" + tilIdentifier, "Teacher Connect", 0,"Notification Broadcast");

            }
            // Always returns null; AsyncTask makes fields set here visible in onPostExecute, which
            // reads resTimReadStatus instead.
            return null;
        }
    }
}
