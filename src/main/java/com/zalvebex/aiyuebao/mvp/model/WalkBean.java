/*
 * Read-only step-task state: an enabled flag, current and maximum step counts, display text, and
 * bubble coin amount and count.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class WalkBean implements Serializable {
    private boolean status;
    private int walk;
    private int maxWalk;
    private String walkText;
    private int bubbleCoin;
    private int bubbleCount;

    public int getBubbleCoin() {
        return bubbleCoin;
    }

    public int getBubbleCount() {
        return bubbleCount;
    }

    public int getWalk() {
        return walk;
    }

    public int getMaxWalk() {
        return maxWalk;
    }

    /**
     * Returns the status field; the getter name isWalk does not match the field name.
     */
    public boolean isWalk() {
        return status;
    }

    public String getWalkText() {
        return walkText;
    }
}
