/*
 * Holds one task as three int ids and nine strings, with getters and setters that store and return
 * values unchanged; status, priority, progress and dates are all plain text here.
 */
package com.fenvetia.teacheranalytics.pojo;

/**
 * A task as listed on the task screens. Lists of these are passed between screens as Gson
 * JSON, so the field names are its keys.
 */
public class PendingTaskDetails {
    /**
     * Renaming a field changes its JSON key; when Gson reads JSON with the old key, that key is
     * ignored and the field keeps its default (0 or null), so the value is lost without an error.
     */
    private int tskId;
    private int tssId;
    private int assignerId;
    private String subject;
    private String assigneeName;
    private String priority;
    private String status;
    /**
     * percentComplete is text, not a number, so any arithmetic or sorting needs a parse first;
     * compared as strings, "9" sorts after "10".
     */
    private String percentComplete;
    /**
     * Both dates are strings with no parsing here; text order matches date order only if every
     * value uses the same fixed-width, year-first format.
     */
    private String startDate;
    private String dueDate;
    /**
     * Held exactly as received; nothing here checks that it is a valid colour.
     */
    private String colorCode;
    private String progressNote;

    public int getTskId() {
        return tskId;
    }

    public void setTskId(int tskId) {
        this.tskId = tskId;
    }

    public int getTssId() {
        return tssId;
    }

    public void setTssId(int tssId) {
        this.tssId = tssId;
    }

    public int getAssignerId() {
        return assignerId;
    }

    public void setAssignerId(int assignerId) {
        this.assignerId = assignerId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAssigneeName() {
        return assigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPercentComplete() {
        return percentComplete;
    }

    public void setPercentComplete(String percentComplete) {
        this.percentComplete = percentComplete;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getProgressNote() {
        return progressNote;
    }

    public void setProgressNote(String progressNote) {
        this.progressNote = progressNote;
    }
}
