/*
 * Requests one template ad from the NativeExpressAD2 SDK, renders it and forwards its view to
 * whichever listener was set. loadYlhFrameLayout builds the ad object and calls loadAd to size and
 * request it. The SDK's success callback hands the list to renderAd, which keeps only the first
 * entry and renders it. Once rendering succeeds, the view reaches the listener, and onDestroy
 * releases the kept ad.
 */
package com.zalvebex.aiyuebao.ad.express

import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.MediaEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.ads.nativ.express2.VideoOption2
import com.qq.e.comm.util.AdError
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.manager.YlhAdManager
import com.zalvebex.aiyuebao.utils.LogUtil

/**
 * 预加载 优量汇 模板广告 管理类
 */
object YlhPreLoadExpressManager {

    /**
     * Replaced on each loadYlhFrameLayout call.
     */
    private var nativeExpressAD: NativeExpressAD2? = null

    /**
     * Only one ad is kept at a time; renderAd destroys the previous one before taking the next.
     */
    internal var mNativeExpressADData2: NativeExpressADData2? = null
    internal var mADLoadSuccessListener: YLHADLoadSuccessListener? = null

    fun setListener(adLoadSuccessListener: YLHADLoadSuccessListener?) {
        this.mADLoadSuccessListener = adLoadSuccessListener
    }

    fun loadYlhFrameLayout() {
        // Exceptions from building or requesting the ad are printed and swallowed, so the listener
        // gets no callback.
        try {
            nativeExpressAD = NativeExpressAD2(
                ZalvebexApplication.getContext(), YlhAdManager.YLH_AD_NATIVEEXPRESS_AWARD,
                object : NativeExpressAD2.AdLoadListener {
                    override fun onLoadSuccess(adDataList: List<NativeExpressADData2>) {
                        renderAd(adDataList)
                    }

                    // Failure only logs the error; nothing is retried and the listener is not
                    // called.
                    override fun onNoAD(adError: AdError?) {
                        LogUtil.d(
                            "YlhPreLoadExpressManager",
                            "code:" + adError?.errorCode + "  msg:" + adError?.errorMsg
                        )
                    }
                })
            loadAd()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadAd() {
        // The size is set before the request, which asks for a single ad.
        nativeExpressAD?.setAdSize(300, 300)

        //配置视频控制参数
        val videoOption2 = VideoOption2.Builder()
            .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
            .setAutoPlayMuted(true)
            .setDetailPageMuted(false)
            .setMaxVideoDuration(0)
            .setMinVideoDuration(0)
            .build()
        nativeExpressAD?.setVideoOption2(videoOption2)

        //加载广告
        nativeExpressAD?.loadAd(1)
    }

    /**
     * 渲染广告
     */
    internal fun renderAd(adDataList: List<NativeExpressADData2>) {
        // The previous ad is destroyed even when the new list turns out to be empty.
        if (mNativeExpressADData2 != null) {
            mNativeExpressADData2!!.destroy()
        }
        if (adDataList.isNotEmpty()) {
            //确保每次播放的广告都是最新的，所以这里只拿第一条展示，上一条会被释放
            mNativeExpressADData2 = adDataList[0]
            mNativeExpressADData2?.setAdEventListener(object : AdEventListener {
                override fun onClick() {

                }

                override fun onExposed() {

                }

                // The view is forwarded only after a successful render and only if it is non-null;
                // the other ad and video events are ignored.
                override fun onRenderSuccess() {
                    if (mNativeExpressADData2?.adView != null){
                        mADLoadSuccessListener?.onYlhAdLoadSuc(mNativeExpressADData2?.adView)
                    }
                }

                override fun onRenderFail() {

                }

                override fun onAdClosed() {

                }
            })
            mNativeExpressADData2?.setMediaListener(object : MediaEventListener {
                override fun onVideoCache() {

                }

                override fun onVideoStart() {

                }

                override fun onVideoResume() {

                }

                override fun onVideoPause() {

                }

                override fun onVideoComplete() {

                }

                override fun onVideoError() {

                }
            })
            mNativeExpressADData2?.render()
        }
    }

    /**
     * Destroys the kept ad but leaves the field and the listener set.
     */
    fun onDestroy() {
        if (mNativeExpressADData2 != null) {
            mNativeExpressADData2!!.destroy()
        }
    }
}
