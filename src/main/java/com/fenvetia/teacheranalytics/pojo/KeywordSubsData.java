/*
 * Holds one keyword band: a description, a numeric min and max, and a grade string, shown in lists
 * by its description.
 */
package com.fenvetia.teacheranalytics.pojo;

public class KeywordSubsData {
    private String kwsDescription;
    /**
     * The bounds are stored as given; this class enforces no order between them and runs no range
     * test itself.
     */
    private double kwsMinVal;
    private double kwsMaxVal;
    private String kwsGrade;

    /**
     * The grade drop-down shows each band through toString: its description.
     */
    @Override
    public String toString() {
        return kwsDescription;
    }

    public String getKwsDescription() {
        return kwsDescription;
    }

    public void setKwsDescription(String kwsDescription) {
        this.kwsDescription = kwsDescription;
    }

    public double getKwsMinVal() {
        return kwsMinVal;
    }

    public void setKwsMinVal(double kwsMinVal) {
        this.kwsMinVal = kwsMinVal;
    }

    public double getKwsMaxVal() {
        return kwsMaxVal;
    }

    public void setKwsMaxVal(double kwsMaxVal) {
        this.kwsMaxVal = kwsMaxVal;
    }

    public String getKwsGrade() {
        return kwsGrade;
    }

    public void setKwsGrade(String kwsGrade) {
        this.kwsGrade = kwsGrade;
    }
}
