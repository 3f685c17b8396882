/*
 * Shows a text box for a reason, pre-filled from the host activity's "reason" extra. On OK it
 * opens FillTeachingLogsActivity with all the host's extras plus the trimmed reason, then finishes
 * the host activity.
 */
package com.fenvetia.teacheranalytics.ActivityList.TeachingLogModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvetia.teacheranalytics.R;

public class EnterReasonFragment extends Fragment{
    private Context context;
    private String reason;
    private Button btnOk;
    private EditText edtReason;
   private onGetReasontListener onGetReasontListener;
    public interface onGetReasontListener{
        public void getReason(String reason);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_enter_reason,container,false);
        context=getActivity();
        btnOk=(Button)view.findViewById(R.id.btnOk);
        edtReason=(EditText)view.findViewById(R.id.edtReason);
        // Reads the host activity's intent, so the pre-filled text depends on how that activity
        // was started.
        Intent intent=getActivity().getIntent();
        if(intent!=null){
           reason=intent.getStringExtra("reason");
           // A null or empty extra leaves the box as the layout defines it.
           if (reason!=null && !reason.equals("")){
               edtReason.setText(reason);
           }
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is sent even when it is empty, so a blank reason reaches the
                // next screen as an empty string.
                reason=edtReason.getText().toString().trim();
                Intent intentToFillLog=new Intent(context, FillTeachingLogsActivity.class);
                // The host's extras carry the lecture, its date and the mode on to the new screen.
                intentToFillLog.putExtras(getActivity().getIntent());
                // Set after putExtras so that the new reason replaces any "reason" copied from the
                // host.
                intentToFillLog.putExtra("reason",reason);
                startActivity(intentToFillLog);
                ((Activity) context).finish();

            }
        });
        return view;
    }

}
