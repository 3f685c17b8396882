/*
 * Mutable bean for one leave record: type, period, application date, accounted days, status and
 * reason, all kept as strings and returned as set.
 */
package com.fenvetia.teacheranalytics.pojo;

public class LeaveSummary {
    private String leaveType;
    /**
     * A single string, so the start and end of the leave are not held separately.
     */
    private String leavePeriod;
    private String leaveApplicationDate;
    /**
     * Text. For example, "3" must be parsed before the days of several records can be added up.
     */
    private String leaveAccountedDays;
    /**
     * Free text, with no fixed set of allowed values here.
     */
    private String leaveStatus;
    private String leaveReason;

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getLeavePeriod() {
        return leavePeriod;
    }

    public void setLeavePeriod(String leavePeriod) {
        this.leavePeriod = leavePeriod;
    }

    public String getLeaveApplicationDate() {
        return leaveApplicationDate;
    }

    public void setLeaveApplicationDate(String leaveApplicationDate) {
        this.leaveApplicationDate = leaveApplicationDate;
    }

    public String getLeaveAccountedDays() {
        return leaveAccountedDays;
    }

    public void setLeaveAccountedDays(String leaveAccountedDays) {
        this.leaveAccountedDays = leaveAccountedDays;
    }

    public String getLeaveStatus() {
        return leaveStatus;
    }

    public void setLeaveStatus(String leaveStatus) {
        this.leaveStatus = leaveStatus;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }
}
