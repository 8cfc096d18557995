/*
 * Shows a list of app try-play tasks loaded through a presenter and moves each entry through
 * states 1 to 4 on item clicks and on each return to the fragment. On first visibility the
 * fragment attaches the presenter, builds the RecyclerView and pull-to-refresh, then requests
 * data. The presenter answers through getCpdUseAppModelMsgSuc or getCpdUseAppModelMsgFail. Success
 * fills mFakeTaskList, filters it on an IO thread by DeviceInfo.isLoadingPkg, then refreshes the
 * UI. The adapter shares mFakeTaskList, and its position field picks the entry that the resume
 * check and states 1 and 4 act on.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.common.DeviceInfo
import com.zalvebex.aiyuebao.manager.AppTryPlayManager
import com.zalvebex.aiyuebao.mvp.model.TaskCpdBean
import com.zalvebex.aiyuebao.mvp.model.TzTaskBean
import com.zalvebex.aiyuebao.mvp.presenters.TaskCpdHistoryPresenter
import com.zalvebex.aiyuebao.mvp.views.TaskCpdHistoryView
import com.zalvebex.aiyuebao.ui.activitys.AwardActivity
import com.zalvebex.aiyuebao.ui.adapter.TaskCpdHistoryAdapter
import com.zalvebex.aiyuebao.ui.adapter.listener.OnItemChildClickListener
import com.zalvebex.aiyuebao.ui.fragment.base.LazyLoadBaseFragment
import com.zalvebex.aiyuebao.utils.AppUtil
import com.zalvebex.aiyuebao.utils.LogUtil
import com.zalvebex.aiyuebao.utils.rxutil.CommonRxTask
import com.zalvebex.aiyuebao.utils.rxutil.RxjavaUtil

class TaskCpdHistoryFragment : LazyLoadBaseFragment(), TaskCpdHistoryView, OnRefreshListener, OnItemChildClickListener {
    private var mTaskAdapter: TaskCpdHistoryAdapter? = null
    /**
     * Set once a try-play passes the 5-second check but not needUseTime. Nothing here resets it,
     * so the zero-coin AwardActivity opens at most once per fragment instance.
     */
    private var tryTimeOut = false

    // presenter
    private val taskCpdHistoryPresenter by lazy { TaskCpdHistoryPresenter() }

    /**
     * The adapter holds this same list instance, so every clear, add or state change must be
     * followed by a notify call before it shows.
     */
    private val mFakeTaskList = mutableListOf<TzTaskBean>()

    /**
     * Stays -1 until a successful load copies needSeconds into it, and onResume skips the try-play
     * check while it is -1.
     */
    private var needUseTime = -1

    override fun initViewsAndEvents() {
        // 不做处理
    }

    /**
     * 初始化View
     */
    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recy_task).layoutManager = linearLayoutManager
        // The adapter receives the list itself rather than a copy, which is why later edits to
        // mFakeTaskList only need notify calls.
        mTaskAdapter = TaskCpdHistoryAdapter(mFakeTaskList, activity!!)
        requireView().findViewById<RecyclerView>(R.id.recy_task).adapter = mTaskAdapter
        mTaskAdapter?.setOnItemChildClickListener(this@TaskCpdHistoryFragment)
    }

    /**
     * Setup runs here rather than in initViewsAndEvents, so views, listeners and the first request
     * wait until the page is first shown. attachView must come before loadData so the callbacks
     * have a view.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        taskCpdHistoryPresenter.attachView(this@TaskCpdHistoryFragment)
        initView()
        initListener()
        loadData()
    }

    private fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).setOnRefreshListener(this@TaskCpdHistoryFragment)
    }

    /**
     * Hiding and showing the fragment is routed to onPause and onResume, so switching back to it
     * also runs the try-play check.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        try {
            if (needUseTime != -1) {
                refreshDemoTask()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(Unit)
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_task
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData()
    }

    override fun onDestroyView() {
        taskCpdHistoryPresenter.detachView()
        super.onDestroyView()
    }

    override fun onItemChildClick(view: View, position: Int) {
        // States 1 and 4 act on the entry at the adapter's position field, while state 2 uses the
        // clicked position.
        when (mFakeTaskList[position].state) {
            1 -> {
                // Without usage-stats access the try time cannot be checked, so the user is sent
                // to grant it and nothing else happens.
                if (!AppUtil.isOpenUsageStats()) {
                    AppTryPlayManager.openAppUsageStats(requireActivity())
                    return
                }
                mTaskAdapter?.apply {
                    mFakeTaskList[this.position].currentPkgName?.let {
                        // 本地存在该包名
                        if (AppUtil.checkPackInfo(activity!!, it)) {
                            // 发起试玩
                            AppTryPlayManager.toTryPlay(it)
                        } else {
                            showToast("未找到当前APP、可能被卸载，请重试~")
                            // 刷新当前页面
                            mFakeTaskList[this.position].state = 3
                            notifyItemChanged(this.position)
                        }
                    } ?: run {
                        showToast("任务异常，请重试~")
                        mFakeTaskList[this.position].state = 3
                        notifyItemChanged(this.position)
                    }
                }
            }
            // The coin, carrier type and aid go to AwardActivity. The entry is then set to 3, so
            // the award cannot be opened again from this list.
            2 -> {
                val bundle = Bundle()
                bundle.putInt("main_cur_coin", mFakeTaskList[position].coin)
                mTaskAdapter?.apply {
                    bundle.putString("main_carrier_type", "CPD_USEAPP")
                }
                bundle.putString("main_aid", mFakeTaskList[position].aid)
                readyGo(AwardActivity::class.java, bundle)
                mFakeTaskList[position].state = 3
                mTaskAdapter?.notifyItemChanged(position)
            }
            3 -> {
                showToast("当前任务已完成，试试其他任务吧！")
            }
            4 -> {
                mTaskAdapter?.apply {
                    mFakeTaskList[this.position].currentPkgName?.let {
                        // 本地存在该包名
                        if (AppUtil.checkPackInfo(activity!!, it)) {
                            // 发起试玩
                            AppTryPlayManager.toTryPlay(it)
                        } else {
                            showToast("未找到当前APP、可能被卸载，请重试~")
                            // 刷新当前页面
                            mFakeTaskList[this.position].state = 3
                            notifyItemChanged(this.position)
                        }
                    } ?: run {
                        showToast("任务异常，请重试~")
                        mFakeTaskList[this.position].state = 3
                        notifyItemChanged(this.position)
                    }
                }
            }
        }
    }

    /**
     * 刷新demo
     *
     */
    private fun refreshDemoTask() {
        mTaskAdapter?.apply {
            val position = this.position
            // Completed entries are left as they are, even if usage time has grown since.
            if (mFakeTaskList[position].state == 3) {
                return
            }

            mFakeTaskList[position].currentPkgName?.let {
                // A zero requirement marks the entry as done at once. The check below still runs
                // and can overwrite it with state 4.
                if (needUseTime == 0) {
                    mFakeTaskList[position].state = 2
                    notifyItemChanged(position)
                }

                // Example with needUseTime 30: if 30 seconds are reached the state becomes 2.
                // Otherwise, if at least 5 seconds are reached, the state becomes 4 and the
                // zero-coin timeout award opens once. Otherwise the state becomes 4 with no award
                // screen.
                if (AppTryPlayManager.getTryPlayIsOK(it, needUseTime)) {
                    // 完成更新status
                    mFakeTaskList[position].state = 2
                    notifyItemChanged(position)
                } else {
                    if (AppTryPlayManager.getTryPlayIsOK(it, 5)) {
                        if (tryTimeOut) {
                            return
                        }
                        tryTimeOut = true
                        mFakeTaskList[position].state = 4
                        notifyItemChanged(this.position)
                        // 试玩超时
                        val bundle = Bundle()
                        bundle.putInt("main_cur_coin", 0)
                        bundle.putString("main_carrier_type", "CPD_USEAPP")
                        readyGo(AwardActivity::class.java, bundle)
                    } else {
                        mFakeTaskList[position].state = 4
                        notifyItemChanged(this.position)
                    }
                }
            }
        }
    }

    /**
     * 加载接口
     *
     */
    private fun loadData() {
        // Returns right away; results come back through the success or failure callback.
        taskCpdHistoryPresenter.getCpdUseAppModelMsg()
    }

    override fun getCpdUseAppModelMsgSuc(taskCpdBean: TaskCpdBean) {
        // Each entry starts in state 1, and the old list is dropped before the new one is built.
        mFakeTaskList.clear()
        needUseTime = taskCpdBean.needSeconds
        taskCpdBean.list.forEach {
            mFakeTaskList.add(TzTaskBean(it.icon, it.name, it.coin, 1, it.pkg, it.aid))
        }
        // The unfiltered entries are not shown, because the adapter is only notified after
        // filtering ends.
        getCpdRepeatPkg()
    }

    /**
     * 获取重复项
     *
     */
    private fun getCpdRepeatPkg() {
        // The IO thread reads this copy so it does not iterate mFakeTaskList while the main thread
        // may change it.
        val snapshot = ArrayList(mFakeTaskList)
        RxjavaUtil.executeRxTask(object : CommonRxTask<MutableList<TzTaskBean>>() {
            override fun doInIOThread() {
                val newPkgData = mutableListOf<TzTaskBean>()

                val size = snapshot.size
                for (i in 0 until size) {
                    // Entries keep their order, and any for which isLoadingPkg is false are
                    // dropped.
                    if (DeviceInfo.getInstance().isLoadingPkg(snapshot[i].currentPkgName)) {
                        newPkgData.add(snapshot[i])
                    }
                }

                t = newPkgData
            }

            override fun doInUIThread() {
                // The list is swapped only on the UI thread, so the adapter never sees a list
                // changed from another thread.
                mFakeTaskList.clear()
                mFakeTaskList.addAll(t)
                notifyDataAndShowAd()
            }
        })
    }

    /**
     * On failure the previous entries stay, but the loading state and refresh spinner still end.
     */
    override fun getCpdUseAppModelMsgFail() {
        notifyDataAndShowAd()
    }

    private fun notifyDataAndShowAd() {
        // Runs on both paths, so the loading indicator and pull-to-refresh spinner always stop.
        hideLoading(); requireView().findViewById<SmartRefreshLayout>(R.id.srl_task).finishRefresh()
        // The adapter gets the current needUseTime, which is still -1 if no load has succeeded.
        mTaskAdapter?.setNeedUseTime(needUseTime)
        mTaskAdapter?.notifyDataSetChanged()
        // An empty result, whether from the server or from filtering, shows the empty image
        // instead of the list.
        if (mFakeTaskList.size == 0) {
            requireView().findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
        }
    }
}
