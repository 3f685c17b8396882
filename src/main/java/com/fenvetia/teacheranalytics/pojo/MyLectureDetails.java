/*
 * Mutable bean for one scheduled lecture: day and date, period id and index, standard, division
 * and subject ids with their display names, start and end times, telSlbBokSb, an online meeting
 * link, an online flag and a rescheduled flag. Each accessor stores or returns its value
 * unchanged.
 */
package com.fenvetia.teacheranalytics.pojo;

public class MyLectureDetails {
    private String dayName;
    /**
     * dayName and scheduledDate are set separately, so nothing checks that the day name matches
     * the date.
     */
    private String scheduledDate;
    /**
     * prdId and tepPrdIndex are stored independently; nothing keeps the two in step.
     */
    private int prdId;
    private int tepPrdIndex;
    /**
     * stdId, divId and subId pair with the text in std, div and subName, but the setters do not
     * check that an id and its name agree.
     */
    private int stdId;
    private int divId;
    private int subId;
    private String std;
    private String div;
    private String subName;
    /**
     * Lecture start and end times are strings, with no parsing or order check.
     */
    private String lectureStartTime;
    private String lectureEndTime;
    /**
     * Stored and returned as an opaque string.
     */
    private String telSlbBokSb;
    /**
     * Kept as given, and null until setTelOnlineMeetingLink runs.
     */
    private String telOnlineMeetingLink;
    /**
     * Text rather than a boolean, so any yes/no test on it is a string comparison in the caller.
     */
    private String onlineLectureYn;
    /**
     * A primitive that starts false, so a lecture counts as not rescheduled until
     * setbRescheduled(true) is called.
     */
    private boolean bRescheduled;

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(String scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public int getPrdId() {
        return prdId;
    }

    public void setPrdId(int prdId) {
        this.prdId = prdId;
    }

    public int getTepPrdIndex() {
        return tepPrdIndex;
    }

    public void setTepPrdIndex(int tepPrdIndex) {
        this.tepPrdIndex = tepPrdIndex;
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

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public String getStd() {
        return std;
    }

    public void setStd(String std) {
        this.std = std;
    }

    public String getDiv() {
        return div;
    }

    public void setDiv(String div) {
        this.div = div;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getLectureStartTime() {
        return lectureStartTime;
    }

    public void setLectureStartTime(String lectureStartTime) {
        this.lectureStartTime = lectureStartTime;
    }

    public String getLectureEndTime() {
        return lectureEndTime;
    }

    public void setLectureEndTime(String lectureEndTime) {
        this.lectureEndTime = lectureEndTime;
    }

    public String getTelSlbBokSb() {
        return telSlbBokSb;
    }

    public void setTelSlbBokSb(String telSlbBokSb) {
        this.telSlbBokSb = telSlbBokSb;
    }

    public String getTelOnlineMeetingLink() {
        return telOnlineMeetingLink;
    }

    public void setTelOnlineMeetingLink(String telOnlineMeetingLink) {
        this.telOnlineMeetingLink = telOnlineMeetingLink;
    }

    public String getOnlineLectureYn() {
        return onlineLectureYn;
    }

    public void setOnlineLectureYn(String onlineLectureYn) {
        this.onlineLectureYn = onlineLectureYn;
    }

    public boolean isbRescheduled() {
        return bRescheduled;
    }

    public void setbRescheduled(boolean bRescheduled) {
        this.bRescheduled = bRescheduled;
    }
}
