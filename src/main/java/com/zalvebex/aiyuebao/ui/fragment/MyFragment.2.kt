/*
 * Runs the personal-center screen: it shows the user's name, avatar and coin balance, a seven-day
 * sign-in strip, a task list from the server and a paged grid of hot activities, and sends taps on
 * any of them to other screens, reward-video loads or APK downloads. MyPresenter makes the
 * requests and reports back through the MyView callbacks; getUserTaskMsgSuc stores userConfig and
 * then asks for the sign-in and hot-activity data. The fields carrierType, pkgMCRSName,
 * pkgMCRSCarrier, pkgMCRSKey and mCurrentPkg carry the current task from the click handlers to the
 * video callbacks and the install receiver. registerBroad and onDestroyBroadcastReceiver keep that
 * receiver and AppInstallService registered at most once.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.GridView

import androidx.core.content.ContextCompat

import com.rd.animation.type.AnimationType
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tbruyelle.rxpermissions.RxPermissions
import com.zalvebex.aiyuebao.BuildConfig
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ad.banner.BannerManager
import com.zalvebex.aiyuebao.ad.express.PreLoadExpressManager
import com.zalvebex.aiyuebao.ad.express.TTPreLoadCarrierExpressManager
import com.zalvebex.aiyuebao.ad.video.VideoAdingManager
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.common.Constant
import com.zalvebex.aiyuebao.manager.AppTryPlayManager
import com.zalvebex.aiyuebao.manager.DownloadApkManager
import com.zalvebex.aiyuebao.manager.RsNewsManager
import com.zalvebex.aiyuebao.manager.TtCsjAdManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.BannerBean
import com.zalvebex.aiyuebao.mvp.model.FlowAdRulesBean
import com.zalvebex.aiyuebao.mvp.model.MyInfo
import com.zalvebex.aiyuebao.mvp.model.SignCardBean
import com.zalvebex.aiyuebao.mvp.model.SignViewBean
import com.zalvebex.aiyuebao.mvp.model.UserTaskMsgBean
import com.zalvebex.aiyuebao.mvp.model.VideoAdingBean
import com.zalvebex.aiyuebao.mvp.presenters.MyPresenter
import com.zalvebex.aiyuebao.mvp.views.MyView
import com.zalvebex.aiyuebao.service.AppInstallService
import com.zalvebex.aiyuebao.ui.activitys.AwardActivity
import com.zalvebex.aiyuebao.ui.activitys.CoinRecordActivity
import com.zalvebex.aiyuebao.ui.activitys.DrawcashActivity
import com.zalvebex.aiyuebao.ui.activitys.EraseActivity
import com.zalvebex.aiyuebao.ui.activitys.FoodSubsidyActivity
import com.zalvebex.aiyuebao.ui.activitys.MainActivity
import com.zalvebex.aiyuebao.ui.activitys.MorningClockActivity
import com.zalvebex.aiyuebao.ui.activitys.SettingsActivity
import com.zalvebex.aiyuebao.ui.activitys.TaskCpdActivity
import com.zalvebex.aiyuebao.ui.activitys.WalkActivity
import com.zalvebex.aiyuebao.ui.activitys.WaterActivity
import com.zalvebex.aiyuebao.ui.activitys.WebActivity
import com.zalvebex.aiyuebao.ui.activitys.WrapperActivity
import com.zalvebex.aiyuebao.ui.activitys.WxLoginActivity
import com.zalvebex.aiyuebao.ui.adapter.GvMyAdapter
import com.zalvebex.aiyuebao.ui.adapter.MainMyAdapter
import com.zalvebex.aiyuebao.ui.adapter.ViewPagerAdapter
import com.zalvebex.aiyuebao.ui.adapter.listener.OnItemChildClickListener
import com.zalvebex.aiyuebao.ui.fragment.base.BaseFragment
import com.zalvebex.aiyuebao.ui.widgets.CustomDialogAsApple
import com.zalvebex.aiyuebao.ui.widgets.DialogListener
import com.zalvebex.aiyuebao.ui.widgets.PowerDialog
import com.zalvebex.aiyuebao.ui.widgets.ShareDialog
import com.zalvebex.aiyuebao.ui.widgets.WrapViewPager
import com.zalvebex.aiyuebao.ui.widgets.seekbar.BubbleUtils
import com.zalvebex.aiyuebao.utils.AppUtil
import com.zalvebex.aiyuebao.utils.LogUtil
import com.zalvebex.aiyuebao.utils.QQJumpUtil
import com.zalvebex.aiyuebao.utils.SpanUtils
import com.zalvebex.library.net.netstatus.NetUtils
import com.zalvebex.library.utils.CommonUtils
import com.zalvebex.library.utils.GlideUtils
import com.zalvebex.library.utils.nodoubleclick.AntiShake

import java.math.BigDecimal
import java.util.Timer

import kotlin.concurrent.schedule
import kotlin.math.ceil

import kotlinx.android.synthetic.main.fragment_main_my.*

import net.grandcentrix.tray.AppPreferences

import rx.functions.Action1

/**
 * The fragment is itself the listener for every role it implements: the same instance is passed to
 * the refresh layout, the header views, the task-list adapter and every grid page of the
 * hot-activity pager.
 */
