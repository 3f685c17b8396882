/*
 * Holds a category id and description for selection lists.
 */
package com.fenvetia.teacheranalytics.pojo;

public class CategoryData {
    private int ectId;
    private String ectDescription;

    /**
     * Lists that display items through toString show the description; null if it was never set.
     */
    @Override
    public String toString() {
        return ectDescription;
    }

    public int getEctId() {
        return ectId;
    }

    public void setEctId(int ectId) {
        this.ectId = ectId;
    }


    public void setEctDescription(String ectDescription) {
        this.ectDescription = ectDescription;
    }
}
