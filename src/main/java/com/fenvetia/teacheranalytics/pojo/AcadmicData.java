/*
 * Mutable bean for one subject's class average, with a default constructor and plain getter/setter
 * pairs. Every field starts at 0 or null until its setter runs, and no setter checks or converts
 * the value it is given.
 */
package com.fenvetia.teacheranalytics.pojo;

import java.util.List;

/**
 * One subject's average for a class, with the per-subject details under it.
 */
public class AcadmicData {
    private int subId;
    private String subName;
    /**
     * Marks are kept as text, so any number formatting or parsing happens in the code that sets or
     * reads them.
     */
    private String marks;
    private String color;
    private int stdId;
    private int divId;
    private String stdName;
    private String divName;
    /**
     * The setter stores the list reference it receives, so later changes the caller makes to that
     * list show through this object.
     */
    private List<SubjectInfo> subjectInfoArrayList;

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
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

    public int getStdId() {
        return stdId;
    }

    public void setStdId(int stdId) {
        this.stdId = stdId;
    }

    public int getDivId() {
        return divId;
    }

    public void setDivId(int divId) {
        this.divId = divId;
    }

    public String getStdName() {
        return stdName;
    }

    public void setStdName(String stdName) {
        this.stdName = stdName;
    }

    public String getDivName() {
        return divName;
    }

    public void setDivName(String divName) {
        this.divName = divName;
    }

    public void setSubjectInfoArrayList(List<SubjectInfo> subjectInfoArrayList) {
        this.subjectInfoArrayList = subjectInfoArrayList;
    }
}
