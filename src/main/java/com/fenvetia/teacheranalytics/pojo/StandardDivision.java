package com.fenvetia.teacheranalytics.pojo;

public class StandardDivision {
    private int stdId;
    private int divId;
    private String stdName;
    private String divName;

    /**
     * Spinners show the class as "standard-division", e.g. "5-A", the form of the label it was
     * split from. A blank division (a label without a dash) shows the standard alone.
     */
    @Override
    public String toString() {
        if (divName == null || divName.trim().isEmpty()) {
            return stdName;
        }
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
