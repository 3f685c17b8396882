/*
 * Holds a standard and a division as int ids with their names, for display in a spinner.
 */
package com.fenvetia.teacheranalytics.pojo;

public class StdDivDetails {
    private int stdId;
    private int divId;
    private String stdName;
    private String divName;

    /**
     * Spinners show the class as "standard-division".
     */
    @Override
    public String toString() {
        // Joins the names with an unspaced dash, e.g. "5" and "A" give "5-A"; any name never set
        // prints as "null".
        return stdName + "-" + divName;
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

    public void setStdName(String stdName) {
        this.stdName = stdName;
    }

    public void setDivName(String divName) {
        this.divName = divName;
    }
}
