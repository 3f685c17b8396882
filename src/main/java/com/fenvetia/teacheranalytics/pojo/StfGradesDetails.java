/*
 * Holds one grade as an int id, a name and a selection marker, all with plain getters and setters.
 */
package com.fenvetia.teacheranalytics.pojo;

public class StfGradesDetails {
    private int stfGradeId;
    private String stfGradeName;
    /**
     * The field is named setSelected, so its accessors are getSetSelected and setSetSelected; its
     * value is a free string with no check.
     */
    private String setSelected;

    public int getStfGradeId() {
        return stfGradeId;
    }

    public void setStfGradeId(int stfGradeId) {
        this.stfGradeId = stfGradeId;
    }

    public String getStfGradeName() {
        return stfGradeName;
    }

    public void setStfGradeName(String stfGradeName) {
        this.stfGradeName = stfGradeName;
    }

    public String getSetSelected() {
        return setSelected;
    }

    public void setSetSelected(String setSelected) {
        this.setSelected = setSelected;
    }
}
