/*
 * Holds a count of consecutive days, a click flag with a button message, and a list of targets.
 * Each target pairs needDays with a coin amount and its own button message. In the sample,
 * continuityDays 1 reaches only the first target (needDays 1), while the 7-day and 30-day targets
 * are marked unfinished. Every field is read-only once loaded.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;
import java.util.List;

public class MorningClockBean implements Serializable{

    /**
     * continuityDays : 1
     * targetList : [{"needDays":1,"coin":10000,"buttonMsg":"领取成功"},{"needDays":7,"coin":200000,"buttonMsg":"未完成"},{"needDays":30,"coin":800000,"buttonMsg":"未完成"}]
     * canClick : false
     * buttonMsg : 已打卡
     */

    private int continuityDays;
    private boolean canClick;
    private String buttonMsg;
    private List<MorningClockTargetBean> targetList;

    public int getContinuityDays() {
        return continuityDays;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public String getButtonMsg() {
        return buttonMsg;
    }

    public List<MorningClockTargetBean> getTargetList() {
        return targetList;
    }

    /**
     * Non-static inner class, so constructing one needs an enclosing MorningClockBean instance.
     */
    public class MorningClockTargetBean implements Serializable{
        /**
         * needDays : 1
         * coin : 10000
         * buttonMsg : 领取成功
         */

        private int needDays;
        private int coin;
        private String buttonMsg;

        public int getNeedDays() {
            return needDays;
        }


        public int getCoin() {
            return coin;
        }



        public String getButtonMsg() {
            return buttonMsg;
        }

    }
}
