/*
 * Mutable holder for a video ad in progress: coins for downloading, coins for the current view, an
 * ad parameter string and the supplier type. Setters store values unchecked, so negative coins or
 * null strings pass through unchanged.
 */
package com.zalvebex.aiyuebao.mvp.model;

import java.io.Serializable;

public class VideoAdingBean implements Serializable {
    private int downloadCoin; //下载即可以获得的金币数
    private int curCoin; //正在观看广告可获得的金币
    private String extraId; //广告的参数
    private String carrierType;// 供应商

    public int getDownloadCoin() {
        return downloadCoin;
    }

    public void setDownloadCoin(int downloadCoin) {
        this.downloadCoin = downloadCoin;
    }

    public int getCurCoin() {
        return curCoin;
    }

    public void setCurCoin(int curCoin) {
        this.curCoin = curCoin;
    }

    public String getCarrierType() {
        return carrierType;
    }

    public void setCarrierType(String carrierType) {
        this.carrierType = carrierType;

    }

    public String getExtraId() {
        return extraId;
    }


    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }


}
