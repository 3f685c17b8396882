/*
 * Pairs a remark category's int id with its display text.
 */
package com.fenvetia.teacheranalytics.pojo;

public class RemarkDetails {
    private int disId;
    private String disName;

    /**
     * Spinners show the remark category's rule text.
     */
    @Override
    public String toString() {
        // Returns null when disName was never set, since a String field has no other default.
        return disName;
    }

    public int getDisId() {
        return disId;
    }

    public void setDisId(int disId) {
        this.disId = disId;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }
}
