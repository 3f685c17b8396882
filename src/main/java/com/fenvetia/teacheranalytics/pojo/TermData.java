/*
 * Holds a term id and its display text; toString returns that text, so lists show it.
 */
package com.fenvetia.teacheranalytics.pojo;

public class TermData 
{
    private int termId;
    private String termValue;

    @Override
    public String toString() {
        return termValue;
    }

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public void setTermValue(String termValue) {
        this.termValue = termValue;
    }
}
