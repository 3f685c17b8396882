/*
 * Mutable per-student row for attendance management: id, name, roll number and a selection flag.
 * toString returns the name, so list widgets can show the object directly.
 */
package com.fenvetia.teacheranalytics.pojo;

public class AttendanceManagementDetails {
    private int stuId;
    private String stuName;
    private int rollNo;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected;

    /**
     * Spinners show a student by name.
     */
    @Override
    public String toString() {
        return stuName;
    }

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

    public int getRollNo() {
        return rollNo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
