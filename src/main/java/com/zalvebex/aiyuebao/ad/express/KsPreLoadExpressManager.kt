/*
 * Builds one native ad view from the KsAdSDK and passes it to a single registered listener.
 * loadKsFrameLayout asks the SDK's load manager for one native ad; its callback takes the first ad
 * returned, and returnAdView picks a video, single-image, group-image or placeholder layout by the
 * ad's material type. Each ad layout goes through bindCommonData, which registers the whole view
 * for click tracking and fills either the app-download or the H5 block. The listener is one shared
 * slot on this object, so the listener current when the SDK calls back receives the view. Every
 * view is inflated with the application context read when the object is first used.
 */
package com.zalvebex.aiyuebao.ad.express

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsAdVideoPlayConfig
import com.kwad.sdk.api.KsAppDownloadListener
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.utils.LogUtil

object KsPreLoadExpressManager {

    private val mContext = ZalvebexApplication.getContext()

    /**
     * Only one listener is held at a time, and setListener replaces it. When it is null, a loaded
     * ad is built but delivered to no one.
     */
    private var mADLoadSuccessListener: KSADLoadSuccessListener? = null

    fun setListener(adLoadSuccessListener: KSADLoadSuccessListener?) {
        this.mADLoadSuccessListener = adLoadSuccessListener
    }

