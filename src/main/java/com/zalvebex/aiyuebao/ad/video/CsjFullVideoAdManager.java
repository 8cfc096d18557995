/*
 * Loads a portrait full-screen video ad through the ad SDK and plays it as soon as it is cached,
 * reporting each stage to TrackManager under the "CSJFULL" source. One shared instance holds the
 * SDK loader, the pending ad and the status listener. loadAd sends the request. The load callback
 * stores the ad and attaches the interaction listener, and the cached callback shows the ad and
 * drops the reference. Closing the ad signals success and sends the coin report, and every failure
 * path reaches the status listener as adFail.
 */
package com.zalvebex.aiyuebao.ad.video;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zalvebex.aiyuebao.ad.video.base.BaseVideoAd;
import com.zalvebex.aiyuebao.ad.video.base.VideoAdStatusListener;
import com.zalvebex.aiyuebao.manager.TrackManager;
import com.zalvebex.aiyuebao.manager.TtCsjAdManager;

/**
 * 穿山甲全屏视频广告
 */
public class CsjFullVideoAdManager extends BaseVideoAd {
    /**
     * Single shared instance, created by the first getInstance call and kept after onDestroy.
     */
    private static CsjFullVideoAdManager _inst;
    private TTAdNative ttAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;
    Activity activity;
    private VideoAdStatusListener videoAdStatusListener;
    private boolean isClickScreen = true;//是否点击穿山甲视屏广告

    private CsjFullVideoAdManager(Activity context) {
        init(context);
    }

    /**
     * Only the first call's Activity builds the SDK loader. Later calls return the same object and
     * ignore their argument, so loadAd must be given the Activity that will show the ad.
     */
    public static CsjFullVideoAdManager getInstance(Activity context) {
        if (_inst == null) {
            _inst = new CsjFullVideoAdManager(context);
        }
        return _inst;
    }

    private void init(Activity context) {
        this.activity = context;
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
    }
    @Override
    public void loadAd(final Activity aActivity, final int curCoin, final String carrierType, final String extraId) {


        this.activity = aActivity;

        // Detaches the listener from an ad still held from an earlier load, so that old ad no
        // longer fires tracking or status callbacks.
        if (mttFullVideoAd != null) {
            mttFullVideoAd.setFullScreenVideoAdInteractionListener(null);
        }


        // The slot always uses one fixed code id, whatever the carrierType. carrierType, extraId
        // and curCoin only reach the coin report sent on close.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TtCsjAdManager.TT_AD_FULLVEDIO_ALL)
                .setSupportDeepLink(true)
                .setOrientation(1) // 竖屏
                .build();
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            /**
             * Callback when the ad fails to request
             * code is the error code value, message is the error message
             * @param code
             * @param message
             */
            @Override
            public void onError(int code, String message) {
                //广告加载失败
                TrackManager.getInstance().addCallImp("CSJFULL", "1", String.valueOf(code), message);
                if (videoAdStatusListener != null) {
                    videoAdStatusListener.adFail();
                }

            }

            @Override
            public void onFullScreenVideoCached() {

                // Showing happens here rather than in the load callback. The field is cleared
                // right after, so one ad is shown at most once. A cached callback that finds no
                // held ad is tracked as failure code 999999.
                if (mttFullVideoAd != null) {
                    mttFullVideoAd.showFullScreenVideoAd(aActivity);
                    mttFullVideoAd = null;
                } else {
                    TrackManager.getInstance().addCallImp("CSJFULL", "1", "999999", "Cached Fail");
                    if (videoAdStatusListener != null) videoAdStatusListener.adFail();
                }
                //缓存成功
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Stores the ad for the cached callback and rearms the first-click flag for this
                // new ad.
                mttFullVideoAd = ttFullScreenVideoAd;
                isClickScreen = true;
                //广告加载成功
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        //广告展示
                        TrackManager.getInstance().addCallImp("CSJFULL", "0", "", "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Event "4" goes out only on the first bar click of each loaded ad. The
                        // flag is set back to true when a new ad loads, while "2" fires on every
                        // click.
                        if (isClickScreen) {
                            TrackManager.getInstance().addCallImp("CSJFULL", "4", "", "");
                            isClickScreen = false;
                        }
                        //广告点击
                        TrackManager.getInstance().addCallImp("CSJFULL", "2", "", "");

                        if (videoAdStatusListener != null) videoAdStatusListener.adDownload();
                    }

                    @Override
                    public void onAdClose() {
                        //关闭广告
                        TrackManager.getInstance().addCallImp("CSJFULL", "3", "", "");
                        // Success is signalled before the coin report. The report uses the values
                        // captured by this loadAd call, so a load with curCoin 20 reports 20 even
                        // if a later load passes another amount.
                        if (videoAdStatusListener != null) videoAdStatusListener.adSuccess();

                        if (aActivity != null) {
                            TrackManager.getInstance().reportAddCoinMsg(aActivity, getAdMapVO(carrierType, "CSJFULL", extraId, curCoin));
                        }

                    }

                    @Override
                    public void onVideoComplete() {
                    }


                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }
        });
    }


    @Override
    public void onDestroy() {
        // The cached callback clears the field, so this only detaches an ad that loaded but was
        // never shown.
        if(mttFullVideoAd!=null){
            mttFullVideoAd.setFullScreenVideoAdInteractionListener(null);
        }
        activity = null;
    }

    /**
     * 设置广告回调接口，必须要设置调用的地方再去设置
     *
     * @param videoAdStatusListener 想要设置的接口
     */
    public void setVideoAdStatusListener(VideoAdStatusListener videoAdStatusListener) {
        // Every load shares this listener until it is replaced. Each use is null-checked, so
        // passing null silences status callbacks without errors.
        this.videoAdStatusListener = videoAdStatusListener;
    }


}
