/*
 * Holds one teacher's name, contact number, address, email and image as five plain strings with
 * getters and setters.
 */
package com.fenvetia.teacheranalytics.pojo;

public class SubjectTeacherDetails {
    private String stfName;
    /**
     * A string keeps leading zeros and a plus sign that a numeric type would drop.
     */
    private String stfContactNo;
    private String stfAddress;
    private String stfEmail;
    /**
     * Stored as a string only; nothing here loads, decodes or checks the image it refers to.
     */
    private String stfImage;

    public String getStfName() {
        return stfName;
    }

    public void setStfName(String stfName) {
        this.stfName = stfName;
    }

    public String getStfContactNo() {
        return stfContactNo;
    }

    public void setStfContactNo(String stfContactNo) {
        this.stfContactNo = stfContactNo;
    }

    public String getStfAddress() {
        return stfAddress;
    }

    public void setStfAddress(String stfAddress) {
        this.stfAddress = stfAddress;
    }

    public String getStfEmail() {
        return stfEmail;
    }

    public void setStfEmail(String stfEmail) {
        this.stfEmail = stfEmail;
    }

    public String getStfImage() {
        return stfImage;
    }

    public void setStfImage(String stfImage) {
        this.stfImage = stfImage;
    }
}
