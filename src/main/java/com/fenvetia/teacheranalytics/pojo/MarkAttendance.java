package com.fenvetia.teacheranalytics.pojo;

import com.google.gson.JsonObject;

/**
 * One student's row on the daily attendance form. stdId holds the student's id (the "stuId" of
 * the loaded list), and flagPAL the status code the teacher picked.
 */
public class MarkAttendance {
    private int stdId;
    private int rollNo;
    private String stuName;
    private String flagPAL;
    private String comment;

    // Wire form: the list's toString is sent as "attArray", e.g. {"stuId":12,"status":"P","comment":""}.
    @Override
    public String toString() {
        JsonObject json = new JsonObject();
        json.addProperty("stuId", stdId);
        json.addProperty("status", flagPAL);
        json.addProperty("comment", comment);
        return json.toString();
    }

    public void setStdId(int stdId) {
        this.stdId = stdId;
    }

    public int getRollNo() {
        return rollNo;
    }

    public void setRollNo(int rollNo) {
        this.rollNo = rollNo;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getFlagPAL() {
        return flagPAL;
    }

    public void setFlagPAL(String flagPAL) {
        this.flagPAL = flagPAL;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
