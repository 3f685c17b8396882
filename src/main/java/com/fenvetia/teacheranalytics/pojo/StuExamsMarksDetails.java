package com.fenvetia.teacheranalytics.pojo;

import com.google.gson.JsonObject;

/**
 * One student's row on the exam marks form. Marks are kept as text, as typed; stuOldMark is the
 * mark the row showed when it was first bound.
 */
public class StuExamsMarksDetails {
    private int stuId;
    private int rollNo;
    private String stuName;
    private String stuAttd;
    private String stuMarks;
    private String stuMaxMarks;
    private String stuOldMark;

    // Wire form: the list's toString is sent as "marksInfo", e.g.
    // {"stuId":12,"stuMarks":"45","stuOldMark":""}.
    @Override
    public String toString() {
        JsonObject json = new JsonObject();
        json.addProperty("stuId", stuId);
        json.addProperty("stuMarks", stuMarks);
        json.addProperty("stuOldMark", stuOldMark);
        return json.toString();
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public void setRollNo(int rollNo) {
        this.rollNo = rollNo;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuAttd() {
        return stuAttd;
    }

    public void setStuAttd(String stuAttd) {
        this.stuAttd = stuAttd;
    }

    public String getStuMarks() {
        return stuMarks;
    }

    public void setStuMarks(String stuMarks) {
        this.stuMarks = stuMarks;
    }

    public String getStuMaxMarks() {
        return stuMaxMarks;
    }

    public void setStuMaxMarks(String stuMaxMarks) {
        this.stuMaxMarks = stuMaxMarks;
    }

    public String getStuOldMark() {
        return stuOldMark;
    }

    public void setStuOldMark(String stuOldMark) {
        this.stuOldMark = stuOldMark;
    }
}
