/*
 * Holds a coin record list and its total: sumCoin plus a list of ListBean entries. Each entry
 * describes one coin change, with before, per-change and after amounts, ids, texts and a creation
 * time. Most entry fields are read-only, but time, day, showDay and rewardType have setters, so
 * those four can be filled in or recomputed after loading.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.List;

public class GoldRecordBean implements Serializable {

    private int sumCoin;
    /**
     * Null until set; setList stores the given reference as it is, so later changes to that list
     * are visible through getList.
     */
    private List<ListBean> list;

    public int getSumCoin() {
        return sumCoin;
    }

    public void setSumCoin(int sumCoin) {
        this.sumCoin = sumCoin;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
         this.list = list;
    }

    public class ListBean implements Serializable {

        /**
         * A long, unlike the int coin amounts, so it can hold ids beyond the int range.
         */
        private long uid;
        private int type;
        private String goldStatus;
        private String tid;
        private String goldText;
        private String descript;
        private int detailType;
        private int oldCoin;//变更前
        private int unitCoin;//每次变更数
        private int newCoin;//变更后

        public int getOldCoin() {
            return oldCoin;
        }

        public int getUnitCoin() {
            return unitCoin;
        }

        public int getNewCoin() {
            return newCoin;
        }

        public int getDetailType() {
            return detailType;
        }

        /**
         * Reads coin_id, which is declared just below this getter; declaration order has no effect
         * in Java.
         */
        public long getCoin_id() {
            return coin_id;
        }

        private long coin_id;
        /**
         * A long timestamp kept beside the time and day strings; nothing here derives those
         * strings from it, so they change only through their setters.
         */
        private long createTime;
        private String time;
        private String day;
        private boolean showDay;
        private int rewardType;

        public long getUid() {
            return uid;
        }

        public int getType() {
            return type;
        }

        public String getDescript() {
            return descript;
        }

        public String getTid() {
            return tid;
        }

        public String getGoldStatus() {
            return goldStatus;
        }

        public String getGoldText() {
            return goldText;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public boolean isShowDay() {
            return showDay;
        }

        public void setShowDay(boolean showDay) {
            this.showDay = showDay;
        }

        public int getRewardType() {
            return rewardType;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }
    }
}
