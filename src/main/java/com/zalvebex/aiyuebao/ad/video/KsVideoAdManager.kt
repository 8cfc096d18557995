/*
 * Loads one KsAdSDK rewarded video per loadAd call and shows it as soon as it arrives. Each ad
 * event is reported to TrackManager under the "KS" tag and passed on to the single
 * VideoAdStatusListener. loadAd requests ads for a scene, keeps the first one, attaches an
 * interaction listener and shows it on the caller's activity. Whether the reward was verified
 * lives in a local that each call's callbacks capture, while the click flag sits on the shared
 * singleton and is reset per load. Set the listener before loading so the outcome reaches the
 * caller.
 */
package com.zalvebex.aiyuebao.ad.video

import android.app.Activity
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.zalvebex.aiyuebao.ad.video.base.BaseVideoAd
import com.zalvebex.aiyuebao.ad.video.base.VideoAdStatusListener
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.manager.TrackManager
import com.zalvebex.aiyuebao.utils.LogUtil
import com.zalvebex.aiyuebao.utils.ToastUtil

private val TAG = KsVideoAdManager::class.java.simpleName

/**
 * 快手广告
 */
class KsVideoAdManager private constructor() : BaseVideoAd() {
    private var mRewardVideoAd: KsRewardVideoAd? = null
    private var videoAdStatusListener: VideoAdStatusListener? = null
    /**
     * True until the first click of the current load, so code "4" is reported at most once per
     * loadAd even when the user clicks several times.
     */
    private var isClickScreen = true

    companion object {
        private var _inst: KsVideoAdManager? = null
        /**
         * Created on first access and then reused, so the listener, ad reference and click flag
         * are shared by every caller.
         */
        val instance: KsVideoAdManager
            get() {
                if (_inst != null) return _inst!!
                _inst = KsVideoAdManager()
                return _inst!!
            }
    }

    override fun loadAd(activity: Activity, curCoin: Int, carrierType: String, extraId: String?) {
        // Reset so the first click of this new load is counted again.
        isClickScreen = true
        // A fresh local for each call, so a new load starts unverified and a dismiss without
        // onRewardVerify ends in adFail.
        var isRewardVerified = false

        val scene = KsScene.Builder(0).build()
        KsAdSDK.getLoadManager()
                .loadRewardVideoAd(scene, object : KsLoadManager.RewardVideoAdListener {
                    override fun onRewardVideoAdLoad(list: List<KsRewardVideoAd>?) {
                        // Only the first ad is used; a null or empty list leaves the field null,
                        // the apply block is skipped and the listener hears nothing.
                        mRewardVideoAd = list?.firstOrNull()
                        mRewardVideoAd?.apply {
                            // Returns only when isAdEnable is exactly false; the ad is then
                            // neither shown nor reported.
                            if (isAdEnable == false) return
                            setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
                                override fun onAdClicked() {
                                    if (AppConfig.needReportClickAdEvent)
                                        TrackManager.getInstance().reportClickAdEvent()
                                    LogUtil.d(TAG, "onADClick")
                                    TrackManager.getInstance().addCallImp("KS", "2", "", "")
                                    if (isClickScreen) {//埋点广告点击次数
                                        TrackManager.getInstance().addCallImp("KS", "4", "", "")
                                        isClickScreen = false
                                    }
                                    // Every click, not just the first, forwards adDownload.
                                    videoAdStatusListener?.adDownload()
                                }

                                // Dismissing the page reports the coin reward and success only
                                // if onRewardVerify fired first.
                                override fun onPageDismiss() {
                                    if (isRewardVerified)
                                        // Reports the reward from carrierType, the "KS" tag,
                                        // extraId and curCoin, which are captured from this loadAd
                                        // call.
                                        TrackManager.getInstance().reportAddCoinMsg(activity, getAdMapVO(carrierType, "KS", extraId, curCoin))
                                    TrackManager.getInstance().addCallImp("KS", "3", "", "")
                                    if (isRewardVerified)
                                        videoAdStatusListener?.adSuccess()
                                    else
                                        videoAdStatusListener?.adFail()
                                }

                                override fun onVideoPlayEnd() {
                                }

                                override fun onVideoPlayError(what: Int, extra: Int) {
                                    // Reports code "1" with the player's what and extra values as
                                    // strings, then signals failure.
                                    TrackManager.getInstance().addCallImp("KS", "1", what.toString(), extra.toString())
                                    videoAdStatusListener?.adFail()
                                }

                                override fun onVideoPlayStart() {
                                }

                                override fun onRewardVerify() {
                                    // Sets the flag that onPageDismiss reads to choose between
                                    // success and failure.
                                    isRewardVerified = true
                                    TrackManager.getInstance().addCallImp("KS", "0", "", "")
                                }
                            })
                            // Shows the ad right after the listener is attached, on the activity
                            // passed to loadAd, with null options.
                            showRewardVideoAd(activity, null)
                        }
                    }

                    // A load failure signals adFail, reports code "1" with the error code and
                    // message, and shows both in a long toast.
                    override fun onError(i: Int, s: String) {
                        videoAdStatusListener?.adFail()
                        TrackManager.getInstance().addCallImp("KS", "1", i.toString(), s)
                        ToastUtil.showLong(activity,"快手 onError： code->" + i.toString() + "  msg->" + s)
                        LogUtil.d(s)
                    }
                })
    }

    /**
     * Replaces the one shared listener; passing null silences all later outcomes.
     */
    fun setVideoAdStatusListener(videoAdStatusListener: VideoAdStatusListener?) {
        this.videoAdStatusListener = videoAdStatusListener
    }

    /**
     * Drops only the ad reference; the listener and click flag stay on the singleton.
     */
    override fun onDestroy() {
        mRewardVideoAd = null
    }
}
