/*
 * Requests a rewarded video ad for a given carrier type and plays it once the SDK reports it
 * cached, tracking show, click, close and failure events under the "CSJ" source. loadAd first
 * stores curCoin and extraId in fields. It then picks a code id and builds a media-extra JSON from
 * getAdMapVO, which reads those fields. The SDK load callback stores the ad and attaches
 * interaction and download listeners, and the cached callback shows it and clears the reference.
 * One instance serves all callers, sharing the loader, preferences, listener and click flag.
 */
package com.zalvebex.aiyuebao.ad.video;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zalvebex.aiyuebao.BuildConfig;
import com.zalvebex.aiyuebao.ad.code.CsjCode;
import com.zalvebex.aiyuebao.ad.video.base.BaseVideoAd;
import com.zalvebex.aiyuebao.ad.video.base.VideoAdStatusListener;
import com.zalvebex.aiyuebao.common.AppConfig;
import com.zalvebex.aiyuebao.manager.TTNativeExpressManager;
import com.zalvebex.aiyuebao.manager.TrackManager;
import com.zalvebex.aiyuebao.manager.TtCsjAdManager;
import com.zalvebex.aiyuebao.manager.UserManager;
import com.zalvebex.aiyuebao.utils.LogUtil;
import com.zalvebex.aiyuebao.utils.MD5;
import com.zalvebex.library.utils.json.JsonUtil;

import java.util.HashMap;

import net.grandcentrix.tray.AppPreferences;

/**
 * 穿山甲激励广告
 */
public class CsjVideoAdManager extends BaseVideoAd {
    /**
     * Single shared instance. After onDestroy it stays in place, with ps and activity rebuilt
     * lazily by later calls.
     */
    private static CsjVideoAdManager _inst;
    private TTAdNative ttAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    private AppPreferences ps;
    private UserManager userManager;
    Activity activity;
    private VideoAdStatusListener videoAdStatusListener;
    /**
     * Kept as fields, not just parameters, because getAdMapVO reads them when building the media
     * extra.
     */
    private int curCoin;
    private String extraId;
    private boolean isClickScreen = true;//是否点击穿山甲视屏广告

    private CsjVideoAdManager(Activity context) {
        init(context);
    }

    /**
     * Only the first Activity passed here initialises preferences and the loader. Later calls
     * return the existing object unchanged.
     */
    public static CsjVideoAdManager getInstance(Activity context) {
        if (_inst == null) {
            _inst = new CsjVideoAdManager(context);
        }
        return _inst;
    }

    private void init(Activity context) {
        this.activity = context;
        ps = new AppPreferences(context);
        userManager = UserManager.getInstance();
        // loadAd does nothing when this loader is null. No request is made and no status callback
        // fires.
        ttAdNative = new TTNativeExpressManager().initTTAd(false);
    }

