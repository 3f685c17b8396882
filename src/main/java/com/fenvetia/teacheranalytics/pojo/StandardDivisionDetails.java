/*
 * Holds a standard and a division with ids kept as strings, for display in a spinner.
 */
package com.fenvetia.teacheranalytics.pojo;

public class StandardDivisionDetails {
    /**
     * Because the ids are strings, "05" and "5" are different values, and comparing ids means
     * comparing text.
     */
    private String stdId;
    private String divId;
    private String stdName;
    private String divName;

    /**
     * Spinners show the class as "standard-division".
     */
    @Override
    public String toString() {
        // Gives "5-A" for "5" and "A", with no spaces; any name never set prints as "null".
        return stdName + "-" + divName;
    }

    public String getStdId() {
        return stdId;
    }

    public void setStdId(String stdId) {
        this.stdId = stdId;
    }

    public String getDivId() {
        return divId;
    }

    public void setDivId(String divId) {
        this.divId = divId;
    }

    public void setStdName(String stdName) {
        this.stdName = stdName;
    }

    public void setDivName(String divName) {
        this.divName = divName;
    }
}
