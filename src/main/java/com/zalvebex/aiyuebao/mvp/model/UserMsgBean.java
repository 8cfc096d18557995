/*
 * Read-only holder of three coin counts. With no setters or constructor, each count stays 0 unless
 * set from outside the class's methods.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class UserMsgBean implements Serializable{
    private int firstGiveCoin;//首次登录金币数
    private int showCoin;//展示金币数
    private int coin;

    public int getFirstGiveCoin() {
        return firstGiveCoin;
    }

    public int getShowCoin() {
        return showCoin;
    }

    public int getCoin() {
        return coin;
    }
}
