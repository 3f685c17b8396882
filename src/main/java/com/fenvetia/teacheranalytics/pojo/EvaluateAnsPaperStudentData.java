/*
 * Every field, ids and marks included, is a String, so numeric checks and comparisons are the
 * caller's job. The class only stores and returns values.
 */
package com.fenvetia.teacheranalytics.pojo;

/**
 * A student row of the answer-paper evaluation list. The list travels between screens as
 * Gson JSON, so the field names are its keys.
 */
public class EvaluateAnsPaperStudentData {
    /**
     * stuId and rollNo are text here, while AttendanceManagementDetails holds its stuId and rollNo
     * as ints, so moving between the two needs parsing.
     */
    private String stuId;
    private String rollNo;
    private String stuName;
    /**
     * uploadStatus and evaluationStatus are free strings; this class does not restrict them to a
     * fixed set of values.
     */
    private String uploadStatus;
    private String marks;
    private String evaluationStatus;

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getEvaluationStatus() {
        return evaluationStatus;
    }

    public void setEvaluationStatus(String evaluationStatus) {
        this.evaluationStatus = evaluationStatus;
    }
}
