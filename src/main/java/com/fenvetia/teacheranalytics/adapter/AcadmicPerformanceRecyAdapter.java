/*
 * Shows one row per subject with its name and "Avg. : " followed by its marks. Each row's
 * background is painted from a colour string in the data, read with Color.parseColor. Tapping a
 * row starts SubjectAnalyticsActivity with the row's standard, division and subject ids and names,
 * plus the academic year given to the constructor. The adapter keeps the caller's list reference
 * rather than a copy, so the caller must notify the adapter after changing that list.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.PerformanceModule.SubjectAnalyticsActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.AcadmicData;

import java.util.ArrayList;

/**
 * One row per subject of the class with its average marks, coloured by the band colour the data
 * carries. A tap opens that subject's analytics pages.
 */
public class AcadmicPerformanceRecyAdapter extends RecyclerView.Adapter<AcadmicPerformanceRecyAdapter.AcadmicPerformanceHolder> {

    private Context context;
    /**
     * One academic year for the whole list. It is sent unchanged, under the "ayrYear" key, with
     * every row's analytics intent.
     */
    private int ayr;
    private ArrayList<AcadmicData> acadmicDataArrayList;

    public AcadmicPerformanceRecyAdapter(Context context, int ayr, ArrayList<AcadmicData> acadmicDataArrayList) {
        this.context = context;
        this.ayr = ayr;
        this.acadmicDataArrayList = acadmicDataArrayList;
    }

    @Override
    public AcadmicPerformanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_acadmic_performance, parent, false);
        return new AcadmicPerformanceHolder(view);
    }

    @Override
    public void onBindViewHolder(AcadmicPerformanceHolder holder, int position) {
        // Declared final so the click listener below captures this row's data. A recycled holder
        // gets a new listener on each bind, so a tap always opens the subject the row currently
        // shows.
        final AcadmicData acadmicData = acadmicDataArrayList.get(position);

        holder.txtSubName.setText(acadmicData.getSubName());
        holder.txtMarks.setText("Avg. : " + acadmicData.getMarks());

        // An empty or malformed colour leaves the row uncoloured.
        try {
            holder.layRow.setBackgroundColor(Color.parseColor(acadmicData.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.layRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with the constructor's context. Outside an Activity context,
                // startActivity needs FLAG_ACTIVITY_NEW_TASK, which is not set here, so the
                // adapter should be built with an Activity.
                Intent intent = new Intent(context, SubjectAnalyticsActivity.class);
                intent.putExtra("stdId", acadmicData.getStdId());
                intent.putExtra("divId", acadmicData.getDivId());
                intent.putExtra("subId", acadmicData.getSubId());
                intent.putExtra("stdName", acadmicData.getStdName());
                intent.putExtra("divName", acadmicData.getDivName());
                intent.putExtra("subName", acadmicData.getSubName());
                intent.putExtra("ayrYear", ayr);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return acadmicDataArrayList.size();
    }

    /**
     * Looks up the row's views once per inflated row, so each later bind only sets their values.
     */
    public class AcadmicPerformanceHolder extends RecyclerView.ViewHolder {
        private LinearLayout layRow;
        private TextView txtSubName;
        private TextView txtMarks;

        public AcadmicPerformanceHolder(View itemView) {
            super(itemView);
            layRow = (LinearLayout) itemView.findViewById(R.id.layRow);
            txtSubName = (TextView) itemView.findViewById(R.id.txtSubName);
            txtMarks = (TextView) itemView.findViewById(R.id.txtMarks);
        }
    }
}
