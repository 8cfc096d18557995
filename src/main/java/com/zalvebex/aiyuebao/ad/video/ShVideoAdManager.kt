/*
 * Loads and shows a Coral reward video through ADLoader, and turns the SDK's callbacks into
 * tracking records and VideoAdStatusListener calls. getInstance creates one shared instance, and
 * its AppPreferences is bound to the activity passed on that first call. Each loadAd call resets
 * the click flag and builds the request parameters, with login_key holding the JSON form of
 * getAdMapVO's map. It then registers a listener whose failure, click and close callbacks report
 * to TrackManager and the status listener. The status listener has to be set through
 * setVideoAdStatusListener before callbacks arrive, otherwise the safe calls skip them.
 */
package com.zalvebex.aiyuebao.ad.video

import android.app.Activity
import com.tz.sdk.coral.ad.CoralAD
import com.tz.sdk.coral.callback.CoralVideoListener
import com.tz.sdk.core.ad.ADError
import com.tz.sdk.core.ad.ADSource
import com.tz.sdk.core.ad.ADType
import com.tz.sdk.core.loader.ADLoader
import com.zalvebex.aiyuebao.ad.video.base.BaseVideoAd
import com.zalvebex.aiyuebao.ad.video.base.VideoAdStatusListener
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.manager.TrackManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.utils.LogUtil.d
import com.zalvebex.aiyuebao.utils.MD5
import com.zalvebex.library.utils.json.JsonUtil
import net.grandcentrix.tray.AppPreferences

/**
 * coral的视频管理类
 */
class ShVideoAdManager private constructor(activity: Activity) : BaseVideoAd() {
    /**
     * 提供外部对广告位状态改变的回调.
     *
     */
    private var videoAdStatusListener: VideoAdStatusListener? = null
    /**
     * Set once in init from the constructor's activity, so it is ready before any loadAd;
     * getAdMapVO reads the stored ip from it.
     */
    private lateinit var ps: AppPreferences

    init {
        init(activity)
    }

    private fun init(activity: Activity) {
        this.ps = AppPreferences(activity)
    }

    fun setVideoAdStatusListener(videoAdStatusListener: VideoAdStatusListener?) {
        this.videoAdStatusListener = videoAdStatusListener
    }

    companion object {
        /**
         * Holds the one shared instance; later getInstance calls return it and ignore their
         * activity argument.
         */
        private var _inst: ShVideoAdManager? = null

        fun getInstance(activity: Activity): ShVideoAdManager {
            if (_inst != null) {
                return _inst!!
            }

            _inst = ShVideoAdManager(activity)
            return _inst!!
        }

        //Coral Rewrad参数集合, 其key如下所示.
        // 131 : DEBUG  的key
        const val TZ_REWRAD_TYPE_DEBUG = 131
        //正式 104
        const val TZ_REWRAD_TYPE_RELEASE = 104

    }

    /**
     * Reset to true by each loadAd, so only the first click on that load's ad sends the "4"
     * record.
     */
    private var isClickScreen = true //点击屏幕上报

