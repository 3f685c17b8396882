/*
 * Exam id and name pair. toString returns the name for display, and the int id is read back with
 * getExamId.
 */
package com.fenvetia.teacheranalytics.pojo;

public class Exams {
    private int examId;
    private String examName;

    /**
     * Spinners show the exam name.
     */
    @Override
    public String toString() {
        return examName;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }
}
