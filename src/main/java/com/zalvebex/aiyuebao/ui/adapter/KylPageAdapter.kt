/*
 * Shows a RecyclerView list in which each entry is either a plain page item (image plus name) or a
 * feed ad from the bytedance open ad SDK, and the entry's adBean being null is what decides which.
 * getItemViewType picks the holder type from adBean, onCreateViewHolder inflates the matching
 * layout and stores the parent's context, and onBindViewHolder fills the row. Ad rows go through
 * bindData, which registers click areas with the SDK, sets the text and sets up the creative
 * button, plus a download progress listener for download ads. The shared context and a weak
 * holder-to-listener map tie these steps together, so that when a holder is reused, callbacks from
 * the ad it showed before are ignored.
 */
package com.zalvebex.aiyuebao.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTImage
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.shehuan.niv.NiceImageView
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.mvp.model.KylBean
import com.zalvebex.library.utils.GlideUtils
import java.util.WeakHashMap

/**
 * kylPageList is read by position in every bind and type lookup, and its size is the item count;
 * the adapter keeps the caller's list, so changes to it need the usual notify calls.
 */
class KylPageAdapter(val kylPageList: List<KylBean.Data>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned in onCreateViewHolder and used by bindData and bindDislikeCustom; binding always
     * follows creation, so it is set before those read it.
     */
    lateinit var context: Context
    /**
     * Keys are weak, so holders the RecyclerView drops are not kept alive here; each value is the
     * listener last registered for that holder, which isValid compares against.
     */
    private var mTTAppDownloadListenerMap: WeakHashMap<CsjAdHolder, TTAppDownloadListener> =
        WeakHashMap<CsjAdHolder, TTAppDownloadListener>()
    /**
     * Left uninitialized until setOnItemClickListener runs; onBindViewHolder checks isInitialized,
     * so clicks before then do nothing.
     */
    lateinit var mOnItemClickListener: OnItemClickListener

    companion object {
        /**
         * Returned by getItemViewType and compared in onCreateViewHolder.
         */
        const val HOLDER_TYPE_KYL = 0
        const val HOLDER_TYPE_CSJAD = 1
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivKylPage: NiceImageView = view.findViewById(R.id.ivKylPage)
        val tvKylPageContent: TextView = view.findViewById(R.id.tvKylPageContent)
    }

    inner class CsjAdHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mTitle: TextView = view.findViewById(R.id.tv_listitem_ad_title) //广告title
        val mCreativeButton: Button = view.findViewById(R.id.btn_listitem_creative)
        val mSource: TextView = view.findViewById(R.id.tv_listitem_ad_source) //广告extra，如标记：“广告”，“赞助”，广告来源
        val mIcon: ImageView = view.findViewById(R.id.iv_listitem_icon)
        val iv_listitem_dislike: ImageView = view.findViewById(R.id.iv_listitem_dislike)
        /**
         * Same view id as mCreativeButton, so both fields point at one Button: this one is
         * registered with the SDK and the other gets the label.
         */
        val btn_listitem_creative: Button = view.findViewById(R.id.btn_listitem_creative)
        /**
         * Registered as a click view for the ad and filled with the ad's first image.
         */
        val ivKylPage: NiceImageView = view.findViewById(R.id.ivKylPage)
        val tvKylPageContent: TextView = view.findViewById(R.id.tvKylPageContent)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Overwritten on every creation with the parent's context, which is the value later ad
        // binding uses.
        context = parent.context
        // Any view type other than HOLDER_TYPE_KYL falls through to the ad layout.
        if (viewType == HOLDER_TYPE_KYL) {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_rv_kyl_page, parent, false)
            return ViewHolder(itemView)

        }
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_rv_csj_page, parent, false)
        return CsjAdHolder(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val kylPage = kylPageList[position]
        if (holder is ViewHolder) {
            holder.tvKylPageContent.text = kylPage.nm
            GlideUtils.loadImageView(holder.itemView.context, kylPage.pvurl, holder.ivKylPage)
            holder.itemView.setOnClickListener {
                if (this::mOnItemClickListener.isInitialized)
                    // Reports the position captured when this row was bound.
                    mOnItemClickListener.onItemClick(position)
            }
        } else if (holder is CsjAdHolder) {
            // Safe to assert because getItemViewType returns the ad type only when adBean is
            // non-null.
            val ad = kylPage.adBean!!
            holder.tvKylPageContent.text = ad.description
            val clickViews: MutableList<View> = ArrayList<View>()
            clickViews.add(holder.ivKylPage)
            bindData(holder, clickViews, ad)
            val imageList = ad.imageList
            // Only the first image is shown, and only if the SDK marks it valid.
            if (imageList != null && imageList.isNotEmpty()) {
                val image: TTImage? = imageList[0]
                if (image != null && image.isValid) {
                    GlideUtils.loadImageView(
                        holder.itemView.context,
                        image.imageUrl,
                        holder.ivKylPage
                    )
                }
            }

        }
    }

    override fun getItemCount(): Int {
        return kylPageList.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, an entry whose adBean is null gets 0 and the page layout; any other entry
        // gets 1 and the ad layout.
        if (kylPageList[position].adBean == null) {
            return HOLDER_TYPE_KYL
        }
        return HOLDER_TYPE_CSJAD
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private fun bindData(
        adViewHolder: CsjAdHolder,
        clickViews: List<View>,
        ad: TTFeedAd
    ) {
        //dislike
        bindDislikeCustom(adViewHolder.iv_listitem_dislike, ad)

        //click
        val clickViewList: MutableList<View> = ArrayList()
        // The whole row is a normal click area, the button is the creative area, and clickViews
        // from the caller (the image) are passed as a further view list.
        clickViewList.add(adViewHolder.itemView)
        val creativeViewList: MutableList<View> = ArrayList()
        //If you want the whole ad item to trigger when clicked, please use clickViewList instead of creativeViewList
        creativeViewList.add(adViewHolder.btn_listitem_creative)
        // All three interaction callbacks are empty, so the app itself does nothing on show or
        // click.
        ad.registerViewForInteraction(
            adViewHolder.itemView as ViewGroup,
            clickViews,
            clickViewList,
            creativeViewList,
            adViewHolder.iv_listitem_dislike,
            object : TTNativeAd.AdInteractionListener {
                override fun onAdClicked(view: View, ad: TTNativeAd) {
                }

                override fun onAdCreativeClick(view: View, ad: TTNativeAd) {
                }

                override fun onAdShow(ad: TTNativeAd) {
                }

            }
        )
        adViewHolder.mTitle.text = ad.title
        adViewHolder.tvKylPageContent.text = ad.description
        // Falls back to a fixed label when the ad has no source.
        adViewHolder.mSource.text = ad.source ?: "广告来源"
        //icon; the creative button is only set up when the icon is valid
        val icon = ad.icon
        // The creative button is set up only inside this branch, so without a valid icon its
        // visibility and label are left as they were.
        if (icon != null && icon.isValid) {
            GlideUtils.loadImageView(context, icon.imageUrl, adViewHolder.mIcon!!)

            //creative button
            val creativeButton = adViewHolder.mCreativeButton

            //button depends on the interaction type
            when (ad.interactionType) {
                // download
                4 -> {
                    // The SDK is given an Activity for download ads only when the stored context
                    // is one.
                    if (context is Activity) {
                        ad.setActivityForDownloadApp((context as Activity?)!!)
                    }
                    creativeButton.visibility = View.VISIBLE
                    // A fresh listener is attached on every bind; the map makes only the newest
                    // one update this holder.
                    bindDownloadListener(creativeButton, adViewHolder, ad)
                    bindDownLoadStatusController(adViewHolder, ad)
                }
                // dial
                5 -> {
                    creativeButton.visibility = View.VISIBLE
                    creativeButton.text = "立即拨打"
                }
                // browser, landing page
                2, 3 -> {
                    creativeButton.visibility = View.VISIBLE
                    creativeButton.text = "查看详情"
                }
                else -> creativeButton.visibility = View.GONE
            }
        }

    }

    /*
    * Feed ad dislike button
    * */
    private fun bindDislikeCustom(dislike: View, ad: TTFeedAd) {
        // When no dialog comes back, the callback is skipped and the click below does nothing.
        val ttAdDislike = ad.getDislikeDialog(context as Activity?)
        if (ttAdDislike != null) {
            // The callback is set on the object returned by this second call, not on ttAdDislike;
            // all its methods are empty.
            ad.getDislikeDialog(context as Activity?)
                .setDislikeInteractionCallback(object : TTAdDislike.DislikeInteractionCallback {

                    override fun onSelected(
                        position: Int,
                        value: String
                    ) {
                    }

                    override fun onCancel() {}
                    override fun onRefuse() {

                    }
                })
        }
        // The safe call means a tap on the dislike icon does nothing when no dialog was returned.
        dislike.setOnClickListener { ttAdDislike?.showDislikeDialog() }
    }

    /*
    * Download button for creating part of the ad
    * */
    private fun bindDownloadListener(
        adCreativeButton: Button,
        adViewHolder: CsjAdHolder,
        ad: TTFeedAd
    ) {
        // Each callback first checks isValid, then sets the button label for that download state.
        val downloadListener1: TTAppDownloadListener = object : TTAppDownloadListener {
            override fun onIdle() {
                if (!isValid())
                    return
                adCreativeButton.text = "开始下载"
            }

            override fun onDownloadActive(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
                if (!isValid()) {
                    return
                }
                // A non-positive total shows 0% and skips the division by zero.
                if (totalBytes <= 0L) {
                    adCreativeButton.text = "0%"
                } else {
                    // Integer Long math that truncates; for example 2,500,000 of 10,000,000 bytes
                    // gives 250,000,000 / 10,000,000 = 25, shown as "25%".
                    adCreativeButton.text = (currBytes * 100 / totalBytes).toString() + "%"
                }
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
                if (!isValid()) {
                    return
                }
                if (totalBytes <= 0L) {
                    adCreativeButton.text = "0%"
                } else {
                    // Same percentage as during an active download, so a paused download keeps
                    // showing its progress.
                    adCreativeButton.text = (currBytes * 100 / totalBytes).toString() + "%"
                }
            }

            override fun onDownloadFailed(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
                if (!isValid()) {
                    return
                }
                adCreativeButton.text = "重新下载"
            }

            override fun onInstalled(
                fileName: String,
                appName: String
            ) {
                if (!isValid()) {
                    return
                }
                adCreativeButton.text = "点击打开"
            }

            override fun onDownloadFinished(
                totalBytes: Long,
                fileName: String,
                appName: String
            ) {
                if (!isValid()) {
                    return
                }
                adCreativeButton.text = "点击安装"
            }

            private fun isValid(): Boolean {
                // Identity check: once the holder is rebound, the map holds the newer listener, so
                // the old ad's callbacks return early instead of relabelling a row that now shows
                // another ad.
                return mTTAppDownloadListenerMap[adViewHolder] === this
            }
        }
        ad.setDownloadListener(downloadListener1)
        // Recording it here makes this listener the current one, which turns off any earlier
        // listener for the same holder.
        mTTAppDownloadListenerMap[adViewHolder] = downloadListener1
    }

    /*
    *  Fetches the download status controller; no custom status view is attached
    */
    private fun bindDownLoadStatusController(adViewHolder: CsjAdHolder, ad: TTFeedAd) {
        ad.downloadStatusController
    }
}
