/*
 * Binds a list of e-learning content items into RecyclerView rows, each showing a description and
 * details, and lets the row open the item's link. onCreateViewHolder inflates a row, and its
 * holder looks up the three views once. onBindViewHolder fills those views from the item at that
 * position and installs a click listener on the row. A click either hands the link to another app
 * through an ACTION_VIEW intent or shows a one-button alert saying why it could not.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.ELearningContentData;

import java.util.ArrayList;
import java.util.List;

public class ViewElearningContentRecyAdapter extends RecyclerView.Adapter<ViewElearningContentRecyAdapter.ScheduledTaskHolder> {

    /**
     * Inflates rows, starts the viewer activity and builds AlertDialogs; dialogs need a context
     * that can show windows, normally an Activity.
     */
    private Context context;
    /**
     * Held by reference: getItemCount and onBindViewHolder read it directly, so changes to it show
     * only after the caller notifies the adapter.
     */
    private ArrayList<ELearningContentData> eLearningContentArrayList;

    public ViewElearningContentRecyAdapter(Context context, ArrayList<ELearningContentData> eLearningContentArrayList) {
        this.context = context;
        this.eLearningContentArrayList = eLearningContentArrayList;
    }


    @NonNull
    @Override
    public ScheduledTaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.row_elearning_content, parent, false);
        return new ViewElearningContentRecyAdapter.ScheduledTaskHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduledTaskHolder holder, int position) {
        // Final so the click listener below captures this bind's item; a recycled holder gets a
        // new listener on its next bind, which replaces the old one.
        final ELearningContentData eLearningContent = eLearningContentArrayList.get(position);
        holder.name.setText(eLearningContent.getEclDescription());
        holder.details.setText(eLearningContent.getEclDetails());

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null and empty links both go to the empty-URL alert; any other string, even one
                // that is not a valid URL, is tried first.
                if(eLearningContent.getEclLink() != null && ! eLearningContent.getEclLink().equals("")){
                    try{
                        // ACTION_VIEW lets the system pick an app for the URI; if none can handle
                        // it, startActivity throws and the catch shows the bad-link alert.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(eLearningContent.getEclLink()));
                        context.startActivity(intent);

                    }catch (Exception e){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Student Connect");
                        builder.setMessage("Could not open the link. Bad link found.");
                        // The single button only dismisses the dialog; nothing else follows.
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                    }

                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Student Connect");
                    builder.setMessage("URL for the content is empty.");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is the list size, so an empty list shows no rows.
        return eLearningContentArrayList.size();
    }

    /**
     * Looks up the row's views once per holder, so binding does not repeat findViewById; each id
     * must exist in row_elearning_content or its field stays null.
     */
    public class ScheduledTaskHolder extends RecyclerView.ViewHolder {
        private TextView name,details;
        private LinearLayout contentLayout;

        public ScheduledTaskHolder(View view) {
            super(view);
            name = (TextView)view.findViewById(R.id.name);
            details = (TextView)view.findViewById(R.id.details);
           contentLayout = (LinearLayout)view.findViewById(R.id.contentLayout);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so callers that edit it change what the adapter
     * shows and must notify it.
     */
    public List<ELearningContentData> getList(){
        return eLearningContentArrayList;
    }
}
