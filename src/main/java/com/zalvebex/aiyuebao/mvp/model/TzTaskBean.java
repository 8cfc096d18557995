/*
 * Holds one task entry's display and tracking data: icon, title, coin reward, a state code,
 * package names, and optional ad and tracker objects. The two constructors fill different subsets
 * of fields. Everything they leave out keeps its Java default (null, 0, false) until a setter
 * runs. Nothing is validated or derived, and each getter returns the stored value or reference as
 * is.
 */
package com.zalvebex.aiyuebao.mvp.model;

import com.tz.sdk.coral.ad.CoralAD;

public class TzTaskBean {
    private String icon;
    private String title;
    private int coin;
    private int state;
    private boolean isShCpd;
    private String currentPkgName;
    private String downLoadPkgName;
    private CoralAD coralAd;
    private String description;
    /**
     * Two tracker fields of distinct nested types, one from CpdModelBean and one from
     * SydCpdListBean. Each has its own getter and setter, and setting one leaves the other
     * unchanged.
     */
    private CpdModelBean.DataBean.MaterialsBean.TrackerBean trackerBean;
    private SydCpdListBean.DataBean.MaterialsBean.TrackerBean trackerListBean;
    private String app_url;
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Builds an entry identified by the package to download, with its description and isShCpd
     * flag. currentPkgName, aid, app_url and both trackers stay null.
     */
    public TzTaskBean(String icon, String title, String description, boolean isShCpd, int coin, int state, String downLoadPkgName) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.isShCpd = isShCpd;
        this.coralAd=coralAd;
        this.coin = coin;
        this.state = state;
        this.downLoadPkgName = downLoadPkgName;
    }

    /**
     * Builds an entry tied to a current package name and an aid. description, downLoadPkgName and
     * the trackers stay null, and isShCpd stays false.
     */
    public TzTaskBean(String icon, String title, int coin, int state, String currentPkgName, String aid) {
        this.icon = icon;
        this.title = title;
        this.coin = coin;
        this.state = state;
        this.currentPkgName = currentPkgName;
        this.aid = aid;
    }

    public String getDownLoadPkgName() {
        return downLoadPkgName;
    }

    public void setDownLoadPkgName(String downLoadPkgName) {
        this.downLoadPkgName = downLoadPkgName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CoralAD getCoralAd() {
        return coralAd;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public CpdModelBean.DataBean.MaterialsBean.TrackerBean getTrackerBean() {
        return trackerBean;
    }

    public void setTrackerBean(CpdModelBean.DataBean.MaterialsBean.TrackerBean trackerBean) {
        this.trackerBean = trackerBean;
    }

    public SydCpdListBean.DataBean.MaterialsBean.TrackerBean getTrackerListBean() {
        return trackerListBean;
    }

    public void setTrackerListBean(SydCpdListBean.DataBean.MaterialsBean.TrackerBean trackerListBean) {
        this.trackerListBean = trackerListBean;
    }

    /**
     * getCoralAd returns null until this setter is called.
     */
    public void setCoralAd(CoralAD coralAd) {
        this.coralAd = coralAd;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isShCpd() {
        return isShCpd;
    }

    /**
     * The setter is named setShCpd but writes the field isShCpd, matching the isShCpd() getter.
     */
    public void setShCpd(boolean shCpd) {
        isShCpd = shCpd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCurrentPkgName() {
        return currentPkgName;
    }

    public void setCurrentPkgName(String currentPkgName) {
        this.currentPkgName = currentPkgName;
    }
}
