/*
 * Builds a three-column grid of app-install tasks from two sources: Coral SDK ads (isShCpd true)
 * and CPD materials fetched through TaskPresenter. It then walks each task through download,
 * install and try-play. loadData asks the presenter for the config, and getShCpdTimeSuc stores the
 * coins, the required play time and the request count for each source, while cpdOrder picks which
 * source is requested first. Response callbacks advance a counter per source; when one source
 * finishes the other starts, and when both are done getCpdRepeatPkg drops duplicate CPD packages
 * and shows the list. The download callbacks, the install receiver and the resume check all act on
 * the item at mTaskAdapter.position.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import android.os.Build
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tz.sdk.coral.ad.CoralAD
import com.tz.sdk.coral.callback.h5.DownloadProcess
import com.zalvebex.aiyuebao.BuildConfig
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ad.download.CoralDownload
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.common.DeviceInfo
import com.zalvebex.aiyuebao.manager.AppTryPlayManager
import com.zalvebex.aiyuebao.manager.DownloadApkManager
import com.zalvebex.aiyuebao.manager.TrackManager
import com.zalvebex.aiyuebao.mvp.model.CpdBean
import com.zalvebex.aiyuebao.mvp.model.CpdModelBean
import com.zalvebex.aiyuebao.mvp.model.SydCpdListBean
import com.zalvebex.aiyuebao.mvp.model.TzTaskBean
import com.zalvebex.aiyuebao.mvp.presenters.TaskPresenter
import com.zalvebex.aiyuebao.mvp.views.TaskView
import com.zalvebex.aiyuebao.service.AppInstallService
import com.zalvebex.aiyuebao.ui.activitys.AwardActivity
import com.zalvebex.aiyuebao.ui.activitys.TaskCpdActivity
import com.zalvebex.aiyuebao.ui.adapter.TaskAdapter
import com.zalvebex.aiyuebao.ui.adapter.listener.OnItemChildClickListener
import com.zalvebex.aiyuebao.ui.fragment.base.BaseFragment
import com.zalvebex.aiyuebao.ui.widgets.DialogListener
import com.zalvebex.aiyuebao.ui.widgets.TaskCpdDialog
import com.zalvebex.aiyuebao.ui.widgets.TaskDialog
import com.zalvebex.aiyuebao.utils.AppUtil
import com.zalvebex.aiyuebao.utils.CacheUtil
import com.zalvebex.aiyuebao.utils.LogUtil
import com.zalvebex.aiyuebao.utils.SPUtil
import com.zalvebex.aiyuebao.utils.SpacesItemDecoration
import com.zalvebex.aiyuebao.utils.rxutil.CommonRxTask
import com.zalvebex.aiyuebao.utils.rxutil.RxjavaUtil

import java.util.ArrayList

private const val TAG = "TaskCpdFragment"

/**
 * Implements the Coral load listener, the DownloadApkManager listener and item clicks itself, so
 * this one instance receives every load and download callback.
 */
class TaskCpdFragment : BaseFragment(), TaskView, OnRefreshListener, CoralDownload.OnAdLoadListener, OnItemChildClickListener, DownloadApkManager.OnMyDownloadListener {
    private var mCoralDownload: CoralDownload? = null
    private var taskDialog: TaskDialog ?= null
    private var taskCpdDialog: TaskCpdDialog ?= null
    /**
     * Set by onGetDownloadProcess; Coral download, install and activation reports go through it,
     * and onDestroy clears it.
     */
    private var mDownloadProcess: DownloadProcess? = null

    private val taskPresenter by lazy {
        TaskPresenter()
    }

    /**
     * TaskAdapter is built on this same list, so it is only cleared and refilled in place and the
     * adapter is notified afterwards.
     */
    private val mFakeTaskList = ArrayList<TzTaskBean>()

    private var shCoin: Int = 0 // 闪护任务每个多少金币
    private var sydCoin: Int = 0 // 助赚任务每个多少金币

