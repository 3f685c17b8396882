/*
 * Read-only holder for one teaching-log entry: time, event, standard-division and subject, all
 * Strings, exposed through getters only.
 */
package com.fenvetia.teacheranalytics.pojo;

public class TeachingLogs {
    private String time;
    private String event;
    private String stdDiv;
    private String subject;

    public String getTime() {
        return time;
    }

    public String getEvent() {
        return event;
    }

    public String getStdDiv() {
        return stdDiv;
    }

    public String getSubject() {
        return subject;
    }
}