class MyFragment : BaseFragment(), MyView,
    OnItemChildClickListener,
    OnRefreshListener,
    View.OnClickListener,
    AdapterView.OnItemClickListener {

    /**
     * Created lazily from context, so the first read must come after the fragment is attached. It
     * stores the "loan_permission_flag" and "first_share_my" flags.
     */
    private val ps: AppPreferences by lazy { AppPreferences(context) }
    /**
     * Lazily built presenter. initViewsAndEvents attaches it and onDestroy detaches it, and the
     * MyView callbacks below only run between those two calls.
     */
    private val myPresenter: MyPresenter by lazy { MyPresenter() }
    private val userManager by lazy { UserManager.getInstance() }

    /**
     * Assigned by initManager during initViewsAndEvents. awardVedio, loadVideo and initAdWeight
     * read it, so none of them may run before the view is set up, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vedioAdingManager: VideoAdingManager

    /**
     * Non-null once powerDialog() has run. Its click listener checks isShowing so that taps
     * arriving after dismissal are ignored.
     */
    private var powerDialog: PowerDialog? = null
    /**
     * Shared by jumpQQGroup, firstWeChatInvite, highVideoTint and openAppUsageStats. Each one
     * overwrites it, so every listener dismisses whichever dialog was assigned last.
     */
    private var cdaa: CustomDialogAsApple? = null
    /**
     * Null until getUserTaskMsgSuc stores a result, and set back to null on failure. The withdraw
     * and coin-record buttons treat null as "not loaded yet" and request the data again instead of
     * opening their screens.
     */
    private var userConfig: MyInfo? = null
    /**
     * Set by getSignInHomePageMsgSuc. turnDayTask keeps polling until it is non-null.
     */
    private var signCardBean: SignCardBean? = null

    /**
     * The one list that every GvMyAdapter page receives. onItemClick indexes it as page *
     * HOT_PAGE_SIZE + position, so it must not change between building the pager and a click.
     */
    private val hotList = ArrayList<BannerBean.ListBean>()
    /**
     * Counts video-load failures for the current request. awardVedio resets it to 0, and the
     * second failure ends the attempt, so each request gets exactly one retry.
     */
    private var loadVedioFailCount = 0
    /**
     * The reward kind of the task now in progress. videoAdingSuccess and the install receiver both
     * branch on it, and "HIGH_ACTIVITY" sends both of them into the high-task path. TO_CPD clears
     * it to "".
     */
    private var carrierType = ""
    /**
     * Stays 50 until setSignDayLayout finds today's entry and stores its coin. A doubled sign-in
     * video then awards twice this value, for example 50 becomes 100.
     */
    private var curSignCoin = 50
    /**
     * Package name of the APK whose download was started by a TO_DOWNLOADS or TO_FIRSTDOWNLOAD
     * task. The receiver reports the install only when the broadcast package equals this value.
     */
    private var pkgMCRSName = ""
    /**
     * The carrier type reported to setHighTaskType when the matching install arrives:
     * "FIRSTDOWNLOADS" or "MC_FIRSTDOWNLOAD".
     */
    private var pkgMCRSCarrier = ""
    /**
     * Extra key sent with the install report. It comes from the task config for FIRSTDOWNLOADS and
     * is "" for MC_FIRSTDOWNLOAD.
     */
    private var pkgMCRSKey = ""
    /**
     * Non-null exactly while the receiver is registered and AppInstallService has been started.
     * Both registerBroad and onDestroyBroadcastReceiver use it as their guard.
     */
    private var mReceiverBroadcastReceiver: BroadcastReceiver? = null
    /**
     * The page of the hot grid that was last read. generateGridData resets it to 0 and onItemClick
     * reads it from vp_grid before computing the list index.
     */
    private var mCurrentIndex: Int = 0

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_main_my
    }

    /**
     * The presenter is attached before anything can start a request. initRecy creates the adapter
     * that handleRecyData notifies later, and initManager must run before any task click can reach
     * awardVedio.
     */
    override fun initViewsAndEvents() {
        myPresenter.attachView(this)

        srl_my.setOnRefreshListener(this)

        // Shown on every view creation for as long as the stored flag is still true.
        showPowerDialog()
        initManager()
        initView()
        initRecy()
    }

    /**
     * Hiding or showing a fragment does not run its lifecycle methods, so this calls onPause or
     * onResume by hand. That stops the sign view while hidden and triggers the data reload when
     * shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the sign view set up in setSignDayLayout: its stopRedbox is called whenever
        // the fragment is paused or hidden.
        item_clock_signview.stopRedbox()
    }

    override fun onResume() {
        super.onResume()

        // Back from a high task's trial: 30 s of use make it claimable (status "1"; the list reloads).
        if (AppConfig.isHighTask && mCurrentPkg != null && AppTryPlayManager.getTryPlayIsOK(mCurrentPkg!!, 30)) {
            AppConfig.isHighTask = false
            myPresenter.setHighTaskType("HIGH_ACTIVITY", "1")
        }
        // Data is reloaded only when AppConfig.fragmentClickFlag equals 4; any other value leaves
        // the screen as it is. With a user ID the task data is fetched directly; without one,
        // userLogin runs first and its success callback fetches it.
        if (AppConfig.fragmentClickFlag == 4) {
            if (!TextUtils.isEmpty(userManager.userID)) {
                myPresenter.getAutoUserHallBaseMsg()
            } else {
                myPresenter.userLogin()
            }
        }
    }

    override fun onDestroyView() {
        // The sign view is released before super.onDestroyView, while the synthetic view reference
        // still resolves.
        item_clock_signview.onDestory()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner cleanup and the presenter detach come after super. The install receiver is
        // also removed here so that it does not outlive the fragment.
        BannerManager.onDestroy()
        myPresenter.detachView()
        onDestroyBroadcastReceiver()
    }

    /*成功获取用户配置信息*/
    override fun getUserTaskMsgSuc(data: MyInfo) {
        // The pull-to-refresh spinner is closed as a success before the data is handled.
        srl_my.finishRefresh(true)
        if (data != null) {
            // The sign-in request goes out first. userConfig must then be stored before
            // setUserLoginStatus reads the coin balance and before handleRecyData copies autoList.
            myPresenter.getSignInHomePageMsg()
            userConfig = data
            setUserLoginStatus()
            handleRecyData()
            // The hot-activity grid is requested only after a successful load, so a failed load
            // leaves the grid hidden.
            myPresenter.myHotActivity()
        } else {
            userConfig = null
        }
    }

    override fun getUserTaskMsgFail() {
        srl_my.finishRefresh(false)

        // On failure the cached config is dropped and the grid is hidden. The header is redrawn,
        // and with userConfig null it shows "0.00" coins.
        userConfig = null
        val wrapViewPager = vp_grid as WrapViewPager
        wrapViewPager.visibility = View.GONE
        setUserLoginStatus()
    }

    override fun getMyHotActivitySuc(data: BannerBean) {
        // The callback can arrive after the host activity has closed; in that case nothing is
        // drawn.
        if (activity == null || activity!!.isFinishing || data == null) {
            return
        }
        val wrapViewPager = vp_grid as WrapViewPager
        wrapViewPager.visibility = View.VISIBLE
        // Clearing first keeps a repeated refresh from appending duplicates, which would shift
        // every page offset used in onItemClick.
        hotList.clear()
        hotList.addAll(data.list)
        generateGridData(hotList)
    }

    private fun generateGridData(data: List<BannerBean.ListBean>) {
        val inflater = LayoutInflater.from(mContext)
        // The page count is rounded up. For example, 17 items / 8 = 2.125 gives 3 pages with 8, 8
        // and 1 items. An empty list gives 0 pages, an empty pager and a hidden indicator.
        val pageCount = ceil(data.size * 1.0 / HOT_PAGE_SIZE).toInt()
        val pagerList = ArrayList<View>()
        for (i in 0 until pageCount) {

            val gridView: GridView =
                inflater.inflate(
                    R.layout.item_fragment_main_my_promotions_gv,
                    vp_grid,
                    false
                ) as GridView
            // Each page's adapter gets the whole list plus its page index i and HOT_PAGE_SIZE, not
            // a slice of the list.
            gridView.adapter = GvMyAdapter(requireActivity(), data, i, HOT_PAGE_SIZE)
            pagerList.add(gridView)
            // Every page reports clicks here with a position relative to that page. onItemClick
            // turns it back into an index into hotList.
            gridView.onItemClickListener = this
        }

        // The page indicator is only useful with two or more pages.
        if (pageCount <= 1) {
            piv_grid.visibility = View.GONE
        } else {
            piv_grid.visibility = View.VISIBLE
            piv_grid.setCount(pageCount)
        }

        // A newly built pager starts on page 0, so the stored index is reset to match.
        mCurrentIndex = 0
        piv_grid.setCount(pageCount)
        piv_grid.setAnimationType(AnimationType.THIN_WORM)
        // A new adapter replaces all old pages, including after a refresh.
        vp_grid.adapter = ViewPagerAdapter(pagerList)
    }

    override fun getSignInHomePageMsgSuc(signBean: SignCardBean) {
        // The bean is stored for turnDayTask and then drawn. A null result only clears the stored
        // value.
        if (signBean != null) {
            signCardBean = signBean
            setSignDayLayout(signCardBean!!)
        } else {
            signCardBean = null
        }
    }

    /**
     * Nothing is redrawn after the automatic sign-in from setSignDayLayout succeeds.
     */
    override fun signInHomePageSuc() {
    }

    override fun userLoginSuc() {
        // Runs after userLogin succeeds. It then fires both the auto-task request and the
        // base-config request, and each result arrives in its own callback.
        RsNewsManager.init(baseApplication)

        myPresenter.getAutoUserHallBaseMsg() //自动任务

        myPresenter.getHallBaseMsg() //阅读任务等配置（基础配置）
    }

    override fun getHallBaseMsgSuc(data: UserTaskMsgBean) {
        // The result is dropped if the host activity is already closing.
        if (requireActivity().isFinishing) {
            return
        }
        data.apply {
            // The read reward is updated only when shareNews is present; otherwise AppConfig keeps
            // its previous value.
            if (shareNews != null) AppConfig.wzReadCoin = shareNews.readCoin

            //广告权重值设置和广告个数设置
            initAdWeight(this)
            //初始化直插广告
            initExpress(flowAdRules)
            // app黑名单
            AppConfig.app_black_name = userRiskApps.userRiskAppName
            // Both the risk-app names and the risk-app packages are copied from the same
            // userRiskApps block.
            AppConfig.app_black_pkg = userRiskApps.userRiskAppPkg
            //是否是飞蓝视频
            AppConfig.flVideoFlag = vedioRules.isFlVideoFlag
            //获取渠道号
            AppConfig.user_register_channel = channel

            // Without adcode, user_channel_ad keeps whatever value it had before.
            if (adcode != null) {
                AppConfig.user_channel_ad = adcode.key
            }

            AppConfig.needReportClickAdEvent = isNeedReportClickAdEvent

            // At most one award screen opens, and the new-user coin takes precedence. For example,
            // firstGiveCoin 0 with offlineIncome 120 opens AwardActivity with 120 and
            // "OFFLINE_DOUBLE"; firstGiveCoin 0 with offlineIncome 0 opens nothing.
            if (userMsg.firstGiveCoin > 0) {
                val bundle = Bundle()
                bundle.putInt("main_cur_coin", userMsg.firstGiveCoin)
                bundle.putString("main_carrier_type", "CARRIER_NEW_USER")
                readyGo(AwardActivity::class.java, bundle)
            } else if (offlineBean.offlineIncome > 0) {
                val bundle = Bundle()
                bundle.putInt("main_cur_coin", offlineBean.offlineIncome)
                bundle.putString("main_carrier_type", "OFFLINE_DOUBLE")
                readyGo(AwardActivity::class.java, bundle)
            }
        }
    }

    /**
     * A pull refresh first unregisters any pending install receiver and stops the service, so a
     * download task that was waiting no longer reports its install. It then branches on the user
     * ID like onResume does, but without checking fragmentClickFlag.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        onDestroyBroadcastReceiver()
        if (userManager.userID.length > 0) {
            myPresenter.getAutoUserHallBaseMsg()
        } else {
            myPresenter.userLogin()
        }
    }

    /**
     * Draws the seven-day strip from the list and picks out today's entry by comparing each day
     * number d with nowDate.
     */
    private fun setSignDayLayout(data: SignCardBean) {
        ll_my_sign.visibility = View.VISIBLE
        val nowDate = data.nowDate
        // Stays 0 when the list is empty or no entry matches nowDate. Both cases make the counter
        // below show nowDate - 1.
        var signCurStatus = 0
        data.list?.let {
            if (it != null && it.size > 0) {
                val signGoldList = ArrayList<Int>()
                val signViewBean = SignViewBean()
                for (signBean in it) {
                    // Only d values 1 to 7 add a coin and a status. Any other d is skipped for the
                    // strip but can still match nowDate below.
                    val level: Int = signBean.d
                    when (level) {
                        1 -> {
                            signGoldList.add(signBean.coin)
                            signViewBean.firstStatus = signBean.status
                        }
                        2 -> {
                            signGoldList.add(signBean.coin)
                            signViewBean.twoStatus = signBean.status
                        }
                        3 -> {
                            signGoldList.add(signBean.coin)
                            signViewBean.threeStatus = signBean.status
                        }
                        4 -> {
                            signGoldList.add(signBean.coin)
                            signViewBean.fourStatus = signBean.status
                        }
                        5 -> {
                            signGoldList.add(signBean.coin)
                            signViewBean.fiveStatus = signBean.status
                        }
                        6 -> {
                            signGoldList.add(signBean.coin)
                            signViewBean.sixStatus = signBean.status
                        }
                        7 -> {
                            signGoldList.add(signBean.coin)
                            signViewBean.sevenStatus = signBean.status
                        }
                    }

                    // Today's entry sets the status used for the counter and auto sign-in, and the
                    // coin that a doubled sign-in video awards.
                    if (nowDate == level) {
                        signCurStatus = signBean.status
                        curSignCoin = signBean.coin
                    }
                }

                // Coins are passed in list order, so the strip follows the server's ordering, not
                // d.
                item_clock_signview.initSignViewGoldLayout(signGoldList)
                item_clock_signview.setSignViewLayout(signViewBean)
                item_clock_signview.setCurDaysSignViewLayout(nowDate, signCurStatus)

                // If today is not signed yet (status 0), signInHomePage is requested straight
                // away. Its callback signInHomePageSuc does nothing, so the strip is not redrawn
                // until the next load.
                if (signCurStatus == 0) {
                    myPresenter.signInHomePage()
                }
            }
        }

        // Today counts only once it is signed. For example, nowDate 4 with status 0 shows 3 days,
        // and status 1 shows 4.
        val alwaysSignDay: Int = if (signCurStatus == 0) nowDate - 1 else nowDate
        // The text is built from three spans so that only the day number gets the highlight
        // colour.
        item_clock_signday.text = SpanUtils()
            .append("  已连续签到")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_172B54))
            .append(" $alwaysSignDay ")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_F18542))
            .append("天")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_172B54))
            .create()
    }

    private fun setUserLoginStatus() {
        //判断是否登录
        if (userManager.userIsLogin()) {
            // A non-empty wxOpenid means the avatar is loaded from wxHeader, with ic_my as both
            // the loading and the error image.
            if (userManager.wxOpenid.length > 0) {
                GlideUtils.loadImageViewLoding(
                    context,
                    userManager.wxHeader,
                    item_title_avatar,
                    R.mipmap.ic_my,
                    R.mipmap.ic_my
                )
                // With no wxName, the masked mobile number is shown instead.
                if (userManager.wxName.length == 0) {
                    var mobile = userManager.mobile
                    // Keeps the first three and the last four characters. An 11-character number
                    // shows characters 1–3, then ****, then 8–11.
                    if (mobile.length > 0) mobile =
                        mobile.substring(0, 3) + "****" + mobile.substring(mobile.length - 4)
                    item_title_id.text = "手机:$mobile"
                } else {
                    item_title_id.text = userManager.wxName
                }
            } else {
                // Logged in without wxOpenid: the masked mobile and the default avatar are shown.
                var mobile = userManager.mobile
                if (mobile.length > 0) mobile =
                    mobile.substring(0, 3) + "****" + mobile.substring(mobile.length - 4)
                item_title_id.text = "手机:$mobile"
                item_title_avatar.setImageResource(R.mipmap.ic_my)
            }
        } else {
            var userId = userManager.userID
            // Guests with an ID longer than 11 characters see its last 10 characters. For example,
            // a 16-character ID shows characters 7–16; shorter IDs show no number.
            if (userId.isNotEmpty() && userId.length > 11) {
                userId = userId.substring(userId.length - 10)
                item_title_id.text = "游客$userId 去登录"
            } else {
                item_title_id.text = "游客 去登录"
            }
            item_title_avatar.setImageResource(R.mipmap.ic_my)
        }

        //测试使用
        if (BuildConfig.DEBUG) {
            // Debug builds prefix the name with "-", so those builds can be told apart on screen.
            item_title_id.text = "-" + item_title_id.text
        }

        var usercash = "0.00"
        if (userConfig != null) {
            // The balance is coins / 10000, truncated to two decimals. For example, 123456 coins
            // gives 12.3456, shown as "12.34". Dividing by 10000 always ends in a finite decimal,
            // so BigDecimal.divide without a scale does not throw here.
            val allcoinBig = BigDecimal(userConfig!!.userMsg.coin.toString())
            val rateBig = BigDecimal(10000)
            allcoinBig.divide(rateBig).setScale(2, BigDecimal.ROUND_DOWN)
                .toString().also { usercash = it }

            // The yuan estimate is written first. The same variable is then reused for the raw
            // coin count, which CommonUtils.formatString formats for the main counter.
            item_title_gold_about.text = "约${usercash}元"
            usercash = userConfig!!.userMsg.coin.toString()
            usercash = CommonUtils.formatString(usercash)
            // The raw coin count is also stored on UserManager as a string.
            userManager.setUsercash(userConfig!!.userMsg.coin.toString())
        }
        // Without userConfig the counter shows "0.00" and the yuan label keeps its earlier text.
        item_title_gold_count.text = usercash
    }

    private fun handleRecyData() {
        // The adapter holds dataList itself, so onItemChildClick's position indexes the same list.
        dataList.clear()
        // A null autoList leaves the task list empty.
        userConfig?.autoList?.let { dataList.addAll(it) }
        mainMyAdapter?.notifyDataSetChanged()
    }

    /**
     * 显示权限弹框
     */
    private fun showPowerDialog() {
        // The flag defaults to true, so the dialog appears until the user presses the agree
        // button, which stores false.
        if (ps.getBoolean("loan_permission_flag", true)) {
            powerDialog()
        }
    }

    private fun powerDialog() {
        // The listener reads the powerDialog field, so the field must be assigned before show()
        // below.
        powerDialog = PowerDialog(requireActivity(),
            object : DialogListener() {
                override fun onClick(v: View) {
                    when (v.id) {
                        R.id.btn_dialogper_back -> {
                            // Taps can arrive after the activity is finishing or the dialog is
                            // gone; both cases are ignored.
                            if (activity == null || activity!!.isFinishing) {
                                return
                            }
                            if (powerDialog == null || !powerDialog!!.isShowing) {
                                return
                            }
                            // The back button only shows a toast and keeps the dialog open, so the
                            // user can leave it only by agreeing.
                            showToast("请您同意授权,否则将无法使用APP功能")
                        }
                        R.id.btn_dialogper_next -> {
                            if (activity == null || activity!!.isFinishing) {
                                return
                            }
                            if (powerDialog == null || !powerDialog!!.isShowing) {
                                return
                            }
                            // The dialog is dismissed before the flag is stored, and the stored
                            // false stops it from showing on later view creations.
                            powerDialog!!.dismiss()
                            ps.put("loan_permission_flag", false)
                        }
                        R.id.tv_dialogper_agreement -> { // 用户协议
                            // The agreement page opens on top while the permission dialog stays
                            // up.
                            val bundle = Bundle()
                            bundle.putString("web_title", getString(R.string.register_name))
                            bundle.putString("web_url", Constant.REGISTER_URL)
                            readyGo(WebActivity::class.java, bundle)
                        }
                        R.id.tv_dialogper_policy -> { // 用户隐私
                            val bundle = Bundle()
                            bundle.putString("web_title", getString(R.string.privacy_name))
                            bundle.putString("web_url", Constant.PRIVACY_URL)
                            readyGo(WebActivity::class.java, bundle)
                        }
                    }
                }
            })
        powerDialog!!.show()
    }

    override fun onItemChildClick(view: View, position: Int) {
        // AntiShake.check returns true for a repeated tap on the same view id, and that tap is
        // dropped.
        if (AntiShake.check(view?.id)) {
            return
        }
        // No task action starts without a network connection.
        if (!NetUtils.isNetworkConnected(context)) {
            showToast("网络异常,请检测网络")
            return
        }
        when (view?.id) {
            R.id.item_task_click -> {
                val autoListBean = dataList[position]
                // The task's taskId selects the action; ids with no branch do nothing. Most
                // branches use otherConfig.status: 1 means a reward is ready and opens
                // AwardActivity with the task coin, while 0 or 2 sends the user to do the task.
                when (autoListBean.baseConfig.taskId) {
                    "TO_RUISHI" -> {
                        // A task without otherConfig does nothing.
                        autoListBean.otherConfig?.apply {
                            when (status) {
                                0, 2 -> {
                                    val bundle = Bundle()
                                    bundle.putInt("wrapper_type", 0)
                                    readyGo(WrapperActivity::class.java, bundle)
                                }
                                1 -> {
                                    val bundle = Bundle()
                                    bundle.putInt("main_cur_coin", coin)
                                    bundle.putString("main_carrier_type", "RuiShiNews_CHALLANGE")
                                    readyGo(AwardActivity::class.java, bundle)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    "APP_VEDIO" -> {
                        autoListBean.otherConfig?.apply {
                            // Stops once the daily count is reached, for example complete 5 with
                            // max 5.
                            if (complete >= max) {
                                showToast("看福利视频赚金币任务已完成，请明日再来")
                                return
                            }
                            // The task's coin and carrier type start a reward video.
                            // videoAdingSuccess later looks up this task's coin again.
                            awardVedio(coin, "CHALLENGE_VEDIO")
                        }
                    }
                    "TO_CPD" -> {
                        if (!UserManager.getInstance().userIsLogin()) {
                            readyGo(WxLoginActivity::class.java)
                            return
                        }
                        // Clearing carrierType means a later video success or install broadcast is
                        // not handled as a high task.
                        carrierType = ""
                        readyGo(TaskCpdActivity::class.java)
                    }
                    "TO_HOME" -> {
                        autoListBean.otherConfig?.apply {
                            when (status) {
                                0, 2 -> {
                                    // Status 0 or 2 switches the host MainActivity to its first
                                    // tab and selects its video section. A null activity makes
                                    // this a no-op.
                                    val activity = activity as MainActivity?
                                    activity?.apply {
                                        clickTab1Layout()
                                        selectVedio()
                                    }
                                }
                                1 -> {
                                    val bundle = Bundle()
                                    bundle.putInt("main_cur_coin", coin)
                                    bundle.putString("main_carrier_type", "HOMEVEDIO_CHALLENGE")
                                    readyGo(AwardActivity::class.java, bundle)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    "TO_MINI_VEDIO" -> {
                        autoListBean.otherConfig?.apply {
                            when (status) {
                                0, 2 -> {
                                    // Status 0 or 2 switches the host to its second tab.
                                    val activity = activity as MainActivity?
                                    activity?.apply {
                                        clickTab2Layout()
                                    }
                                }
                                1 -> {
                                    val bundle = Bundle()
                                    bundle.putInt("main_cur_coin", coin)
                                    bundle.putString("main_carrier_type", "MINIVEDIO_CHALLENGE")
                                    readyGo(AwardActivity::class.java, bundle)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    "TO_XMLY" -> {
                        autoListBean.otherConfig?.apply {
                            when (status) {
                                0, 2 -> {
                                    // Status 0 or 2 opens the first tab's Xmly section.
                                    val activity = activity as MainActivity?
                                    activity?.apply {
                                        clickTab1Layout()
                                        selectXmly()
                                    }
                                }
                                1 -> {
                                    val bundle = Bundle()
                                    bundle.putInt("main_cur_coin", coin)
                                    bundle.putString("main_carrier_type", "XMLY_CHALLENGE")
                                    readyGo(AwardActivity::class.java, bundle)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    "TO_ZHANGYUE" -> {
                        // This task ignores its status and always switches to the first tab's book
                        // section.
                        val activity = activity as MainActivity?
                        activity?.apply {
                            clickTab1Layout()
                            selectBook()
                        }
                    }
                    "TO_LIEBAO" -> {
                        autoListBean.otherConfig?.apply {
                        }
                    }
                    "TO_DHGAME" -> {
                    }
                    "TO_DOWNLOADS" -> { //首次安装或启动任务
                        autoListBean.otherConfig?.apply {
                            when (status) {
                                // Claiming the reward also stops listening for the install,
                                // because the task is finished.
                                1 -> {
                                    val bundle = Bundle()
                                    bundle.putInt("main_cur_coin", coin)
                                    bundle.putString("main_carrier_type", "FIRSTDOWNLOADS")
                                    bundle.putString("main_extra_id", key)
                                    readyGo(AwardActivity::class.java, bundle)
                                    onDestroyBroadcastReceiver()
                                }
                                0 -> {
                                    // Status 0 stores the task context for the receiver, starts
                                    // the APK download and registers the receiver. A later install
                                    // broadcast naming pkgMCRSName then reports this carrier with
                                    // status "1" and the key.
                                    this@MyFragment.pkgMCRSCarrier = "FIRSTDOWNLOADS"
                                    this@MyFragment.pkgMCRSKey = key
                                    pkgMCRSName = pkg!!
                                    DownloadApkManager.downloadApk(
                                        requireActivity(),
                                        downloadUrl,
                                        pkgMCRSName
                                    )
                                    registerBroad()
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    "APP_HiGH_ACTIVITY" -> {
                        // High tasks require a logged-in user.
                        if (!UserManager.getInstance().userIsLogin()) {
                            readyGo(WxLoginActivity::class.java)
                            return
                        }
                        autoListBean.otherConfig?.apply {
                            if (complete >= max) {
                                showToast("看高额视频赚金币任务已完成，请明日再来")
                                return
                            }
                            when (status) {
                                3 -> { //buttonStatus=3：判断用户是否在体验状态
                                    // mCurrentPkg is filled by the install receiver in high-task
                                    // mode. If that package is still installed, its trial starts
                                    // and isHighTask lets onResume check the 30 seconds. Otherwise
                                    // the status is reset to "0".
                                    if (mCurrentPkg != null) {
                                        if (AppUtil.checkPackInfo(mContext, mCurrentPkg!!)) {
                                            AppTryPlayManager.toTryPlay(mCurrentPkg!!)
                                            AppConfig.isHighTask = true
                                        } else {
                                            showToast("未找到当前APP、可能被卸载，请重试~")
                                            myPresenter.setHighTaskType("HIGH_ACTIVITY", "0")
                                            AppConfig.isHighTask = false
                                        }
                                    } else {
                                        showToast("任务异常，请重试~")
                                        myPresenter.setHighTaskType("HIGH_ACTIVITY", "0")
                                        AppConfig.isHighTask = false
                                    }
                                }
                                1 -> { //buttonStatus=1:高额广告体验完成，可以领取奖励
                                    val bundle = Bundle()
                                    bundle.putInt("main_cur_coin", coin)
                                    bundle.putString("main_carrier_type", "HIGH_ACTIVITY")
                                    readyGo(AwardActivity::class.java, bundle)
                                    AppConfig.isHighTask = false
                                    // After claiming, both markers are cleared so that onResume
                                    // stops checking this package.
                                    mCurrentPkg = null
                                }
                                0 -> { //开始体验高额视频赚金币
                                    // The trial check needs usage-stats access. Without it, the
                                    // user is only asked to grant it and the task is not started.
                                    if (AppUtil.isOpenUsageStats()) {
                                        highVideoTint(autoListBean)
                                    } else {
                                        openAppUsageStats()
                                    }
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    "TO_SHARE_NEWS" -> {
                        if (!UserManager.getInstance().userIsLogin()) {
                            readyGo(WxLoginActivity::class.java)
                            return
                        }

                        autoListBean.otherConfig.apply {
                            when (status) {
                                1 -> {
                                    val bundle = Bundle()
                                    bundle.putInt("main_cur_coin", coin)
                                    bundle.putString("main_carrier_type", "SHARE_NEWS")
                                    readyGo(AwardActivity::class.java, bundle)
                                }
                                0, 2 -> {
                                    // Status 0 or 2 opens the article-sharing screen.
                                    shareArticle(autoListBean.otherConfig.readCoin)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    "APP_SHAREFRIEND" -> {
                        autoListBean.otherConfig?.apply {
                            when (status) {
                                1 -> {
                                    val bundle = Bundle()
                                    bundle.putInt("main_cur_coin", coin)
                                    bundle.putString("main_carrier_type", "CHALLENGE_SHAREFRIEND")
                                    // doubleCoin is passed as a string in the "main_extra_id"
                                    // extra.
                                    bundle.putString("main_extra_id", doubleCoin.toString())
                                    readyGo(AwardActivity::class.java, bundle)
                                }
                                0, 2 -> {
                                    if (!UserManager.getInstance().userIsLogin()) {
                                        readyGo(WxLoginActivity::class.java)
                                        return
                                    }
                                    // The first invite shows an explanation dialog; its confirm
                                    // button stores the flag and opens sharing, so later taps go
                                    // straight to shareImgDialog.
                                    if (ps.getBoolean("first_share_my", false)) {
                                        shareImgDialog()
                                    } else {
                                        firstWeChatInvite()
                                    }
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    "TO_FIRSTDOWNLOAD" -> {
                        autoListBean.otherConfig?.apply {
                            when (status) {
                                1 -> {
                                    val bundle = Bundle()
                                    bundle.putInt("main_cur_coin", coin)
                                    bundle.putString("main_carrier_type", "MC_FIRSTDOWNLOAD")
                                    readyGo(AwardActivity::class.java, bundle)
                                    onDestroyBroadcastReceiver()
                                }
                                0 -> {
                                    // Same flow as TO_DOWNLOADS, except that no key is sent with
                                    // the install report.
                                    this@MyFragment.pkgMCRSCarrier = "MC_FIRSTDOWNLOAD"
                                    this@MyFragment.pkgMCRSKey = ""
                                    pkgMCRSName = pkg!!
                                    DownloadApkManager.downloadApk(
                                        requireActivity(),
                                        downloadUrl,
                                        pkgMCRSName
                                    )
                                    registerBroad()
                                }
                                else -> {
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Same duplicate-tap and network guards as task clicks, applied to every header button.
        if (AntiShake.check(v?.id)) {
            return
        }

        if (!NetUtils.isNetworkConnected(context)) {
            showToast("网络异常,请检测网络")
            return
        }

        when (v?.id) {
            R.id.tv_left_subtitle -> {
                val bundle = Bundle()
                bundle.putString("web_title", getString(R.string.strategy_name))
                bundle.putString("web_url", Constant.STRATEGY_URL)
                readyGo(WebActivity::class.java, bundle)
            }
            R.id.item_customer_service -> {
                jumpQQGroup()
            }
            // Tapping the name or the login row opens login only for users who are not logged in.
            R.id.ll_my_login, R.id.item_title_id -> {
                if (!userManager.userIsLogin()) {
                    readyGo(WxLoginActivity::class.java)
                }
            }
            R.id.iv_right_icon -> {
                readyGo(SettingsActivity::class.java)
            }
            R.id.btn_withdraw -> {
                // A null config means the last load failed or has not finished. The load is
                // retried and the screen does not open.
                if (userConfig == null) {
                    showToast("网络异常,请检测网络！")
                    myPresenter.getAutoUserHallBaseMsg()
                    return
                }
                //提现
                readyGo(DrawcashActivity::class.java)
            }
            R.id.btn_coinRecord -> {
                if (userConfig == null) {
                    showToast("网络异常,请检测网络！")
                    myPresenter.getAutoUserHallBaseMsg()
                    return
                }
                readyGo(CoinRecordActivity::class.java)
            }
            R.id.item_title_friends -> {
                val bundle = Bundle()
                bundle.putInt("wrapper_type", 2)
                readyGo(WrapperActivity::class.java, bundle)
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        if (hotList.isEmpty())
            return

        mCurrentIndex = vp_grid.currentItem
        // Turns the position within a page into a list index. For example, page index 1 and
        // position 3 give 1 * 8 + 3 = 11.
        val clickPosition = mCurrentIndex * HOT_PAGE_SIZE + position
        val itemBean = hotList[clickPosition]

        // Items without a toUrl do nothing.
        if (TextUtils.isEmpty(itemBean.toUrl)) {
            return
        }

        when (itemBean.toUrl) {
            "readBook" -> {
                val bundle = Bundle()
                bundle.putInt("wrapper_type", 1)
                readyGo(WrapperActivity::class.java, bundle)
            }
            "TO_RUISHI" -> {
                val bundle = Bundle()
                bundle.putInt("wrapper_type", 0)
                readyGo(WrapperActivity::class.java, bundle)
            }
            "TO_CPD" -> {
                if (!UserManager.getInstance().userIsLogin()) {
                    readyGo(WxLoginActivity::class.java)
                    return
                }

                carrierType = ""

                // The task screen opens only if the user's task list contains a TO_SHARE_NEWS
                // task. Otherwise the tap does nothing.
                if (dataList.isNotEmpty()) {
                    for (listBean in dataList) {
                        if (listBean.baseConfig.taskId == "TO_SHARE_NEWS") {
                            readyGo(TaskCpdActivity::class.java)
                            break
                        }
                    }
                }
            }
            "TO_SHARE_NEWS" -> {
                if (!userManager.userIsLogin()) {
                    readyGo(WxLoginActivity::class.java)
                    return
                }

                //分享资讯
                if (dataList.isNotEmpty()) {
                    for (listBean in dataList) {
                        if (listBean.baseConfig.taskId == "TO_SHARE_NEWS") {
                            shareArticle(listBean.otherConfig.readCoin)
                            return
                        }
                    }
                }
                shareArticle(300)
            }
            "bianxianmao" -> {
                // Only the login check runs for this entry; a logged-in user sees no action.
                if (!userManager.userIsLogin()) {
                    readyGo(WxLoginActivity::class.java)
                    return
                }
            }
            "ccy" -> {
                // These three entries only request READ_PHONE_STATE. A denial shows the
                // missing-permission dialog, and a grant leads to nothing further here.
                val permission = "android.permission.READ_PHONE_STATE"
                RxPermissions(requireActivity())
                    .request(permission)
                    .subscribe(object : Action1<Boolean> {
                        override fun call(granted: Boolean) {
                            if (!granted) {
                                showMissingPermissionDialog("设备")
                            }
                        }
                    })
            }
            "dati" -> {
                val permission = "android.permission.READ_PHONE_STATE"
                RxPermissions(requireActivity())
                    .request(permission)
                    .subscribe(object : Action1<Boolean> {
                        override fun call(granted: Boolean) {
                            if (!granted) {
                                showMissingPermissionDialog("设备")
                            }
                        }
                    })
            }
            "scrapPage" -> {
                val permission = "android.permission.READ_PHONE_STATE"
                RxPermissions(requireActivity())
                    .request(permission)
                    .subscribe(object : Action1<Boolean> {
                        override fun call(granted: Boolean) {
                            if (!granted) {
                                showMissingPermissionDialog("设备")
                            }
                        }
                    })
            }
            "eat" -> {
                // The entry's native express ad is preloaded before its screen opens; walk, water
                // and morningclock do the same with their own ad constant.
                TTPreLoadCarrierExpressManager.getInstance()
                    .loadTtFrameLayout(TtCsjAdManager.TT_AD_NATIVEEXPRESS_EAT)
                readyGo(FoodSubsidyActivity::class.java)

            }
            "walk" -> {
                TTPreLoadCarrierExpressManager.getInstance()
                    .loadTtFrameLayout(TtCsjAdManager.TT_AD_NATIVEEXPRESS_WALK)
                readyGo(WalkActivity::class.java)

            }
            "card" -> {
                readyGo(EraseActivity::class.java)

            }
            "water" -> {
                TTPreLoadCarrierExpressManager.getInstance()
                    .loadTtFrameLayout(TtCsjAdManager.TT_AD_NATIVEEXPRESS_WATER)
                readyGo(WaterActivity::class.java)

            }
            "morningclock" -> {
                TTPreLoadCarrierExpressManager.getInstance()
                    .loadTtFrameLayout(TtCsjAdManager.TT_AD_NATIVEEXPRESS_MORNINGCLOCK)
                readyGo(MorningClockActivity::class.java)
            }
            "TO_CALLSHOW" -> {
                val bundle = Bundle()
                bundle.putInt("wrapper_type", 3)
                readyGo(WrapperActivity::class.java, bundle)

            }
            else -> {
                // Unknown toUrl values open a web page, but only when both url and title are
                // non-empty.
                if (!TextUtils.isEmpty(itemBean.url) && !TextUtils.isEmpty(itemBean.title)) {
                    val bundle = Bundle()
                    bundle.putString("web_title", itemBean.title)
                    bundle.putString("web_url", itemBean.url)
                    readyGo(WebActivity::class.java, bundle)
                }
            }
        }
    }

    private fun awardVedio(coin: Int, carrierType: String) {
        // Once the video manager reports the day's videos are used up, nothing loads.
        if (vedioAdingManager.videoFinishFlag) {
            showToast("今日视频已看完，请明天再来吧")
            return
        }

        // The failure count is reset and carrierType stored before loading, because the success
        // callback reads carrierType to decide which reward to open.
        loadVedioFailCount = 0
        this.carrierType = carrierType
        showLoading("加载中...")
        val bean = VideoAdingBean()
        bean.carrierType = carrierType
        bean.curCoin = coin

        loadVideo(vedioAdingManager, bean, true)
    }

    /**
     * The listener is replaced on every call, so a retry sets a fresh listener over the same bean.
     */
    private fun loadVideo(
        videoAdingManager: VideoAdingManager,
        bean: VideoAdingBean,
        isFirstLoad: Boolean,
    ) {
        videoAdingManager.setVideoAdingListener(object : VideoAdingManager.VideoAdingListener {
            override fun videoAdingListenerError(adType: String) {
                // An error ends the attempt at once without retrying, unlike a failure.
                showToast("加载超时，请休息一下")
                hideLoading()
            }

            override fun videoAdingListenerFail(adType: String) {
                // The first failure (count 1) retries through loadFailAding. The second (count 2)
                // hides the loader and gives up.
                loadVedioFailCount++
                if (loadVedioFailCount >= 2) {
                    hideLoading()
                    showToast("加载失败，请稍后重试!")
                } else {
                    loadVideo(videoAdingManager, bean, false)
                }
            }

            override fun videoAdingListenerSuccess(adType: String) {
                hideLoading()
                // The loader is hidden before the reward logic runs.
                videoAdingSuccess(adType)
            }

        })
        // The first attempt calls loadAding and the retry calls loadFailAding.
        if (isFirstLoad) {
            vedioAdingManager.loadAding(activity, bean)
        } else {
            vedioAdingManager.loadFailAding(activity, bean)
        }
    }

    private fun videoAdingSuccess(adType: String?) {
        // A result can arrive after the activity has closed; it is ignored then.
        if (activity == null || activity!!.isFinishing) {
            return
        }

        // A high-task video opens no award here. That reward goes through the install receiver,
        // the trial check and a later status-1 tap.
        if (TextUtils.equals(carrierType, "HIGH_ACTIVITY")) {
            //高额广告
            return
        }

        val bundle = Bundle()
        if (TextUtils.equals(carrierType, "SIGNIN_HOMEPAGE_CARD")) {
            //签到翻倍
            bundle.putInt("main_cur_coin", curSignCoin * 2)
            bundle.putString("main_carrier_type", "SIGNIN_HOMEPAGE_CARD")
            readyGo(AwardActivity::class.java, bundle)
            return
        } else if (userConfig != null) {
            //看视频赚金币
            userConfig?.apply {
                // Other carrier types award the coin of the first APP_VEDIO task that has
                // otherConfig. If no such task exists, nothing opens.
                for (autoListBean in autoList) {
                    if (autoListBean.baseConfig.taskId == "APP_VEDIO" && autoListBean.otherConfig != null) {
                        autoListBean.otherConfig.apply {
                            bundle.putInt("main_cur_coin", coin)
                            bundle.putString("main_carrier_type", "CHALLENGE_VEDIO")
                            readyGo(AwardActivity::class.java, bundle)
                        }
                        return
                    }
                }
            }
        }
    }

    /**
     * The same instance is handed to MainMyAdapter in initRecy. Kotlin initializes it with the
     * other properties at construction, so it exists before any method uses it.
     */
    private val dataList = ArrayList<MyInfo.AutoListBean>()

    private fun initManager() {
        // The singleton is fetched with the current activity.
        vedioAdingManager = VideoAdingManager.getInstance(activity)
    }

    private fun initView() {

        //标题栏
        tv_title.text = "个人中心"
        // The settings icon is hidden by default in the shared title bar and made visible here.
        iv_right_icon.visibility = View.VISIBLE
        iv_right_icon.setImageResource(R.mipmap.ic_settings)

        // Every header control routes to onClick, which branches on the view id.
        tv_left_subtitle.setOnClickListener(this)
        item_title_id.setOnClickListener(this)
        iv_right_icon.setOnClickListener(this)

        //提现
        btn_withdraw.setOnClickListener(this)
        //金币记录
        btn_coinRecord.setOnClickListener(this)
        //邀请好友
        item_title_friends.setOnClickListener(this)
        ll_my_login.setOnClickListener(this)
        //联系客服
        item_customer_service.setOnClickListener(this)
    }

    private var mainMyAdapter: MainMyAdapter? = null

    private fun initRecy() {
        // The adapter shares dataList, so handleRecyData only needs to refill the list and notify.
        mainMyAdapter = MainMyAdapter(mContext, dataList)
        mainMyAdapter!!.setOnItemChildClickListener(this)
        recy_my_task.adapter = mainMyAdapter
    }

    /**
     * 广告权重值设置和广告个数设置
     */
    private fun initAdWeight(data: UserTaskMsgBean) {
        // Each rule block supplies a weight (rate) and a remaining count (surplus). The counts go
        // into AppConfig and the weights go to the video manager.
        var csjWeight = 0
        var ylhWeight = 0
        var sdhzWeight = 0
        var flWeight = 0
        var shWeight = 0
        var ksWeight = 0
        var csjFullWeight = 0
        data.vedioRules.csJ_VEDIO.apply {
            csjWeight = rate
            AppConfig.csjVideoAdCount = surplus
        }
        data.vedioRules.ylH_VEDIO.apply {
            ylhWeight = rate
            AppConfig.ylhAdCount = surplus
        }
        data.vedioRules.sdhZ_VEDIO.apply {
            sdhzWeight = rate
            AppConfig.wnVideoAdCount = surplus
        }
        data.vedioRules.fL_VEDIO.apply {
            flWeight = rate
            AppConfig.flVideoAdCount = surplus
        }
        data.vedioRules.corAl_VIDEO.apply {
            shWeight = rate
            AppConfig.shVideoAdCount = surplus
        }
        data.vedioRules.csjfulL_VEDIO.apply {
            csjFullWeight = rate
            AppConfig.csjFullVedioAdCount = surplus
        }
        // The kS rule gives only a weight; AppConfig.ksVideoAdCount is not set here, so the log
        // shows its earlier value.
        data.vedioRules.kS_VEDIO.apply {
            ksWeight = rate
        }


        // The arguments are positional, in the order csj, ylh, sdhz, fl, sh, csjFull, ks; swapping
        // two would give one source's weight to another.
        vedioAdingManager.initAdWeight(
            csjWeight,
            ylhWeight,
            sdhzWeight,
            flWeight,
            shWeight,
            csjFullWeight,
            ksWeight
        )
        LogUtil.d(
            javaClass.simpleName,
            "首页权重值：csjWeight:$csjWeight    ylhWeight:$ylhWeight    sdhzWeight:$sdhzWeight    csjFullWeight:$csjFullWeight    shWeight:$shWeight    ksWeight:$ksWeight    flWeight:$flWeight"
        )
        LogUtil.d(
            javaClass.simpleName,
            "首页视频数：csjCount:${AppConfig.csjVideoAdCount}    ylhCount:${AppConfig.ylhAdCount}    sdhzCount:${AppConfig.wnVideoAdCount}    csjFullCount:${AppConfig.csjFullVedioAdCount}    shCount:${AppConfig.shVideoAdCount}    ksCount:${AppConfig.ksVideoAdCount}    flCount:${AppConfig.flVideoAdCount}"
        )
    }

    private fun initExpress(flowAdRules: FlowAdRulesBean) {
        // The csj, ylh and ks entries of the flow-ad rules initialize the preloaded express ads.
        PreLoadExpressManager.init(flowAdRules.csj, flowAdRules.ylh, flowAdRules.ks)
    }

    private fun jumpQQGroup() {
        // Only the right button goes on, passing qqMsg.useqq.url from userConfig to QQJumpUtil. If
        // userConfig is null, nothing happens beyond closing the dialog.
        cdaa = CustomDialogAsApple(context, object : DialogListener() { override fun onClick(it: View) {
            if (cdaa != null && cdaa!!.isShowing) {
                cdaa!!.dismiss()
            }
            if (it.id == R.id.dialog_btn_right) { //打开
                userConfig?.apply {
                    val key = qqMsg.useqq.url
                    QQJumpUtil.jumpQQGroup(key, requireActivity())
                }
            }
        }})
        cdaa!!.setTitle("提示")
        cdaa!!.setContent("尤友想要打开QQ")
        cdaa!!.setLeft("取消")
        cdaa!!.setRight("打开")
        cdaa!!.show()
    }

    private fun firstWeChatInvite() {
        // The confirm button stores "first_share_my" before opening the share dialog, so the
        // explanation appears only once per install.
        cdaa = CustomDialogAsApple(context, object : DialogListener() { override fun onClick(it: View) {
            if (cdaa != null && cdaa!!.isShowing) {
                cdaa!!.dismiss()
            }
            if (it.id == R.id.dialog_btn_right) { //打开
                ps.put("first_share_my", true)

                cdaa!!.dismiss()

                shareImgDialog()
            }
        }})
        cdaa!!.setTitle("提示")
        cdaa!!.setContent("被邀请人成功提现0.5元后发放贡献")
        cdaa!!.setLeft("取消")
        cdaa!!.setRight("打开微信")
        cdaa!!.show()
    }

    /*微信分享图片*/
    private fun shareImgDialog() {
        // A successful share is reported with cmtShareStatus.
        val shareDialog = ShareDialog(requireActivity())
        shareDialog.setOnShareOKListener(object : ShareDialog.OnShareOKListener {
            override fun onShareOk() {
                myPresenter.cmtShareStatus()
            }
        })
        var shareTitle = ""
        var shareContent = ""
        val userManager = UserManager.getInstance()
        // The title uses wxName, or the masked mobile when wxName is empty, with the same
        // first-three and last-four masking as the header.
        if (userManager.wxName.length == 0) {
            var mobile = userManager.mobile
            if (mobile.length > 0) mobile = mobile.substring(0, 3) + "****" + mobile.substring(
                mobile.length - 4
            )
            shareTitle = "Hi,我是$mobile"
        } else {
            shareTitle = "Hi,我是" + userManager.wxName
        }
        shareContent = "送你一个赚钱的新模式，\r\n快点加入跟我一起赚钱吧"
        shareDialog.setShareAvatar(userManager.wxHeader)
        shareDialog.setShareTitle(shareTitle)
        shareDialog.setShareContent(shareContent)
        shareDialog.show()
    }

    private fun shareArticle(readCoin: Int) {
        val bundle = Bundle()
        // Sharing opens in WrapperActivity with wrapper_type 4.
        bundle.putInt("wrapper_type", 4)
        readyGo(WrapperActivity::class.java, bundle)
    }

    private fun highVideoTint(
        taskBean: MyInfo.AutoListBean,
    ) {
        cdaa = CustomDialogAsApple(context, object : DialogListener() { override fun onClick(it: View) {
            if (cdaa != null && cdaa!!.isShowing) {
                cdaa!!.dismiss()
            }
            when (it.id) {
                R.id.dialog_btn_left -> {
                    cdaa!!.dismiss()
                }
                R.id.dialog_btn_right -> {
                    cdaa!!.dismiss()

                    // Confirming sets high-task mode, tells the manager to use high weights and
                    // starts the video with the task's coin. It also registers the receiver, so an
                    // app installed from the ad is reported with status "3".
                    carrierType = "HIGH_ACTIVITY"
                    vedioAdingManager.setIsHighWeight(true)
                    awardVedio(taskBean.otherConfig.coin, "HIGH_ACTIVITY")

                    registerBroad()
                }
            }
        }})

        // The step list is followed by a note set in a 12 dp font.
        val ssb: SpannableStringBuilder = SpanUtils()
            .append(
                "1.点击开始任务，观看广告时，点击广告中的下载APP区域\r\n" +
                        "2.等待APP下载完成后，安装该APP\r\n" +
                        "3.通过尤友APP打开该APP并试玩至少30秒\n\n"
            )
            .append("说明:有些可能不是下载APP类型的广告，请关闭广告后重试")
            .setFontSize(BubbleUtils.dp2px(12))
            .create()

        cdaa?.apply {
            setTitle("任务步骤")
            setContent(ssb)
            // The steps are multi-line, so they are aligned to the start instead of centred.
            setContentGravity(Gravity.START)
            setLeft("取消")
            setRight("开始任务")
            show()
        }
    }

    private fun openAppUsageStats() {
        // The listener reads cdaa, which is assigned this dialog before show() below, so both
        // buttons dismiss this dialog.
        val dialog = CustomDialogAsApple(context, object : DialogListener() { override fun onClick(it: View) {
            if (cdaa != null && cdaa!!.isShowing) {
                cdaa!!.dismiss()
            }

            when (it.id) {
                R.id.dialog_btn_left -> {
                    cdaa!!.dismiss()
                }
                R.id.dialog_btn_right -> {
                    cdaa!!.dismiss()
                    // The right button opens the system usage-access settings through AppUtil.
                    AppUtil.openUsageStats(mContext)
                }
            }
        }})
        cdaa = dialog.apply {
            setTitle("提示")
            setContent("该任务需要【应用使用记录】权限")
            setLeft("取消")
            setRight("打开授权")
        }
        cdaa!!.show()
    }


    /**
     * Set only by the receiver in high-task mode. onResume and the status-3 branch read it, and it
     * is cleared once the reward is claimed.
     */
    private var mCurrentPkg: String? = null

    private fun registerBroad() {
        // A second call while registered does nothing, so the service is started once and the
        // receiver is never registered twice.
        if (mReceiverBroadcastReceiver != null) {
            return
        }
        mContext.startService(Intent(context, AppInstallService::class.java))
        mReceiverBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent ?: return

                try {
                    val pkg = intent.getStringExtra("pkg")
                    // In high-task mode any installed package is recorded and reported as status
                    // "3", with no package comparison. Otherwise only a package equal to
                    // pkgMCRSName reports its carrier with status "1" and the key.
                    if (TextUtils.equals(carrierType, "HIGH_ACTIVITY")) { //高额广告
                        mCurrentPkg = pkg
                        myPresenter.setHighTaskType("HIGH_ACTIVITY", "3")
                    } else if (TextUtils.equals(pkg, pkgMCRSName)) {
                        myPresenter.setHighTaskType(pkgMCRSCarrier, "1", pkgMCRSKey)

                    }

                } catch (e: Exception) {
                    // Any exception while handling a broadcast is printed and swallowed, so it
                    // cannot crash the receiver.
                    e.printStackTrace()
                }
            }
        }

        val filter = IntentFilter()
        filter.addAction("com.zalvebex.aiyuebao.updateInstallPkg")
        // Not exported, so other apps cannot deliver this action to the receiver. Platform call:
        // androidx.core 1.6.0 has no ContextCompat.registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) mContext.registerReceiver(
            mReceiverBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED
        ) else mContext.registerReceiver(mReceiverBroadcastReceiver, filter)
    }

    fun turnDayTask() {
        signCardBean?.let {
            // When sign data is loaded, the scroll view moves to y = llMyRoot.height -
            // viewTitleDayTask.height. For example, a 2400 px root and a 120 px title give 2280.
            scrollviewMy.scrollTo(0, llMyRoot.height - viewTitleDayTask.height)
        } ?: Timer().let { timer ->
            timer.schedule(800) {
                timer.cancel()
                // 签到数据未加载时稍后重试
                activity?.runOnUiThread { turnDayTask() }
            }
        }
    }

    private fun onDestroyBroadcastReceiver() {
        // Stops the service and unregisters the receiver. Setting the field back to null lets
        // registerBroad register again for the next task.
        if (mReceiverBroadcastReceiver != null) {
            mContext.stopService(Intent(context, AppInstallService::class.java))
            mContext.unregisterReceiver(mReceiverBroadcastReceiver)
            mReceiverBroadcastReceiver = null
        }
    }

    companion object {
        /**
         * Number of hot-activity items per grid page; it is used for the page count, the page
         * adapters and the click-index arithmetic.
         */
        const val HOT_PAGE_SIZE: Int = 8
    }
}
