/*
 * Builds one card per subject, showing the subject name, counts of students per color band and a
 * nested list of marks. Binding walks the subject's students once. It tallies green (#43A047) as
 * Good, orange (#FB8C00) as Avg and every other color as Bad, and turns each student into a
 * StuMarkData with a whole-number mark. The converted list is sorted by StuMarkData's natural
 * ordering and given to a new StuMarkRecyAdapter on the row's inner RecyclerView. Any exception
 * during binding is printed, and the rest of that row's binding is skipped.
 */
package com.fenvetia.teacheranalytics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.StuMarkData;
import com.fenvetia.teacheranalytics.pojo.StudentInfo;
import com.fenvetia.teacheranalytics.pojo.SubjectInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**this adapter used for the creating subject Analytics view
 */
public class SubjectAnalyticsRecyAdapter extends RecyclerView.Adapter<SubjectAnalyticsRecyAdapter.SubjectAnalyticsDataHolder>{

    private ArrayList<SubjectInfo> subjectInfoArrayList ;
    private Context context ;
    /**
     * Tallies for the row being bound. They live on the adapter but only mean something during one
     * onBindViewHolder call.
     */
    private int countRed = 0 ;
    private int countGreen = 0 ;
    private int countOrange = 0;


    public SubjectAnalyticsRecyAdapter( ArrayList<SubjectInfo> subjectInfoArrayList, Context context) {
        this.subjectInfoArrayList = subjectInfoArrayList;
        this.context = context;
    }

    @Override
    public SubjectAnalyticsDataHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        final View listItem = LayoutInflater.from(context).inflate(R.layout.row_subject_info,parent,false);
        return new SubjectAnalyticsDataHolder(listItem);
    }

    @Override
    public void onBindViewHolder( SubjectAnalyticsDataHolder holder, int position) {
        try {
            //counts are per subject row
            countRed = 0;
            countGreen = 0;
            countOrange = 0;

            SubjectInfo subjectInfo = subjectInfoArrayList.get(position) ;
            holder.txtSubjectInfo.setText(subjectInfo.getSubName()+"");
            // Each bind gives the inner list a fresh vertical layout manager and, further down, a
            // fresh adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            holder.gridLayout.setLayoutManager(linearLayoutManager);
            List<StudentInfo> studentInfoArrayList = subjectInfo.getStudentInfoArrayList() ;
            ArrayList<StuMarkData> stuMarkDataArrayList=new ArrayList<>();
            for(int i=0;i<studentInfoArrayList.size();i++){

                //geting color for count
                if (studentInfoArrayList.get(i).getColor().equals("#43A047")) {
                    countGreen++;
                } else if (studentInfoArrayList.get(i).getColor().equals("#FB8C00")) {
                    countOrange++;
                } else {
                    countRed++;
                }

                //creating array list of stuMarkData
                StuMarkData stuMarkData = new StuMarkData();
                stuMarkData.setStuName(studentInfoArrayList.get(i).getStuName());
                stuMarkData.setStuId( studentInfoArrayList.get(i).getStuId());

                // A "null" mark is stored as 0. Otherwise the mark is rounded, so "45.0" becomes 45
                // and "45.5" 46.
                if(studentInfoArrayList.get(i).getMarks().equals("null")){
                    stuMarkData.setStuMark(Integer.parseInt( studentInfoArrayList.get(i).getMarks().replace("null", "0")));
                }else {
                    // A mark that is not a number throws NumberFormatException. The catch below
                    // then ends this row's binding, so the counts and the inner list keep what a
                    // recycled holder last showed.
                    stuMarkData.setStuMark((int) Math.round(Double.parseDouble( studentInfoArrayList.get(i).getMarks())));
                }
                stuMarkData.setColor(studentInfoArrayList.get(i).getColor());
                stuMarkDataArrayList.add(stuMarkData);

                // Sorting inside the loop re-sorts after every add. The order after the last pass
                // is what the inner list shows.
                Collections.sort(stuMarkDataArrayList);
            }

            //setting count of red,green and orange color
            holder.countAvg.setText("Avg. : "+countOrange);
            holder.countBad.setText("Bad : "+ countRed);
            holder.countGood.setText("Good : "+countGreen);

            StuMarkRecyAdapter stuMarkRecyAdapter = new StuMarkRecyAdapter(stuMarkDataArrayList,context) ;
            holder.gridLayout.setAdapter(stuMarkRecyAdapter);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return subjectInfoArrayList.size();
    }

    /**
     * Caches the row's views. gridLayout is the nested RecyclerView that lists the marks.
     */
    public class SubjectAnalyticsDataHolder extends RecyclerView.ViewHolder {
        private TextView txtSubjectInfo ;
        private RecyclerView gridLayout;
        private TextView countGood ;
        private TextView countAvg ;
        private TextView countBad ;
        public SubjectAnalyticsDataHolder( View itemView) {
            super(itemView);
            txtSubjectInfo = (TextView) itemView.findViewById(R.id.txtSubjectInfo) ;
            gridLayout     = (RecyclerView) itemView.findViewById(R.id.gridLayout) ;

            countGood = (TextView) itemView.findViewById(R.id.countGood) ;
            countAvg = (TextView) itemView.findViewById(R.id.countAvg) ;
            countBad = (TextView) itemView.findViewById(R.id.countBad) ;
        }
    }
}
