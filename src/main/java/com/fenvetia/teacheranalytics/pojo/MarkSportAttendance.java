package com.fenvetia.teacheranalytics.pojo;

import com.google.gson.JsonObject;

/**
 * One student's row on the sport attendance form. stdId holds the student's id (the "stuId" of
 * the loaded list), flagPAL the sport status picked and stuStatusDaily the day's class status.
 */
public class MarkSportAttendance {
    private int stdId;
    private int rollNo;
    private String stuName;
    private String flagPAL;
    private String stuStatusDaily;
    private String comment;

    // Wire form: the list's toString, with every '[' and ']' removed, is sent as "rolls", so each
    // item is one object such as {"stuId":12,"status":"P"} and the items are joined by ", ".
    @Override
    public String toString() {
        JsonObject json = new JsonObject();
        json.addProperty("stuId", stdId);
        json.addProperty("status", flagPAL);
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

    public String getStuStatusDaily() {
        return stuStatusDaily;
    }

    public void setStuStatusDaily(String stuStatusDaily) {
        this.stuStatusDaily = stuStatusDaily;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
