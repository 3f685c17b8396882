/*
 * Holds one student's mark in one subject together with the subject, standard and division ids and
 * names; every setter stores its value unchanged.
 */
package com.fenvetia.teacheranalytics.pojo;

public class StudentInfo {
    private int stuId;
    private String stuName;
    /**
     * The marks are text, not a number, so any average or comparison has to parse them first, and
     * a blank value is allowed.
     */
    private String marks;
    /**
     * The colour is a string supplied by the caller; nothing here derives it from the marks.
     */
    private String color;
    /**
     * The int ids read as 0 until set.
     */
    private int subId;
    private String subName;
    private int stdId;
    private String stdName;
    private int divId;
    private String divName;

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public void setSubName(String subName) {
        this.subName = subName;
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
}
