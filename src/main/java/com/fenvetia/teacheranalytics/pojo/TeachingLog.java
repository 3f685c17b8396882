/*
 * Holds one lecture period with five int ids and indexes, ten boolean flags and eighteen strings
 * covering the class, subject, times, status, plan and actual teaching. Every setter stores its
 * value unchanged, and nothing here derives one field from another or checks one flag against
 * another. The object passes between screens as Gson JSON, so each field's name is its key and
 * each value travels as it stands.
 */
package com.fenvetia.teacheranalytics.pojo;

/**
 * One lecture of a day with its teaching log. It is handed to the log form as Gson JSON
 * ("TeachingLogJsonObj"), so the field names are its keys.
 */
public class TeachingLog {
    /**
     * Gson reads and writes fields directly rather than through accessors, so every field below is
     * in the JSON, including logChecked, teachingPlanStatus, actualLogDate and completedSubUnit,
     * which have setters but no getters here.
     */
    private int prdId;
    /**
     * prdIndex is held apart from prdId; nothing here computes either one from the other.
     */
    private int prdIndex;
    private int stdId;
    private int divId;
    private int subId;
    private String std;
    private String div;
    private String subName;
    /**
     * Start and end times are strings; compared as text, "10:00" sorts before "9:00", so any time
     * comparison needs a parse first.
     */
    private String lectureStartTime;
    private String lectureEndTime;
    /**
     * Each flag is false until set, and nothing keeps the flags mutually exclusive, so for example
     * holiday and lectureTaken can both be true at once.
     */
    private boolean filledLog;
    private boolean absent;
    private boolean holiday;
    private boolean event;
    private boolean lectureOff;
    private boolean logChecked;
    private boolean lectureTaken;
    private boolean eventBased;
    private boolean specialLog;
    /**
     * The field name doubles as its JSON key, so renaming it to fix the spelling would drop this
     * value from JSON written under the old name.
     */
    private boolean syllabusBasted;
    /**
     * Both statuses are free text; nothing here restricts them to a fixed set of values.
     */
    private String logStatus;
    private String teachingPlanStatus;
    /**
     * The scheduled date and actualLogDate are separate strings, so a log can carry an actual date
     * that differs from the scheduled one.
     */
    private String scheduledTeachingDate;
    private String scheduledTeachingPlan;
    private String actualTeaching;
    private String actualLogDate;
    private String comment;
    private String approverComment;
    private String lectureNotConductedReason;
    private String toolsMethods;
    private String completedSubUnit;
    /**
     * The planned and actual unit and sub-unit values are strings kept apart from
     * completedSubUnit; nothing here compares or parses them.
     */
    private String plannedUniSun;
    private String actualTakenUniSun;

    public int getPrdId() {
        return prdId;
    }

    public void setPrdId(int prdId) {
        this.prdId = prdId;
    }

    public int getPrdIndex() {
        return prdIndex;
    }

    public void setPrdIndex(int prdIndex) {
        this.prdIndex = prdIndex;
    }

    public int getStdId() {
        return stdId;
    }

    public void setStdId(int stdId) {
        this.stdId = stdId;
    }

    public int getDivId() {
        return divId;
    }

    public void setDivId(int divId) {
        this.divId = divId;
    }

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public String getStd() {
        return std;
    }

    public void setStd(String std) {
        this.std = std;
    }

    public String getDiv() {
        return div;
    }

    public void setDiv(String div) {
        this.div = div;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getLectureStartTime() {
        return lectureStartTime;
    }

    public void setLectureStartTime(String lectureStartTime) {
        this.lectureStartTime = lectureStartTime;
    }

    public String getLectureEndTime() {
        return lectureEndTime;
    }

    public void setLectureEndTime(String lectureEndTime) {
        this.lectureEndTime = lectureEndTime;
    }

    /**
     * The first five flags use get-style accessors and the later ones use is-style; this does not
     * affect Gson, but callers must use each name as written.
     */
    public boolean getFilledLog() {
        return filledLog;
    }

    public void setFilledLog(boolean filledLog) {
        this.filledLog = filledLog;
    }

    public boolean getAbsent() {
        return absent;
    }

    public void setAbsent(boolean absent) {
        this.absent = absent;
    }

    public boolean getHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public boolean getEvent() {
        return event;
    }

    public void setEvent(boolean event) {
        this.event = event;
    }

    public boolean getLectureOff() {
        return lectureOff;
    }

    public void setLectureOff(boolean lectureOff) {
        this.lectureOff = lectureOff;
    }

    public void setLogChecked(boolean logChecked) {
        this.logChecked = logChecked;
    }

    public boolean isLectureTaken() {
        return lectureTaken;
    }

    public void setLectureTaken(boolean lectureTaken) {
        this.lectureTaken = lectureTaken;
    }

    public boolean isEventBased() {
        return eventBased;
    }

    public void setEventBased(boolean eventBased) {
        this.eventBased = eventBased;
    }

    public boolean isSpecialLog() {
        return specialLog;
    }

    public void setSpecialLog(boolean specialLog) {
        this.specialLog = specialLog;
    }

    public boolean isSyllabusBasted() {
        return syllabusBasted;
    }

    public void setSyllabusBasted(boolean syllabusBasted) {
        this.syllabusBasted = syllabusBasted;
    }

    public String getLogStatus() {
        return logStatus;
    }

    public void setLogStatus(String logStatus) {
        this.logStatus = logStatus;
    }

    public void setTeachingPlanStatus(String teachingPlanStatus) {
        this.teachingPlanStatus = teachingPlanStatus;
    }

    public String getScheduledTeachingDate() {
        return scheduledTeachingDate;
    }

    public void setScheduledTeachingDate(String scheduledTeachingDate) {
        this.scheduledTeachingDate = scheduledTeachingDate;
    }

    public String getScheduledTeachingPlan() {
        return scheduledTeachingPlan;
    }

    public void setScheduledTeachingPlan(String scheduledTeachingPlan) {
        this.scheduledTeachingPlan = scheduledTeachingPlan;
    }

    public String getActualTeaching() {
        return actualTeaching;
    }

    public void setActualTeaching(String actualTeaching) {
        this.actualTeaching = actualTeaching;
    }

    public void setActualLogDate(String actualLogDate) {
        this.actualLogDate = actualLogDate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getApproverComment() {
        return approverComment;
    }

    public void setApproverComment(String approverComment) {
        this.approverComment = approverComment;
    }

    public String getLectureNotConductedReason() {
        return lectureNotConductedReason;
    }

    public void setLectureNotConductedReason(String lectureNotConductedReason) {
        this.lectureNotConductedReason = lectureNotConductedReason;
    }

    public String getToolsMethods() {
        return toolsMethods;
    }

    public void setToolsMethods(String toolsMethods) {
        this.toolsMethods = toolsMethods;
    }

    public void setCompletedSubUnit(String completedSubUnit) {
        this.completedSubUnit = completedSubUnit;
    }

    public String getPlannedUniSun() {
        return plannedUniSun;
    }

    public void setPlannedUniSun(String plannedUniSun) {
        this.plannedUniSun = plannedUniSun;
    }

    public String getActualTakenUniSun() {
        return actualTakenUniSun;
    }

    public void setActualTakenUniSun(String actualTakenUniSun) {
        this.actualTakenUniSun = actualTakenUniSun;
    }
}
