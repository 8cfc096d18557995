/*
 * Describes one action: an int type, a text label, a maximum and a completed count, plus time and
 * coin values that the sample omits. Nothing here checks complete against max; in the sample, 2 of
 * 5 are done.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class PanActionInfo implements Serializable {

    /**
     * actionType : 1
     * emark : 视频任务
     * max : 5
     * complete : 2
     */

    private int actionType;
    private String emark;
    private int max;
    private int complete;
    private int time;
    private int coin;

    public int getActionType() {
        return actionType;
    }



    public String getEmark() {
        return emark;
    }



    public int getMax() {
        return max;
    }



    public int getComplete() {
        return complete;
    }

    public int getTime() {
        return time;
    }

    public int getCoin() {
        return coin;
    }

}
