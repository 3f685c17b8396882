/*
 * Holds one balance row of eleven fields that mix int, double, float and string values, each with
 * a getter and setter that store values unchanged and do no arithmetic.
 */
package com.fenvetia.teacheranalytics.pojo;

public class StaffLeaveBalance {
    private int lvrId;
    private String name;
    /**
     * balance and leaveBalance are separate strings; nothing here keeps them in step or parses
     * either as a number.
     */
    private String balance;
    private String leaveBalance;
    private int applied;
    /**
     * currentDebit is a double while curCredit is a float, so mixing them widens the float: 0.5f
     * stays exact, but 0.1f becomes about 0.10000000149 when combined with a double.
     */
    private double currentDebit;
    private int encash;
    private float curCredit;
    private String creditEventCe;
    /**
     * halfDayYn and woffHDay are free strings; nothing here limits the values they may hold.
     */
    private String halfDayYn;
    private String woffHDay;

    public int getLvrId() {
        return lvrId;
    }

    public void setLvrId(int lvrId) {
        this.lvrId = lvrId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getLeaveBalance() {
        return leaveBalance;
    }

    public void setLeaveBalance(String leaveBalance) {
        this.leaveBalance = leaveBalance;
    }

    public int getApplied() {
        return applied;
    }

    public void setApplied(int applied) {
        this.applied = applied;
    }

    public double getCurrentDebit() {
        return currentDebit;
    }

    public void setCurrentDebit(double currentDebit) {
        this.currentDebit = currentDebit;
    }

    public int getEncash() {
        return encash;
    }

    public void setEncash(int encash) {
        this.encash = encash;
    }

    public float getCurCredit() {
        return curCredit;
    }

    public void setCurCredit(float curCredit) {
        this.curCredit = curCredit;
    }

    public String getCreditEventCe() {
        return creditEventCe;
    }

    public void setCreditEventCe(String creditEventCe) {
        this.creditEventCe = creditEventCe;
    }

    public String getHalfDayYn() {
        return halfDayYn;
    }

    public void setHalfDayYn(String halfDayYn) {
        this.halfDayYn = halfDayYn;
    }

    public String getWoffHDay() {
        return woffHDay;
    }

    public void setWoffHDay(String woffHDay) {
        this.woffHDay = woffHDay;
    }
}
