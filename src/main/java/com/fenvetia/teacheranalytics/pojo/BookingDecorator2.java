/*
 * Highlights listed days on a MaterialCalendarView with a red background span. shouldDecorate
 * turns each CalendarDay into a midnight Date and looks it up in the set passed in. decorate then
 * adds the span to each matching day. It takes no type, so all matching days look the same.
 */
package com.fenvetia.teacheranalytics.pojo;

import android.content.Context;
import android.graphics.Color;
import android.text.style.BackgroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

public class BookingDecorator2 implements DayViewDecorator {
    private int mColor;
    private Context context;
    private HashSet<Date> mCalendarDayCollection;
    private String type;

    /**
     * Keeps the day set by reference, so later edits take effect once the calendar re-runs its
     * decorators.
     */
    public BookingDecorator2(Context context, HashSet<Date> mCalendarDayCollection) {
        this.context = context;
        this.mCalendarDayCollection = mCalendarDayCollection;
    }

    /**
     * Any exception here is caught and the day stays undecorated.
     */
    @Override
    public boolean shouldDecorate(CalendarDay day) {

        try {
            String daterange_string = day.toString();
            String[] split = daterange_string.split("-");
            int day1 = day.getDay();
            int month = day.getMonth() + 1;
            // One is added to the month, so getMonth 0 with getDay 9 builds a string ending in
            // -1-9, which the pattern still parses.
            String date_string = day.getYear() + "-" + month + "-" + day1;
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            Date d = format1.parse(date_string);
            if (mCalendarDayCollection.contains(d)) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {

        // The span colours the area behind the day's label text, not the whole cell.
        view.addSpan(new BackgroundColorSpan(Color.RED));
    }

}
