/*
 * Mutable holder for everything an ad request needs: the Context, the app and position ids, the
 * container view group and its size, plus options such as skipView, isMute, orientation, oaid,
 * adCount, banKeyWord and appName. Callers fill it with setters and hand it to a getAd method,
 * which reads the values back through the getters. Nothing is validated or defaulted, so unset
 * object fields stay null and unset numbers stay 0.
 */
package com.galtedor.adsdk.ext.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SdkParams {
    /**
     * GdtBannerImpl casts this to Activity, so for that path it must be one; the other banner
     * paths shown do not cast it.
     */
    private Context context;
    private String appId;
    private String posId;
    /**
     * Width and height are read only by TtBannerImpl, as the accepted express size; the other
     * banner paths shown ignore them.
     */
    private int viewContainerWidth;
    private int viewContainerHeight;
    /**
     * Each banner path removes every child of this group when it places its ad view, so the group
     * should be used for the ad alone.
     */
    private ViewGroup viewContainer;
    private View skipView;
    private boolean isMute;
    private int orientation;
    private String oaid;
    private int adCount;
    private String banKeyWord;
    private String appName;

    private boolean isGdtUnified = false;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public ViewGroup getViewContainer() {
        return viewContainer;
    }

    public void setViewContainer(ViewGroup viewContainer) {
        this.viewContainer = viewContainer;
    }

    public View getSkipView() {
        return skipView;
    }

    public void setSkipView(View skipView) {
        this.skipView = skipView;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public int getViewContainerWidth() {
        return viewContainerWidth;
    }

    public void setViewContainerWidth(int viewContainerWidth) {
        this.viewContainerWidth = viewContainerWidth;
    }

    public int getViewContainerHeight() {
        return viewContainerHeight;
    }

    public void setViewContainerHeight(int viewContainerHeight) {
        this.viewContainerHeight = viewContainerHeight;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getBanKeyWord() {
        return banKeyWord;
    }

    public void setBanKeyWord(String banKeyWord) {
        this.banKeyWord = banKeyWord;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