    /**
     * Returns at once and delivers nothing itself; a result reaches the caller only through the
     * listener's onKSAdLoadSuc. The parent is used only for layout params, because views are
     * inflated without being attached, so the listener's receiver must add the view.
     */
    fun loadKsFrameLayout(parent: ViewGroup) {
        // Exceptions raised while this call runs are printed and swallowed, so on failure the
        // listener is simply not called.
        try {
            var ksNativeAd: KsNativeAd? = null

            // 场景配置
            val scene = KsScene.Builder(0)
                .adNum(1) // 请求广告数量
                .build()

            val loadManager = KsAdSDK.getLoadManager()
            val mNativeAdListener = object : KsLoadManager.NativeAdListener {
                override fun onError(code: Int, msg: String?) {
                    LogUtil.d("$code -> $msg")
                }

                // A null or empty list returns without notifying the listener. With three ads,
                // only the first is turned into a view.
                override fun onNativeAdLoad(data: MutableList<KsNativeAd>?) {
                    ksNativeAd = data?.firstOrNull() ?: return
                    mADLoadSuccessListener?.onKSAdLoadSuc(returnAdView(parent, ksNativeAd!!))
                }
            }
            loadManager.loadNativeAd(scene, mNativeAdListener)
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    /**
     * Any material type other than the three handled values falls back to the placeholder layout,
     * which shows no ad content.
     */
    private fun returnAdView(
        parent: ViewGroup,
        ksNativeAd: KsNativeAd
    ): View {
        // 素材类型: 1 视频, 2 单图, 3 组图
        return when (ksNativeAd.materialType) {
            1 -> {
                getVideoItemView(parent, ksNativeAd)
            }

            2 -> {
                getSingleImageItemView(parent, ksNativeAd)
            }

            3 -> {
                getGroupImageItemView(parent, ksNativeAd)
            }

            else -> {
                getNormalItemView(parent)
            }
        }
    }

    private fun getVideoItemView(
        parent: ViewGroup,
        ksNativeAd: KsNativeAd
    ): View {
        // The layout root must be a ViewGroup, because bindCommonData receives it through a cast.
        val convertView =
            LayoutInflater.from(mContext).inflate(R.layout.native_item_video, parent, false)
        val viewHolder = AdVideoViewHolder(convertView)
        bindCommonData(convertView as ViewGroup, viewHolder, ksNativeAd)
        ksNativeAd.setVideoPlayListener(object : KsNativeAd.VideoPlayListener {
            override fun onVideoPlayStart() {
                // 播放开始 => do nothing()

            }

            override fun onVideoPlayComplete() {
                // 播放结束 => do nothing()

            }

            override fun onVideoPlayError(what: Int, extra: Int) {
                // 播放失败 =>
                LogUtil.d("KsPreLoadExpressManager", "id=$what  extra=$extra")
            }
        })
        val builder = KsAdVideoPlayConfig.Builder()
            .videoSoundEnable(true) //是否有声音
            .dataFlowAutoStart(false) //非 wifi 情况下，是否自动播放
            .build()
        // The SDK may return null here. In that case the container keeps whatever the layout
        // declared and the view is still returned.
        val videoView = ksNativeAd.getVideoView(mContext, builder)
        if (null != videoView) {

            //已经包含父容器了
            if (null != videoView.parent) return convertView

            // Clearing the container first keeps it holding at most one child.
            viewHolder.mAdVideoContainer.removeAllViews()
            viewHolder.mAdVideoContainer.addView(videoView)
        }
        return convertView
    }

    private fun getSingleImageItemView(
        parent: ViewGroup,
        ksNativeAd: KsNativeAd
    ): View {
        val convertView =
            LayoutInflater.from(mContext).inflate(R.layout.native_item_single_image, parent, false)
        val viewHolder = AdSingleImageViewHolder(convertView)
        bindCommonData(convertView as ViewGroup, viewHolder, ksNativeAd)

        val ksImages = ksNativeAd.imageList
        // Only the first image is used. If it is null or reports itself invalid, the image view is
        // left unloaded, and no later image is tried.
        if (null != ksImages && ksImages.any()) {
            val ksImage = ksImages[0]
            if (null != ksImage && ksImage.isValid) {
                Glide.with(mContext).load(ksImage.imageUrl).into(viewHolder.mAdImage)
            }
        }
        return convertView
    }

    private fun getGroupImageItemView(
        parent: ViewGroup,
        ksNativeAd: KsNativeAd
    ): View {
        val convertView =
            LayoutInflater.from(mContext).inflate(R.layout.native_item_group_image, parent, false)
        val viewHolder = AdGroupImageViewHolder(convertView)
        bindCommonData(convertView as ViewGroup, viewHolder, ksNativeAd)

        val ksImages = ksNativeAd.imageList
        if (null != ksImages && ksImages.any()) {
            // Images map by position to left, middle and right slots. With four images, the fourth
            // is ignored. If the image at index 1 is invalid, the middle slot stays empty while
            // the others load.
            for ((index, ksImage) in ksImages.withIndex()) {
                if (null != ksImage && ksImage.isValid) {
                    when (index) {
                        0 -> {
                            Glide.with(mContext).load(ksImage.imageUrl)
                                .into(viewHolder.mAdImageLeft)
                        }

                        1 -> {
                            Glide.with(mContext).load(ksImage.imageUrl)
                                .into(viewHolder.mAdImageMid)
                        }

                        2 -> {
                            Glide.with(mContext).load(ksImage.imageUrl)
                                .into(viewHolder.mAdImageRight)
                        }
                    }
                }
            }
        }
        return convertView
    }

    /**
     * Used for unknown material types; the view is not registered with the SDK, so it records no
     * clicks or impressions.
     */
    private fun getNormalItemView(parent: ViewGroup): View {
        val convertView = LayoutInflater.from(mContext).inflate(R.layout.native_item_normal, parent, false)
        val viewHolder = NormalViewHolder(convertView)
        viewHolder.textView.text = "没有广告"
        return convertView
    }

    /**
     * Shared by all three ad layouts, so each ad layout must contain every view id that
     * AdBaseViewHolder looks up.
     */
    private fun bindCommonData(
        convertView: ViewGroup,
        adBaseViewHolder: AdBaseViewHolder,
        ad: KsNativeAd
    ) {
        //处理点击事件
        val clickViewList = mutableListOf<View>().apply { add(convertView) }
        // The root is the only clickable view registered, so a tap anywhere on the item counts as
        // an ad click.
        ad.registerViewForInteraction(convertView, clickViewList, object :
            KsNativeAd.AdInteractionListener {

            override fun onAdClicked(view: View, ad: KsNativeAd) {
                //广告点击
            }

            override fun onAdShow(ad: KsNativeAd) {
                //广告展示
            }
        })
        //处理展示内容交互
        adBaseViewHolder.mAdDes.text = ad.adDescription
        // Logs the ad's app metadata under one tag for every bound ad, whatever its interaction
        // type.
        Log.d("AppInfo", "应用名字 = " + ad.appName)
        Log.d("AppInfo", "应用包名 = " + ad.appPackageName)
        Log.d("AppInfo", "应用版本 = " + ad.appVersion)
        Log.d("AppInfo", "开发者 = " + ad.corporationName)
        Log.d("AppInfo", "包大小 = " + ad.appPackageSize)
        Log.d("AppInfo", "隐私条款链接 = " + ad.appPrivacyUrl)
        Log.d("AppInfo", "权限信息 = " + ad.permissionInfo)
        Log.d("AppInfo", "应用评分 = " + ad.appScore)
        Log.d("AppInfo", "app下载次数文案 = " + ad.appDownloadCountDes)
        // For any value other than 1 or 2, neither branch runs: both containers keep their layout
        // visibility, and no download listener is attached.
        when (ad.interactionType) {
            1 -> {//应用
                // TextUtils.isEmpty treats null and "" the same, so an ad without an icon URL
                // hides the icon instead of loading nothing into a visible view.
                if (TextUtils.isEmpty(ad.appIconUrl)) {
                    adBaseViewHolder.mAppIcon.visibility = View.GONE
                } else {
                    adBaseViewHolder.mAppIcon.visibility = View.VISIBLE
                    Glide.with(ZalvebexApplication.getContext()).load(ad.appIconUrl)
                        .into(adBaseViewHolder.mAppIcon)
                }
                if (!TextUtils.isEmpty(ad.appName)) {
                    adBaseViewHolder.mAppName.visibility = View.VISIBLE
                    adBaseViewHolder.mAppName.text = ad.appName
                } else {
                    adBaseViewHolder.mAppName.visibility = View.GONE
                }
                adBaseViewHolder.mAppDesc.text = ad.adDescription
                adBaseViewHolder.mAppDownloadBtn.text = ad.actionDescription
                // Attached only for app-type ads, since only they have a download button to
                // update.
                bindDownloadListener(adBaseViewHolder, ad)
                adBaseViewHolder.mAppContainer.visibility = View.VISIBLE
                adBaseViewHolder.mH5Container.visibility = View.GONE
            }

            2 -> {//H5
                adBaseViewHolder.mH5Desc.text = ad.adDescription
                adBaseViewHolder.mH5OpenBtn.text = ad.actionDescription
                adBaseViewHolder.mAppContainer.visibility = View.GONE
                adBaseViewHolder.mH5Container.visibility = View.VISIBLE
            }
        }
        adBaseViewHolder.mDislikeBtn.setOnClickListener {
        }
    }

    private fun bindDownloadListener(
        adBaseViewHolder: AdBaseViewHolder,
        ad: KsNativeAd
    ) {
        // Keeps the download button text in step with the SDK's download state. Idle and failed
        // both fall back to the ad's own action text, so a failed download looks the same as one
        // that never started.
        val ksAppDownloadListener = object : KsAppDownloadListener {
            override fun onIdle() {
                adBaseViewHolder.mAppDownloadBtn.text = ad.actionDescription
            }

            override fun onDownloadStarted() {
                adBaseViewHolder.mAppDownloadBtn.text = "开始下载"
            }

            override fun onProgressUpdate(progress: Int) {
                // A progress of 42 shows as "42/100". The value is printed as given and is not
                // clamped.
                adBaseViewHolder.mAppDownloadBtn.text = String.format("%s/100", progress)
            }

            override fun onDownloadFinished() {
                adBaseViewHolder.mAppDownloadBtn.text = "立即安装"
            }

            override fun onDownloadFailed() {
                adBaseViewHolder.mAppDownloadBtn.text = ad.actionDescription
            }

            override fun onInstalled() {
                adBaseViewHolder.mAppDownloadBtn.text = "立即打开"
            }

        }

        ad.setDownloadListener(ksAppDownloadListener)
    }

    /**
     * Used only by the placeholder layout, which must contain R.id.tv.
     */
    private class NormalViewHolder(convertView: View) {
        var textView: TextView = convertView.findViewById(R.id.tv)
    }

    /**
     * Every field is looked up once, when the holder is created. An id missing from the inflated
     * layout makes the lookup yield null for a non-null field, so construction fails.
     */
    private abstract class AdBaseViewHolder(convertView: View) {
        var mAdDes: TextView = convertView.findViewById(R.id.ad_desc)

        var mAppContainer: ViewGroup = convertView.findViewById(R.id.ad_download_container)

        var mAppIcon: ImageView = convertView.findViewById(R.id.app_icon)

        var mAppName: TextView = convertView.findViewById(R.id.app_title)

        var mAppDesc: TextView = convertView.findViewById(R.id.app_desc)

        var mAppDownloadBtn: TextView = convertView.findViewById(R.id.app_download_btn)

        var mH5Container: ViewGroup = convertView.findViewById(R.id.ad_h5_container)

        var mH5Desc: TextView = convertView.findViewById(R.id.h5_desc)

        var mH5OpenBtn: TextView = convertView.findViewById(R.id.h5_open_btn)

        var mDislikeBtn: ImageView = convertView.findViewById(R.id.ad_dislike)
    }

    /**
     * Adds the frame that getVideoItemView fills with the SDK's video view.
     */
    private class AdVideoViewHolder(convertView: View) : AdBaseViewHolder(convertView) {

        var mAdVideoContainer: FrameLayout = convertView.findViewById(R.id.video_container)
    }

    private class AdSingleImageViewHolder(convertView: View) : AdBaseViewHolder(convertView) {

        var mAdImage: ImageView = convertView.findViewById(R.id.ad_image)

    }

    /**
     * Holds exactly three image slots, which bounds how many group images can be shown.
     */
    private class AdGroupImageViewHolder(convertView: View) : AdBaseViewHolder(convertView) {

        var mAdImageLeft: ImageView = convertView.findViewById(R.id.ad_image_left)

        var mAdImageMid: ImageView = convertView.findViewById(R.id.ad_image_mid)

        var mAdImageRight: ImageView = convertView.findViewById(R.id.ad_image_right)

    }

    fun onDestroy() {
    }

}
