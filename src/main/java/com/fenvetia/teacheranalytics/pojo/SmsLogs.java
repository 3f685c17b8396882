/*
 * Holds one SMS log entry as two int ids and four strings; getters exist only for the contact
 * number, message and processed timestamp.
 */
package com.fenvetia.teacheranalytics.pojo;

public class SmsLogs {
    private int aseId;
    private int assProcessId;
    /**
     * A string keeps leading zeros and a plus sign that a numeric type would drop.
     */
    private String assContactNo;
    private String assMessage;
    /**
     * Both timestamps are strings as given; nothing here derives one from the other or requires
     * the processed time to follow the requested one.
     */
    private String assTimestampRequested;
    private String assTimestampProcessed;

    public void setAseId(int aseId) {
        this.aseId = aseId;
    }

    public void setAssProcessId(int assProcessId) {
        this.assProcessId = assProcessId;
    }

    public String getAssContactNo() {
        return assContactNo;
    }

    public void setAssContactNo(String assContactNo) {
        this.assContactNo = assContactNo;
    }

    public String getAssMessage() {
        return assMessage;
    }

    public void setAssMessage(String assMessage) {
        this.assMessage = assMessage;
    }

    public void setAssTimestampRequested(String assTimestampRequested) {
        this.assTimestampRequested = assTimestampRequested;
    }

    public String getAssTimestampProcessed() {
        return assTimestampProcessed;
    }

    public void setAssTimestampProcessed(String assTimestampProcessed) {
        this.assTimestampProcessed = assTimestampProcessed;
    }
}
