/*
 * Mutable bean for one event: five int identifiers, text fields for the title, organiser, time
 * range, description, venue and date, and an image held as a byte array. Only the title,
 * description and event date can be read back through getters here.
 */
package com.fenvetia.teacheranalytics.pojo;

public class EventsData {
    private int orgId;
    private int insId;
    private int dscId;
    private int ayrYear;
    private int evtId;
    private String title;
    private String organizedBy;
    /**
     * from and to are strings with no ordering check, so an end before the start is stored as is.
     */
    private String from;
    private String to;
    private String description;
    private String venue;
    private String evtDate;
    /**
     * setImage stores the array reference, so changes the caller makes to the array afterwards
     * show through this object.
     */
    private byte[] image;

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setInsId(int insId) {
        this.insId = insId;
    }

    public void setDscId(int dscId) {
        this.dscId = dscId;
    }

    public void setAyrYear(int ayrYear) {
        this.ayrYear = ayrYear;
    }

    public void setEvtId(int evtId) {
        this.evtId = evtId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrganizedBy(String organizedBy) {
        this.organizedBy = organizedBy;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getEvtDate() {
        return evtDate;
    }

    public void setEvtDate(String evtDate) {
        this.evtDate = evtDate;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
