/*
 * Read-only model shared by the hall screen and the friend lists: counts, cash, two contribution
 * values, several display texts and a row list. There are no setters, so every value is set only
 * by deserialization. Missing numbers stay 0, missing texts stay null, and a missing list is null
 * rather than empty, so callers must check it before iterating.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.List;

/**
 * The friends and bonus hall, and the friend lists (invited, leaders).
 */
public class FriendHallMsgBean implements Serializable {
    /**
     * Three separate counts; nothing here ties friendCount to the direct and indirect counts, so
     * read each one as sent.
     */
    private int friendCount;
    private int directFriendsCount;
    private int indirectFriendsCount;
    private String button;
    private double cash;
    private int status;
    /**
     * Snake-case field names: if the reply is mapped by field name, these must keep the reply's
     * exact keys or the values stay 0.0.
     */
    private double contribution_today;
    private double contribution_yesterday;
    private String periods;
    private String titleMsg;
    /**
     * Kept as text, so it is shown as sent and must be parsed before it can be used in arithmetic.
     */
    private String rate;
    private String remark;
    private String rules;
    private List<ListBean> list;

    public int getFriendCount() {
        return friendCount;
    }

    public int getDirectFriendsCount() {
        return directFriendsCount;
    }

    public int getIndirectFriendsCount() {
        return indirectFriendsCount;
    }

    public String getButton() {
        return button;
    }

    public double getCash() {
        return cash;
    }

    public int getStatus() {
        return status;
    }

    public double getContribution_today() {
        return contribution_today;
    }

    public double getContribution_yesterday() {
        return contribution_yesterday;
    }

    public String getPeriods() {
        return periods;
    }

    public String getTitleMsg() {
        return titleMsg;
    }

    public String getRate() {
        return rate;
    }

    public String getRemark() {
        return remark;
    }

    public String getRules() {
        return rules;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** One friend row. */
    public static class ListBean implements Serializable {
        private String head;
        private String name;
        private double contribution;
        private String unit;
        /**
         * A String here, unlike the long millisecond time in the withdrawal rows, so it is
         * displayed as sent rather than formatted.
         */
        private String createTime;

        public String getHead() {
            return head;
        }

        public String getName() {
            return name;
        }

        public double getContribution() {
            return contribution;
        }

        public String getUnit() {
            return unit;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
