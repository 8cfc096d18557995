package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * The cash-out challenge: one box per step.
 */
public class CashoutChallengeBean implements Serializable {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /** One box: status 0 not reached, 1 open, 2 taken. */
    public static class ListDTO implements Serializable {
        private int status;
        private int needCount;

        public int getStatus() {
            return status;
        }

        public int getNeedCount() {
            return needCount;
        }
    }
}
