/*
 * Groups one student's evaluation: a numeric student id, a name, an id kept as a string, a date
 * kept as plain text, and the list of items with their evaluations.
 */
package com.fenvetia.teacheranalytics.pojo;

import java.util.ArrayList;

public class EvaluationParameterData {
    private int stuId;
    /**
     * Stored as a String, unlike the int stuId; nothing here parses it.
     */
    private String sceId;
    private String stuName;
    private String evaluationDate;
    /**
     * Null until set; the setter stores the given list itself and the getter returns it, so edits
     * through either reference are shared.
     */
    private ArrayList<ItemsAndEvaluationsData> itemsAndEvaluationsDataArrayList;

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getSceId() {
        return sceId;
    }

    public void setSceId(String sceId) {
        this.sceId = sceId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getEvaluationDate() {
        return evaluationDate;
    }

    public void setEvaluationDate(String evaluationDate) {
        this.evaluationDate = evaluationDate;
    }

    public ArrayList<ItemsAndEvaluationsData> getItemsAndEvaluationsDataArrayList() {
        return itemsAndEvaluationsDataArrayList;
    }

    public void setItemsAndEvaluationsDataArrayList(ArrayList<ItemsAndEvaluationsData> itemsAndEvaluationsDataArrayList) {
        this.itemsAndEvaluationsDataArrayList = itemsAndEvaluationsDataArrayList;
    }
}
