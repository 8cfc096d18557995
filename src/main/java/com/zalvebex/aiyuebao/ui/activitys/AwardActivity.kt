/*
 * Shows a coin-award page whose text, buttons and reports are chosen by the carrier type, coin
 * amount and extra id read from the launch bundle. Setup first runs an optional background scan of
 * installed app names and packages against configured blacklists, then pushAward, which fills the
 * views and may rewrite the carrier type and coin for a follow-up video reward. The claim button
 * loads a rewarded video through VideoAdingManager with one retry. For some carrier types, the
 * presenter's coin callback turns on a super task that tracks an app install via a broadcast
 * receiver and a trial check. onDestroy resets the shared super-task flags and releases the timer,
 * ads, sounds and receiver.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.umeng.analytics.MobclickAgent
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ad.express.PreLoadExpressManager
import com.zalvebex.aiyuebao.ad.video.VideoAdingManager
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.common.DeviceInfo
import com.zalvebex.aiyuebao.manager.AppTryPlayManager
import com.zalvebex.aiyuebao.manager.TrackManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.VideoAdingBean
import com.zalvebex.aiyuebao.mvp.presenters.AwardPresenter
import com.zalvebex.aiyuebao.mvp.views.AwardView
import com.zalvebex.aiyuebao.service.AppInstallService
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.widgets.countdowntimer.CountDownTimerSupport
import com.zalvebex.aiyuebao.ui.widgets.countdowntimer.OnCountDownTimerListener
import com.zalvebex.aiyuebao.utils.AppUtil
import com.zalvebex.aiyuebao.utils.SoundPoolUtil
import com.zalvebex.aiyuebao.utils.SpanUtils
import com.zalvebex.aiyuebao.utils.ToolUtil
import com.zalvebex.aiyuebao.utils.Utils
import com.zalvebex.aiyuebao.utils.rxutil.CommonRxTask
import com.zalvebex.aiyuebao.utils.rxutil.RxjavaUtil
import com.zalvebex.library.base.BaseAppCompatActivity
import kotlinx.android.synthetic.main.activity_award.*

import java.math.BigDecimal
import java.util.LinkedHashMap

/**
 *desc   : 领取金币页面
 */
class AwardActivity : BaseActivity(), AwardView, View.OnClickListener {
    /**
     * Lazy, but attachView in initViewsAndEvents is its first use, so the view is attached before
     * any report or request; detachView is the last step of onDestroy.
     */
    private val awardPresenter: AwardPresenter by lazy { AwardPresenter() }
    /**
     * Set in initViewsAndEvents; onDestroy uses it unguarded, so it must be assigned before any
     * other step can fail.
     */
    private lateinit var videoAdingManager: VideoAdingManager

    /**
     * Chooses the branch in pushAward and becomes the analytics event id. pushAward may rewrite it
     * (for example "HOMEVEDIO" to "HOMEVEDIO_DOUBLE"), and the video request carries the rewritten
     * value.
     */
    private var carrierType: String = ""
    /**
     * Coin amount for the current reward. It is 0 when the bundle lacks it, which selects the "not
     * enough" texts in the CPD and GAME branches and suppresses the analytics event.
     */
    private var curCoin: Int = 0
    /**
     * Parsed as the follow-up coin amount in the double-reward branch and sent as "key" for
     * FIRSTDOWNLOADS.
     */
    private var extraId: String = ""
    /**
     * Sent with the coin report only for "CPD_USEAPP".
     */
    private var aid: String = ""

    /**
     * Non-null exactly while registerBroad's receiver is registered; onDestroy uses it to decide
     * whether to stop the install service and unregister.
     */
    private var mReceiverBroadcastReceiver: BroadcastReceiver? = null
    /**
     * Package name delivered by the install broadcast. Null means the super task is still on its
     * first page; non-null switches refreshHighTask to the trial states.
     */
    private var mCurrentPkg: String? = null

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_award
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun toggleOverridePendingTransition(): Boolean {
        return true
    }

    override fun getOverridePendingTransitionMode(): BaseAppCompatActivity.TransitionMode? {
        return BaseAppCompatActivity.TransitionMode.SCALE
    }

