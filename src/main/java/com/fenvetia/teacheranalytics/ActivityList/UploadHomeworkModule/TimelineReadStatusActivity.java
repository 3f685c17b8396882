/*
 * Shows the read and unread counts of a timeline item as a two-slice pie chart with matching count
 * labels. onCreate sets up the toolbar and views and stops early when there is no connection. It
 * then reads orgId and insId from the stored "params" JSON and takes the server reply from the
 * "ReadStatus" intent extra instead of requesting it. The reply is parsed on the main thread. A
 * missing reply, a non-SUCCESS status or any exception hides the chart and shows the no-record
 * layout with a message.
 */
package com.fenvetia.teacheranalytics.ActivityList.UploadHomeworkModule;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.snackbar.Snackbar;
import com.fenvetia.teacheranalytics.R;
import com.fenvetia.teacheranalytics.pojo.CheckInternet;
import com.fenvetia.teacheranalytics.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimelineReadStatusActivity extends AppCompatActivity{

    private Context context;
    private LinearLayout layParent,layNoRecord;
    private ProgressDialog progDailog;
    private String params;
    private int orgId, insId;
    private Util util;
    /**
     * resTimReadStatus holds the JSON reply handed in by the caller and stays null when the extra
     * is absent.
     */
    private String resTimReadStatus, date, tilIdentifier;
    private PieChart chart;
    private TextView txtReadCount, txtUnreadCount;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        // The Up arrow closes the screen. The method returns false for every item, so no selection
        // is reported as consumed.
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return false;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_read_status);


        try{
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Read Status");
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            context = this;
            util = new Util();
            chart = findViewById(R.id.chart);
            layNoRecord = findViewById(R.id.layNoRecord);
            layParent = findViewById(R.id.layParent);
            txtReadCount = findViewById(R.id.txtReadCount);
            txtUnreadCount = findViewById(R.id.txtUnreadCount);

            // With no connection the method returns before anything is parsed. Neither layout is
            // toggled and the chart stays empty.
            if (!new CheckInternet().checkConnection(context)) {
                Snackbar snackbar = Snackbar.make(layParent, "Please check your internet connection or try again later!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                return;
            } else if (new CheckInternet().CheckPoorInternetConnection(context)) {
                Snackbar snackbar = Snackbar.make(layParent, "Poor internet connection!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();

            }

            // This read sits inside the outer try, unlike in StudentSelectionActivity. A missing
            // or malformed stored value therefore lands in the catch and shows the failure layout
            // even when the reply itself is valid.
            SharedPreferences preferences = context.getSharedPreferences("user", MODE_PRIVATE);
            params = preferences.getString("params", null);
            JSONArray param = new JSONArray(params);
            String status = param.getJSONObject(0).getString("status");
            if(status.equals("SUCCESS")) {
                JSONObject paramObject = param.getJSONObject(1).getJSONArray("data").getJSONObject(0);
                orgId = paramObject.getInt("orgId");
                insId = paramObject.getInt("insId");
            }

            Intent intent = getIntent();
            if(intent != null){
                resTimReadStatus = intent.getStringExtra("ReadStatus");
            }

            if(resTimReadStatus == null){
                Snackbar snackbar = Snackbar.make(layParent, "Failed to read timeline status!", Snackbar.LENGTH_LONG);
                snackbar.setDuration(3000);
                snackbar.show();
                layNoRecord.setVisibility(View.VISIBLE);
                layParent.setVisibility(View.GONE);
            }else {

                // The chart layout is shown before parsing. The non-SUCCESS branch and the catch
                // hide it again.
                layParent.setVisibility(View.VISIBLE);
                layNoRecord.setVisibility(View.GONE);

                JSONArray dataArray = new JSONArray(resTimReadStatus);
                String successStatus = dataArray.getJSONObject(0).getString("status");

                if(successStatus.equals("SUCCESS")){
                    // Index 0 of the reply carries "status" and index 1 carries "data", whose rows
                    // each hold a readCount and, in the single-row case, a readStatus.
                    JSONArray timeLineArray = dataArray.getJSONObject(1).getJSONArray("data");
                    ArrayList<Entry> entries = new ArrayList<>();
                    ArrayList<String> PieEntryLabels = new ArrayList<String>();

                    // two rows: first holds the unread count, second the read count
                    if(timeLineArray.length() == 2){
                        // Row order alone decides the roles here, and readStatus is not checked.
                        // Example: readCounts 3 then 7 give unread 3 at index 0 and read 7 at
                        // index 1.
                        entries.add(new Entry(timeLineArray.getJSONObject(0).getInt("readCount"), 0));
                        entries.add(new Entry(timeLineArray.getJSONObject(1).getInt("readCount"), 1));
                        txtUnreadCount.setText("Unread Count : "+timeLineArray.getJSONObject(0).getInt("readCount"));
                        txtReadCount.setText("Read Count : "+timeLineArray.getJSONObject(1).getInt("readCount"));

                    }else {
                        // With a single row, a readStatus of "N" or empty means the count is
                        // unread; any other value counts as read. The side that is absent is shown
                        // as 0. Example: one row with readStatus "Y" and readCount 5 shows unread
                        // 0 and read 5. An empty data array makes getJSONObject(0) throw, so the
                        // chart is left unset and the catch shows the failure.
                        if(timeLineArray.getJSONObject(0).getString("readStatus").equals("N") || timeLineArray.getJSONObject(0).getString("readStatus").equals("")){
                            entries.add(new Entry(timeLineArray.getJSONObject(0).getInt("readCount"), 0));
                            entries.add(new Entry(Integer.parseInt("0"), 1));
                            txtUnreadCount.setText("Unread Count : "+timeLineArray.getJSONObject(0).getInt("readCount"));
                            txtReadCount.setText("Read Count : 0");
                        }else {
                            // Here the read count is added second and carries x-index 0, while the
                            // zero unread value is added first with x-index 1.
                            entries.add(new Entry(Integer.parseInt("0"), 1));
                            entries.add(new Entry(timeLineArray.getJSONObject(0).getInt("readCount"), 0));
                            txtUnreadCount.setText("Unread Count : 0");
                            txtReadCount.setText("Read Count : "+timeLineArray.getJSONObject(0).getInt("readCount"));

                        }

                    }

                    // There are two empty labels, one per entry, and PieData takes them as the
                    // x-values list beside the dataset. The slices therefore carry no label text,
                    // and the counts appear only in the TextViews and the slice values.
                    PieEntryLabels.add("");
                    PieEntryLabels.add("");
                    PieDataSet dataset = new PieDataSet(entries, "");
                    // Two colours are given for the two entries, in entry order.
                    dataset.setColors(new int[]{ColorTemplate.rgb("#F6546A"), ColorTemplate.rgb("#7ABF60")});

                    PieData data = new PieData(PieEntryLabels, dataset);
                    // The data is attached first, and the calls below then style the hole, the
                    // value text and the legend before the animation starts.
                    chart.setData(data);
                    chart.setDrawHoleEnabled(true);
                    chart.setTransparentCircleRadius(30f);
                    chart.setHoleRadius(30f);


                    data.setValueTextSize(13f);
                    chart.setDescription("");
                    data.setValueTextColor(Color.DKGRAY);
                    chart.getLegend().setEnabled(false);
                    chart.animateXY(1400, 1400);

                }else {
                    // A non-SUCCESS status is reported the same way as a missing reply.
                    Snackbar snackbar = Snackbar.make(layParent, "Failed to read timeline status!", Snackbar.LENGTH_LONG);
                    snackbar.setDuration(3000);
                    snackbar.show();
                    layNoRecord.setVisibility(View.VISIBLE);
                    layParent.setVisibility(View.GONE);
                }
            }


        }catch (Exception e){
            // Reached on missing stored params, a malformed reply, an empty data array or a
            // missing key. The chart layout is hidden in every such case.
            e.printStackTrace();
            Snackbar snackbar = Snackbar.make(layParent, "Failed to read timeline status!", Snackbar.LENGTH_LONG);
            snackbar.setDuration(3000);
            snackbar.show();
            layNoRecord.setVisibility(View.VISIBLE);
            layParent.setVisibility(View.GONE);
        }

    }

}
