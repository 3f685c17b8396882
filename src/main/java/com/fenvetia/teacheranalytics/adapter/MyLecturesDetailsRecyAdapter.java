/*
 * Lists a teacher's lectures in a RecyclerView, one row_my_lectures_details row per lecture. The
 * constructor stores the lecture list with organisation, institute, discipline, academic-year and
 * standard ids. Each bind writes the subject, standard with division, and start and end times of
 * the lecture at that position into four labelled TextViews. The list is held as given, so
 * getItemCount reflects later changes to it.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.MyLectureDetails;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

public class MyLecturesDetailsRecyAdapter extends RecyclerView.Adapter<MyLecturesDetailsRecyAdapter.MyLecturesDetailsHolder> {

        private ArrayList<MyLectureDetails> myLectureDetailsArrayList;
        private Context context;
        private ProgressDialog progDailog;
        private int dscId,stdId,orgId,insId,ayr,unitId;
        private Util util;


        /**
         * Every Integer argument must be non-null, because assigning it to an int field unboxes it
         * and a null would throw NullPointerException.
         */
        public MyLecturesDetailsRecyAdapter(Integer orgId,Integer insId,Integer dscId,Integer ayr,Integer stdId,ArrayList<MyLectureDetails> myLectureDetailsArrayList, Context context) {
            this.myLectureDetailsArrayList = myLectureDetailsArrayList;
            this.context=context;
            this.orgId=orgId;
            this.insId=insId;
            this.dscId=dscId;
            this.ayr=ayr;
            this.stdId=stdId;
        }

        @Override
        public MyLecturesDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.row_my_lectures_details, parent, false);
            return new MyLecturesDetailsHolder(view);
        }

        @Override
        public void onBindViewHolder(MyLecturesDetailsHolder holder, int position) {
            // Position indexes straight into the list and must be below getItemCount.
            final MyLectureDetails myLectureDetails =myLectureDetailsArrayList.get(position);

            util=new Util();

            holder.txtSubName.setText("Subject : "+myLectureDetails.getSubName());
            // Standard and division are joined with no separator; e.g. standard "8" and division
            // "B" give "Std Div : 8B".
            holder.txtStdDiv.setText("Std Div : "+myLectureDetails.getStd()+myLectureDetails.getDiv());
            holder.txtLectureStartTime.setText("Start Time : "+myLectureDetails.getLectureStartTime());
            holder.txtLectureEndTime.setText("End Time : "+myLectureDetails.getLectureEndTime());




        }

        @Override
        public int getItemCount() {
            return myLectureDetailsArrayList.size();
        }

        public class MyLecturesDetailsHolder extends RecyclerView.ViewHolder {

            private TextView txtSubName,txtStdDiv,txtLectureStartTime,txtLectureEndTime;


            /**
             * Looks up the four TextViews once per inflated row so binding only sets text.
             */
            public MyLecturesDetailsHolder(View itemView) {
                super(itemView);
                txtSubName=(TextView)itemView.findViewById(R.id.txtSubName);
                txtStdDiv=(TextView)itemView.findViewById(R.id.txtStdDiv);
                txtLectureStartTime=(TextView)itemView.findViewById(R.id.txtLectureStartTime);
                txtLectureEndTime=(TextView)itemView.findViewById(R.id.txtLectureEndTime);

            }
        }
    }
