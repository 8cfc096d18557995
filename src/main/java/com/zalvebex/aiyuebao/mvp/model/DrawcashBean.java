/*
 * Describes a cash-out screen's data: a coin balance, a video completion count, hint and rule
 * texts, a maximum amount, openid and nickname strings, per-source video counts and a list of
 * cash-out tiers. Each tier in cashOutMoneyArr pairs a required vedio count with a money amount, a
 * remark and a canCashOut flag. Of the tier fields, only canCashOut has a setter, so only it can
 * be changed after loading. The JD fields are separate: openJDCash starts true and JDUrl starts
 * null.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.List;

public class DrawcashBean implements Serializable {

    private int coin;
    private boolean isJDNewUser;
    /**
     * Starts true, so it stays true unless the loaded data writes false.
     */
    private boolean openJDCash=true;
    private String JDUrl=null;
    private int vedioComplete;
    private String drawcashHint;
    private String drawcashRule;
    private double maxCashout;
    private String remark;
    private String openid;
    private String nickName;
    private VedioRules vedioRules;
    private List<CashOutMoneyArrBean> cashOutMoneyArr;

    /**
     * Seven independent int counts keyed by video source, each 0 if never written; only KS_VEDIO
     * has a setter, and the rest are read-only after loading.
     */
    public  class VedioRules implements Serializable{

        private int YLH_VEDIO;
        private int KS_VEDIO;
        private int SDHZ_VEDIO;
        private int CSJFULL_VEDIO;
        private int CSJ_VEDIO;
        private int CORAL_VEDIO;
        private int FL_VEDIO;

        public int getKS_VEDIO() {
            return KS_VEDIO;
        }

        public void setKS_VEDIO(int KS_VEDIO) {
            this.KS_VEDIO = KS_VEDIO;
        }

        public int getCORAL_VEDIO() {
            return CORAL_VEDIO;
        }

        public int getSDHZ_VEDIO() {
            return SDHZ_VEDIO;
        }

        public int getCSJFULL_VEDIO() {
            return CSJFULL_VEDIO;
        }

        public int getCSJ_VEDIO() {
            return CSJ_VEDIO;
        }

        public int getYLH_VEDIO() {
            return YLH_VEDIO;
        }

        public int getFL_VEDIO() {
            return FL_VEDIO;
        }
    }

    public String getJDUrl() {
        return JDUrl;
    }

    public void setJDUrl(String JDUrl) {
        this.JDUrl = JDUrl;
    }

    /**
     * Returns a Boolean by autoboxing the primitive field, so it is never null. setIsJDNewUser
     * takes a Boolean and unboxes it, so passing null throws NullPointerException.
     */
    public Boolean getIsJDNewUser() {
        return isJDNewUser;
    }

    public boolean isOpenJDCash() {
        return openJDCash;
    }

    public void setIsJDNewUser(Boolean isJDNewUser) {
        this.isJDNewUser = isJDNewUser;
    }

    public int getVedioComplete() {
        return vedioComplete;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDrawcashRule() {
        return drawcashRule;
    }

    public String getDrawcashHint() {
        return drawcashHint;
    }

    /**
     * Held as a double, so decimal amounts such as 0.1 are stored as the nearest binary value
     * rather than exactly.
     */
    public double getMaxCashout() {
        return maxCashout;
    }

    public int getCoin() {
        return coin;
    }

    public String getRemark() {
        return remark;
    }

    public List<CashOutMoneyArrBean> getCashOutMoneyArr() {
        return cashOutMoneyArr;
    }

    public VedioRules getVedioRules() {
        return vedioRules;
    }

    /**
     * In the sample, a tier with vedio 500 and money 1 arrives with canCashOut false;
     * setCanCashOut lets that flag be flipped locally without reloading.
     */
    public class CashOutMoneyArrBean implements Serializable {
        /**
         * vedio : 500
         * canCashOut : false
         * money : 1
         * remark : 完成品值500部
         */

        private int vedio;
        private boolean canCashOut;
        private double money;
        private String remark;

        public void setCanCashOut(boolean canCashOut) {
            this.canCashOut = canCashOut;
        }

        public int getVedio() {
            return vedio;
        }

        public double getMoney() {
            return money;
        }

        public boolean isCanCashOut() {
            return canCashOut;
        }

        public String getRemark() {
            return remark;
        }
    }
}
