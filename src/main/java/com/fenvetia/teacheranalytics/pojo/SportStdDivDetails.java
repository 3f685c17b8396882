/*
 * Holds a standard and a division as int ids with their names, for display in a spinner.
 */
package com.fenvetia.teacheranalytics.pojo;

public class SportStdDivDetails {
    private int stdId;
    private int divId;
    private String stdName;
    private String divName;

    /**
     * Spinners show the class as "standard - division", the form the screens use for it.
     */
    @Override
    public String toString() {
        // Joins the names with a spaced dash, e.g. "5" and "A" give "5 - A"; a name never set
        // prints as "null", as Java string concatenation does.
        return stdName + " - " + divName;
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

    public String getDivName() {
        return divName;
    }

    public void setDivName(String divName) {
        this.divName = divName;
    }
}
