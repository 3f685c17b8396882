/*
 * Holds one student's homework entry as eleven strings, covering the student, class, subject,
 * homework details, dates and correction fields, each stored unchanged by its setter.
 */
package com.fenvetia.teacheranalytics.pojo;

public class StudentHomeworkData {
    private String stuName;
    private String stuStd;
    private String stuDiv;
    private String subName;
    /**
     * The status is free text; nothing here restricts it to a fixed set of values.
     */
    private String hwkStatus;
    private String hwkDescription;
    /**
     * Stored as given; nothing here checks that the value forms a usable link.
     */
    private String hwkUrl;
    /**
     * Both dates are strings with no parsing, so nothing here requires the completion date to
     * follow the submission date.
     */
    private String hwkDateSubmission;
    private String hwkDateCompletion;
    private String ashHwkCorrected;
    private String ashHwkRemark;

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public void setStuStd(String stuStd) {
        this.stuStd = stuStd;
    }

    public void setStuDiv(String stuDiv) {
        this.stuDiv = stuDiv;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getHwkStatus() {
        return hwkStatus;
    }

    public void setHwkStatus(String hwkStatus) {
        this.hwkStatus = hwkStatus;
    }

    public void setHwkDescription(String hwkDescription) {
        this.hwkDescription = hwkDescription;
    }

    public void setHwkUrl(String hwkUrl) {
        this.hwkUrl = hwkUrl;
    }

    public String getHwkDateSubmission() {
        return hwkDateSubmission;
    }

    public void setHwkDateSubmission(String hwkDateSubmission) {
        this.hwkDateSubmission = hwkDateSubmission;
    }

    public String getHwkDateCompletion() {
        return hwkDateCompletion;
    }

    public void setHwkDateCompletion(String hwkDateCompletion) {
        this.hwkDateCompletion = hwkDateCompletion;
    }

    public void setAshHwkCorrected(String ashHwkCorrected) {
        this.ashHwkCorrected = ashHwkCorrected;
    }

    public void setAshHwkRemark(String ashHwkRemark) {
        this.ashHwkRemark = ashHwkRemark;
    }
}
