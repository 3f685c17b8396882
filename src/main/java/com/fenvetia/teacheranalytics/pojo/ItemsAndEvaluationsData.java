/*
 * Describes one evaluation item: an id and description, the esiEvalGdfrc code, an entered value
 * kept as text, a numeric min and max, and the KeywordSubsData bands attached to it. All fields
 * are plain storage with getters and setters.
 */
package com.fenvetia.teacheranalytics.pojo;

import java.util.ArrayList;

public class ItemsAndEvaluationsData {
    private int esiId;
    private String esiDescription;
    private String esiEvalGdfrc;
    /**
     * Kept as text; nothing here converts it or checks it against the min and max.
     */
    private String value;
    /**
     * Both bounds default to 0.0 until set, and this class enforces no order between them.
     */
    private double esiRangeMin;
    private double esiRangeMax;
    /**
     * Null until set; the setter keeps the caller's list object, so the caller and this item share
     * it.
     */
    private ArrayList<KeywordSubsData> keywordSubsDataArrayList;

    public int getEsiId() {
        return esiId;
    }

    public void setEsiId(int esiId) {
        this.esiId = esiId;
    }

    public String getEsiDescription() {
        return esiDescription;
    }

    public void setEsiDescription(String esiDescription) {
        this.esiDescription = esiDescription;
    }

    public String getEsiEvalGdfrc() {
        return esiEvalGdfrc;
    }

    public void setEsiEvalGdfrc(String esiEvalGdfrc) {
        this.esiEvalGdfrc = esiEvalGdfrc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public double getEsiRangeMin() {
        return esiRangeMin;
    }

    public void setEsiRangeMin(double esiRangeMin) {
        this.esiRangeMin = esiRangeMin;
    }

    public double getEsiRangeMax() {
        return esiRangeMax;
    }

    public void setEsiRangeMax(double esiRangeMax) {
        this.esiRangeMax = esiRangeMax;
    }

    public ArrayList<KeywordSubsData> getKeywordSubsDataArrayList() {
        return keywordSubsDataArrayList;
    }

    public void setKeywordSubsDataArrayList(ArrayList<KeywordSubsData> keywordSubsDataArrayList) {
        this.keywordSubsDataArrayList = keywordSubsDataArrayList;
    }
}
