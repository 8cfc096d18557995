package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * The seven-day sign-in card: today's day (1 to 7) and the coin and status of each day.
 */
public class SignCardBean implements Serializable {
    private int nowDate;
    private List<ListBean> list;

    public int getNowDate() {
        return nowDate;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** One day: d is the day (1 to 7), status 0 means not signed. */
    public static class ListBean implements Serializable {
        private int d;
        private int coin;
        private int status;

        public int getD() {
            return d;
        }

        public int getCoin() {
            return coin;
        }

        public int getStatus() {
            return status;
        }
    }
}
