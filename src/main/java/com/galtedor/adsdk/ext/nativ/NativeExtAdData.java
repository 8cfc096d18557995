/*
 * Carries one native ad from whichever network served it to the app's display code. An adapter
 * fills the common texts and images through the setters and stores the network's own ad object
 * through the matching setter, so the fields for the other networks stay null unless set. Getters
 * exist only for title and description. The express callbacks report back into this object by
 * logging.
 */
package com.galtedor.adsdk.ext.nativ;

import android.content.Context;
import android.util.Log;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jd.ad.sdk.core.an.JadNativeAd;
import com.mcto.sspsdk.IQyBanner;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;

/**
 * One native ad item of any network: its texts and images, how it is shown (nativeType), where it
 * came from (upType), and the network's own ad object for the network-specific setter.
 */
public class NativeExtAdData {
    public static final String TAG = "NativeExtAdData";

    private Context mContext;
    private String title;
    private String description;
    private String iconUrl;
    private String imageUrl;
    private String action;
    /** 0 opens a page, 1 downloads an app. */
    private int interactType;
    /**
     * nativeType and upType are plain ints stored as given; nothing here checks their range.
     */
    private int nativeType;
    private int upType;
    private boolean mute;

    /**
     * One field per network ad type; each setter only stores the reference it is given, replacing
     * any earlier one.
     */
    private NativeResponse mBdData;
    private NativeExpressADData2 mGDTExpressData;
    private NativeUnifiedADData mGDTUnifiedData;
    private IQyBanner mIQiYiExpressData;
    private JadNativeAd mJdNativeData;
    private TTNativeExpressAd mTTExpressData;
    private TTFeedAd mTTNativeData;

    /**
     * The context is kept for the item's whole life, so an item held longer than its Activity
     * keeps that Activity reachable.
     */
    public NativeExtAdData(Context context) {
        mContext = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public void setNativeType(int nativeType) {
        this.nativeType = nativeType;
    }

    public void setUpType(int upType) {
        this.upType = upType;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setBdData(NativeResponse data) {
        mBdData = data;
    }

    public void setGDTExpressData(NativeExpressADData2 data) {
        mGDTExpressData = data;
    }

    public void setGDTUnifiedData(NativeUnifiedADData data) {
        mGDTUnifiedData = data;
    }

    public void setIQiYiExpressData(IQyBanner data) {
        mIQiYiExpressData = data;
    }

    public void setJdNativeData(JadNativeAd data) {
        mJdNativeData = data;
    }

    public void setTTExpressData(TTNativeExpressAd data) {
        mTTExpressData = data;
    }

    public void setTTNativeData(TTFeedAd data) {
        mTTNativeData = data;
    }

    /** Express views report their click, exposure and close here. */
    public void onExpressClicked() {
        // The three express callbacks only write an info log under TAG; nothing is forwarded to a
        // listener or to the stored network objects.
        Log.i(TAG, "express clicked, upType: " + upType);
    }

    public void onExpressExposure() {
        Log.i(TAG, "express exposure, upType: " + upType);
    }

    public void onExpressClosed() {
        Log.i(TAG, "express closed, upType: " + upType);
    }
}
