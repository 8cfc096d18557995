/*
 * Aggregates per-user task settings into one Serializable object. It covers user coin counts,
 * video and flow-ad rules, IP, installed-app info, an ad code, channel, offline data, a red-packet
 * record, a share-reading reward and a click-report flag. It only stores and returns references;
 * no getter copies or checks anything, so a missing section reads as null. BlessingBigMsgBean and
 * ShareNewsBean are inner classes, so each instance belongs to an enclosing UserTaskMsgBean and is
 * serialized along with it.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class UserTaskMsgBean implements Serializable {

    private UserMsgBean userMsg;
    private VedioRulesBean vedioRules;
    private FlowAdRulesBean flowAdRules;
    private String ip;
    private UserRiskAppsBean userRiskApps;
    /**
     * The explicit null equals the default value. The getter for this field is getAdcode, which
     * does not match the field name.
     */
    private AdcodeBean adcode_v1=null;
    private String channel;
    private OfflineBean offline;
    private BlessingBigMsgBean blessingBigMsg;
    /**
     * Stays false unless setNeedReportClickAdEvent is called.
     */
    private boolean needReportClickAdEvent;
    private ShareNewsBean shareNews;

    public boolean isNeedReportClickAdEvent() {
        return needReportClickAdEvent;
    }

    public void setNeedReportClickAdEvent(boolean needReportClickAdEvent) {
        this.needReportClickAdEvent = needReportClickAdEvent;
    }

    /**
     * The getter and setter names end in Bean while the field is blessingBigMsg. Mapping by field
     * name and mapping by property name therefore see different keys.
     */
    public BlessingBigMsgBean getBlessingBigMsgBean() {
        return blessingBigMsg;
    }

    public ShareNewsBean getShareNews() {
        return shareNews;
    }

    public void setShareNews(ShareNewsBean shareNews) {
        this.shareNews = shareNews;
    }

    public void setBlessingBigMsgBean(BlessingBigMsgBean blessingBigMsg) {
        this.blessingBigMsg = blessingBigMsg;
    }

    /**
     * Returns the offline field; there is no setter for it.
     */
    public OfflineBean getOfflineBean() {
        return offline;
    }

    public UserMsgBean getUserMsg() {
        return userMsg;
    }

    public VedioRulesBean getVedioRules() {
        return vedioRules;
    }

    public String getIp() {
        return ip;
    }

    public UserRiskAppsBean getUserRiskApps() {
        return userRiskApps;
    }

    public AdcodeBean getAdcode() {
        return adcode_v1;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * flowAdRules has a getter but no setter.
     */
    public FlowAdRulesBean getFlowAdRules() {
        return flowAdRules;
    }

    /**
     * Four int counters for the red-packet record. Each has a setter, so values can change after
     * the object is built.
     */
    public class BlessingBigMsgBean implements Serializable {
        private int coin;//红包金币
        private int surplusCount;//剩余次数
        private int surplusSeconds;//剩余压岁红包时间
        private int doubleCoin;//双倍红包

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


    public class ShareNewsBean implements Serializable {
        public int getReadCoin() {
            return readCoin;
        }

        public void setReadCoin(int readCoin) {
            this.readCoin = readCoin;
        }

        private int readCoin;//读完获取金币
    }


}
