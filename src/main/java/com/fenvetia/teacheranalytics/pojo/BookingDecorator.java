/*
 * Marks chosen days on a MaterialCalendarView with a coloured circle background. The calendar
 * calls shouldDecorate for each day; it rebuilds the day as a Date and checks it against the set
 * passed in. For each matching day, decorate sets the circle drawable picked by the one-letter
 * type. One instance therefore covers one type with its own set of dates.
 */
package com.fenvetia.teacheranalytics.pojo;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.fenvetia.teacheranalytics.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

public class BookingDecorator implements DayViewDecorator {
    private int mColor;
    private Context context;
    /**
     * Held by reference; its Dates must be midnight in the default time zone to equal the Dates
     * parsed below, because Date equality compares exact milliseconds.
     */
    private HashSet<Date> mCalendarDayCollection;
    /**
     * One-letter code that picks the circle colour; it must be non-null, since decorate calls
     * equals on it.
     */
    private String type;

    public BookingDecorator(int mColor, HashSet<Date> mCalendarDayCollection,
                            Context context, String type) {
        this.mColor = mColor;
        this.mCalendarDayCollection = mCalendarDayCollection;
        this.context = context;
        this.type = type;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {

        try {
            String daterange_string = day.toString();
            String[] split = daterange_string.split("-");
            // getMonth is treated as zero-based and gets one added: with getMonth 2 and getDay 5,
            // the built string ends in -3-5.
            int day1 = day.getDay();
            int month = day.getMonth() + 1;
            String date_string = day.getYear() + "-" + month + "-" + day1;
            // Lenient parsing accepts a one-digit month and day, so -3-5 parses like -03-05; a new
            // formatter on each call avoids sharing a SimpleDateFormat, which is not thread-safe.
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            Date d = format1.parse(date_string);
            if (mCalendarDayCollection.contains(d)) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            // A parse failure is only logged and falls through to false, which leaves the day
            // plain.
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {

        // Each known letter maps to its own circle; the final else gives any other letter the same
        // red circle as A.
        if (type.equals("P")) {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.circle_green));

        } else if (type.equals("A")) {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.circle_red));
        } else if (type.equals("W")) {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.circle_blue));
        } else if (type.equals("O")) {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.circle_orange));
        } else if (type.equals("V")) {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.circle_purple));
        } else if (type.equals("S")) {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.circle_pink));
        } else if (type.equals("F")) {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.circle_light_blue));
        } else if (type.equals("X")) {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.circle_gray));
        } else {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.circle_red));
        }
    }

}
