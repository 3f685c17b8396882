/*
 * Division id and name pair. toString returns the name for display, and the int id is read back
 * with getDivId.
 */
package com.fenvetia.teacheranalytics.pojo;

public class Divisions {
    private int divId;
    private String divName;

    /**
     * Spinners show the division name.
     */
    @Override
    public String toString() {
        return divName;
    }

    public int getDivId() {
        return divId;
    }

    public void setDivId(int divId) {
        this.divId = divId;
    }

    public void setDivName(String divName) {
        this.divName = divName;
    }
}
