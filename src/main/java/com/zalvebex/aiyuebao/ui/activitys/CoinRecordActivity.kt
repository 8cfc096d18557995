/*
 * Shows the coin record list with pull to refresh. Setup wires the back button and refresh
 * listener, builds the adapter over mCoinData and loads once, and each pull calls getData again. A
 * response with status 200 replaces the list contents and ends the refresh as successful; any
 * other status or an error ends it as failed and leaves the list unchanged.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.GoldRecordBean
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.adapter.CoinRecordAdapter
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

import kotlinx.android.synthetic.main.activity_drawcash_record.*

//金币明细
class CoinRecordActivity : BaseActivity(), View.OnClickListener, OnRefreshListener {

    private var coinRecordAdapter: CoinRecordAdapter? = null
    // getData clears and refills this list and then notifies the adapter that was built with it.
    private var mCoinData: MutableList<GoldRecordBean.ListBean> = mutableListOf()

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_drawcash_record
    }

    override fun initViewsAndEvents() {
        tv_title.text = "金币明细"
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        iv_left_icon.setOnClickListener(this)
        srl_drawcash.setOnRefreshListener(this)

        // The adapter is created before the first load, so by the time a response calls
        // notifyDataSetChanged it is already set.
        initRecy()

        getData()

    }

    private fun getData() {
        AppHttpManager.getInstance(baseApplication).call(baseApplication.loanService.getCoinRecords(), object : BaseSubscriber<BaseResponse<GoldRecordBean>>() {
            // A failed request only ends the refresh animation; the records already shown stay.
            override fun onError(e: Throwable) {
                srl_drawcash.finishRefresh(false)
            }

            override fun onNext(t: BaseResponse<GoldRecordBean>) {
                // Each load fetches the whole list with no paging, so the old entries are dropped
                // before the new ones are added.
                if (t.status == 200) {
                    srl_drawcash.finishRefresh(true)
                    mCoinData.clear()
                    mCoinData.addAll(t.data!!.list)
                    coinRecordAdapter?.notifyDataSetChanged()
                } else {
                    srl_drawcash.finishRefresh(false)
                }
            }

        })

    }

    private fun initRecy() {
        coinRecordAdapter = CoinRecordAdapter(this, mCoinData)
        recy_drawcash.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recy_drawcash.adapter = coinRecordAdapter
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left_icon -> finish()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getData()
    }
}
