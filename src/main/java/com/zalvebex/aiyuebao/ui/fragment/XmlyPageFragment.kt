/*
 * Shows a two-column grid of albums for one category, fetched page by page from the album list
 * request, with pull-to-refresh and load-more. Nothing loads until the fragment is first visible;
 * at that point the grid and adapter are built, page 1 is requested and the refresh listeners are
 * attached. xmlyPage and xmlyData are the shared state. A refresh resets the page to 1 and a
 * load-more advances it before each request. The callback then replaces or appends the data on
 * success, or rolls the page back on failure. Tapping an album opens the player with its album and
 * category ids.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ui.activitys.XmlyPlayActivity
import com.zalvebex.aiyuebao.ui.adapter.XmlyPageAdapter
import com.zalvebex.aiyuebao.ui.fragment.base.LazyLoadBaseFragment
import com.zalvebex.aiyuebao.utils.LogUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.album.Album
import com.ximalaya.ting.android.opensdk.model.album.AlbumList
import kotlinx.android.synthetic.main.fragment_main_xmly_page.*

@SuppressLint("ValidFragment")
class XmlyPageFragment : LazyLoadBaseFragment, XmlyPageAdapter.OnItemClickListener, OnRefreshListener,
    OnLoadMoreListener {

    private lateinit var xmlyData: MutableList<Album>
    // A 1-based page number sent as the page parameter; page 1 replaces the list and any higher
    // page appends to it.
    private var xmlyPage = 1
    // Items asked for per request; a later page that returns fewer than this marks the end of the
    // list.
    private val PAGE_SIZE = 10
    private var categoryId: Long = 0

    constructor(categoryId: Long) {
        xmlyData = ArrayList()
        this.categoryId = categoryId
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_main_xmly_page
    }

    override fun initViewsAndEvents() {}

    @SuppressLint("RestrictedApi")
    private fun loadData() {
        val vo = HashMap<String, String>()
        vo.put("category_id", "" + categoryId)
        vo.put("calc_dimension", "1")
        vo.put("page", xmlyPage.toString())
        vo.put("count", PAGE_SIZE.toString())
        // Success is posted to the UI thread through the activity and is dropped if there is no
        // activity; failures call getDataFail on whatever thread delivers them.
        CommonRequest.getAlbumList(vo, object : IDataCallBack<AlbumList?> {

            override fun onError(p0: Int, p1: String?) {
                LogUtil.e(p1)
                getDataFail()
            }

            override fun onSuccess(p0: AlbumList?) {
                // A null result or an empty album list is treated like an error, so the page
                // number is rolled back.
                if (p0 != null && p0.albums != null && p0.albums.size != 0) {
                    activity?.runOnUiThread(object : Runnable {
                        override fun run() {
                            getDataSuc(p0.getAlbums())
                        }
                    })
                } else {
                    getDataFail()
                }
            }
        })
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Order matters: initRvView creates xmlyPageAdapter, and getDataSuc ignores results until
        // that has happened.
        initRvView()
        loadData()
        initListener()
    }

    override fun onItemClick(position: Int) {
        val bundle = Bundle()
        // The position indexes xmlyData, which is the same list the adapter displays.
        bundle.putLong("album_id", xmlyData!![position].id.toLong())
        bundle.putLong("category_id", categoryId.toLong())
        readyGo(XmlyPlayActivity::class.java, bundle)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to page 1 means the next result replaces the old content instead of adding
        // to it.
        xmlyPage = 1
        // Clears an earlier end-of-list state so load-more works again after the refresh.
        srl_xmly.resetNoMoreData()
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; getDataFail undoes this if the request fails.
        xmlyPage++
        loadData()
    }

    private fun initRvView() {
        val gridLayoutManager = GridLayoutManager(context, 2)
        xmlyPageVip.layoutManager = gridLayoutManager
        // The adapter is given xmlyData itself, so the later clear and addAll calls change what it
        // shows and only the notify calls are then needed.
        xmlyPageAdapter = XmlyPageAdapter(xmlyData)
        xmlyPageVip.adapter = xmlyPageAdapter
        xmlyPageAdapter!!.setOnItemClickListener(this)
    }

    private fun initListener() {
        srl_xmly.setOnRefreshListener(this)
        srl_xmly.setOnLoadMoreListener(this)
    }

    lateinit var xmlyPageAdapter: XmlyPageAdapter

    internal fun getDataFail() {
        // Both are finished because the failure may follow either a refresh or a load-more.
        srl_xmly.finishRefresh(false)
        srl_xmly.finishLoadMore(false)
        // Page 1 stays at 1, and any later page steps back one so the next load-more retries it;
        // for example, a failed page 3 leaves xmlyPage at 2.
        if (xmlyPage == 1) {
            xmlyPage = xmlyPage
        } else {
            xmlyPage--
        }
    }

    internal fun getDataSuc(list: List<Album>) {
        if (!this::xmlyPageAdapter.isInitialized) {
            return
        }
        if (xmlyPage == 1) {
            xmlyData!!.clear()
        }
        xmlyData!!.addAll(list)
        if (xmlyPage == 1) {
            srl_xmly.finishRefresh(true)
            xmlyPageAdapter!!.notifyDataSetChanged()
        } else {
            // A short page, such as 7 of 10 items, tells the layout there is nothing more to load.
            if (list.size < PAGE_SIZE) {
                srl_xmly.finishLoadMoreWithNoMoreData()
            } else {
                srl_xmly.finishLoadMore()
            }
            // Only the new rows are announced: with 20 items after adding 10, positions 10 to 19
            // are inserted.
            xmlyPageAdapter!!.notifyItemRangeInserted(xmlyData!!.size - list.size, list.size)
        }
    }

}
