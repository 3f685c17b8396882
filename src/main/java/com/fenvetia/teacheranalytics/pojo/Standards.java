/*
 * Pairs a standard's string id with its name for display in a spinner.
 */
package com.fenvetia.teacheranalytics.pojo;

public class Standards {
    private String stdId;
    private String stdName;

    /**
     * Spinners show the standard's name.
     */
    @Override
    public String toString() {
        // Returns null when stdName was never set.
        return stdName;
    }

    public String getStdId() {
        return stdId;
    }

    public void setStdId(String stdId) {
        this.stdId = stdId;
    }

    public void setStdName(String stdName) {
        this.stdName = stdName;
    }
}
