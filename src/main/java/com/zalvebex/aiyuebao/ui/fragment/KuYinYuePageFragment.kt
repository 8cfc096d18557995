/*
 * Shows one tab's grid of items for a targetid, loading PAGE_SIZE items per request through
 * KuYinYuePagePresenter. Setup waits for the first time the fragment is visible: the presenter is
 * attached, the ad loader created, the two-column grid and refresh listeners wired, and then page
 * 1 is requested. Refresh and load-more change curPage before each request. The success callback
 * replaces or extends kylData and tells the adapter, and the failure callback rolls curPage back
 * so a retry asks for the same page.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.manager.TtCsjAdManager
import com.zalvebex.aiyuebao.mvp.model.KylBean
import com.zalvebex.aiyuebao.mvp.presenters.KuYinYuePagePresenter
import com.zalvebex.aiyuebao.mvp.views.KuYinYuePageView
import com.zalvebex.aiyuebao.ui.activitys.KylVideoActivity
import com.zalvebex.aiyuebao.ui.adapter.KylPageAdapter
import com.zalvebex.aiyuebao.ui.fragment.base.LazyLoadBaseFragment
import com.zalvebex.aiyuebao.utils.LogUtil

import kotlinx.android.synthetic.main.fragment_main_kyl_page.view.*

class KuYinYuePageFragment() : LazyLoadBaseFragment(),
    KuYinYuePageView, OnRefreshListener, OnLoadMoreListener, KylPageAdapter.OnItemClickListener {
    // Stores targetid in the arguments bundle, which Android restores when it recreates the
    // fragment through the no-argument constructor.
    constructor(targetid: String) : this() {
        arguments = Bundle().apply { putString("targetid", targetid) }
    }
    // Read on first use; falls back to an empty string when the argument is absent.
    private val targetid: String by lazy { requireArguments().getString("targetid", "") }

    private val kuYinYuePagePresenter by lazy {
        KuYinYuePagePresenter()
    }
    lateinit var kylPageAdapter: KylPageAdapter
    private val kylData = mutableListOf<KylBean.Data>()
    private var curPage: Int = 1
    private var mTTAdNative: TTAdNative? = null
    private val PAGE_SIZE = 6

    private var feedAd: TTFeedAd? = null
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_main_kyl_page
    }

    override fun initViewsAndEvents() {

    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        kuYinYuePagePresenter.attachView(this)
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        initRvView()
        initListener()
        getXfPageMsg()
    }

    override fun onDestroy() {
        super.onDestroy()
        kuYinYuePagePresenter.detachView()
    }

    // Opens the video screen with the tapped item's url and vedioId.
    override fun onItemClick(position: Int) {
        if (kylData != null && kylData.size > 0) {
            val bundle = Bundle()
            bundle.putString("video_url", kylData[position].url)
            bundle.putString("video_id", kylData[position].vedioId)
            readyGo(KylVideoActivity::class.java, bundle)
        }
    }


    // Refresh restarts from page 1, whose result replaces the list, and re-enables load-more.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        curPage = 1
        requireView().srl_kyl.resetNoMoreData()
        getXfPageMsg()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advances to the next page, for example from 2 to 3, before requesting it.
        this.curPage = ++curPage
        getXfPageMsg()
    }


    override fun getXfPageMsgSuc(data: KylBean) {
        // Ignores results until initRvView has created the adapter.
        if (this::kylPageAdapter.isInitialized) {
            // Page 1 replaces the list rather than appending to it.
            if (curPage == 1) kylData.clear()
            kylData.addAll(data.data)
            if (curPage == 1) {
                requireView().srl_kyl.finishRefresh(true)
                kylPageAdapter.notifyDataSetChanged()
            } else {
                // A short page, for example 4 of 6 items, means there is nothing more to fetch, so
                // load-more is turned off.
                if (data.data.size < PAGE_SIZE) {
                    requireView().srl_kyl.finishLoadMoreWithNoMoreData()
                } else {
                    requireView().srl_kyl.finishLoadMore()
                }
                // The new items sit at the end: with 12 items before and 4 added, the size is 16
                // and the range starts at 12 with a count of 4.
                kylPageAdapter.notifyItemRangeInserted(kylData.size - data.data.size, data.data.size)
            }
        }
    }

    override fun getXfPageMsgFail() {
        // Ends whichever of refresh or load-more is running as failed.
        requireView().srl_kyl.finishRefresh(false)
        requireView().srl_kyl.finishLoadMore(false)
        // Undoes the increment from onLoadMore: a failed page 3 leaves curPage at 2, while page 1
        // never drops below 1.
        curPage = if (curPage != 1) --curPage else 1
    }

    private fun initRvView() {
        val gridLayoutManager = GridLayoutManager(context, 2)
        requireView().rvPageKyl.layoutManager = gridLayoutManager
        kylPageAdapter = KylPageAdapter(kylData)
        requireView().rvPageKyl.adapter = kylPageAdapter
        kylPageAdapter.setOnItemClickListener(this)
    }

    private fun initListener() {
        requireView().srl_kyl.setOnRefreshListener(this)
        requireView().srl_kyl.setOnLoadMoreListener(this)
    }

    // Requests one feed ad and keeps the last returned ad whose imageMode is 3 in feedAd. It then
    // requests the page whatever the outcome: on error, on an empty list, or after loading.
    private fun loadListAd() {
        // Clears any earlier ad, so a load with no match leaves feedAd null.
        feedAd = null
        val adSlot = AdSlot.Builder()
            .setCodeId(TtCsjAdManager.TT_AD_NATIVEEXPRESS_AWARD)
            .setImageAcceptedSize(640, 320)
            .supportRenderControl()
            .setExpressViewAcceptedSize(500f, 500f)
            .setAdCount(1)
            .build();

        mTTAdNative?.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String) {
                LogUtil.d("KuYinYuePageFragment", "code:" + code + " message:" + message)
                getXfPageMsg()
            }

            override fun onFeedAdLoad(ads: MutableList<out TTFeedAd>) {
                if (ads.isEmpty()) {
                    getXfPageMsg()
                    return
                }
                ads.forEach {
                    if (it.imageMode==3){
                        feedAd = it
                    }
                }
                getXfPageMsg()
            }
        })
    }

    private fun getXfPageMsg() {
        kuYinYuePagePresenter.getXfPageMsg(targetid, curPage, PAGE_SIZE)
    }
}
