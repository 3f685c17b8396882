/*
 * Holds one broadcast notification as seven text fields, each read and written through a plain
 * getter and setter with no checks, so any field the caller never sets stays null.
 */
package com.fenvetia.teacheranalytics.pojo;

public class NotificationBroadcastDetails {
    private String nntTitle;
    private String nntDescription;
    /**
     * The date and time is kept as a string exactly as set; nothing here parses or checks its
     * format, so any ordering or comparison by time has to parse it first.
     */
    private String nntDateTime;
    private String nntSendTo;
    private String nntUrl;
    private String nntType;
    /**
     * Stored as given, null included, like every other field here.
     */
    private String nnIndentifier;

    public String getNntTitle() {
        return nntTitle;
    }

    public void setNntTitle(String nntTitle) {
        this.nntTitle = nntTitle;
    }

    public String getNntDescription() {
        return nntDescription;
    }

    public void setNntDescription(String nntDescription) {
        this.nntDescription = nntDescription;
    }

    public String getNntDateTime() {
        return nntDateTime;
    }

    public void setNntDateTime(String nntDateTime) {
        this.nntDateTime = nntDateTime;
    }

    public String getNntSendTo() {
        return nntSendTo;
    }

    public void setNntSendTo(String nntSendTo) {
        this.nntSendTo = nntSendTo;
    }

    public String getNntUrl() {
        return nntUrl;
    }

    public void setNntUrl(String nntUrl) {
        this.nntUrl = nntUrl;
    }

    public String getNntType() {
        return nntType;
    }

    public void setNntType(String nntType) {
        this.nntType = nntType;
    }

    public String getNnIndentifier() {
        return nnIndentifier;
    }

    public void setNnIndentifier(String nnIndentifier) {
        this.nnIndentifier = nnIndentifier;
    }
}
