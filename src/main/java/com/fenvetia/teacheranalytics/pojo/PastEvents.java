/*
 * Carries one past entry as six ints and five strings, read and written through unchecked getters
 * and setters; nothing here derives one field from another.
 */
package com.fenvetia.teacheranalytics.pojo;

public class PastEvents {
    /**
     * The ids are primitive ints, so an id that was never set reads as 0 rather than null, and
     * that cannot be told apart from a real id of 0.
     */
    private int orgId;
    private int insId;
    private int dscId;
    private int ayr;
    private int evtId;
    private String evtTitle;
    private String evtDesc;
    /**
     * evtFrom and evtTo are strings as received; nothing here parses them or requires evtFrom to
     * come before evtTo.
     */
    private String evtFrom;
    private String evtTo;
    private String evtOrganizedBy;
    /**
     * imgCount is a plain number set by the caller, not counted from anything held here, and it is
     * 0 until set.
     */
    private int imgCount;

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getInsId() {
        return insId;
    }

    public void setInsId(int insId) {
        this.insId = insId;
    }

    public int getDscId() {
        return dscId;
    }

    public void setDscId(int dscId) {
        this.dscId = dscId;
    }

    public int getAyr() {
        return ayr;
    }

    public void setAyr(int ayr) {
        this.ayr = ayr;
    }

    public void setEvtId(int evtId) {
        this.evtId = evtId;
    }

    public String getEvtTitle() {
        return evtTitle;
    }

    public void setEvtTitle(String evtTitle) {
        this.evtTitle = evtTitle;
    }

    public String getEvtDesc() {
        return evtDesc;
    }

    public void setEvtDesc(String evtDesc) {
        this.evtDesc = evtDesc;
    }

    public String getEvtFrom() {
        return evtFrom;
    }

    public void setEvtFrom(String evtFrom) {
        this.evtFrom = evtFrom;
    }

    public String getEvtTo() {
        return evtTo;
    }

    public void setEvtTo(String evtTo) {
        this.evtTo = evtTo;
    }

    public String getEvtOrganizedBy() {
        return evtOrganizedBy;
    }

    public void setEvtOrganizedBy(String evtOrganizedBy) {
        this.evtOrganizedBy = evtOrganizedBy;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }
}
