/*
 * Embeds the XRNewsManager news fragment and reports reading time. On first visibility the
 * presenter is attached and the news fragment is added into flMainRsNews for the current user ID.
 * Each finishRead callback forwards its seconds to RsNewsPresenter.addNewsSeconds.
 */
package com.zalvebex.aiyuebao.ui.fragment

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.presenters.RsNewsPresenter
import com.zalvebex.aiyuebao.mvp.views.RsNewsView
import com.zalvebex.aiyuebao.ui.fragment.base.LazyLoadBaseFragment
import com.xr.xrsdk.FinishReadNewsCallBack
import com.xr.xrsdk.XRNewsManager

class RsNewsFragment :LazyLoadBaseFragment() ,RsNewsView,FinishReadNewsCallBack{
    private val rsNewsPresenter by lazy { RsNewsPresenter() }

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_main_rsnews
    }

    override fun initViewsAndEvents() {

    }

    /**
     * Runs on first visibility only, so the SDK fragment is added once per fragment instance.
     */
    override fun onFragmentFirstVisible() {
        rsNewsPresenter.attachView(this)
        XRNewsManager.getInstance().addNewsFragment(supportFragmentManager, R.id.flMainRsNews, "FRAGMENT_TAG_RSNEWS", UserManager.getInstance().userID, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        rsNewsPresenter.detachView()
    }

    override fun readSecondsSuc(coin: Int, video: Int, supr: Int) {

    }

    override fun finishRead(id: String, seconds: Int) {
        rsNewsPresenter.addNewsSeconds(seconds)
    }
}
