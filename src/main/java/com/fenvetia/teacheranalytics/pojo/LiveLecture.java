/*
 * Mutable bean describing one live lecture: subject, standard, division and staff names, plus
 * start and end times, all as strings.
 */
package com.fenvetia.teacheranalytics.pojo;

public class LiveLecture {
    private String subName;
    private String stdName;
    private String divName;
    private String stfName;
    /**
     * Start and end times are text. Nothing here checks their format or that the end follows the
     * start.
     */
    private String startTime;
    private String endTime;

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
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

    public String getStfName() {
        return stfName;
    }

    public void setStfName(String stfName) {
        this.stfName = stfName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
