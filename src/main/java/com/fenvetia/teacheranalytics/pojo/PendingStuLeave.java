/*
 * Holds one pending leave entry for a student: the leave and student ids, four text fields and
 * three int ids, each with a plain getter and setter that stores the value unchanged.
 */
package com.fenvetia.teacheranalytics.pojo;

public class PendingStuLeave {
    private int leaveId;
    private int stuId;
    private String stuName;
    private String leaveReason;
    /**
     * The duration is free text; nothing here converts it to a number of days or checks it against
     * any dates.
     */
    private String leaveDuration;
    /**
     * Kept as a string, so leading zeros or a leading plus sign survive where an int would lose
     * them.
     */
    private String mobileNo;
    /**
     * Unset int ids read as 0, never null.
     */
    private int orgId;
    private int insId;
    private int dscId;

    public int getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(int leaveId) {
        this.leaveId = leaveId;
    }

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }

    public String getLeaveDuration() {
        return leaveDuration;
    }

    public void setLeaveDuration(String leaveDuration) {
        this.leaveDuration = leaveDuration;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getInsId() {
        return insId;
    }

    public void setInsId(int insId) {
        this.insId = insId;
    }

    public int getDscId() {
        return dscId;
    }

    public void setDscId(int dscId) {
        this.dscId = dscId;
    }
}
