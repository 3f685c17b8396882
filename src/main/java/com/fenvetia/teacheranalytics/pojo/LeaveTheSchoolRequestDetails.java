/*
 * Holds one student's request to leave the school: name, reason, applied date and tentative date,
 * all as strings.
 */
package com.fenvetia.teacheranalytics.pojo;

public class LeaveTheSchoolRequestDetails {
    private String stuName;
    private String stuLcReason;
    private String stuAppliedLcDate;
    /**
     * Only a getter exists for this field. It can be filled only without a setter, for example by
     * a reflection-based mapper such as Gson; otherwise it reads null.
     */
    private String stuTentLcDate;

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuLcReason() {
        return stuLcReason;
    }

    public void setStuLcReason(String stuLcReason) {
        this.stuLcReason = stuLcReason;
    }

    public String getStuAppliedLcDate() {
        return stuAppliedLcDate;
    }

    public void setStuAppliedLcDate(String stuAppliedLcDate) {
        this.stuAppliedLcDate = stuAppliedLcDate;
    }

    public String getStuTentLcDate() {
        return stuTentLcDate;
    }
}
