/*
 * Pairs an evaluation item id with an answer value, shown in lists through toString.
 */
package com.fenvetia.teacheranalytics.pojo;

public class StudentEvaluationAnswerData 
{
    private int esiId;
    private String evalValue;

    /**
     * Returns the stored value, which stays null until setEvalValue is called.
     */
    @Override
    public String toString() {
        return evalValue;
    }

    public int getEsiId() {
        return esiId;
    }

    public void setEsiId(int esiId) {
        this.esiId = esiId;
    }

    public void setEvalValue(String evalValue) {
        this.evalValue = evalValue;
    }
}
