/*
 * Holds a subcategory id and description for selection lists.
 */
package com.fenvetia.teacheranalytics.pojo;

public class SubCategoryData {
    private int ecsId;
    private String ecsDescription;

    /**
     * Lists that display items through toString show the description; null if it was never set.
     */
    @Override
    public String toString() {
        return ecsDescription;
    }

    public int getEcsId() {
        return ecsId;
    }

    public void setEcsId(int ecsId) {
        this.ecsId = ecsId;
    }

    public void setEcsDescription(String ecsDescription) {
        this.ecsDescription = ecsDescription;
    }
}
