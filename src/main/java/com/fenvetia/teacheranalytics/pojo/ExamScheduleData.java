package com.fenvetia.teacheranalytics.pojo;

public class ExamScheduleData {
    private String exmLabel;
    private String exmValue;

    /**
     * Spinners show the exam name, and callers also read it back as the selected exam's
     * name.
     */
    @Override
    public String toString() {
        return exmLabel;
    }

    public void setExmLabel(String exmLabel) {
        this.exmLabel = exmLabel;
    }

    public String getExmValue() {
        return exmValue;
    }

    public void setExmValue(String exmValue) {
        this.exmValue = exmValue;
    }
}
