/*
 * Loads a rewarded video through the RewardVideoAD SDK class, shows it as soon as it loads,
 * reports each lifecycle event to TrackManager and reports the outcome to one registered
 * VideoAdStatusListener. loadAd picks a placement id from the carrier type, replaces any earlier
 * ad object and starts loading; the anonymous listener then shows the ad, tracks clicks and
 * closes, and on close reports coins and success only if onReward fired. One shared instance holds
 * the ad object, the click flag and the status listener, so callbacks read whatever the latest
 * loadAd and setVideoAdStatusListener stored.
 */
package com.zalvebex.aiyuebao.ad.video;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zalvebex.aiyuebao.ad.code.YlhCode;
import com.zalvebex.aiyuebao.ad.video.base.BaseVideoAd;
import com.zalvebex.aiyuebao.ad.video.base.VideoAdStatusListener;
import com.zalvebex.aiyuebao.common.AppConfig;
import com.zalvebex.aiyuebao.manager.TrackManager;
import com.zalvebex.aiyuebao.manager.YlhAdManager;
import com.zalvebex.aiyuebao.utils.LogUtil;

import java.util.Map;

public class YlhVideoAdManager extends BaseVideoAd {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static YlhVideoAdManager _inst;
    private RewardVideoAD rewardVideoAD;
    private VideoAdStatusListener videoAdStatusListener;
    /**
     * True until the first click of the current load; loadAd resets it, so the "4" event is
     * tracked at most once per load.
     */
    private boolean isClickScreen = true;

    public static YlhVideoAdManager getInstance() {
        if (_inst == null) {
            _inst = new YlhVideoAdManager();
        }
        return _inst;
    }

    @Override
    public void onDestroy() {
        // Drops the ad object; the next loadAd builds a new one.
        this.rewardVideoAD = null;
    }

    @Override
    public void loadAd(
            Activity activity,
            int curCoin,
            String carrierType,
            String extraId
    ) {
        isClickScreen = true;
        // carrierType must not be null, since a switch on a null String throws. Only
        // "BLESSINGBAG_DOUBLE" gets its own placement; any other value uses the default code id.
        String ylhPostId = getCodeId(carrierType);
        if (rewardVideoAD != null) rewardVideoAD = null;
        rewardVideoAD = new RewardVideoAD(activity, ylhPostId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                try {
                    // Shows the ad only if it hasn't been shown and more than 1000 ms remain
                    // before its expiry timestamp. For example, with expiry 50000 and
                    // elapsedRealtime 49500, nothing is shown and the listener is not notified.
                    if (!rewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000) {
                        rewardVideoAD.showAD();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The "1" event with code "999999" records a show failure raised inside this
                    // callback, as opposed to SDK errors reported in onError.
                    TrackManager.getInstance().addCallImp("YLH", "1", "999999", "Load Fail");
                    if (videoAdStatusListener != null) {
                        videoAdStatusListener.adFail();
                    }
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                TrackManager.getInstance().addCallImp("YLH", "0", "", "");
            }

            @Override
            public void onADExpose() {
            }

            // Set when the video earns its reward; onADClose reports coins only then.
            private boolean rewarded;

            @Override
            public void onReward(Map<String, Object> map) {
                rewarded = true;
            }

            @Override
            public void onADClick() {
                // The extra click report is sent only when the global config flag is on; the "2"
                // event is tracked on every click.
                if (AppConfig.needReportClickAdEvent) {
                    TrackManager.getInstance().reportClickAdEvent();
                }
                TrackManager.getInstance().addCallImp("YLH", "2", "", "");
                if (isClickScreen) {
                    TrackManager.getInstance().addCallImp("YLH", "4", "", "");
                    isClickScreen = false;
                }
                if (videoAdStatusListener != null) {
                    // Every click, not only the first, notifies the listener through adDownload.
                    videoAdStatusListener.adDownload();
                }
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                // The close event "3" is tracked whether or not the reward fired.
                TrackManager.getInstance().addCallImp("YLH", "3", "", "");
                // Coins and success are reported only if onReward fired; an early close fails.
                if (rewarded) TrackManager.getInstance().reportAddCoinMsg(activity, getAdMapVO(carrierType, "YLH", extraId, curCoin));
                if (videoAdStatusListener != null) {
                    if (rewarded) {
                        videoAdStatusListener.adSuccess();
                    } else {
                        videoAdStatusListener.adFail();
                    }
                }
            }

            @Override
            public void onError(AdError adError) {
                // adError may be null; tracking is then skipped, but the listener still gets
                // adFail.
                if (adError != null) {
                    LogUtil.d("YlhVideoAdManager", "onError  " + adError.getErrorCode() + adError.getErrorMsg());
                    TrackManager.getInstance().addCallImp("YLH", "1", String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                }
                if (videoAdStatusListener != null) {
                    videoAdStatusListener.adFail();
                }
            }
        });
        // Loading is asynchronous; every result arrives through the listener built above.
        rewardVideoAD.loadAD();
    }

    private String getCodeId(String carrierType) {
        String ylhPostId;
        switch (carrierType) {
            case "BLESSINGBAG_DOUBLE":
                ylhPostId = YlhAdManager.INSTANCE.getYLH_AD_VEDIO_BLESSINGBAG();
                break;
            default:
                ylhPostId = YlhCode.INSTANCE.getCodeId();
                break;
        }
        return ylhPostId;
    }

    /**
     * Only one status listener is kept; setting another redirects the callbacks of an ad already
     * loading.
     */
    public void setVideoAdStatusListener(VideoAdStatusListener videoAdStatusListener) {
        this.videoAdStatusListener = videoAdStatusListener;
    }
}
