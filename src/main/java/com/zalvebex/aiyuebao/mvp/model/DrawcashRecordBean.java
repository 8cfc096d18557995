/*
 * Read-only model of a withdrawal list. The outer object only wraps the list, and each row exposes
 * its fields through getters with no setters, so the values can only come from deserialization. An
 * absent list stays null rather than empty, so callers must check it before iterating.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's withdrawals, newest first.
 */
public class DrawcashRecordBean implements Serializable {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /** One withdrawal; createTime in ms. */
    public static class RecordsBean implements Serializable {
        private long cashId;
        private long createTime;
        /**
         * Kept as a double, so amounts carry binary floating-point rounding; format it to two
         * places before showing it.
         */
        private double cash;
        private String payChannel;
        private String errormsg;
        /**
         * A plain int code; this class does not check or interpret its values.
         */
        private int status;

        public long getCashId() {
            return cashId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public double getCash() {
            return cash;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public String getErrormsg() {
            return errormsg;
        }

        public int getStatus() {
            return status;
        }
    }
}
