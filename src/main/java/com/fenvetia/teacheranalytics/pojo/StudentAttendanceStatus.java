/*
 * Holds a name and a contact number as two plain strings with getters and setters.
 */
package com.fenvetia.teacheranalytics.pojo;

public class StudentAttendanceStatus {
    private String name;
    private String contactNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }
}
