/*
 * Pairs a subject's int id with its name for display in a spinner.
 */
package com.fenvetia.teacheranalytics.pojo;

public class SubjectDetails {
    private int subId;
    private String subName;

    /**
     * Spinners show the subject name.
     */
    @Override
    public String toString() {
        // Returns null when subName was never set.
        return subName;
    }

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
