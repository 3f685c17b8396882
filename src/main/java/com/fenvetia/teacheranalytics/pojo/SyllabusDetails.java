/*
 * Holds one syllabus unit as an int id and seven strings for its number, description, date range,
 * display flags and a count, each stored unchanged by its setter.
 */
package com.fenvetia.teacheranalytics.pojo;

public class SyllabusDetails {
    private int uniId;
    /**
     * uniNumber is text, separate from the int uniId, so a unit's number may differ from its id
     * and sorts as text.
     */
    private String uniNumber;
    private String uniDescription;
    /**
     * Both dates are strings with no parsing, so nothing here requires fromDate to come before
     * toDate.
     */
    private String fromDate;
    private String toDate;
    private String showActiveYn;
    private String showContentYn;
    /**
     * count is a string, so any arithmetic needs a parse first; compared as text, "10" sorts
     * before "9".
     */
    private String count;

    public int getUniId() {
        return uniId;
    }

    public void setUniId(int uniId) {
        this.uniId = uniId;
    }

    public String getUniNumber() {
        return uniNumber;
    }

    public void setUniNumber(String uniNumber) {
        this.uniNumber = uniNumber;
    }

    public String getUniDescription() {
        return uniDescription;
    }

    public void setUniDescription(String uniDescription) {
        this.uniDescription = uniDescription;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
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
