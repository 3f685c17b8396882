/*
 * Holds one subject's mark summary with its standard and division, along with the per-student rows
 * built from StudentInfo.
 */
package com.fenvetia.teacheranalytics.pojo;

import java.util.List;

public class SubjectInfo {
    private int subId;
    private String subName;
    private String marks;
    private String color;
    private int stdId;
    private String stdName;
    private int divId;
    private String divName;
    /**
     * The setter keeps the list it is given without copying it, and the getter returns that same
     * list, so adding to or removing from it changes what this object holds.
     */
    private List<StudentInfo> studentInfoArrayList;

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setStdId(int stdId) {
        this.stdId = stdId;
    }

    public void setStdName(String stdName) {
        this.stdName = stdName;
    }

    public void setDivId(int divId) {
        this.divId = divId;
    }

    public void setDivName(String divName) {
        this.divName = divName;
    }

    public List<StudentInfo> getStudentInfoArrayList() {
        return studentInfoArrayList;
    }

    public void setStudentInfoArrayList(List<StudentInfo> studentInfoArrayList) {
        this.studentInfoArrayList = studentInfoArrayList;
    }
}
