/*
 * Mutable holder for one timeline entry, made of three int ids and nine String fields, set and
 * read through plain accessors with no validation or conversion. Nothing is derived, so each
 * getter returns exactly what its setter last stored, and dates, priorities and URLs keep whatever
 * text the caller supplied.
 */
package com.fenvetia.teacheranalytics.pojo;

public class TimelineDataDetails {
    /**
     * Reads 0 until setTilId runs, because int fields default to 0, so a 0 id cannot be told apart
     * from one never set; the same holds for the other two ints.
     */
    private int tilId;
    private int oldStfId;
    private int yearMonthId;
    /**
     * Every String field starts as null, so its getter returns null for any value never set.
     */
    private String stuTitle;
    private String tilAnefhct;
    /**
     * Kept as raw text; no date format is parsed or checked here, so callers must agree on the
     * layout themselves.
     */
    private String tilDate;
    private String tilPriority;
    private String tilS3Url;
    private String tilUploadedContentTypeVadi;
    private String tilDescription;
    private String tilReadYn;
    private String assigneeName;

    public int getTilId() {
        return tilId;
    }

    public void setTilId(int tilId) {
        this.tilId = tilId;
    }

    public int getOldStfId() {
        return oldStfId;
    }

    public void setOldStfId(int oldStfId) {
        this.oldStfId = oldStfId;
    }

    public int getYearMonthId() {
        return yearMonthId;
    }

    public void setYearMonthId(int yearMonthId) {
        this.yearMonthId = yearMonthId;
    }

    public String getStuTitle() {
        return stuTitle;
    }

    public void setStuTitle(String stuTitle) {
        this.stuTitle = stuTitle;
    }

    public void setTilAnefhct(String tilAnefhct) {
        this.tilAnefhct = tilAnefhct;
    }

    public String getTilDate() {
        return tilDate;
    }

    public void setTilDate(String tilDate) {
        this.tilDate = tilDate;
    }

    public String getTilPriority() {
        return tilPriority;
    }

    public void setTilPriority(String tilPriority) {
        this.tilPriority = tilPriority;
    }

    public String getTilS3Url() {
        return tilS3Url;
    }

    public void setTilS3Url(String tilS3Url) {
        this.tilS3Url = tilS3Url;
    }

    public void setTilUploadedContentTypeVadi(String tilUploadedContentTypeVadi) {
        this.tilUploadedContentTypeVadi = tilUploadedContentTypeVadi;
    }

    public String getTilDescription() {
        return tilDescription;
    }

    public void setTilDescription(String tilDescription) {
        this.tilDescription = tilDescription;
    }

    public String getTilReadYn() {
        return tilReadYn;
    }

    public void setTilReadYn(String tilReadYn) {
        this.tilReadYn = tilReadYn;
    }

    public String getAssigneeName() {
        return assigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
    }
}
