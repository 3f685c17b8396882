/*
 * One month's attendance totals: the month name plus present and working counts, stored as
 * strings.
 */
package com.fenvetia.teacheranalytics.pojo;

public class MonthlyAttendanceHistory {
    private String monthName;
    /**
     * Text counts: "18" and "22" must be parsed before a rate can be computed.
     */
    private String presentCount;
    private String workingCount;

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public void setPresentCount(String presentCount) {
        this.presentCount = presentCount;
    }

    public void setWorkingCount(String workingCount) {
        this.workingCount = workingCount;
    }
}
