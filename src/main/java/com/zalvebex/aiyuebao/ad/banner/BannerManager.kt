/*
 * Loads one CSJ express banner ad and shows it inside a given FrameLayout. init must run first to
 * create adNative. getTtBanner then requests an ad, keeps it in mTTAd, binds a listener and
 * renders it, and the render-success callback moves the ad view into the layout. Every caller
 * shares mTTAd and adNative, so a new banner destroys the previous one, and onDestroy clears both.
 */
package com.zalvebex.aiyuebao.ad.banner

import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.manager.TtCsjAdManager
import com.zalvebex.aiyuebao.utils.LogUtil

object BannerManager {

    private var adNative: TTAdNative? = null

    fun init() {
        adNative = TtCsjAdManager.get().createAdNative(ZalvebexApplication.getContext())
        TtCsjAdManager.get().requestPermissionIfNecessary(ZalvebexApplication.getContext())
    }

   private fun getViewWidth():Float{
       val displayMetrics = ZalvebexApplication.getContext().resources.displayMetrics
       val density = displayMetrics.density
       // Screen width in dp minus a 20 dp margin; with widthPixels 1080 and density 3, (1080 -
       // 60.5) / 3 + 0.5 gives about 340.3, not rounded.
       val px2dp = (displayMetrics.widthPixels - (20 * density + 0.5f)) / density + 0.5f
       return px2dp
   }


    /**
     * 加载bannner
     */
    internal var mTTAd: TTNativeExpressAd? = null
    fun getTtBanner(codeId:String, frameLayout: FrameLayout?){
        var expressViewAcceptedSizeWidth:Float = getViewWidth()
        var expressViewAcceptedSizeHeight:Float = 0f
        if(codeId == TtCsjAdManager.TT_AD_BANNER_MY){
             expressViewAcceptedSizeWidth = getViewWidth()
             expressViewAcceptedSizeHeight = 0f
        }
        // If init was never called or onDestroy has run, adNative is null and no request is made.
        adNative?.let {
            val adSlot:AdSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setNativeAdType(AdSlot.TYPE_BANNER)
                .setExpressViewAcceptedSize(expressViewAcceptedSizeWidth, expressViewAcceptedSizeHeight)
                .setImageAcceptedSize(640,320)
                .build()
            it.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd?>?) {
                    // A null or empty result leaves the current mTTAd and layout untouched.
                    if (ads == null || ads.size == 0) {
                        return
                    }
                    // Only one ad is kept, so the previous one is detached from its listener and
                    // destroyed before being replaced.
                    mTTAd?.let { old ->
                        old.setExpressInteractionListener(null)
                        old.destroy()
                    }
                    // setAdCount(1) asks for a single ad, and only the first entry is used.
                    mTTAd = ads[0]
                    mTTAd?.let {
                        // The listener is bound before render so that onRenderSuccess, which
                        // places the view, has a receiver.
                        bindAdListener(frameLayout)
                        mTTAd?.render()
                    }
                }

                override fun onError(code: Int, msg: String) {
                    LogUtil.d("BannerManager", "onError  code:$code  msg:$msg")
                }
            })
        }

    }


    internal fun bindAdListener(frameLayout: FrameLayout?) {
        mTTAd?.let {
            it.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdClicked(view: View?, type: Int) {}
                override fun onAdShow(view: View?, type: Int) {}
                override fun onRenderFail(view: View?, msg: String?, code: Int) {}
                // Runs with the frameLayout captured by the getTtBanner call that loaded this ad.
                override fun onRenderSuccess(view: View, width: Float, height: Float) {
                    frameLayout?.apply {
                        visibility = View.VISIBLE
                        // Clearing the layout first leaves only the newest rendered ad inside it.
                        this.removeAllViews()
                        this.addView(view)
                    }
                }

            })
        }
    }


    fun onDestroy(){
        mTTAd?.let {
            it.setExpressInteractionListener(null)
            it.destroy()
            mTTAd = null
        }
        // After this, getTtBanner does nothing until init is called again.
        adNative = null
    }

}
