/*
 * Exam type row holding an id, name, display name, etcId and term, all as strings. Apart from
 * toString, only the id has a getter.
 */
package com.fenvetia.teacheranalytics.pojo;

public class ExamTypeData {
    private String extId;
    private String extName;
    /**
     * Stored separately, but toString uses extName, so a spinner shows the name rather than this
     * display name.
     */
    private String extDisplayName;
    private String etcId;
    private String extTerm;

    /**
     * Spinners show the exam type name. The "not found" placeholder sets only this
     * name.
     */
    @Override
    public String toString() {
        return extName;
    }

    public String getExtId() {
        return extId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public void setExtDisplayName(String extDisplayName) {
        this.extDisplayName = extDisplayName;
    }

    public void setEtcId(String etcId) {
        this.etcId = etcId;
    }

    public void setExtTerm(String extTerm) {
        this.extTerm = extTerm;
    }
}
