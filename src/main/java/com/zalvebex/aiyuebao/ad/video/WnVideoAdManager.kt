/*
 * Loads a Wn reward video for the slot built in loadAd and shows it on the given activity as soon
 * as it loads. The SDK's load, interaction and reward callbacks become SDHZ tracking records and
 * calls to VideoAdStatusListener. A per-load rewarded flag decides whether closing counts as
 * success and triggers a coin report. The loaded ad stays in mRewardVideoAd until onDestroy
 * detaches its listeners and drops it, and getInstance hands out one shared instance.
 */
package com.zalvebex.aiyuebao.ad.video

import android.app.Activity
import com.wannuosili.sdk.WNAdDownloadListener
import com.wannuosili.sdk.WNAdSdk
import com.wannuosili.sdk.WNAdSlot
import com.wannuosili.sdk.WNRewardVideoAd
import com.zalvebex.aiyuebao.ad.video.base.BaseVideoAd
import com.zalvebex.aiyuebao.ad.video.base.VideoAdStatusListener
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.manager.TrackManager
import com.zalvebex.aiyuebao.utils.LogUtil.d

/**
 * 玩闹的视频管理类
 */
class WnVideoAdManager private constructor() : BaseVideoAd() {

    /**
     * 提供外部对广告位状态改变的回调.
     *
     */
    private var videoAdStatusListener: VideoAdStatusListener? = null

    fun setVideoAdStatusListener(videoAdStatusListener: VideoAdStatusListener?) {
        this.videoAdStatusListener = videoAdStatusListener
    }

    companion object {
        private var _inst: WnVideoAdManager? = null

        fun getInstance(): WnVideoAdManager {
            if (_inst != null) {
                return _inst!!
            }

            _inst = WnVideoAdManager()

            return _inst!!
        }

    }

    internal var mRewardVideoAd: WNRewardVideoAd? = null
    /**
     * Reset by each loadAd, so only the first click on that ad sends the "4" record.
     */
    internal var isClickScreen = true //点击屏幕上报

    override fun loadAd(activity: Activity, curCoin: Int, carrierType: String, extraId: String?) {
        isClickScreen = true
        // Local to this load and captured by the callbacks: onRewardVerify sets it and onAdClose
        // reads it, so a reward from an earlier load cannot carry over.
        var rewarded = false
        val postId = ""

        val wnAdSlot = WNAdSlot.Builder()
                .setSlotId(postId)
                .setOrientation(1)
                .build()
        WNAdSdk.getAdManager().loadRewardVideoAd(wnAdSlot, object : WNRewardVideoAd.RewardVideoAdListener {
            // On a load failure the code and message are recorded under SDHZ with "1" and adFail
            // is reported; no ad is shown.
            override fun onError(code: Int, message: String) {
                d(TAG, "onError  $code:$message")
                TrackManager.getInstance().addCallImp("SDHZ", "1", code.toString(), message)
                videoAdStatusListener?.adFail()
            }

            override fun onLoad(ad: WNRewardVideoAd) {
                ad.setInteractionListener(object : WNRewardVideoAd.InteractionListener {
                    override fun onAdShow() {
                        TrackManager.getInstance().addCallImp("SDHZ", "0", "", "")
                    }

                    override fun onAdClick() {
                        if (AppConfig.needReportClickAdEvent) {
                            TrackManager.getInstance().reportClickAdEvent()
                        }
                        // Unlike the "4" record, the "2" record and adDownload happen on every
                        // click.
                        TrackManager.getInstance().addCallImp("SDHZ", "2", "", "")
                        if (isClickScreen) {
                            TrackManager.getInstance().addCallImp("SDHZ", "4", "", "")
                            isClickScreen = false
                        }
                        videoAdStatusListener?.adDownload()
                    }

                    override fun onAdClose() {
                        // The coin report uses carrierType, extraId and curCoin as passed to this
                        // loadAd call, and is sent before the "3" record and adSuccess, only if
                        // onRewardVerify granted the reward; an early close fails.
                        if (rewarded)
                            TrackManager.getInstance().reportAddCoinMsg(activity, getAdMapVO(carrierType,"SDHZ",extraId,curCoin))
                        TrackManager.getInstance().addCallImp("SDHZ", "3", "", "")
                        if (rewarded)
                            videoAdStatusListener?.adSuccess()
                        else
                            videoAdStatusListener?.adFail()
                    }

                    override fun onVideoComplete() {

                    }

                    // Takes the SDK's verdict as given, and the last call before close wins; the
                    // amount and name are not used.
                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                        rewarded = rewardVerify
                    }
                })
                val type = ad.type
                // 5: 下载类广告
                if (type == 5) {
                    ad.setDownloadListener(object : WNAdDownloadListener {
                        override fun onDownloadStarted(totalBytes: Long, fileName: String, appName: String) {
                        }

                        override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                        }

                        override fun onDownloadFailed(fileName: String, appName: String) {
                        }
                    })
                }
                // Kept so that onDestroy can detach the listeners later; the ad is shown right
                // away inside onLoad.
                mRewardVideoAd = ad
                mRewardVideoAd?.showRewardVideoAd(activity)
            }
        })


    }

    /**
     * Clears both listeners on the held ad and then drops it; with no ad loaded it does nothing.
     */
    override fun onDestroy() {
        mRewardVideoAd?.let {
            it.setDownloadListener(null)
            it.setInteractionListener(null)
        }
        mRewardVideoAd = null
    }

}

/**
 * Private to this file, so it does not clash with the top-level TAG of the same name in
 * ShVideoAdManager.kt.
 */
private val TAG: String = WnVideoAdManager::class.java.simpleName
