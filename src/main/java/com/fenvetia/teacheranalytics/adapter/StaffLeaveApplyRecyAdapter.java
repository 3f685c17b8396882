/*
 * Shows one row per StaffLeaveBalance with its leave type, balance, taken, encashed, credited and
 * applied amounts, and an Apply button. onBindViewHolder picks the button's style, and whether the
 * balance line is shown, from the balance text and the credit/event code. It also attaches a
 * listener that either shows a toast for an empty creditable balance or opens
 * StaffLeaveApplicationActivity with the leave's details in a Bundle. Opening the form also
 * finishes the current screen, so the context given to the constructor must be an Activity.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.ActivityList.StaffLeaveApplyModule.StaffLeaveApplicationActivity;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.StaffLeaveBalance;

import java.util.ArrayList;

public class StaffLeaveApplyRecyAdapter extends RecyclerView.Adapter<StaffLeaveApplyRecyAdapter.StaffLeaveDataHolder> {

    private Context context;
    private ArrayList<StaffLeaveBalance> balanceArrayList;
    private String leaveBalance;

    public class StaffLeaveDataHolder extends RecyclerView.ViewHolder {
        private TextView leaveName;
        private TextView leaveType;
        private TextView curDebit;
        private TextView curCredit;
        private TextView applied;
        private TextView encash;
        private TextView leaveBalance;
        private TextView totalCredit;
        private Button btnApply;

        public StaffLeaveDataHolder(View itemView) {
            super(itemView);

            btnApply = (Button) itemView.findViewById(R.id.btnApply);
            leaveName = (TextView) itemView.findViewById(R.id.leaveName);
            leaveType = (TextView) itemView.findViewById(R.id.leaveType);
            curDebit = (TextView) itemView.findViewById(R.id.curDebit);
            curCredit = (TextView) itemView.findViewById(R.id.curCredit);
            applied = (TextView) itemView.findViewById(R.id.applied);
            encash = (TextView) itemView.findViewById(R.id.encash);
            leaveBalance = (TextView) itemView.findViewById(R.id.leaveBalance);
        }
    }

    /**
     * The context is used to inflate rows and also to start and finish the screen on Apply, where
     * it is cast to Activity.
     */
    public StaffLeaveApplyRecyAdapter(ArrayList<StaffLeaveBalance> balanceArrayList, Context context) {
        this.balanceArrayList = balanceArrayList;
        this.context = context;
    }


    @Override
    public StaffLeaveDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.leavebalance_row, parent, false);
        return new StaffLeaveApplyRecyAdapter.StaffLeaveDataHolder(view);
    }

    @Override

    public void onBindViewHolder(StaffLeaveDataHolder holder, int position) {
        final StaffLeaveBalance staffLeaveBalance = balanceArrayList.get(position);

        // Any exception in this bind, such as a null credit/event code reaching the switch below,
        // is printed. Everything after the failing step then keeps the texts and styles of the
        // row's previous binding.
        try {
            String leaveType="";
            holder.leaveName.setText("Leave Type : " + staffLeaveBalance.getName());
            holder.leaveBalance.setText("Leave Balance : " + staffLeaveBalance.getLeaveBalance());
            holder.curDebit.setText("Leave Taken : " + staffLeaveBalance.getCurrentDebit());
            holder.encash.setText("Encash : " + staffLeaveBalance.getEncash());
            holder.curCredit.setText("Current Credit : " + staffLeaveBalance.getCurCredit());
            holder.applied.setText("Leave Applied : " + staffLeaveBalance.getApplied());
            leaveBalance = holder.leaveBalance.getText().toString();
            String balanceText = staffLeaveBalance.getBalance();
            // && binds tighter than ||, so this means: balance is null, OR balance is "0.0" on a
            // creditable ("C") type. Those rows get the white Apply style. The match is on text,
            // so "0" or "0.00" do not match. Other rows get the layout's own style back, as rows
            // are recycled.
            if (balanceText == null || balanceText.equals("0.0") && staffLeaveBalance.getCreditEventCe().equals("C")) {
                holder.btnApply.setBackgroundResource(R.drawable.rounded_shape_white);
                holder.btnApply.setTextColor(Color.BLACK);
            } else {
                holder.btnApply.setBackgroundResource(R.drawable.blue_shape);
                holder.btnApply.setTextColor(Color.WHITE);
            }
            // An event-based ("E") leave with balance "0.0" hides its balance line. For example,
            // "0.0" with "E" gives a blue Apply button and no balance line, while "0.0" with "C"
            // gives a white button and a visible balance line.
            if (balanceText != null && balanceText.equals("0.0") && staffLeaveBalance.getCreditEventCe().equals("E")) {
                holder.leaveBalance.setVisibility(View.GONE);
            } else {
                holder.leaveBalance.setVisibility(View.VISIBLE);
            }

            holder.btnApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The balance and code are read again from the same item at tap time rather
                    // than taken from the bind. A failure inside the handler is only printed.
                    try {
                        String balanceText = staffLeaveBalance.getBalance();
                        String ce = staffLeaveBalance.getCreditEventCe();

                        // This repeats the test used for the button style: a null balance, or
                        // "0.0" on a "C" leave, blocks applying and shows a long toast naming the
                        // leave type.
                        if (balanceText == null || balanceText.equals("0.0") && staffLeaveBalance.getCreditEventCe().equals("C")) {
                            String message = "You can't apply a leave because Leave balance for " + staffLeaveBalance.getName() + " is 0.";
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        } else {
                            // The form receives the leave id, name, credit/event code, and the
                            // half-day and weekly-off flags. Under "leaveBalance" it receives the
                            // getBalance text tested above, not the displayed getLeaveBalance
                            // value.
                            Bundle b = new Bundle();
                            b.putInt("lvrId", staffLeaveBalance.getLvrId());
                            b.putString("lvrName", staffLeaveBalance.getName());
                            b.putString("creditCe", staffLeaveBalance.getCreditEventCe());
                            b.putString("halfDay", staffLeaveBalance.getHalfDayYn());
                            b.putString("woffHDay", staffLeaveBalance.getWoffHDay());
                            b.putString("leaveBalance", staffLeaveBalance.getBalance());
                            Intent i = new Intent(context, StaffLeaveApplicationActivity.class);
                            i.putExtras(b);
                            // The current screen is finished right after starting the form, so
                            // pressing back from the form does not return to this list.
                            context.startActivity(i);
                            ((Activity) context).finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Only "C" is labelled creditable; "E" and any other non-null code fall through to the
            // event-based label.
            switch (staffLeaveBalance.getCreditEventCe()) {
                case "C":
                    leaveType =    "Leave Creditable";
                    break;
                default:
                    leaveType = "Event Based (Not Credited)";
                    break;
            }
            holder.leaveType.setText("Type: " + leaveType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return balanceArrayList.size();
    }
}
