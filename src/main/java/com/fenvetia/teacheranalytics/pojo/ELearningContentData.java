/*
 * Mutable bean for one e-learning content item: a description, a details text and a link, each
 * stored as a string exactly as set.
 */
package com.fenvetia.teacheranalytics.pojo;

public class ELearningContentData {
    private String eclDescription;
    private String eclDetails;
    /**
     * Kept as a plain string; nothing here checks that it is a well-formed URL.
     */
    private String eclLink;

    public String getEclDescription() {
        return eclDescription;
    }

    public void setEclDescription(String eclDescription) {
        this.eclDescription = eclDescription;
    }

    public String getEclDetails() {
        return eclDetails;
    }

    public void setEclDetails(String eclDetails) {
        this.eclDetails = eclDetails;
    }

    public String getEclLink() {
        return eclLink;
    }

    public void setEclLink(String eclLink) {
        this.eclLink = eclLink;
    }
}
