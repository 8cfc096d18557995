/*
 * Wraps a RewardVideoAd. Each loadAd builds a new ad object with its own listener, starts loading,
 * and shows the ad once onADCached fires. Every lifecycle event is logged and reported to
 * TrackManager under the "FL" tag, and the outcome goes to the VideoAdStatusListener set through
 * setVideoAdStatusListener. Unlike the verified-reward flow, closing the ad always reports the
 * coin reward and success, whether or not onReward fired.
 */
package com.zalvebex.aiyuebao.ad.video

import android.app.Activity
import com.galtedor.adsdk.video.RewardVideoAd
import com.zalvebex.aiyuebao.ad.video.base.BaseVideoAd
import com.zalvebex.aiyuebao.ad.video.base.VideoAdStatusListener
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.manager.TrackManager
import com.zalvebex.aiyuebao.utils.LogUtil

private val TAG = MhVideoAdManager::class.java.simpleName

/**
 * 枫蓝广告
 */
class MhVideoAdManager private constructor() : BaseVideoAd() {
    private var mRewardVideoAd: RewardVideoAd? = null
    private var videoAdStatusListener: VideoAdStatusListener? = null
    /**
     * True until the first click of the current load, so code "4" is reported once per loadAd.
     */
    private var isClickScreen = true

    companion object {
        private var _inst: MhVideoAdManager? = null
        /**
         * Created on first access and then reused, so listener and state are shared by every
         * caller.
         */
        val instance: MhVideoAdManager
            get() {
                if (_inst != null) return _inst!!
                _inst = MhVideoAdManager()
                return _inst!!
            }
    }

    override fun loadAd(activity: Activity, curCoin: Int, carrierType: String, extraId: String?) {
        // Reset so this load's first click is counted again.
        isClickScreen = true
        val videoId = when (carrierType) {
            "HOMEWATER" -> ""
            "CHALLENGE_TURN" -> ""
            "DRAWCASH" -> ""
            "CHALLENGE_CARD" -> ""
            "CHALLENGE_VEDIO" -> ""
            else -> ""
        }
        // Each call replaces the previous ad object in the field, which the callbacks below read
        // back.
        mRewardVideoAd = RewardVideoAd(activity, "", videoId, 1, object : RewardVideoAd.RewardVideoListener {
            override fun onReward() {
                LogUtil.d(TAG, "onReward")
            }

            override fun onADShow() {
                LogUtil.d(TAG, "onADShow")
                TrackManager.getInstance().addCallImp("FL", "0", "", "")
            }

            override fun onADError(p0: Int) {
                LogUtil.d(TAG, "onADError->" + p0)
                TrackManager.getInstance().addCallImp("FL", "1", p0.toString(), "")
                videoAdStatusListener?.adFail()
            }

            override fun onVideoComplete() {
                LogUtil.d(TAG, "onVideoComplete")
            }

            override fun onADCached() {
                LogUtil.d(TAG, "onADCached")
                // Shows only once caching completes, on the activity captured from this loadAd
                // call.
                mRewardVideoAd?.showAd(activity)
            }

            override fun onADClose() {
                LogUtil.d(TAG, "onADClose")
                // Runs on every close, so the coin report and adSuccess do not depend on onReward
                // having fired.
                TrackManager.getInstance().reportAddCoinMsg(activity, getAdMapVO(carrierType, "FL", extraId, curCoin))
                TrackManager.getInstance().addCallImp("FL", "3", "", "")
                videoAdStatusListener?.adSuccess()
            }

            override fun onADClick() {
                if (AppConfig.needReportClickAdEvent)
                    TrackManager.getInstance().reportClickAdEvent()
                LogUtil.d(TAG, "onADClick")
                TrackManager.getInstance().addCallImp("FL", "2", "", "")
                if (isClickScreen) {//埋点广告点击次数
                    TrackManager.getInstance().addCallImp("FL", "4", "", "")
                    isClickScreen = false
                }
                // Every click forwards adDownload.
                videoAdStatusListener?.adDownload()
            }
        })
        // Loading starts only after the field is assigned, so onADCached finds the ad through
        // mRewardVideoAd.
        mRewardVideoAd?.loadAd()
    }

    /**
     * Replaces the one shared listener; null silences outcomes.
     */
    fun setVideoAdStatusListener(videoAdStatusListener: VideoAdStatusListener?) {
        this.videoAdStatusListener = videoAdStatusListener
    }

    /**
     * Drops only the ad reference; the listener stays set.
     */
    override fun onDestroy() {
        mRewardVideoAd = null
    }
}