    /**
     * Order matters. With the blacklist flag already set, pushAward runs before initDataView, so
     * pushUmengEvent sees any carrier type and coin pushAward rewrote. Otherwise pushAward runs
     * whenever the background scan ends.
     */
    override fun initViewsAndEvents() {
        awardPresenter.attachView(this)
        //视频
        videoAdingManager = VideoAdingManager.getInstance(this)
        //数据处理
        if (!AppConfig.app_black_flag) {
            // Runs the scan only while the shared flag is false. doInUIThread then sets the flag,
            // so later award pages go straight to pushAward.
            judgeAppInfo()
        } else {
            pushAward()
        }
        initExpress()
        //事件处理
        initListener()
        //视图处理
        initDataView()
    }

    //判断信息
    private fun judgeAppInfo() {
        val deviceInfo = DeviceInfo.getInstance()
        // The scan runs in doInIOThread and hands its result through setT; doInUIThread reads it
        // back as t on the main thread.
        RxjavaUtil.executeRxTask(object : CommonRxTask<String>("") {
            //耗时
            override fun doInIOThread() {
                // Kept as the strings "true" and "false" because that is the value passed through
                // setT and compared in doInUIThread.
                var flag = "false"
                //配置的数据
                val serverBlackName = AppConfig.app_black_name
                val serverBlackPkg = AppConfig.app_black_pkg
                if (!TextUtils.isEmpty(serverBlackName)) {
                    val sysNameList = deviceInfo.getAppNameInfoList()
                    if (sysNameList != null && sysNameList.isNotEmpty()) {
                        // Empty pieces are dropped, so a list such as "abc,,def" gives ["abc",
                        // "def"]. An empty piece would otherwise be contained in every installed
                        // name and match them all.
                        val serverBlackNameArray = serverBlackName.split(",").filter { it.isNotEmpty() }
                        for (serverBlackName in serverBlackNameArray) {
                            // The inner break only leaves the inner loop, so this check stops the
                            // outer loop once a match is found.
                            if (TextUtils.equals(flag, "true")) {
                                break
                            }
                            for (sysName in sysNameList) {
                                // Substring match: an installed name containing a configured entry
                                // anywhere counts as a hit.
                                if (sysName.contains(serverBlackName)) {
                                    flag = "true"
                                    break
                                }
                            }
                        }
                    }
                }
                // The package list is scanned only when no name matched, so one hit is enough and
                // the second scan is skipped.
                if (TextUtils.equals(flag, "false")) {
                    if (!TextUtils.isEmpty(serverBlackPkg)) {
                        val sysPkgList = deviceInfo.getAppPkgInfoList()
                        if (sysPkgList != null && sysPkgList.isNotEmpty()) {
                            val serverBlackPkgArray = serverBlackPkg.split(",").filter { it.isNotEmpty() }
                            for (serverBlackPkg in serverBlackPkgArray) {
                                if (TextUtils.equals(flag, "true")) {
                                    break
                                }
                                for (sysPkgName in sysPkgList) {
                                    if (sysPkgName.contains(serverBlackPkg)) {
                                        flag = "true"
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                setT(flag)
            }

            //刷新
            override fun doInUIThread() {
                // t is the string set in doInIOThread; toString keeps a null t from matching
                // "true".
                if (TextUtils.equals(t?.toString(), "true")) {
                    awardPresenter.saveTerminalInfo()
                    // "BLACK" matches no branch in pushAward, so a blacklisted device gets the
                    // default display, and no video icon is set on the claim button.
                    carrierType = "BLACK"
                }
                // Set whether or not a match was found; only the scan's completion matters for
                // later pages.
                AppConfig.app_black_flag = true
                pushAward()
            }
        })
    }

    //数据视图处理
    private fun initDataView() {
        try {
            // Sound playback failures are logged and ignored so the page still builds.
            SoundPoolUtil.getInstance().getGoldVoice()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Hides the system navigation UI before the countdown starts.
        Utils.hideBottomUIMenu(this)
        //开启计时器
        startTime()
        //统计数据
        pushUmengEvent()
    }

    //数据统计
    private fun pushAward() {
        // Each branch sets the texts. Only branches that give tvAwardNext the video icon make
        // onClick load a video. Every other branch's button simply closes the page.
        when (carrierType) {
            "HOMEVEDIO", "BLESSINGBAG", "SMALLHOMEVEDIO", "RuiShiNews", "CHALLENGE_SHAREFRIEND" -> {
                //上报
                val params = HashMap<String, Any>()
                params["carrierType"] = carrierType
                // Reported before curCoin and carrierType are rewritten below, so the report
                // carries the original carrier type.
                awardPresenter.reportAddCoinMsg(params)
                tvAwardContent.text = curCoin.toString() + "金币已到账"
                tvAwardNext.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_video), null, null, null)
                tvAwardNext.text = "再领" + extraId + "金币"
                // Sets up the second reward. For carrierType "HOMEVEDIO", curCoin 50 and extraId
                // "100": the page shows 50 coins received and a "再领100金币" button, then curCoin
                // becomes 100 and carrierType "HOMEVEDIO_DOUBLE" for the video request.
                curCoin = extraId.toInt()
                carrierType += "_DOUBLE"
            }
            "EATMEAL_SUBSIDY_NOT" -> {
                tvAwardContent.text = "还未到吃饭时间"
                tvAwardNext.text = "我知道了"
            }
            "SIGNIN_HOMEPAGE_CARD" -> {
                tvAwardContent.text = "奖励金币已发放"
                tvAwardNext.visibility = View.GONE
                tvAwardHint.visibility = View.GONE
                tvAwardHighInfo2.visibility = View.GONE
            }
            "SIGNIN_HOMEPAGE_AWARD" -> {
                tvAwardContent.text = "签到奖励" + curCoin + "金币"
                tvAwardNext.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_video), null, null, null)
                tvAwardNext.text = "最高可翻3倍金币奖励"
                // The video bean then carries "SIGNIN_HOMEPAGE_CARD", the same type whose branch
                // shows the finished layout.
                carrierType = "SIGNIN_HOMEPAGE_CARD"
            }
            "CPD", "CPD_USEAPP", "CPD_SYD", "HIGH_ACTIVITY" -> {
                // A zero or negative coin means the trial fell short. Nothing is reported, and the
                // button has no video icon, so it just closes the page.
                if (curCoin > 0) {
                    tvAwardContent.text = "试玩奖励" + curCoin + "金币"
                    tvAwardNext.text = "领取金币"
                    val params = HashMap<String, Any>()
                    params["carrierType"] = carrierType
                    // Only this CPD variant sends aid with the report.
                    if (carrierType == "CPD_USEAPP") {
                        params["aid"] = aid
                    }
                    awardPresenter.reportAddCoinMsg(params)
                } else {
                    tvAwardContent.text = "很遗憾,试玩时间不足"
                    tvAwardNext.text = "我知道了"
                }
            }
            "WALK", "EATMEAL_SUBSIDY", "WALK_BUBBLE", "HOMEWATER", "CHALLENGE_CARD", "CHALLENGE_TURN" -> {
                // No report here, unlike the branches that say the coins already arrived. This
                // branch only offers the video claim.
                tvAwardContent.text = "+" + curCoin + "金币"
                tvAwardNext.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_video), null, null, null)
                tvAwardNext.text = "领取金币"
            }
            "MC_FIRSTDOWNLOAD", "EATMEAL", "GAME_ONLINE", "ZHANGYUE_CHALLENGE", "SHARE_NEWS", "HOMEVEDIO_CHALLENGE", "MINIVEDIO_CHALLENGE", "XMLY_CHALLENGE", "RuiShiNews_CHALLANGE" -> {
                //上报
                val params = HashMap<String, Any>()
                params["carrierType"] = carrierType
                awardPresenter.reportAddCoinMsg(params)
                tvAwardContent.text = curCoin.toString() + "金币已到账"
                tvAwardNext.text = "我知道了"
            }
            "ZHANGYUE" -> {
                tvAwardContent.text = "阅读奖励" + curCoin + "金币"
                tvAwardNext.text = "领取金币"
            }
            "GAME" -> {
                if (curCoin > 0) {
                    tvAwardContent.text = "游戏奖励" + curCoin + "金币"
                } else {
                    // A zero coin shows the short-play message. Either way, the button has no icon
                    // and closes the page.
                    tvAwardContent.text = "很遗憾,游戏试玩不足3秒"
                }
                tvAwardNext.text = "我知道了"
            }
            "CARRIER_NEW_USER" -> {
                tvAwardContent.text = "新人红包"
                tvAwardNext.text = "我知道了"
                tvAwardHint.visibility = View.VISIBLE
                tvAwardHint.text = curCoin.toString() + "金币已到账"
            }
            "CARRIER_NEW_VISITOR" -> {
                tvAwardContent.text = "新人红包"
                tvAwardNext.text = "点击领取"
                tvAwardHint.visibility = View.VISIBLE
                tvAwardHint.text = curCoin.toString() + "金币已到账"
            }
            "FIRSTDOWNLOADS" -> {
                //上报
                val params = HashMap<String, Any>()
                params["carrierType"] = carrierType
                // extraId is sent under "key" only for this type.
                params["key"] = extraId
                awardPresenter.reportAddCoinMsg(params)
                tvAwardContent.text = curCoin.toString() + "金币已到账"
                tvAwardNext.text = "我知道了"
            }
            "OFFLINE_DOUBLE" -> {
                tvAwardContent.text = "离线收益奖励" + curCoin + "金币"
                tvAwardNext.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.icon_video), null, null, null)
                tvAwardNext.text = "金币翻倍"
            }
            else -> {
                // Reached for unknown types, including "BLACK" and an empty type from a missing
                // bundle.
                tvAwardContent.text = curCoin.toString() + "金币已到账"
                tvAwardNext.text = "领取金币"
            }
        }
    }

    private /**
     * 统计数据
     */
    fun pushUmengEvent() {
        // Skipped for an empty type or a non-positive coin. The carrier type itself is the
        // analytics event id, with the user id and coin as parameters.
        if (!TextUtils.isEmpty(carrierType) && curCoin > 0) {
            val parameters = LinkedHashMap<String, String>()
            val userID = UserManager.getInstance().userID
            parameters["userId"] = userID
            parameters["coin"] = curCoin.toString() + ""
            // The coin is sent as a string because the parameter map is typed String to String.
            MobclickAgent.onEvent(this, carrierType, parameters)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.scale_out)
    }

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        extras?.run {
            // Defaults apply for each missing key. A null bundle leaves the fields at "" and 0.
            curCoin = getInt("main_cur_coin", 0)
            extraId = getString("main_extra_id", "")
            carrierType = getString("main_carrier_type", "")
            aid = getString("main_aid", "")
        }
    }

    //页面显示
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
        // Requested on every resume, so coming back from the trial app fetches fresh data;
        // getUserTaskMsgSuc is the view callback that handles coin data.
        awardPresenter.getCoinMsg()
    }

    //页面隐藏
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        //重置赚一赚
        AppConfig.isSuperTask = false
        // Clears the shared super-task state so the next page starts from scratch.
        awardPresenter.setHighTaskType("0")
        //停止
        mTimer?.stop()
        mTimer = null
        try {
            // Failures while handling the preloaded ad frame are logged so the rest of the cleanup
            // still runs.
            PreLoadExpressManager.loadADFrameLayout()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //销毁声音
        SoundPoolUtil.getInstance().onDestory()
        PreLoadExpressManager.onDestroy()
        flAwardAd?.removeAllViews()
        // Drops the listener before destroying the manager, so late video callbacks no longer
        // reach this finished page.
        videoAdingManager.setVideoAdingListener(null)
        videoAdingManager.onDestroy()
        //取消下载服务监听
        if (mReceiverBroadcastReceiver != null) {
            // The service and receiver are started together in registerBroad, so both are released
            // only when the receiver exists.
            mContext.stopService(Intent(context, AppInstallService::class.java))
            mContext.unregisterReceiver(mReceiverBroadcastReceiver)
            mReceiverBroadcastReceiver = null
        }
        // Detached last, after every step that calls the presenter.
        awardPresenter.detachView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Swallows the back key. The page closes only through onClick's finish branch, for
            // example via ivAwardBack once the countdown reveals it.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The claim button plays the video where pushAward gave it the video icon. The super task's button
     * starts the high-weight video and the install receiver (status 0), opens the installed app for its
     * trial (1, 2), or closes the page once the trial is done (3). Every other view closes the page.
     */
    override fun onClick(v: View) {
        when {
            v.id == R.id.tvAwardNext && tvAwardNext.compoundDrawables[0] != null -> awardVideo()
            v.id == R.id.tvAwardHigh && superTaskStatus == 0 -> {
                videoAdingManager.setIsHighWeight(true)
                awardVideo()
                registerBroad()
            }
            // Reached for statuses 1 and 2, which are set only after the install broadcast has
            // filled mCurrentPkg.
            v.id == R.id.tvAwardHigh && superTaskStatus != 3 -> AppTryPlayManager.toTryPlay(mCurrentPkg!!)
            else -> finish()
        }
    }

    //加载视频
    private fun awardVideo() {
        //判断视频是否看完
        if (videoAdingManager.getVideoFinishFlag()) {
            // Stops before showing the loading dialog when the manager reports that today's videos
            // are used up.
            showToast("今日视频已看完，请明天再来吧")
            return
        }
        showLoading("加载中...")
        val bean = VideoAdingBean()
        bean.carrierType = carrierType
        bean.curCoin = curCoin
        bean.extraId = extraId
        // Reset per user request, so the retry budget in loadVideo counts failures of this request
        // only.
        loadVideoFailCount = 0
        loadVideo(videoAdingManager, bean, true)
    }

    private var loadVideoFailCount = 0
    private fun loadVideo(videoAdingManager: VideoAdingManager, bean: VideoAdingBean, isFirstLoad: Boolean) {
        videoAdingManager.setVideoAdingListener(object : VideoAdingManager.VideoAdingListener {
            // A timeout ends the request without a retry, unlike videoAdingListenerFail.
            override fun videoAdingListenerError(adType: String) {
                showToast("加载超时，请休息一下")
                hideLoading()
            }

            override fun videoAdingListenerFail(adType: String) {
                // Pre-increment: the first failure retries with loadFailAding, the second gives
                // up. The counter is reset for each new video request, so each request gets one
                // retry.
                if ((++loadVideoFailCount) >= 2) { //失败两次后不再重试
                    hideLoading()
                    showToast("加载失败，请稍后重试!")
                } else {
                    loadVideo(videoAdingManager, bean, false)
                }
            }

            // Hides the loading dialog before switching to the finished layout.
            override fun videoAdingListenerSuccess(adType: String) {
                hideLoading()
                videoAdingSuccess(adType)
            }
        })
        // The first attempt uses loadAding; the single retry from videoAdingListenerFail uses
        // loadFailAding.
        if (isFirstLoad) {
            videoAdingManager.loadAding(this, bean)
        } else {
            videoAdingManager.loadFailAding(this, bean)
        }
    }

    //事件
    private fun initListener() {
        tvAwardHigh.setOnClickListener(this)
        tvAwardNext.setOnClickListener(this)
        ivAwardBack.setOnClickListener(this)
    }

    private var mTimer: CountDownTimerSupport? = null

    //开始时间
    private fun startTime() {
        // Counts 3000 ms in 1000 ms steps; the back icon appears only after it ends.
        mTimer = CountDownTimerSupport(3000, 1000)
        mTimer?.run {
            setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    if (isFinishing()) {
                        return
                    }
                    // Whole seconds left, rounded down: 2400 ms shows "2".
                    tvAwardBack?.text = (millisUntilFinished / 1000).toString()
                }

                override fun onFinish() {
                    if (isFinishing()) {
                        return
                    }
                    // Swaps the countdown text for the clickable back icon, whose click reaches
                    // onClick's finish branch.
                    ivAwardBack?.visibility = View.VISIBLE
                    tvAwardBack?.visibility = View.GONE
                }
            })
        }
        mTimer?.start()
    }

    //当前额度
    override fun getUserTaskMsgSuc(coin: Int, riskFlag: Boolean, showHigh: Boolean, highCoin: Int) {
        // Only these types, including the "_DOUBLE" forms pushAward creates, can change the
        // super-task flag. For other types, isSuperTask keeps its current value.
        if ("CHALLENGE_TURN" == carrierType || "BLESSINGBAG" == carrierType ||
                "HOMEVEDIO" == carrierType || "SMALLHOMEVEDIO" == carrierType ||
                "BLESSINGBAG_DOUBLE" == carrierType || "SMALLHOMEVEDIO_DOUBLE" == carrierType ||
                "HOMEVEDIO_DOUBLE" == carrierType) {
            // Stored in shared config because the install receiver checks it before accepting a
            // broadcast.
            AppConfig.isSuperTask = showHigh
            if (AppConfig.isSuperTask) {//超级任务
                refreshHighTask(highCoin)
            }
        }
        //设置数据
        val sumCoinTxt = coin.toString()
        val decimal = BigDecimal(sumCoinTxt)
        val wan = BigDecimal("10000")
        // Divides the coin balance by 10000 and truncates to two decimals: 12345 coins become
        // 1.2345, shown as 1.23.
        val cashTxt = decimal.divide(wan).setScale(2, BigDecimal.ROUND_DOWN)
                .toString()
        tvAwardCash.text = SpanUtils()
                .append("我的金币")
                .setFontSize(40)
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_333))
                .append(sumCoinTxt)
                .setFontSize(40)
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_FF9837))
                .append("≈")
                .setFontSize(40)
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_333))
                .append(cashTxt)
                .setFontSize(40)
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_FF9837))
                .append("元")
                .setFontSize(40)
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_333))
                .create()
        //上报风险
        if (riskFlag) {
            // The presenter is told to report risk only when the callback flags it.
            awardPresenter.riskinfo()
        }
    }

    //设置视频结束后的显示
    private fun setAdFinshLayout() {
        // The video callback can arrive while the page is closing, so views are only changed while
        // it is still open.
        if (!isFinishing()) {
            tvAwardContent.text = "奖励金币已发放"
            tvAwardNext.visibility = View.GONE
            tvAwardHint.visibility = View.GONE
            tvAwardHighInfo2.visibility = View.GONE
        }
    }

    //视频处理
    private fun videoAdingSuccess(adType: String) {
        //视频成功
        setAdFinshLayout()
    }

    private fun initExpress() {
        try {
            // The container is cleared first so only the preloaded frame sits in it. Any exception
            // is logged, and the page continues without the ad.
            if (null != flAwardAd) {
                flAwardAd.removeAllViews()
                flAwardAd.addView(PreLoadExpressManager.getADFrameLayout())
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 0 is the start state; refreshHighTask sets 1 (app not found), 2 (trial time short) or 3
     * (trial done), and onClick branches on these values.
     */
    private var superTaskStatus = 0 //超级任务状态

    /**
     * 刷新高价任务
     */
    private fun refreshHighTask(highCoin: Int) {
        // Without a package, the first page offers the super task. Once the install broadcast sets
        // mCurrentPkg, the trial states below apply.
        if (mCurrentPkg == null) {
            //第一页
            if ((mReceiverBroadcastReceiver != null && superTaskStatus == 0) || (mReceiverBroadcastReceiver == null && superTaskStatus == 4)) {
                // Shown when the receiver is registered but status is still 0, meaning the super
                // button was pressed and no install broadcast has arrived yet.
                tvAwardHighContent.visibility = View.VISIBLE
                tvAwardHighInfo.visibility = View.GONE
                tvAwardHighInfo2.visibility = View.GONE
                tvAwardHigh.visibility = View.GONE
                tvAwardHighContent.text = "未完成下载安装"
            } else {
                tvAwardHighContent.visibility = View.VISIBLE
                tvAwardHighInfo.visibility = View.VISIBLE
                tvAwardHigh.visibility = View.VISIBLE
                tvAwardHighInfo2.visibility = View.VISIBLE
                tvAwardHighContent.text = "超级加倍即可领取" + highCoin + "金币，" + highCoin + "金币=" + ToolUtil.formatNumCNY(highCoin) + "元，可立即到账"
                tvAwardHighInfo.text = "下载安装打开领取" + highCoin + "金币"
                tvAwardHighInfo2.text = "获得少量金币"
                tvAwardHigh.text = "超级加倍领取"
            }
        } else {
            //第二页
            if (AppUtil.getTimePkgUsed(this, mCurrentPkg!!) == -1) { //没有这个App
                // -1 from getTimePkgUsed is taken as "app not found", so the button opens the app
                // for its trial.
                superTaskStatus = 1
                tvAwardHighContent.visibility = View.VISIBLE
                tvAwardHighInfo.visibility = View.VISIBLE
                tvAwardHigh.visibility = View.VISIBLE
                tvAwardContent.text = "超级加倍 领取" + highCoin + "金币"
                tvAwardHighContent.text = "打开APP，试玩30秒钟，提现" + ToolUtil.formatNumCNY(highCoin) + "元，可立即到账"
                tvAwardHighInfo.visibility = View.GONE
                tvAwardHighInfo2.visibility = View.GONE
                tvAwardHigh.text = "打开APP领取" + highCoin + "金币"
            } else if (AppTryPlayManager.getTryPlayIsOK(mCurrentPkg!!, 30)) {
                // The 30 passed to getTryPlayIsOK matches the 30 seconds in the trial text. Once
                // it passes, the task type becomes "1" and status 3 lets the button close the
                // page.
                awardPresenter.setHighTaskType("1")
                tvAwardHighContent.visibility = View.VISIBLE
                tvAwardHighInfo.visibility = View.VISIBLE
                tvAwardHigh.visibility = View.VISIBLE
                superTaskStatus = 3
                tvAwardContent.text = "超级加倍 领取" + highCoin + "金币"
                tvAwardHighContent.text = "超级加倍即可领取" + highCoin + "金币，" + highCoin + "金币=" + ToolUtil.formatNumCNY(highCoin) + "元，可立即到账"
                tvAwardHighInfo.visibility = View.GONE
                tvAwardHighInfo2.visibility = View.GONE
                tvAwardHigh.text = "领取" + highCoin + "金币提现" + ToolUtil.formatNumCNY(highCoin) + "元"
            } else {
                tvAwardHighContent.visibility = View.VISIBLE
                tvAwardHighInfo.visibility = View.VISIBLE
                tvAwardHigh.visibility = View.VISIBLE
                superTaskStatus = 2
                tvAwardContent.text = "超级加倍 领取" + highCoin + "金币"
                tvAwardHighContent.text = "打开APP，试玩30秒钟，提现" + ToolUtil.formatNumCNY(highCoin) + "元，可立即到账"
                tvAwardHighInfo.visibility = View.GONE
                tvAwardHighInfo2.visibility = View.GONE
                tvAwardHigh.text = "时间不足，打开继续体验"
            }
        }
    }

    /**
     * Called from each status-0 press of the super button; the early return keeps a second press
     * from starting the service or registering again.
     */
    private fun registerBroad() {
        //注册监听
        if (mReceiverBroadcastReceiver != null) {
            return
        }
        // The install service is started together with the receiver and stopped with it in
        // onDestroy.
        mContext.startService(Intent(context, AppInstallService::class.java))
        mReceiverBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent == null) {
                    return
                }
                // Broadcasts are ignored unless the super task is on, and onDestroy turns it off.
                if (AppConfig.isSuperTask) { //安装成功
                    try {
                        // Stored before any other step, so a later refreshHighTask switches to the
                        // trial states. A missing "pkg" extra fails at the !! below, and the catch
                        // logs it.
                        val pkg = intent.getStringExtra("pkg").also { mCurrentPkg = it }
                        awardPresenter.setHighTaskType("3")
                        // Records the installed package and its app name through TrackManager.
                        val appName = AppUtil.getAppName(pkg!!, this@AwardActivity)
                        TrackManager.getInstance().saveInstallAppRecord(pkg, appName, "")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Listens only for this app-defined action.
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.zalvebex.aiyuebao.updateInstallPkg")
        // Not exported, so only broadcasts from this app reach the receiver. Platform call:
        // androidx.core 1.6.0 has no ContextCompat.registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) mContext.registerReceiver(mReceiverBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        else mContext.registerReceiver(mReceiverBroadcastReceiver, intentFilter)
    }
}
