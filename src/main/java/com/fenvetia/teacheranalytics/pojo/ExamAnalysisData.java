/*
 * Holds one exam's attendance summary for a class: the total student count, how many appeared, and
 * a list of strings for those who did not.
 */
package com.fenvetia.teacheranalytics.pojo;

import java.util.ArrayList;

public class ExamAnalysisData {
    private String className;
    private String examName;
    /**
     * The two counts have independent setters, and nothing keeps studentsAppearedCount at or below
     * totalStudentCount. For example, 40 and 37 imply 3 absentees only if the caller keeps them
     * consistent.
     */
    private int totalStudentCount;
    private int studentsAppearedCount;
    /**
     * The getter and setter pass the list reference directly, so the caller and this object share
     * one ArrayList.
     */
    private ArrayList<String> studentsNotAppeared;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public int getTotalStudentCount() {
        return totalStudentCount;
    }

    public void setTotalStudentCount(int totalStudentCount) {
        this.totalStudentCount = totalStudentCount;
    }

    public int getStudentsAppearedCount() {
        return studentsAppearedCount;
    }

    public void setStudentsAppearedCount(int studentsAppearedCount) {
        this.studentsAppearedCount = studentsAppearedCount;
    }

    public ArrayList<String> getStudentsNotAppeared() {
        return studentsNotAppeared;
    }

    public void setStudentsNotAppeared(ArrayList<String> studentsNotAppeared) {
        this.studentsNotAppeared = studentsNotAppeared;
    }
}