    override fun loadAd(activity: Activity, curCoin: Int, carrierType: String, extraId: String?) {
        isClickScreen = true
        // The release task type is the one sent under task_type here.
        val adType = TZ_REWRAD_TYPE_RELEASE
        val loader = ADLoader(activity)
        // Requests one rewarded video from the Coral source; the anonymous HashMap subclass fills
        // its entries in its init block.
        loader.get(ADType.REWARD_VIDEO).from(ADSource.CORAL).reward(true).count(1).with(object : HashMap<String, Any>() {
            init {
                put("task_type", adType)
                put("account_id", UserManager.getInstance().userID)
                put("login_key", JsonUtil.toJson(getAdMapVO(curCoin, carrierType, extraId)))
            }
        }).load(object : CoralVideoListener() {
            //注册到这里监听
            override fun onAdLoaded(adList: MutableList<CoralAD>?) {
                d(TAG, "onAdLoaded")
            }

            override fun onAdFailed(error: ADError) {
                d(TAG, "onAdFailed" + error.description)
                // A failure is recorded under CORAL with "1", the SDK's error code and
                // description, and then the caller is told through adFail.
                TrackManager.getInstance().addCallImp("CORAL", "1", error.code.toString(), error.description)
                videoAdStatusListener?.adFail()
            }

            override fun onAdShow(ad: CoralAD?): Boolean {
                d(TAG, "onAdShow")
                TrackManager.getInstance().addCallImp("CORAL", "0", "", "")
                return super.onAdShow(ad)
            }

            override fun onAdClicked(ad: CoralAD?): Boolean {
                d(TAG, "onADClick")
                if (AppConfig.needReportClickAdEvent) {
                    TrackManager.getInstance().reportClickAdEvent()
                }
                if (isClickScreen) {
                    TrackManager.getInstance().addCallImp("CORAL", "4", "", "")
                    isClickScreen = false
                }
                // adDownload runs on every click, not only the first.
                videoAdStatusListener?.adDownload()
                return super.onAdClicked(ad)
            }

            override fun onAppDownloading(ad: CoralAD?, downloadUrl: String?): Boolean {
                d(TAG, "onAppDownloading")
                return super.onAppDownloading(ad, downloadUrl)
            }

            override fun onAppDownloaded(coralAD: CoralAD?, downloadUrl: String?, localPath: String?): Boolean {
                d(TAG, "onAppDownloaded")
                return super.onAppDownloaded(coralAD, downloadUrl, localPath)
            }

            override fun onAppInstalled(coralAD: CoralAD?, downloadUrl: String?, packageName: String?): Boolean {
                d(TAG, "onAppInstalled")
                return super.onAppInstalled(coralAD, downloadUrl, packageName)
            }

            override fun onAppActivated(coralAD: CoralAD?, downloadUrl: String?, packageName: String?): Boolean {
                d(TAG, "onAppActivated")
                return super.onAppActivated(coralAD, downloadUrl, packageName)
            }

            override fun onVideoFinished(coralAD: CoralAD?, bundle: String?): Boolean {
                d(TAG, "onVideoFinished")
                return super.onVideoFinished(coralAD, bundle)
            }

            override fun onVideoClosed(coralAD: CoralAD?, bundle: String?): Boolean {
                d(TAG, "onVideoClosed")
                // Closing the video is the only place that sends the "3" record and adSuccess;
                // onVideoFinished only logs.
                TrackManager.getInstance().addCallImp("CORAL", "3", "", "")
                videoAdStatusListener?.adSuccess()
                return super.onVideoClosed(coralAD, bundle)
            }
        })
    }

    /**
     * Builds the map sent as login_key: four common keys, then keys chosen by carrierType, and an
     * unmatched carrierType keeps only the common four. For example, OFFLINE_DOUBLE with curCoin
     * 50 and a null extraId adds offline_income = 50 and an empty turntableKey.
     */
    fun getAdMapVO(curCoin: Int, carrierType: String, extraId: String?): HashMap<String, Any> {
        val vo = HashMap<String, Any>()
        vo["carrierType"] = carrierType
        vo["adtype"] = "VEDIO"
        // tid hashes the current millisecond time joined to the user id, so a time of 1000 and a
        // user id of 42 hash the string 100042; it changes from call to call.
        vo["tid"] = MD5.GetMD5Code("${System.currentTimeMillis()}${UserManager.getInstance().userID}")
        // Reads the ip saved under csj_vedio_appip and falls back to an empty string when none is
        // stored.
        vo["ip"] = ps.getString("csj_vedio_appip", "")!!
        when (carrierType) {
            "CHALLENGE_CARD", "CHALLENGE_TURN" -> {
                // A null or empty extraId is stored as an empty string, so this entry is never
                // null.
                vo["turntableKey"] = if (extraId.isNullOrEmpty()) "" else extraId
            }
            "HOMEWATER" -> {
                vo["waterCoin"] = curCoin
            }
            "CHALLENGE_VEDIO" -> {
                vo["coin"] = curCoin
            }
            "OFFLINE_DOUBLE" -> {
                vo["offline_income"] = curCoin
                vo["turntableKey"] = if (extraId.isNullOrEmpty()) "" else extraId
            }
        }
        return vo
    }

}

/**
 * File-private log tag used by the listener callbacks above.
 */
private val TAG: String = ShVideoAdManager::class.java.simpleName
