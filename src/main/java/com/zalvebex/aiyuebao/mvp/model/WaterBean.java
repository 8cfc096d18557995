/*
 * Mutable drinking-task state: an enabled flag, amount per drink, a coin cap, a completed count
 * and nextClickTime, each with a plain getter and setter. No relation between the fields is
 * enforced, so complete is never checked against any limit. nextClickTime carries whatever unit
 * the writer used.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class WaterBean implements Serializable {
    private boolean status;
    private int onceDrink;
    private int canGetCoinMax;
    private int complete;
    private int nextClickTime;

    public int getNextClickTime() {
        return nextClickTime;
    }

    public void setNextClickTime(int nextClickTime) {
        this.nextClickTime = nextClickTime;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getCanGetCoinMax() {
        return canGetCoinMax;
    }

    public void setCanGetCoinMax(int canGetCoinMax) {
        this.canGetCoinMax = canGetCoinMax;
    }

    public int getOnceDrink() {
        return onceDrink;
    }

    public void setOnceDrink(int onceDrink) {
        this.onceDrink = onceDrink;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
