/*
 * Shows past events in a RecyclerView, one row_past_events row per event. Each bind renders the
 * title and description from HTML and shows the organiser. It shows a single date or a from-to
 * range, and reveals the images link only when the event has images. Each bind also copies the
 * event's organisation, institute, discipline and year ids into adapter fields, so these hold the
 * values of the most recently bound row. Exceptions during binding are caught and printed. When
 * that happens, views set before the failure keep the new values and the rest keep whatever the
 * recycled row held.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.PastEvents;

import java.util.ArrayList;

public class PastEventsRecyclerAdapter extends RecyclerView.Adapter<PastEventsRecyclerAdapter.DataObjectHolder> {
    private static String LOG_TAG = "MyRecyclerViewForCalendarAdapter";
    private ArrayList<PastEvents> mDataset;
    private boolean flag = false;
    private Context context;
    private Integer orgId, insId, ayrYear, divId, hwkId, dscId, stuId, stdId;
    /**
     * Holds the row's TextViews, looked up once per inflated row so binding only sets text.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView evenTitle;
        TextView evenOrgBy;
        TextView evenFrom;
        TextView evenTo;
        TextView viewImages;
        TextView evenDsc;

        public DataObjectHolder(View itemView) {
            super(itemView);
            evenTitle = (TextView) itemView.findViewById(R.id.evenTitle);
            evenDsc = (TextView) itemView.findViewById(R.id.evenDsc);
            evenOrgBy = (TextView) itemView.findViewById(R.id.evenOrgBy);
            evenFrom = (TextView) itemView.findViewById(R.id.evenFrom);
            evenTo = (TextView) itemView.findViewById(R.id.evenTo);
            viewImages = (TextView) itemView.findViewById(R.id.viewImages);
        }
    }

    public PastEventsRecyclerAdapter(Context context, ArrayList<PastEvents> myDataset) {
        this.context = context;
        this.mDataset = myDataset;
    }

    @Override
    public PastEventsRecyclerAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, not the stored one, so the row picks up the
        // RecyclerView's theme.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_past_events, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(final PastEventsRecyclerAdapter.DataObjectHolder holder, final int position) {
        try {
            final PastEvents events = mDataset.get(position);
            // These fields are overwritten on every bind, so they end up holding the ids of the
            // last bound event, not of any particular row.
            orgId = events.getOrgId();
            insId = events.getInsId();
            dscId = events.getDscId();
            ayrYear = events.getAyr();
            try {
                // The title always uses the one-argument fromHtml regardless of API level.
                holder.evenTitle.setText(Html.fromHtml(events.getEvtTitle()));
                // Only an exactly empty description gets the "-" fallback; a null description
                // throws here and the catch skips the rest of the row.
                if (events.getEvtDesc().equals("")) {
                    holder.evenDsc.setText("Description: -");
                } else {
                    // From API 24 the two-argument fromHtml is used and TextUtils.concat keeps the
                    // styled spans. On older versions the "+" turns the Spanned into a plain
                    // String, so the formatting is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.evenDsc.setText(TextUtils.concat("Description: ", Html.fromHtml(events.getEvtDesc(), Html.FROM_HTML_MODE_LEGACY)));
                    } else {
                        holder.evenDsc.setText("Description: " + Html.fromHtml(events.getEvtDesc()));
                    }
                }
                holder.evenOrgBy.setText("Organized By: " + events.getEvtOrganizedBy());
                // Equal endpoints show one value; otherwise from A to B shows "A - B".
                if (events.getEvtFrom().equals(events.getEvtTo())) {
                    holder.evenTo.setText("" + events.getEvtFrom());
                } else {
                    holder.evenTo.setText("" + events.getEvtFrom() + " - " + events.getEvtTo());
                }
                // An image count of zero hides the link; any other count shows it, and both
                // branches run so recycled rows are reset.
                if (events.getImgCount() == 0) {
                    holder.viewImages.setVisibility(View.GONE);
                } else {
                    holder.viewImages.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback contract receiving the clicked row's position and its view.
     */
    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