    @Override
    public void loadAd(final Activity aActivity, final int curCoin, final String carrierType, String extraId) {

        this.activity = aActivity;
        // The first-click flag is rearmed per request here, not when the ad loads.
        isClickScreen = true;
        this.curCoin = curCoin;
        // Must be assigned before getAdMapVO runs below, or the media extra would carry the
        // previous load's values.
        this.extraId = extraId;

        String codeId = getCodeId(carrierType);

        final String userID = userManager.getUserID();
        // The transaction id hashes the current millisecond time joined with the user id as text.
        // For example, time 12345 and user "u1" give the MD5 of "12345u1", so each load gets a
        // fresh id.
        String tid = MD5.GetMD5Code(System.currentTimeMillis() + userID);

        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.setRewardAdInteractionListener(null);
        }
        // The user id and the JSON form of getAdMapVO travel with the request as user id and media
        // extra.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userID)
                .setMediaExtra(JsonUtil.toJson(getAdMapVO(carrierType, tid)))
                .setOrientation(1) // 竖屏
                .build();
        // A null loader skips the whole request silently.
        if (ttAdNative != null) {
            ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {

                    TrackManager.getInstance().addCallImp("CSJ", "1", String.valueOf(code), message);
                    LogUtil.d("vedioAdStatusListener", "onError  " + code + message);
                    if (videoAdStatusListener != null) {
                        videoAdStatusListener.adFail();
                    }
                }

                @Override
                public void onRewardVideoCached() {

                    // Showing is deferred to the cache callback, and the reference is cleared so
                    // one ad plays at most once. A cache callback with no held ad is tracked as
                    // failure 999999 and reported as adFail.
                    if (mttRewardVideoAd != null) {
                        mttRewardVideoAd.showRewardVideoAd(aActivity);
                        mttRewardVideoAd = null;
                    } else {
                        TrackManager.getInstance().addCallImp("CSJ", "1", String.valueOf("999999"), "Cached Fail");
                        if (videoAdStatusListener != null) videoAdStatusListener.adFail();
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    // The interaction listener is attached only when the SDK hands back a non-null
                    // ad.
                    mttRewardVideoAd = ttRewardVideoAd;
                    if (mttRewardVideoAd != null) {
                        //设置广告互动监听回调
                        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                TrackManager.getInstance().addCallImp("CSJ", "0", "", "");
                                //广告展示
                            }

                            @Override
                            public void onAdVideoBarClick() {

                                // The optional click report runs before the per-click event "2".
                                // The once-per-load event "4" follows on the first click only.
                                if(AppConfig.needReportClickAdEvent){
                                    TrackManager.getInstance().reportClickAdEvent();
                                }

                                TrackManager.getInstance().addCallImp("CSJ", "2", "", "");
                                //广告点击
                                if (isClickScreen) {
                                    TrackManager.getInstance().addCallImp("CSJ", "4", "", "");
                                    isClickScreen = false;
                                }

                                if (videoAdStatusListener != null) videoAdStatusListener.adDownload();
                            }

                            @Override
                            public void onAdClose() {

                                // Closing only signals success to the listener. Unlike the
                                // full-screen manager, no coin report is sent here.
                                TrackManager.getInstance().addCallImp("CSJ", "3", "", "");
                                //关闭广告
                                if (videoAdStatusListener != null) videoAdStatusListener.adSuccess();
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onVideoError() {
                                // Playback errors are tracked with the same code 999999 as a
                                // missing cached ad, but with message "VideoError".
                                TrackManager.getInstance().addCallImp("CSJ", "1", "999999", "VideoError");
                                if (videoAdStatusListener != null) videoAdStatusListener.adFail();
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });
                        //使用SDK自带下载器，进行下载相关的事件监听。
                        mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                            /**
                             * 下载过程
                             * @param totalByte
                             * @param currBytes
                             * @param fileName
                             * @param appName
                             */
                            @Override
                            public void onDownloadActive(long totalByte, long currBytes, String fileName, String appName) {

                                //点击开始下载


                            }

                            @Override
                            public void onDownloadPaused(long totalByte, long currBytes, String fileName, String appName) {


                            }

                            @Override
                            public void onDownloadFailed(long totalByte, long currBytes, String fileName, String appName) {

                                //下载失败

                            }

                            @Override
                            public void onDownloadFinished(long totalByte, String fileName, String appName) {


                                //下载完毕，点击安装

                            }

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                                //安装完成


                            }
                        });
                    }

                }
            });
        }
    }


    /**
     * Debug builds always get the development code id. Release builds switch on carrierType:
     * "BLESSINGBAG_DOUBLE" gets its own id, and every other value gets CsjCode's id.
     */
    private String getCodeId(String carrierType) {
        String codeId = TtCsjAdManager.TT_AD_VEDIO_MAIN_DEV;
        //推广广告
        if (!BuildConfig.DEBUG) {
            // A switch on a null String throws NullPointerException, so release builds need a
            // non-null carrierType.
            switch (carrierType) {
                case "BLESSINGBAG_DOUBLE":
                    codeId = TtCsjAdManager.TT_AD_VEDIO_BLESSINGBAG;
                    break;
                default:
                    codeId = CsjCode.INSTANCE.getCodeId();
                    break;

            }
        }
        return codeId;

    }

    /**
     * 获取广告接口上报的数据
     */
    private HashMap<String, Object> getAdMapVO(String carrierType, String tid) {
        // Every map has carrierType, adtype, tid, adsource and ip. Some carrier types add coin or
        // key entries from the curCoin and extraId fields. Because of the switch below,
        // carrierType must be non-null in all builds.
        HashMap<String, Object> vo = new HashMap<>();
        vo.put("carrierType", carrierType);
        vo.put("adtype", "VEDIO");
        vo.put("tid", tid);
        vo.put("adsource", "CSJ");
        // Rebuilds preferences when onDestroy has cleared them. It relies on activity, which
        // loadAd sets again before calling here.
        if (ps == null) {
            ps = new AppPreferences(activity);
        }
        vo.put("ip", ps.getString("csj_vedio_appip", ""));
        // For example, "OFFLINE_DOUBLE" with curCoin 50 and extraId "k" adds offline_income 50 and
        // turntableKey "k". Unlisted types add nothing beyond the base keys.
        switch (carrierType) {
            case "HOMEWATER":
                vo.put("waterCoin", curCoin);
                break;
            case "CHALLENGE_TURN":
            case "CHALLENGE_CARD":
                vo.put("turntableKey", extraId);
                break;
            case "OFFLINE_DOUBLE"://离线双倍领取
                vo.put("offline_income", curCoin);
                vo.put("turntableKey", extraId);
                break;
            case "CHALLENGE_VEDIO":
                vo.put("coin", curCoin);
                break;
        }
        return vo;
    }

    @Override
    public void onDestroy() {
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.setRewardAdInteractionListener(null);
        }
        // The singleton survives, so the next loadAd restores activity and getAdMapVO recreates
        // ps.
        ps = null;
        activity = null;
    }

    /**
     * 设置广告回调接口，必须要设置调用的地方再去设置
     *
     * @param videoAdStatusListener 想要设置的接口
     */
    public void setVideoAdStatusListener(VideoAdStatusListener videoAdStatusListener) {
        // The listener is shared by all loads and null-checked at every use, so null simply
        // silences status callbacks.
        this.videoAdStatusListener = videoAdStatusListener;
    }


}
