/*
 * Holds one homework entry: int ids for the homework, standard and division, and text for the
 * class name, title, subject, assigned and due dates, link, subType, a timeline flag and
 * tilIndentifier. Each getter and setter returns or stores its value unchanged.
 */
package com.fenvetia.teacheranalytics.pojo;

/**
 * One homework entry. It is passed to the student screen as Gson JSON, so the field names
 * are its keys.
 */
public class HomeworkDetails {
    /**
     * These ids are ints, so Gson writes them as JSON numbers, and an id missing from the JSON
     * reads back as 0.
     */
    private int hwkId;
    private int stdId;
    private int divId;
    private String stdName;
    private String hwkTitle;
    private String hwkSubject;
    /**
     * Assigned and due dates are strings. Comparing them depends on their text format, and nothing
     * here checks that the due date falls after the assigned date.
     */
    private String hwkAssDate;
    private String hwkDueDate;
    /**
     * Stored as given, with no URL check.
     */
    private String hwkURL;
    private String subType;
    /**
     * A String rather than a boolean, so callers test its text value.
     */
    private String addToTimeline;
    /**
     * Because field names are the JSON keys, renaming this field would change its key, and JSON
     * written under the old key would no longer fill it.
     */
    private String tilIndentifier;

    public int getHwkId() {
        return hwkId;
    }

    public void setHwkId(int hwkId) {
        this.hwkId = hwkId;
    }

    public int getStdId() {
        return stdId;
    }

    public void setStdId(int stdId) {
        this.stdId = stdId;
    }

    public int getDivId() {
        return divId;
    }

    public void setDivId(int divId) {
        this.divId = divId;
    }

    public String getStdName() {
        return stdName;
    }

    public void setStdName(String stdName) {
        this.stdName = stdName;
    }

    public String getHwkTitle() {
        return hwkTitle;
    }

    public void setHwkTitle(String hwkTitle) {
        this.hwkTitle = hwkTitle;
    }

    public String getHwkSubject() {
        return hwkSubject;
    }

    public void setHwkSubject(String hwkSubject) {
        this.hwkSubject = hwkSubject;
    }

    public String getHwkAssDate() {
        return hwkAssDate;
    }

    public void setHwkAssDate(String hwkAssDate) {
        this.hwkAssDate = hwkAssDate;
    }

    public String getHwkDueDate() {
        return hwkDueDate;
    }

    public void setHwkDueDate(String hwkDueDate) {
        this.hwkDueDate = hwkDueDate;
    }

    public String getHwkURL() {
        return hwkURL;
    }

    public void setHwkURL(String hwkURL) {
        this.hwkURL = hwkURL;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getAddToTimeline() {
        return addToTimeline;
    }

    public void setAddToTimeline(String addToTimeline) {
        this.addToTimeline = addToTimeline;
    }

    public String getTilIndentifier() {
        return tilIndentifier;
    }

    public void setTilIndentifier(String tilIndentifier) {
        this.tilIndentifier = tilIndentifier;
    }
}
