/*
 * Lists logged emails, each row showing the subject and the requested timestamp converted from
 * 24-hour to 12-hour form. Tapping a row builds a full-screen dialog with the recipients, subject,
 * message, and the requested and processed timestamps of that EmailLog, reusing the two date
 * formats created during binding. Failures in parsing or in filling the views are caught and
 * printed rather than thrown, so a bad entry leaves its row or dialog partly filled instead of
 * stopping the list.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.EmailLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EmailLogRecyclerAdapter extends RecyclerView.Adapter<EmailLogRecyclerAdapter.DataObjectHolder> {
    private Context context;
    private ArrayList<EmailLog> emailArrayList;
    private Dialog dialog;
    private String TO;
    private String CC;
    private String BCC;
    private String SUB;
    private String MSG;
    private String TREQUESTED;
    private String TPROCESS;

    public EmailLogRecyclerAdapter(ArrayList<EmailLog> emailArrayList, Context context) {
        this.emailArrayList = emailArrayList;
        this.context = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_email_subject, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {
        // The whole bind sits in one try block: if the requested timestamp fails to parse, the
        // date text and click listener below are not set for this bind.
        try {
            final EmailLog emailLog = emailArrayList.get(position);

            holder.emailSub.setText(emailLog.getAscSubject());
            // Must match yyyy-MM-dd HH:mm:ss; a null value or any other pattern makes parse throw.
            String TIMESTAMP = emailLog.getAscTimestampRequested();
            // The input is 24-hour and the output 12-hour. For example, 13:05:00 becomes 01:05 PM
            // and 12:30:00 becomes 12:30 PM. The date part is unchanged.
            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
            Date date = originalFormat.parse(TIMESTAMP);
            String formattedDate = targetFormat.format(date);
            System.out.println(formattedDate);
            // Shows the same 12-hour string as formattedDate, which is only printed to standard
            // output.
            holder.date.setText(targetFormat.format(date));


            // The listener captures this position's EmailLog and both formatters, so the dialog
            // shows the entry as it was when the row was bound.
            holder.layParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A new dialog is built on every tap, and its window is sized after show()
                        // so it fills the screen.
                        dialog = new Dialog(context);
                        dialog.setContentView(R.layout.row_email_log);
                        dialog.show();
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog.setCanceledOnTouchOutside(false);
                        final TextView emailTo = (TextView) dialog.findViewById(R.id.emailTo);
                        final TextView emailCc = (TextView) dialog.findViewById(R.id.emailCc);
                        final TextView emailBcc = (TextView) dialog.findViewById(R.id.emailBcc);
                        final TextView emailSub = (TextView) dialog.findViewById(R.id.emailSub);
                        final TextView emailMsg = (TextView) dialog.findViewById(R.id.emailMsg);
                        final TextView emailRequested = (TextView) dialog.findViewById(R.id.emailRequested);
                        final TextView emailProcessing = (TextView) dialog.findViewById(R.id.emailProcessing);
                        // Html.fromHtml strips markup and decodes entities, but concatenating with
                        // the label turns the result into a plain String, so bold or link styling
                        // is not kept.
                        emailTo.setText("To : " + Html.fromHtml(emailLog.getAscTo()));
                        emailCc.setText("Cc : " + Html.fromHtml(emailLog.getAscCc()));
                        emailBcc.setText("Bcc : " + Html.fromHtml(emailLog.getAscBcc()));
                        // The subject is shown as given, without HTML conversion.
                        emailSub.setText("Subject : " + emailLog.getAscSubject());
                        emailMsg.setText("Message : " + Html.fromHtml(emailLog.getAscMessage()));
                        String TIMESTAMPREQUESTED = emailLog.getAscTimestampRequested();
                        Date dateRequested = originalFormat.parse(TIMESTAMPREQUESTED);
                        String formattedDateRequested = targetFormat.format(dateRequested);
                        System.out.println(formattedDateRequested);
                        emailRequested.setText("Timestamp Requested : " + targetFormat.format(dateRequested));
                        String TIMESTAMPPROCESSING = emailLog.getAscTimestampProcessed();
                        // The processed timestamp is parsed last; if it is null or malformed, the
                        // catch below prints the error after every other field is already filled.
                        emailProcessing.setText("Timestamp Processing : " + targetFormat.format(originalFormat.parse(TIMESTAMPPROCESSING)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return emailArrayList.size();
    }

    /**
     * Static holder; binding uses only the subject text, the date text and the parent layout,
     * which receives the tap.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        private TextView txtTo;
        private TextView txtCC;
        private TextView txtBCC;
        private TextView txtMessage;
        private TextView emailSub;
        private TextView date;
        private LinearLayout layParent;
        private LinearLayout layChild;
        private ImageView imgArrow;

        public DataObjectHolder(View itemView) {
            super(itemView);
            emailSub = (TextView) itemView.findViewById(R.id.subject);
            date = (TextView) itemView.findViewById(R.id.date);
            layParent = (LinearLayout) itemView.findViewById(R.id.layParent);
            layChild = (LinearLayout) itemView.findViewById(R.id.layChild);
            imgArrow = (ImageView) itemView.findViewById(R.id.imgArrow);
        }
    }
}
