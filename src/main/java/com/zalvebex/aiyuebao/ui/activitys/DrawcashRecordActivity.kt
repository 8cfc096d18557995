/*
 * Shows the cash-out record list, using the same layout and refresh pattern as the coin record
 * screen. Setup wires the back button and the pull-to-refresh listener, adds a divider, attaches
 * the adapter over mDrawcashData and loads once. Each refresh refetches every record. A status of
 * 200 swaps in the returned records; any other status or an error marks the refresh as failed and
 * keeps the current list.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.DrawcashRecordBean
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.adapter.DrawcashRecordAdapter
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

import kotlinx.android.synthetic.main.activity_drawcash_record.*

//提现记录
class DrawcashRecordActivity : BaseActivity(), View.OnClickListener, OnRefreshListener {

    private var drawcashRecordAdapter: DrawcashRecordAdapter? = null
    // Filled only by getData, which empties it and adds the response's records before notifying
    // the adapter built on it.
    private var mDrawcashData: MutableList<DrawcashRecordBean.RecordsBean> = mutableListOf()


    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_drawcash_record
    }

    override fun initViewsAndEvents() {
        tv_title.text = "提现记录"
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        iv_left_icon.setOnClickListener(this)
        srl_drawcash.setOnRefreshListener(this)

        initRecy()

        // Runs after initRecy, so the adapter exists when the response arrives; the refresh
        // listener also calls this for every pull.
        getData()

    }

    private fun getData() {
        AppHttpManager.getInstance(baseApplication).call(baseApplication.loanService.getCashOutRecords(), object : BaseSubscriber<BaseResponse<DrawcashRecordBean>>() {
            override fun onNext(data: BaseResponse<DrawcashRecordBean>) {
                // A non-200 status is treated as a failed refresh and the list is not touched.
                if (data.status == 200) {
                    srl_drawcash.finishRefresh(true)
                    mDrawcashData.clear()
                    mDrawcashData.addAll(data.data!!.records)
                    drawcashRecordAdapter?.notifyDataSetChanged()
                } else {
                    srl_drawcash.finishRefresh(false)
                }
            }

            // Errors only stop the refresh indicator with a failure state.
            override fun onError(e: Throwable) {
                srl_drawcash.finishRefresh(false)
            }
        })

    }

    private fun initRecy() {
        //添加分割线
        recy_drawcash.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        drawcashRecordAdapter = DrawcashRecordAdapter(this, mDrawcashData)
        recy_drawcash.adapter = drawcashRecordAdapter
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