    /**
     * Number of Coral responses, success or fail, received in the current load; loadShDataList
     * pulls only the remaining shMax minus this count.
     */
    @Volatile
    private var shLoadCountTime: Int = 0 // 闪护循环请求周期
    private var shMax: Int = 0 // 闪护循环请求次数
    /**
     * Number of CPD detail responses received; set straight to cpdMax when a list response
     * arrives, so the CPD side then counts as done.
     */
    @Volatile
    private var cpdLoadCountTime: Int = 0 // CPD循环请求周期
    private var cpdMax: Int = 0 // CPD循环请求次数

    private val outNetIp:String by lazy { SPUtil.getInstance().getString("out_net_ip") }
    /**
     * Stays -1 until getShCpdTimeSuc stores the required play seconds; onResume's check and
     * clickDialog do nothing while it is -1.
     */
    private var needUseTime = -1

    /**
     * Set once the short-play award has been opened, so refreshDemoTask opens it at most once per
     * attempt; the next state-0 click clears it.
     */
    private var tryTimeOut = false



    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_task
    }

    /**
     * The presenter and CoralDownload are set up before loadData because its result can call pull
     * or presenter methods straight away.
     */
    override fun initViewsAndEvents() {
        taskPresenter.attachView(this)
        mCoralDownload = CoralDownload().setOnAdLoadListener(this)
        CacheUtil.clearAllCache(mContext)
        initView()
        initListener()
        loadData()
    }

    private fun initView() {
        var gridLayoutManager = GridLayoutManager(activity, 3)
        view!!.findViewById<RecyclerView>(R.id.recy_task).layoutManager = gridLayoutManager

        view!!.findViewById<RecyclerView>(R.id.recy_task).addItemDecoration(SpacesItemDecoration(3, SpacesItemDecoration
            .px2dp(10f)))
        // The adapter reports taps back to onItemChildClick through this fragment.
        mTaskAdapter = TaskAdapter(mFakeTaskList, activity!!)
        view!!.findViewById<RecyclerView>(R.id.recy_task).adapter = mTaskAdapter
        view!!.findViewById<RecyclerView>(R.id.recy_task).setItemViewCacheSize(10)
        mTaskAdapter?.run {
            setOnItemChildClickListener(this@TaskCpdFragment)
        }

    }

    private fun initListener() {

        view!!.findViewById<SmartRefreshLayout>(R.id.srl_task).setOnRefreshListener(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Show and hide do not run the lifecycle callbacks, so onResume's install and try-play
        // check also runs when the tab is shown.
        if (hidden) onPause() else onResume()
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // Runs tryOnceInstallApk on every resume. The task check runs only once the config is
        // loaded, and its exceptions are logged rather than thrown.
        DownloadApkManager.tryOnceInstallApk()
        try {
            if (needUseTime != -1) {
                refreshDemoTask()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(Unit)
        }
    }
    private var mReceiverBroadcastReceiver: BroadcastReceiver? = null

    /**
     * Example: with CPD=2, CPD_SYD=1 and cpdOrder CPD_SH, two Coral pulls go out first. After both
     * answer, the single CPD request is sent, and its answer triggers getCpdRepeatPkg.
     */
    override fun getShCpdTimeSuc(data: CpdBean) {
        // 加载列表数据
        needUseTime = data.needSeconds
        shCoin = data.coinSh
        sydCoin = data.coinSyd
        shMax = data.CPD
        cpdMax = data.CPD_SYD
        // With no tasks from either source, it shows the empty state and, if useAppCpdModelShow is
        // set, switches the host TaskCpdActivity to its second fragment.
        if (shMax + cpdMax <= 0) {
            mFakeTaskList.clear()
            hideLoading()
            notifyDataAndShowAd()
            if (AppConfig.useAppCpdModelShow) {
                (activity as TaskCpdActivity).selectTwoFragment()
            }
            return
        }
        // Both counters restart at zero responses for this load.
        shLoadCountTime = 0
        cpdLoadCountTime = 0
        mFakeTaskList.clear()
        // An empty or unrecognised cpdOrder shows the empty list, since the list was just cleared.
        if (TextUtils.isEmpty(data.cpdOrder)) {
            notifyDataAndShowAd()
            return
        }
        when (data.cpdOrder) {
            "CPD_SH" -> {
                when {
                    shMax > 0 -> loadShDataList()
                    cpdMax > 0 -> loadCPDDataCycle()
                    else -> {
                        notifyDataAndShowAd()
                    }
                }
            }
            "CPD_SYD" -> {
                when {
                    cpdMax > 0 -> loadCPDDataCycle()
                    shMax > 0 -> loadShDataList()
                    else -> notifyDataAndShowAd()
                }
            }
            else -> {
                notifyDataAndShowAd()
            }
        }
    }

    private fun loadShDataList() {
        // Sends all remaining pulls at once, and onLoadSuccess/onLoadFail count the responses;
        // calling it again after some responses only pulls the shortfall.
        for (i in shLoadCountTime until shMax) {
            mCoralDownload?.pull()
        }
    }

    private fun loadCPDDataCycle() {
        // Sends cpdMax minus cpdLoadCountTime detail requests at once; the answers arrive in
        // getCpdModelSuc or getCpdModelFail.
        for (i in cpdLoadCountTime until cpdMax) {
            loadCPDData()
        }
    }

    private fun loadCPDData() {
        LogUtil.d(TAG, "syd loadCPDData")
        // The stored outbound IP is passed with each CPD detail request.
        taskPresenter.getCpdDetail(outNetIp)
    }

    override fun getCpdModelSuc(dataBean: CpdModelBean.DataBean) {
        // Only materials with both a package name and a download URL become tasks; the rest are
        // skipped and logged in debug builds only.
        for (it in dataBean.materials) {
            if (!TextUtils.isEmpty(it.app_apk_name) && !TextUtils.isEmpty(it.app_url)) {
                TzTaskBean(it.icons, it.description, it.title, false, sydCoin, 0, it.app_apk_name).apply {
                    app_url = it.app_url
                    trackerBean = it.tracker
                    mFakeTaskList.add(this)
                }
            } else if (BuildConfig.DEBUG){
                LogUtil.d(TAG, "syd getCpdModelSuc 校验包名、下载apk为空 跳过" + dataBean.uuid)
            }
        }
        // The post-increment compares the old count. With cpdMax 3, answers seen at 0 and 1 only
        // count, and the one seen at 2 ends the CPD side. That answer either finishes through
        // getCpdRepeatPkg or starts the remaining Coral pulls.
        if (cpdLoadCountTime++ >= cpdMax - 1) {
            if (shMax == 0 || shLoadCountTime >= shMax) {
                getCpdRepeatPkg()
            } else {
                loadShDataList()
            }
        }
        LogUtil.d(TAG, "syd getCpdModelSuc $cpdLoadCountTime")
    }

    override fun getCpdModelFail() {
        LogUtil.d(TAG, "syd getCpdModelFail")
        // A failure counts the same as a success, so the load still completes.
        if (cpdLoadCountTime++ >= cpdMax - 1) {
            if (shMax == 0 || shLoadCountTime >= shMax) {
                getCpdRepeatPkg()
            } else {
                    loadShDataList()
            }
        }
        LogUtil.d(TAG, "syd getCpdModelFail $cpdLoadCountTime")
    }

    /**
     * A list response ends the CPD side in one step, without counting. cpdLoadCountTime is set to
     * cpdMax so that the completion check in onLoadSuccess/onLoadFail then sees the CPD side as
     * done.
     */
    override fun getCpdListModelSuc(dataBean: SydCpdListBean.DataBean) {
        for (it in dataBean.materials) {
            if (!TextUtils.isEmpty(it.app_apk_name) && !TextUtils.isEmpty(it.app_url)) {
                TzTaskBean(it.icons, it.app_name, it.description, false, sydCoin, 0, it.app_apk_name).apply {
                    app_url = it.app_url
                    trackerListBean = it.tracker
                    mFakeTaskList.add(this)
                }
            } else if (BuildConfig.DEBUG){
                LogUtil.d(TAG, "syd getCpdModelSuc 校验包名、下载apk为空 跳过" + dataBean.uuid)
            }
        }
        if (shMax == 0 || shLoadCountTime >= shMax) {
            getCpdRepeatPkg()
        } else {
            cpdLoadCountTime = cpdMax
            loadShDataList()
        }
    }

    private var mTaskAdapter: TaskAdapter? = null

    /**
     * Unregisters the install receiver and stops its service before reloading, since the reload
     * clears the items it would update.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        onDestroyBroadcastReceiver()
        loadData()
    }

    // 去掉包名重复或正在下载的CPD任务
    private fun getCpdRepeatPkg() {
        // The background pass works on a copy, so later changes to mFakeTaskList on the UI thread
        // do not affect it.
        val snapshot = ArrayList(mFakeTaskList)
        RxjavaUtil.executeRxTask(object : CommonRxTask<List<TzTaskBean>>() {
            override fun doInIOThread() {
                var ret = false
                val newPkgData = ArrayList<TzTaskBean>()
                // Coral items are always kept. A CPD item is kept only if no earlier kept CPD item
                // has the same package, its package name is non-empty, and DeviceInfo does not
                // report the package as loading. Example: CPD x, CPD x, Coral y gives CPD x, Coral
                // y.
                snapshot.forEach { oldTaskBean ->
                    if (oldTaskBean.isShCpd) {
                        newPkgData.add(oldTaskBean)
                    } else {
                        for (newTaskBean in newPkgData) {
                            LogUtil.d(newTaskBean.title)
                            if (!newTaskBean.isShCpd && !oldTaskBean.isShCpd) {
                                ret =
                                    newTaskBean.downLoadPkgName == oldTaskBean.downLoadPkgName
                                if (ret) break
                            }
                        }
                        if (!ret && !TextUtils.isEmpty(oldTaskBean.downLoadPkgName) && !DeviceInfo.instance.isLoadingPkg(oldTaskBean.downLoadPkgName)) {
                            newPkgData.add(oldTaskBean)
                        }
                    }
                }
                // setT hands the filtered list to doInUIThread, which reads it back with getT.
                setT(newPkgData)
            }

            override fun doInUIThread() {
                // The list is replaced only on the UI thread, where the adapter reads it.
                mFakeTaskList.clear()
                mFakeTaskList.addAll(getT())
                notifyDataAndShowAd()
            }
        })
    }

    /**
     * Every path that finishes a load ends here and stops the loading and pull-to-refresh
     * indicators. An empty list shows iv_empty; otherwise CPD impressions are reported.
     */
    private fun notifyDataAndShowAd() {
        hideLoading()
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_task).finishRefresh()
        mTaskAdapter?.notifyDataSetChanged()
        if (mFakeTaskList.size == 0) {
            view!!.findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
            uploadSydImp()
        }
    }

    private fun uploadSydImp() {
        // Reports the first show tracker of each CPD item that has a trackerBean and skips Coral
        // items; it runs each time the list is shown, so a refresh reports again.
        mFakeTaskList.forEach {
            if (!it.isShCpd) {
                it.trackerBean?.run {
                    LogUtil.d("CPD -> show")
                    taskPresenter.cmtImp(show[0])
                }
            }
        }
    }

    /**
     * Each Coral ad becomes a task flagged isShCpd, with shCoin and no package name, and keeps the
     * ad for the dialog. Completion is counted as in getCpdModelSuc, then the CPD side starts if
     * it is not done.
     */
    override fun onLoadSuccess(dataList: List<CoralAD>?) {
        LogUtil.d(TAG, "shanhu onLoadSuccess times")
        dataList?.forEach { coralAD ->
            mFakeTaskList.add(TzTaskBean(coralAD.icon, coralAD.title, coralAD.description, true, shCoin, 0, null).apply {
                setCoralAd(coralAD)
            })
        }
        if (shLoadCountTime++ >= shMax - 1) {
            LogUtil.d(TAG, "shanhu onLoadSuccess")
            if (cpdMax == 0 || cpdLoadCountTime >= cpdMax) {
                getCpdRepeatPkg()
            } else {
                loadCPDDataCycle()
             }
        }

    }

    override fun onLoadFail() {
        // Failures count toward shMax, so a failed pull cannot stall the load.
        if (shLoadCountTime++ >= shMax - 1) {
            if (cpdMax == 0 || cpdLoadCountTime >= cpdMax) {
                getCpdRepeatPkg()
            } else {
                loadCPDDataCycle()
            }
        }
    }

    /**
     * Coral's own download only closes the Coral dialog and starts listening for installs.
     */
    override fun onSDKDownloadStart() {
        taskDialog?.dismiss()
        registerBroad()
    }

    /**
     * Acts on the adapter's position property, not on a passed index, and throws if there is no
     * adapter. Coral tasks report to the DownloadProcess; CPD tasks send their download_start
     * tracker.
     */
    override fun onDownloadStart() {
        taskDialog?.dismiss()
        taskCpdDialog?.dismiss()
        val position = mTaskAdapter?.run { position } ?: throw NullPointerException()
        if (mFakeTaskList[position].isShCpd) {
            mDownloadProcess?.reportDownloadStart(false)
        } else {
            LogUtil.d("CPD -> onDownloadStart")
            mFakeTaskList[position].trackerBean?.run {
                taskPresenter.cmtImp(this.download_start[0])
            }
        }
        registerBroad()
    }

    /**
     * Uses the same position lookup as onDownloadStart. It reports the file path to the
     * DownloadProcess for Coral tasks, or sends download_finish for CPD tasks.
     */
    override fun onDownloadSuccess(path: String) {
        val position = mTaskAdapter?.run { position } ?: throw NullPointerException()
        if (mFakeTaskList[position].isShCpd) {
            mDownloadProcess?.reportDownloadSuccess(path, false)
        } else {
            LogUtil.d("CPD -> onDownloadSuccess")
            mFakeTaskList[position].trackerBean?.run {
                taskPresenter.cmtImp(this.download_finish[0])
            }
        }
    }

    /**
     * Keeps the Coral DownloadProcess for later reports and downloads its URL and package through
     * DownloadApkManager, which calls onDownloadStart/onDownloadSuccess here. A missing URL or
     * package throws.
     */
    override fun onGetDownloadProcess(downloadProcess: DownloadProcess?) {
        mDownloadProcess = downloadProcess
        val url = downloadProcess?.downloadUrl ?: throw NullPointerException()
        val packageName = downloadProcess.packageName ?: throw NullPointerException()
        DownloadApkManager.setOnMyDownloadListener(this)
        DownloadApkManager.downloadApk(
            requireActivity(),
            url,
            packageName
        )
    }

    /**
     * Releases Coral, the download manager, the install receiver and its service, then detaches
     * the presenter before the base teardown.
     */
    override fun onDestroy() {
        mCoralDownload?.destroy()
        mDownloadProcess = null
        DownloadApkManager.destroy()
        onDestroyBroadcastReceiver()
        taskPresenter.detachView()
        super.onDestroy()
    }

    /**
     * State 0 opens the task dialog if usage-stats access is granted, or else opens that setting.
     * States 1 and 4 launch the installed app for try-play, and reset to 0 with a toast if there
     * is no package or the app is gone. State 2 opens AwardActivity with the source's coin and
     * carrier type and finishes the host. State 3 only shows a toast. States 1, 2 and 4 read the
     * adapter's position, not the position argument.
     */
    override fun onItemChildClick(view: View, position: Int) {
        when(mFakeTaskList[position].state) {
            0-> {
                // A new attempt lets refreshDemoTask open the short-play award again.
                tryTimeOut = false
                if (AppUtil.isOpenUsageStats()) {
                    clickDialog(position)
                } else {
                    AppTryPlayManager.openAppUsageStats(requireActivity())
                }
            }
            1-> {
                mTaskAdapter?.run {
                    val pkgMinPkg = mFakeTaskList[this.position].currentPkgName
                    if (pkgMinPkg == null) {
                        showToast("任务异常，请重试~")
                        mFakeTaskList[this.position].state = 0
                        mTaskAdapter!!.notifyItemChanged(this.position)
                    } else {
                        if (AppUtil.checkPackInfo(activity!!, pkgMinPkg)) {
                            AppTryPlayManager.toTryPlay(pkgMinPkg)
                        } else {
                            showToast("未找到当前APP、可能被卸载，请重试~")
                            mFakeTaskList[this.position].state = 0
                            mTaskAdapter!!.notifyItemChanged(this.position)
                        }
                    }
                }

            }
            2-> {
                val bundle = Bundle()
                mTaskAdapter?.run {
                    if (mFakeTaskList[this.position].isShCpd) {
                        bundle.putInt("main_cur_coin", shCoin)
                        bundle.putString("main_carrier_type", "CPD")
                    } else {
                        bundle.putInt("main_cur_coin", sydCoin)
                        bundle.putString("main_carrier_type", "CPD_SYD")
                    }
                }
                readyGo(AwardActivity::class.java, bundle)
                activity?.finish()
            }
            3 -> {
                showToast("当前任务已完成，试试其他任务吧！")
            }
            4 -> {
                mTaskAdapter?.run {
                    val pkgMinPkg = mFakeTaskList[this.position].currentPkgName
                    if (pkgMinPkg == null) {
                        showToast("任务异常，请重试~")
                        mFakeTaskList[this.position].state = 0
                        mTaskAdapter!!.notifyItemChanged(this.position)
                    } else {
                        if (AppUtil.checkPackInfo(activity!!, pkgMinPkg)) {
                            AppTryPlayManager.toTryPlay(pkgMinPkg)
                        } else {
                            showToast("未找到当前APP、可能被卸载，请重试~")
                            mFakeTaskList[this.position].state = 0
                            mTaskAdapter!!.notifyItemChanged(this.position)
                        }
                    }
                }
            }
        }

    }

    /**
     * Does nothing before the config is loaded. Coral tasks use TaskDialog with the ad. CPD tasks
     * use TaskCpdDialog, whose click sends the click tracker and starts the APK download with this
     * fragment as listener.
     */
    private fun clickDialog(position: Int) {
        if (needUseTime == -1)
            return
        if (mFakeTaskList[position].isShCpd) {
            taskDialog = TaskDialog(requireActivity())
            taskDialog?.show()
            taskDialog?.run {
                setData(mFakeTaskList[position].coralAd!!, needUseTime, shCoin)
            }
        } else {
            taskCpdDialog = TaskCpdDialog(requireActivity(), object : DialogListener() {
                override fun onClick(view: View?) {
                    mFakeTaskList[position].trackerBean?.run {
                        LogUtil.d("CPD -> clikc")
                        taskPresenter.cmtImp(clikc[0])
                    }
                    DownloadApkManager.setOnMyDownloadListener(this@TaskCpdFragment)
                    DownloadApkManager.downloadApk(
                        requireActivity(),
                        mFakeTaskList[position].app_url,
                        mFakeTaskList[position].downLoadPkgName
                    )
                }
            })
            taskCpdDialog?.setData(mFakeTaskList[position].title, mFakeTaskList[position].description, mFakeTaskList[position].icon, needUseTime, sydCoin)
            taskCpdDialog?.run {
                show()
            }
        }
    }

    /**
     * Keeps at most one install receiver registered and starts AppInstallService alongside it;
     * onDestroyBroadcastReceiver undoes both.
     */
    private fun registerBroad() {
        if (mReceiverBroadcastReceiver != null)
            return
        activity?.run {
            startService(Intent(activity, AppInstallService::class.java))
        }
        mReceiverBroadcastReceiver = object : BroadcastReceiver() {
            // The item at the adapter position takes the package from the pkg extra and moves to
            // state 1. Coral installs are recorded in TrackManager and reported to the
            // DownloadProcess, while CPD items send install_start and install_finish together.
            // Exceptions are only printed.
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) return
                try {
                    taskDialog?.dismiss()
                    taskCpdDialog?.dismiss()

                    val pkg = intent.getStringExtra("pkg")
                    if (mTaskAdapter == null) return
                    mTaskAdapter!!.position.run {
                        mFakeTaskList[this].currentPkgName = pkg
                        mFakeTaskList[this].state = 1
                        mTaskAdapter!!.notifyItemChanged(this)

                        if (mFakeTaskList[this].isShCpd) {
                            TrackManager.getInstance().saveInstallAppRecord(pkg, mFakeTaskList[this].description, mFakeTaskList[this].icon)
                            mDownloadProcess?.reportInstallSuccess(false)
                        } else {
                            mFakeTaskList[this].trackerBean?.run {
                                LogUtil.d("CPD -> install_start")
                                taskPresenter.cmtImp(install_start[0])
                                LogUtil.d("CPD -> install_finish")
                                taskPresenter.cmtImp(install_finish[0])
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.zalvebex.aiyuebao.updateInstallPkg")
        activity?.let {
            // Not exported, so only broadcasts from this app reach the receiver (platform call: androidx.core 1.6.0 has no ContextCompat.registerReceiver).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.registerReceiver(mReceiverBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED) else it.registerReceiver(mReceiverBroadcastReceiver, intentFilter)
        }
    }

    /**
     * Checks the task at the adapter position once its app is installed. needUseTime 0 completes
     * it at once, setting state 2 and reporting activation. Example with needUseTime 30: if
     * getTryPlayIsOK passes for 30, the task completes. If it fails for 30 but passes for 5, the
     * task moves to state 4 and a zero-coin award opens once. If it fails both, the task stays at
     * state 1.
     */
    private fun refreshDemoTask() {
        mTaskAdapter?.run {
            if (mFakeTaskList.size == 0 || mFakeTaskList[this.position].state == 3)
                return
            val pkgMinPkg = mFakeTaskList[this.position].currentPkgName
            if (pkgMinPkg != null) {
                // Once an installed package is known, the install receiver and service are no
                // longer needed.
                onDestroyBroadcastReceiver()
                if (needUseTime == 0) {
                    mFakeTaskList[this.position].state = 2
                    mTaskAdapter!!.notifyItemChanged(this.position)
                    if (mFakeTaskList[this.position].isShCpd) {
                        mDownloadProcess?.reportAppActivated()
                    } else {
                        mFakeTaskList[this.position].trackerBean?.run {
                            LogUtil.d("CPD -> activation")
                            taskPresenter.cmtImp(activation[0])
                        }
                    }
                    return
                }
                if (AppTryPlayManager.getTryPlayIsOK(pkgMinPkg, needUseTime)) {
                    mFakeTaskList[this.position].state = 2
                    mTaskAdapter!!.notifyItemChanged(this.position)
                    if (mFakeTaskList[this.position].isShCpd) {
                        mDownloadProcess?.reportAppActivated()
                    } else {
                        mFakeTaskList[this.position].trackerBean?.run {
                            LogUtil.d("CPD -> activation")
                            taskPresenter.cmtImp(activation[0])
                        }
                    }
                    return
                } else if (AppTryPlayManager.getTryPlayIsOK(pkgMinPkg, 5)) {
                    if (tryTimeOut)
                        return
                    tryTimeOut = true
                    mFakeTaskList[this.position].state = 4
                    mTaskAdapter!!.notifyItemChanged(this.position)
                    val bundle = Bundle()
                    bundle.putInt("main_cur_coin", 0)
                    bundle.putString("main_carrier_type", "CPD")
                    readyGo(AwardActivity::class.java, bundle)
                } else {
                    mFakeTaskList[this.position].state = 1
                    mTaskAdapter!!.notifyItemChanged(this.position)
                }
            }
        }
    }

    /**
     * Starts a load; the result arrives in getShCpdTimeSuc.
     */
    private fun loadData() {
        taskPresenter.getShCpdTime()
    }

    /**
     * Does nothing when no receiver is registered, so refresh, resume and destroy can each call
     * it.
     */
    private fun onDestroyBroadcastReceiver() {
        if (mReceiverBroadcastReceiver != null) {
            mContext.stopService(Intent(context, AppInstallService::class.java))
            mContext.unregisterReceiver(mReceiverBroadcastReceiver)
            mReceiverBroadcastReceiver = null
        }
    }

}
