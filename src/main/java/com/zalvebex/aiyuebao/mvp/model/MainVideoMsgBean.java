/*
 * Carries reward figures for a main video: a reward coin and its doubled amount, plus a flag and a
 * needed time for creating a reward. It also holds a nested blessingBigMsg record with a remaining
 * count, remaining seconds, a coin and a doubled coin. In the sample, doubleCoin 58172 is exactly
 * twice coin 29086, but rewardDoubleCoin 7349 is one less than twice rewardCoin 3675 (7350).
 * Nothing here computes doubled values from base ones; each is stored as given.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class MainVideoMsgBean implements Serializable {

    /**
     * blessingBigMsg : {"surplusCount":1,"doubleCoin":58172,"surplusSeconds":17369,"coin":29086}
     * toCreateReward : false
     * rewardDoubleCoin : 7349
     * rewardCoin : 3675
     * createRewardNeedTime : 13
     */

    private BlessingBigMsgBean blessingBigMsg;
    private boolean toCreateReward;
    private int rewardDoubleCoin;
    private int rewardCoin;
    private int createRewardNeedTime;

    /**
     * The accessor names say BlessingBigMsgBean while the field is blessingBigMsg; the JSON sample
     * above uses the field's name.
     */
    public BlessingBigMsgBean getBlessingBigMsgBean() {
        return blessingBigMsg;
    }

    public void setBlessingBigMsgBean(BlessingBigMsgBean blessingBigMsgBean) {
        this.blessingBigMsg = blessingBigMsgBean;
    }

    public boolean isToCreateReward() {
        return toCreateReward;
    }

    public int getRewardDoubleCoin() {
        return rewardDoubleCoin;
    }

    public int getRewardCoin() {
        return rewardCoin;
    }

    public int getCreateRewardNeedTime() {
        return createRewardNeedTime;
    }

    /**
     * The only nested record here with a setter on every field, so its count, seconds and coin
     * values can be updated in place.
     */
    public class BlessingBigMsgBean implements Serializable {
        /**
         * surplusCount : 1
         * doubleCoin : 58172
         * surplusSeconds : 17369
         * coin : 29086
         */

        private int surplusCount;
        private int doubleCoin;
        private int surplusSeconds;
        private int coin;

        public int getDoubleCoin() {
            return doubleCoin;
        }

        public void setDoubleCoin(int doubleCoin) {
            this.doubleCoin = doubleCoin;
        }

        public int getSurplusCount() {
            return surplusCount;
        }

        public void setSurplusCount(int surplusCount) {
            this.surplusCount = surplusCount;
        }

        public int getSurplusSeconds() {
            return surplusSeconds;
        }

        public void setSurplusSeconds(int surplusSeconds) {
            this.surplusSeconds = surplusSeconds;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }
    }
}
