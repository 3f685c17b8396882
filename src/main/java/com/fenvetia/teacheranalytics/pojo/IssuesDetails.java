/*
 * Mutable bean for one reported issue: an int id plus the title, description, module name,
 * reporting and expected due dates, and the priority, type and progress-status values, all as
 * text.
 */
package com.fenvetia.teacheranalytics.pojo;

public class IssuesDetails {
    private int sctId;
    private String sctTitle;
    private String sctDescription;
    /**
     * The issue holds the module's name as text rather than an int id like ModuleData's mdlId.
     */
    private String mdlName;
    /**
     * Reporting and due dates are text with no parsing, so sorting them or checking for overdue
     * issues depends on the caller's format.
     */
    private String sctReportingDate;
    private String sctExpDueDate;
    /**
     * sctPriorityUhml, sctTypeBe and sctProgressStatusNircj are plain strings; this class does not
     * limit which values they may hold.
     */
    private String sctPriorityUhml;
    private String sctTypeBe;
    private String sctProgressStatusNircj;

    public void setSctId(int sctId) {
        this.sctId = sctId;
    }

    public String getSctTitle() {
        return sctTitle;
    }

    public void setSctTitle(String sctTitle) {
        this.sctTitle = sctTitle;
    }

    public String getSctDescription() {
        return sctDescription;
    }

    public void setSctDescription(String sctDescription) {
        this.sctDescription = sctDescription;
    }

    public String getMdlName() {
        return mdlName;
    }

    public void setMdlName(String mdlName) {
        this.mdlName = mdlName;
    }

    public String getSctReportingDate() {
        return sctReportingDate;
    }

    public void setSctReportingDate(String sctReportingDate) {
        this.sctReportingDate = sctReportingDate;
    }

    public String getSctExpDueDate() {
        return sctExpDueDate;
    }

    public void setSctExpDueDate(String sctExpDueDate) {
        this.sctExpDueDate = sctExpDueDate;
    }

    public String getSctPriorityUhml() {
        return sctPriorityUhml;
    }

    public void setSctPriorityUhml(String sctPriorityUhml) {
        this.sctPriorityUhml = sctPriorityUhml;
    }

    public String getSctTypeBe() {
        return sctTypeBe;
    }

    public void setSctTypeBe(String sctTypeBe) {
        this.sctTypeBe = sctTypeBe;
    }

    public String getSctProgressStatusNircj() {
        return sctProgressStatusNircj;
    }

    public void setSctProgressStatusNircj(String sctProgressStatusNircj) {
        this.sctProgressStatusNircj = sctProgressStatusNircj;
    }
}
