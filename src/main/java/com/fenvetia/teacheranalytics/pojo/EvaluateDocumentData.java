/*
 * Mutable bean for one evaluated answer document: its id, the submitted document link, the marks
 * given and the maximum, the evaluator's comment and time, and a link to the evaluated copy. Every
 * field is a String, so marks are neither summed nor checked against the maximum here.
 */
package com.fenvetia.teacheranalytics.pojo;

public class EvaluateDocumentData {
    private String exdId;
    /**
     * exdDocLink and exdEvaluatedDocLink are separate fields, each stored without any check on its
     * form.
     */
    private String exdDocLink;
    /**
     * Marks and maximum marks are text. For example, "18" and "25" must be parsed before a
     * percentage of 72 can be worked out.
     */
    private String exdMarks;
    private String exdMaxMarks;
    private String exdEvaluatedComment;
    private String exdEvaluatedTime;
    private String exdEvaluatedDocLink;

    public String getExdId() {
        return exdId;
    }

    public void setExdId(String exdId) {
        this.exdId = exdId;
    }

    public String getExdDocLink() {
        return exdDocLink;
    }

    public void setExdDocLink(String exdDocLink) {
        this.exdDocLink = exdDocLink;
    }

    public String getExdMarks() {
        return exdMarks;
    }

    public void setExdMarks(String exdMarks) {
        this.exdMarks = exdMarks;
    }

    public String getExdMaxMarks() {
        return exdMaxMarks;
    }

    public void setExdMaxMarks(String exdMaxMarks) {
        this.exdMaxMarks = exdMaxMarks;
    }

    public String getExdEvaluatedComment() {
        return exdEvaluatedComment;
    }

    public void setExdEvaluatedComment(String exdEvaluatedComment) {
        this.exdEvaluatedComment = exdEvaluatedComment;
    }

    public String getExdEvaluatedTime() {
        return exdEvaluatedTime;
    }

    public void setExdEvaluatedTime(String exdEvaluatedTime) {
        this.exdEvaluatedTime = exdEvaluatedTime;
    }

    public String getExdEvaluatedDocLink() {
        return exdEvaluatedDocLink;
    }

    public void setExdEvaluatedDocLink(String exdEvaluatedDocLink) {
        this.exdEvaluatedDocLink = exdEvaluatedDocLink;
    }
}
