/*
 * Fetches the category list from the Ximalaya open SDK the first time the fragment becomes
 * visible, and builds one tab and one XmlyPageFragment per category. onFragmentFirstVisible
 * triggers loadData, which shows a loading indicator and calls CommonRequest.getCategories. On
 * success, initViewAndData fills the ViewPager adapter and binds the XTabLayout to it; on error,
 * the message is logged and loading is hidden. After the tabs are built, a one-shot Timer hides
 * loading and shows the tab layout one second later.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.androidkun.xtablayout.XTabLayout
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ui.adapter.MessageFragAdapter
import com.zalvebex.aiyuebao.ui.fragment.base.LazyLoadBaseFragment
import com.zalvebex.aiyuebao.ui.widgets.MyViewPager
import com.zalvebex.aiyuebao.utils.LogUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.category.CategoryList
import java.util.Timer
import java.util.TimerTask

class XmlyFragment : LazyLoadBaseFragment() {
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_main_xmly
    }

    override fun initViewsAndEvents() {

    }


    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        loadData()
    }

    // 加载数据
    private fun loadData() {
        showLoading("加载中...")
        val map = HashMap<String, String>()
        // The parameter map is empty, so the request carries no extra filters.
        CommonRequest.getCategories(map,object : IDataCallBack<CategoryList>{
            override fun onSuccess(p0: CategoryList?) {
                // A null list is passed on as is; initViewAndData then builds nothing and the
                // loading indicator stays shown.
                initViewAndData(p0)
            }

            override fun onError(p0: Int, p1: String?) {
                LogUtil.e(p1)
                // 加载状态
                hideLoading()
            }
        })
    }

    private fun initViewAndData(categoryList: CategoryList?) {
        val tabList: MutableList<String> = ArrayList()
        val fragments: MutableList<Fragment> = ArrayList()
        val list = categoryList

        if (list != null) {
            // Caps the tabs at 18: with 25 categories, 18 tabs are made; with 7, all 7 are.
            var maxSize : Int = 18
            if(list.categories.size < 18){
                maxSize = list.categories.size
            }
            for (i in 0 until maxSize){
                tabList.add(list.categories[i].categoryName)
                fragments.add(XmlyPageFragment(list.categories[i].id))
            }
            // 加载状态
            val timer = Timer()
            // TimerTask runs on a background thread, so the task cancels its own Timer and posts
            // the view changes to the UI thread; activity and view are null-checked in case the
            // fragment is detached within that second.
            val timerTask : TimerTask = object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    activity?.runOnUiThread {
                        hideLoading()
                        view?.findViewById<XTabLayout>(R.id.xtFragmentXmly)?.visibility = View.VISIBLE
                    }
                }
            }
            timer.schedule(timerTask, 1000)
            requireView().findViewById<XTabLayout>(R.id.xtFragmentXmly).overScrollMode = View.OVER_SCROLL_NEVER
            // A limit of size plus 3 exceeds the page count, so every page stays alive once
            // created; 18 tabs give a limit of 21.
            requireView().findViewById<MyViewPager>(R.id.vpFragmentXmly).offscreenPageLimit = tabList.size + 3
            val adapter = childFragmentManager.let { MessageFragAdapter(it, fragments, tabList) }
            requireView().findViewById<MyViewPager>(R.id.vpFragmentXmly).adapter = adapter
            requireView().findViewById<XTabLayout>(R.id.xtFragmentXmly).setxTabDisplayNum(tabList.size)
            requireView().findViewById<XTabLayout>(R.id.xtFragmentXmly).setupWithViewPager(requireView().findViewById<MyViewPager>(R.id.vpFragmentXmly))




        }
    }
}
