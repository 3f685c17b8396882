/*
 * Holds one syllabus sub-unit: two int ids and eight strings for the description, activities, date
 * range, display flags and a count, each stored unchanged by its setter.
 */
package com.fenvetia.teacheranalytics.pojo;

public class SubUnitsSyllabusDetails {
    private int sunId;
    private int uniId;
    private String sunDescription;
    private String sunActivities;
    private String sunElcId;
    /**
     * from and to are strings with no parsing, so nothing here requires from to come before to.
     */
    private String from;
    private String to;
    /**
     * Both flags are free strings rather than booleans, so callers compare them as text.
     */
    private String showActiveYn;
    private String showContentYn;
    /**
     * count is a string, so any sum or sort needs a parse first; compared as text, "10" sorts
     * before "9".
     */
    private String count;

    public int getSunId() {
        return sunId;
    }

    public void setSunId(int sunId) {
        this.sunId = sunId;
    }

    public int getUniId() {
        return uniId;
    }

    public void setUniId(int uniId) {
        this.uniId = uniId;
    }

    public String getSunDescription() {
        return sunDescription;
    }

    public void setSunDescription(String sunDescription) {
        this.sunDescription = sunDescription;
    }

    public String getSunActivities() {
        return sunActivities;
    }

    public void setSunActivities(String sunActivities) {
        this.sunActivities = sunActivities;
    }

    public String getSunElcId() {
        return sunElcId;
    }

    public void setSunElcId(String sunElcId) {
        this.sunElcId = sunElcId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getShowActiveYn() {
        return showActiveYn;
    }

    public void setShowActiveYn(String showActiveYn) {
        this.showActiveYn = showActiveYn;
    }

    public String getShowContentYn() {
        return showContentYn;
    }

    public void setShowContentYn(String showContentYn) {
        this.showContentYn = showContentYn;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
