package com.fenvetia.teacheranalytics.pojo;

public class AyrYearData {
    private String ayrLabel;
    private String ayrValue;

    /**
     * Spinners show the academic year's label; ayrValue is what is sent.
     */
    @Override
    public String toString() {
        return ayrLabel;
    }

    public void setAyrLabel(String ayrLabel) {
        this.ayrLabel = ayrLabel;
    }

    public String getAyrValue() {
        return ayrValue;
    }

    public void setAyrValue(String ayrValue) {
        this.ayrValue = ayrValue;
    }
}
