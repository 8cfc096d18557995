/*
 * Mutable holder of seven separate int statuses, one per day, each with its own getter and setter.
 * Nothing links them into a list, so a caller that holds a day number must pick the matching field
 * itself. Every status starts at 0 until it is set.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

/**
 * The status of each of the seven days that SignView draws (0 = not signed).
 */
public class SignViewBean implements Serializable {
    /**
     * Day 1 maps to firstStatus and day 7 to sevenStatus; for example, when filling from a day
     * list, day 3 goes through setThreeStatus.
     */
    private int firstStatus;
    private int twoStatus;
    private int threeStatus;
    private int fourStatus;
    private int fiveStatus;
    private int sixStatus;
    private int sevenStatus;

    public int getFirstStatus() {
        return firstStatus;
    }

    public void setFirstStatus(int firstStatus) {
        this.firstStatus = firstStatus;
    }

    public int getTwoStatus() {
        return twoStatus;
    }

    public void setTwoStatus(int twoStatus) {
        this.twoStatus = twoStatus;
    }

    public int getThreeStatus() {
        return threeStatus;
    }

    public void setThreeStatus(int threeStatus) {
        this.threeStatus = threeStatus;
    }

    public int getFourStatus() {
        return fourStatus;
    }

    public void setFourStatus(int fourStatus) {
        this.fourStatus = fourStatus;
    }

    public int getFiveStatus() {
        return fiveStatus;
    }

    public void setFiveStatus(int fiveStatus) {
        this.fiveStatus = fiveStatus;
    }

    public int getSixStatus() {
        return sixStatus;
    }

    public void setSixStatus(int sixStatus) {
        this.sixStatus = sixStatus;
    }

    public int getSevenStatus() {
        return sevenStatus;
    }

    public void setSevenStatus(int sevenStatus) {
        this.sevenStatus = sevenStatus;
    }
}
