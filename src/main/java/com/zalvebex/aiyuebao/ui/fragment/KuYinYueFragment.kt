/*
 * Hosts a tab strip and a ViewPager whose tabs come from a network request made the first time the
 * fragment becomes visible. Each returned root entry yields a tab title and a KuYinYuePageFragment
 * built with its targetid, and the two lists stay index-aligned for MessageFragAdapter. On error
 * only the loading indicator is hidden and no tabs are built.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.view.View

import androidx.fragment.app.Fragment

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.KylTabBean
import com.zalvebex.aiyuebao.ui.adapter.MessageFragAdapter
import com.zalvebex.aiyuebao.ui.fragment.base.LazyLoadBaseFragment
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.fragment_main_kyl.*

class KuYinYueFragment : LazyLoadBaseFragment() {


    override fun getContentViewLayoutID(): Int = R.layout.fragment_main_kyl

    override fun initViewsAndEvents() {

    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        getData()
    }

    private fun getData() {
        showLoading("加载中...")
        AppHttpManager.getInstance(baseApplication).call(
            baseApplication.loanService.getXfBRTRoot(),
            object : BaseSubscriber<BaseResponse<KylTabBean>>() {
                override fun onError(e: Throwable) {
                    hideLoading()
                }

                override fun onNext(t: BaseResponse<KylTabBean>) {
                    hideLoading()
                    initViewAndData(t.data)
                }
            })
    }

    private fun initViewAndData(tabBean: KylTabBean) {
        val tabs = mutableListOf<String>()
        val fragments = mutableListOf<Fragment>()
        (0 until tabBean.rootArr.size).forEach {
            tabs.add(tabBean.rootArr[it].name)
            fragments.add(KuYinYuePageFragment(tabBean.rootArr[it].targetid.toString()))
        }

        // One-shot timer: after 500 ms it cancels itself. Then, on the UI thread and only while an
        // activity is attached, it hides loading and reveals the tab strip.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                // 更新ui请跳转到主线程执行
                activity?.let {
                    it.runOnUiThread {
                        hideLoading()
                        xtFragmentKyl?.visibility = View.VISIBLE
                    }
                }
            }
        }, 500)

        xtFragmentKyl.overScrollMode = View.OVER_SCROLL_NEVER
        // Keeps every page alive once created; with 4 tabs the limit is 7.
        vpFragmentKyl.offscreenPageLimit = tabs.size + 3
        val adapter = MessageFragAdapter(childFragmentManager, fragments, tabs)
        vpFragmentKyl.adapter = adapter
        // The strip gets the tab count before it is bound to the pager.
        xtFragmentKyl.setxTabDisplayNum(tabs.size)
        xtFragmentKyl.setupWithViewPager(vpFragmentKyl)
    }
}
