/*
 * Holder for one day's attendance entry, with date, description and status kept as unparsed text.
 */
package com.fenvetia.teacheranalytics.pojo;

public class DailyAttendance {
    private String date;
    private String desc;
    private String status;

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
