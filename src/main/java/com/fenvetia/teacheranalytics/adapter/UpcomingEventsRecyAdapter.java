/*
 * Shows a list of events, one row per EventsData, with title, description and date each rendered
 * from HTML by Html.fromHtml. The adapter keeps the list it is given and reads each row by
 * position at bind time.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.EventsData;

import java.util.ArrayList;

public class UpcomingEventsRecyAdapter extends RecyclerView.Adapter<UpcomingEventsRecyAdapter.DataObjectHolder> {

    private ArrayList<EventsData> eventsDataArrayList;

    /**
     * Finds the title, description and date views once for each inflated row.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView evenTitle;
        TextView eventDesc;
        TextView eventDate;
        TextView fsWaived;

        public DataObjectHolder(View itemView) {
            super(itemView);
            evenTitle = (TextView) itemView.findViewById(R.id.evenTitle);
            eventDesc = (TextView) itemView.findViewById(R.id.eventDesc);
            eventDate = (TextView) itemView.findViewById(R.id.eventDate);
        }
    }


    public UpcomingEventsRecyAdapter(ArrayList<EventsData> eventsData){
        eventsDataArrayList = eventsData;
    }

    @Override
    public UpcomingEventsRecyAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_row, parent, false);

        return new UpcomingEventsRecyAdapter.DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(UpcomingEventsRecyAdapter.DataObjectHolder holder, int position) {

        // Any exception while binding is printed and dropped, so the fields after the one that
        // failed keep whatever text the reused holder showed last.
        try {

            EventsData row = eventsDataArrayList.get(position);
            holder.evenTitle.setText(Html.fromHtml(row.getTitle()));
            // TextUtils.concat keeps the description's markup, as title and date keep theirs.
            holder.eventDesc.setText(TextUtils.concat("Description : ", Html.fromHtml(row.getDescription())));
            holder.eventDate.setText(Html.fromHtml(row.getEvtDate()));

        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        return eventsDataArrayList.size();
    }
}
