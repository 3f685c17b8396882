/*
 * Shows SMS log entries in a RecyclerView, one row_sms_log row per SmsLogs item in the list given
 * to the constructor. onCreateViewHolder inflates a row, and DataObjectHolder looks up its text
 * views once. onBindViewHolder then fills in the message, the contact number and a reformatted
 * processed time for the item at that position. The adapter keeps the caller's list rather than a
 * copy, so getItemCount and later binds reflect whatever that list holds.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.SmsLogs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SmsLogAdapter extends RecyclerView.Adapter<SmsLogAdapter.DataObjectHolder> {

    /**
     * The caller's list, read by position on every bind and for the item count; it must not be
     * null.
     */
    private ArrayList<SmsLogs> smsLogsArrayList;

    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView assProcessId;
        TextView assMessage;
        TextView assContactNo;
        TextView assTimestamp;
        TextView assTimestampProcessed;

        public DataObjectHolder(View itemView) {
            super(itemView);

            assMessage = (TextView) itemView.findViewById(R.id.assMessage);
            assContactNo = (TextView) itemView.findViewById(R.id.assContactNo);
            assTimestamp = (TextView) itemView.findViewById(R.id.assTimestamp);

        }

    }

    public SmsLogAdapter(ArrayList<SmsLogs> smsLogsArrayList) {
        this.smsLogsArrayList = smsLogsArrayList;
    }

    @Override
    public SmsLogAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sms_log, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final SmsLogAdapter.DataObjectHolder holder, final int position) {

        // If the processed time cannot be parsed, ParseException is thrown after the message and
        // contact number are set. It is printed, and the time view keeps whatever text the
        // recycled row already had.
        try {
            final SmsLogs m = smsLogsArrayList.get(position);

            // The message is parsed as HTML, so tags in it are rendered as styling rather than
            // shown as text.
            holder.assMessage.setText(Html.fromHtml(m.getAssMessage()));
            holder.assContactNo.setText(m.getAssContactNo());

            // The processed time is read as "yyyy-MM-dd HH:mm:ss" and shown in 12-hour form.
            // "14:07:00" becomes "02:07 PM", and the two leading spaces are printed too.
            String datetimeStr = m.getAssTimestampProcessed();
            String dateOutputPattern = "  yyyy-MM-dd hh:mm a";

            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat(dateOutputPattern);

            System.out.println(outputFormat.format(inputFormat.parse(datetimeStr)));
            holder.assTimestamp.setText(outputFormat.format(inputFormat.parse(datetimeStr)));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return smsLogsArrayList.size();
    }

}
