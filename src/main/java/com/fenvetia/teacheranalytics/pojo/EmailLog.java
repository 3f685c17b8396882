/*
 * Mutable bean for one logged email: an int id, the To, Cc and Bcc address strings, the subject,
 * the message body, and two timestamps for when sending was requested and processed. Every value
 * is stored and returned as given, with no parsing.
 */
package com.fenvetia.teacheranalytics.pojo;

public class EmailLog {
    private int ascId;
    /**
     * Each recipient field is a single string, so splitting several addresses out of one is left
     * to callers.
     */
    private String ascTo;
    private String ascCc;
    private String ascBcc;
    private String ascSubject;
    private String ascMessage;
    /**
     * Both timestamps are text, so comparing or ordering them depends on the string format the
     * caller supplies.
     */
    private String ascTimestampRequested;
    private String ascTimestampProcessed;

    public void setAscId(int ascId) {
        this.ascId = ascId;
    }

    public String getAscTo() {
        return ascTo;
    }

    public void setAscTo(String ascTo) {
        this.ascTo = ascTo;
    }

    public String getAscCc() {
        return ascCc;
    }

    public void setAscCc(String ascCc) {
        this.ascCc = ascCc;
    }

    public String getAscBcc() {
        return ascBcc;
    }

    public void setAscBcc(String ascBcc) {
        this.ascBcc = ascBcc;
    }

    public String getAscSubject() {
        return ascSubject;
    }

    public void setAscSubject(String ascSubject) {
        this.ascSubject = ascSubject;
    }

    public String getAscMessage() {
        return ascMessage;
    }

    public void setAscMessage(String ascMessage) {
        this.ascMessage = ascMessage;
    }

    public String getAscTimestampRequested() {
        return ascTimestampRequested;
    }

    public void setAscTimestampRequested(String ascTimestampRequested) {
        this.ascTimestampRequested = ascTimestampRequested;
    }

    public String getAscTimestampProcessed() {
        return ascTimestampProcessed;
    }

    public void setAscTimestampProcessed(String ascTimestampProcessed) {
        this.ascTimestampProcessed = ascTimestampProcessed;
    }
}
