/*
 * Runs the home screen: it hosts a short-video child fragment, a countdown reward widget
 * (cdvvDraralioTime) and a timed red-envelope box. Setup attaches the presenter, shows the consent
 * dialog, adds the video fragment and wires click and ad listeners. Each resume asks the presenter
 * for hall data, or a login when no user ID exists. The hall success callback stores config into
 * AppConfig and preferences, sets ad weights, requests home video info and restarts the red-box
 * countdown. Player and ad callbacks pause or resume the widget; when it finishes, isAward lets a
 * tap open AwardActivity.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.ad.express.PreLoadExpressManager
import com.zalvebex.aiyuebao.ad.video.VideoAdingManager
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.common.Constant
import com.zalvebex.aiyuebao.manager.ShumeiManager
import com.zalvebex.aiyuebao.manager.TrackManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.manager.WnManager
import com.zalvebex.aiyuebao.mvp.model.FlowAdRulesBean
import com.zalvebex.aiyuebao.mvp.model.MainVideoMsgBean
import com.zalvebex.aiyuebao.mvp.model.UserTaskMsgBean
import com.zalvebex.aiyuebao.mvp.presenters.HomePresenter
import com.zalvebex.aiyuebao.mvp.views.HomeView
import com.zalvebex.aiyuebao.ui.activitys.AwardActivity
import com.zalvebex.aiyuebao.ui.activitys.WebActivity
import com.zalvebex.aiyuebao.ui.fragment.base.BaseFragment
import com.zalvebex.aiyuebao.ui.widgets.BindWxDialog
import com.zalvebex.aiyuebao.ui.widgets.CountDownVideoView
import com.zalvebex.aiyuebao.ui.widgets.DialogListener
import com.zalvebex.aiyuebao.ui.widgets.PowerDialog
import com.zalvebex.aiyuebao.ui.widgets.countdowntimer.CountDownTimerSupport
import com.zalvebex.aiyuebao.ui.widgets.countdowntimer.OnCountDownTimerListener
import com.zalvebex.aiyuebao.ui.widgets.seekbar.BubbleUtils
import com.zalvebex.aiyuebao.utils.LogUtil
import com.zalvebex.aiyuebao.utils.TimeRender
import com.zalvebex.library.utils.CommonUtils
import com.draralio.sdk.player.ylplayer.YLPlayerConfig
import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack
import com.draralio.sdk.ui.configs.YLUIConfig
import com.draralio.sdk.ui.little.YLLittleVideoFragment
import com.draralio.sdk.ylad.YLAdListener
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_main_first.*
import net.grandcentrix.tray.AppPreferences

/**
 * Tag for the LogUtil output in initAdWeight.
 */
private val TAG = MainFragment::class.java.simpleName

/**
 * Serves as the presenter's HomeView, receiving hall and video results, and as the click listener
 * for both the countdown widget and the red box.
 */
class MainFragment : BaseFragment(), HomeView, View.OnClickListener {

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_main_first
    }

    /**
     * attachView must come before the presenter calls below. videoAdingManager must be set before
     * hall data arrives, because initAdWeight calls it with a safe call and silently skips when it
     * is null.
     */
    override fun initViewsAndEvents() {
        homePresenter.attachView(this)
        videoAdingManager = VideoAdingManager.getInstance(activity)
        PreLoadExpressManager.loadADFrameLayout()
        showPowerDialog()
        showLittle()
        initListener()
        uploadDeviceInfo()//上传基本用户信息
        innerApp()
    }

    /**
     * Runs only for a logged-in user. Otherwise neither the network IP request nor the tracking
     * event is sent.
     */
    private fun innerApp() {
        if (userManager.userIsLogin()) {
            homePresenter.getNetWorkIp()
            TrackManager.getInstance().innerApp()
        }
    }

    //代码控制Fragment的隐藏and显示时，重新执行onResume、onPause方法
    override fun onHiddenChanged(hidden: Boolean) {
        // The child video fragment is told first, then this fragment's own pause or resume runs.
        // That way the player callback and the timers follow visibility.
        littleVideoFragment?.onHiddenChanged(hidden)
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // When fragmentClickFlag is not 0, the hall refresh, callback registration and child
        // resume are all skipped. onPause still stops the timers in that case.
        if (AppConfig.fragmentClickFlag == 0) {
            if (!TextUtils.isEmpty(userManager?.getUserID())) {
                homePresenter.getHallBaseMsg()
            } else {
                homePresenter.userLogin()
            }
            // Applies only once the first video has started (isFirstLoadVideo is false) and
            // rewards are allowed; before that, initTimeview has not set the widget up.
            if (isToCreateReward && !isFirstLoadVideo) {
                if (!cdvvDraralioTime.isPlaying()) {
                    cdvvDraralioTime.startAnim()
                }
            }
            // Registration happens on every resume. It is paired with the unregister in onPause,
            // which uses the same fragmentClickFlag check.
            registerPlayerCallBack()
            littleVideoFragment?.onResume()
        }
    }

    /**
     * 基本用户信息，包含设备型号，设备ID等等信息
     */
    private fun uploadDeviceInfo() {
        homePresenter.comSaveTerminalInfo()
        //友盟自定义事件
        getBaseApplication().initUm(context)
    }

    /**
     * Stops the tada animation, pauses the widget and destroys the red-box timer. The timer is
     * only rebuilt when the next hall success calls startTimer.
     */
    override fun onPause() {
        super.onPause()
        if (AppConfig.fragmentClickFlag == 0) {
            YLPlayerConfig.config().unRegisterPlayerCallback()
        }
        stopRedbox()
        pauseDownloadTime()
        destroyTimerRedbox()
        littleVideoFragment?.onPause()
        if (isToCreateReward && !isFirstLoadVideo) {
            if (!cdvvDraralioTime.isPlaying()) {
                cdvvDraralioTime.stopAnim()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        littleVideoFragment?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onDestroyView() {

        // Stops the animation and drops the widget's listener before the views go away, so no
        // callback reaches a released view.
        rope?.stop()
        rope = null
        cdvvDraralioTime?.onDestroy()
        cdvvDraralioTime?.setCountDownVideoListener(null)
        super.onDestroyView()
    }

    /**
     * Unregisters the ad listener and the player callback, and detaches the presenter, so no later
     * result reaches this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        YLUIConfig.getInstance().unRegisterAdListener()
        YLPlayerConfig.config().unRegisterPlayerCallback()
        homePresenter.detachView()
    }

    /**
     * On failure the box shows a placeholder and stays untappable.
     */
    override fun getHallBaseMsgFail() {
        tv_fragment_main_redbox.setText("--:--")
        rl_fragment_main_redbox.isClickable = false
    }

    override fun getHallBaseMsgSuc(data: UserTaskMsgBean) {
        TrackManager.getInstance().updataCodeIdForPkgChannel()
        // The tracking update above still runs when the activity is gone. Nothing after this check
        // does.
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        userMsgBean = data
        if (userMsgBean!!.getShareNews() != null) {
            AppConfig.wzReadCoin = userMsgBean!!.getShareNews().getReadCoin()
        }
        // Keeps the reported IP in tray preferences under this key.
        ps.put("csj_vedio_appip", data.getIp())
        AppConfig.app_black_name = data.getUserRiskApps().getUserRiskAppName()
        AppConfig.app_black_pkg = data.getUserRiskApps().getUserRiskAppPkg()
        AppConfig.flVideoFlag = data.getVedioRules().isFlVideoFlag()
        AppConfig.user_register_channel = data.getChannel()
        // The ad code is optional. Without it, user_channel_ad keeps its earlier value.
        if (data.getAdcode() != null) {
            AppConfig.user_channel_ad = data.getAdcode().getKey()
        }
        initAdWeight(data)
        initExpress(data.getFlowAdRules())
        //进入首页获取视频完成时间
        homePresenter.getHomeVedioMsg()
        loginMobileBindWx()
        AppConfig.needReportClickAdEvent = data.isNeedReportClickAdEvent()

        // With no blessing data the box is left as it is. With remaining count, the coins are
        // stored for onClick and the countdown starts. For example, surplusSeconds 90 becomes a
        // 90000 ms timer that ticks every second. With a count of 0, the box is stopped and
        // hidden.
        val blessingBig = data.getBlessingBigMsgBean()
        if (blessingBig != null) {
            if (blessingBig.getSurplusCount() > 0) {
                if (rl_fragment_main_redbox.getVisibility() == View.GONE) {
                    rl_fragment_main_redbox.setVisibility(View.VISIBLE)
                }
                mRedBoxCoin = blessingBig.getCoin()
                mRedBoxCoinDouble = blessingBig.getDoubleCoin()
                startTimer(blessingBig.getSurplusSeconds().toLong())
            } else {
                stopRedbox()
                rl_fragment_main_redbox.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Returns early without touching any state if the activity is gone or finishing.
     */
    override fun getHomeVedioMsgSuc(data: MainVideoMsgBean) {
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        // The required watch time saved here is what initTimeview reads when the first video
        // starts. For example, a stored 45 gives setTime(45); if nothing was ever stored, the
        // default is 30.
        ps.put("main_vedio_time", data.getCreateRewardNeedTime())
        rewardCoin = data.getRewardCoin()
        rewardDoubleCoin = data.getRewardDoubleCoin()
        isToCreateReward = data.isToCreateReward()
        //true可以获得时间分量
        if (isToCreateReward) {
            // Before the first video starts, initTimeview will start the widget itself. After
            // that, the widget is restarted only when it is idle and no award is waiting.
            if (!isFirstLoadVideo){
                if (!cdvvDraralioTime.isPlaying() && !isAward) {
                    cdvvDraralioTime?.stopRedbox()
                    cdvvDraralioTime?.reset()
                    cdvvDraralioTime?.start()
                }
            }
        } else {
            // Rewards are off, so the widget's box is hidden and the countdown is stopped.
            cdvvDraralioTime?.stopRedbox()
            stopDownloadTime()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Acts only when an award is pending. isAward is cleared before launching, so a second
            // tap does nothing until the countdown finishes again.
            R.id.cdvvDraralioTime -> if (isAward && isToCreateReward) {
                isAward = false
                var bundle = Bundle()
                bundle.putInt("main_cur_coin", rewardCoin)
                bundle.putString("main_carrier_type", "HOMEVEDIO")
                bundle.putString("main_extra_id", rewardDoubleCoin.toString())
                readyGo(AwardActivity::class.java,bundle)
            }
            // This branch has no checks of its own. It relies on isClickable staying false until
            // the countdown ends.
            R.id.rl_fragment_main_redbox -> {
                var bundle = Bundle()
                bundle.putInt("main_cur_coin", mRedBoxCoin)
                bundle.putString("main_carrier_type", "BLESSINGBAG")
                bundle.putString("main_extra_id", mRedBoxCoinDouble.toString())
                readyGo(AwardActivity::class.java,bundle)
            }
        }
    }

    private var powerDialog: PowerDialog? = null
    private val homePresenter: HomePresenter by lazy { HomePresenter() }
    private val userManager: UserManager by lazy { UserManager.getInstance() }
    /**
     * Created lazily on first use, which is showPowerDialog during setup. It needs the fragment to
     * be attached, because of context!!.
     */
    private val ps: AppPreferences by lazy { AppPreferences(context!!) }
    private var bindWxDialog: BindWxDialog? = null

    private fun showPowerDialog() {
        // The flag defaults to true, so the consent dialog shows until the user agrees, which
        // writes false. After that, Shumei is initialised directly.
        if (ps.getBoolean("loan_permission_flag", true)) {
            powerDialog()
        } else {
            ShumeiManager.getInstance().initShumei()
        }
        if (!TextUtils.isEmpty(ZalvebexApplication.OAID)) {
            WnManager.setOaid(ZalvebexApplication.OAID)
        }
    }

    private var littleVideoFragment: YLLittleVideoFragment? = null
    /**
     * The child fragment is added once, tagged with its class simple name; later calls only show
     * it. commitAllowingStateLoss lets the commit go through even after the state has been saved.
     */
    private fun showLittle() {
        val beginTransaction = childFragmentManager.beginTransaction()
        if (littleVideoFragment == null) {
            littleVideoFragment = YLLittleVideoFragment.newInstance()
            beginTransaction.add(
                R.id.draralio_fragment_frame_container,
                littleVideoFragment!!,
                YLLittleVideoFragment::class.java.simpleName
            )
        } else {
            beginTransaction.show(littleVideoFragment!!)
        }
        beginTransaction.commitAllowingStateLoss()
    }
    /**
     * True from the moment the countdown finishes until the tap consumes it. While it is true,
     * every resume path leaves the widget paused.
     */
    internal var isAward = false
    private var rope: YoYo.YoYoString? = null
    private var rewardCoin: Int = 0
    private var rewardDoubleCoin: Int = 0
    private var userMsgBean: UserTaskMsgBean? = null
    private var videoAdingManager: VideoAdingManager? = null
    private val videoMaxCount = 12
    /**
     * Holds the IDs of videos that finished a loop, so replaying them does not advance the
     * countdown. It is capped by videoMaxCount.
     */
    private val videoIdList: ArrayList<String> by lazy { ArrayList<String>() }
    private fun registerPlayerCallBack() {
        YLPlayerConfig.config().registerPlayerCallBack(object : OnPlayerCallBack {
            override fun onStart(pager: String, videoid: String, p2: String?) {
                // The first start sets the widget up through initTimeview. Later starts only
                // resume it.
                if (isFirstLoadVideo) {
                    isFirstLoadVideo = false
                    initTimeview()
                } else {
                    resumeDownloadTime(videoid)
                }
            }

            override fun onPause(pager: String, p1: String?, p2: String?) {
                pauseDownloadTime()
            }

            override fun onResume(pager: String, videoid: String, p2: String?) {
                resumeDownloadTime(videoid)
            }

            override fun onComplete(pager: String, videoid: String, p2: String?) {

            }

            // Records the video so a replay of it keeps the countdown paused.
            override fun onLoopComplete(pager: String?, videoID: String, taskID: String?, num: Int) {
                addVideoIdList(videoID)
                pauseDownloadTime()
            }

            override fun onStuckStart(pager: String, p1: String?, p2: String?) {

            }

            override fun onStuckEnd(pager: String, p1: String?, p2: String?) {

            }

            override fun onError(pager: String, p1: String?, p2: String?) {
                pauseDownloadTime()
            }

            override fun onStop(pager: String, p1: String?, p2: String?) {

            }
        })
    }

    private fun initListener() {
        val paramsSeekTime =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        // The widget gets a 270 dp bottom margin. The red box below gets a 40 dp top margin at the
        // end edge.
        paramsSeekTime.setMargins(0, 0, 0, BubbleUtils.dp2px(270))
        cdvvDraralioTime.setLayoutParams(paramsSeekTime)

        val paramsRedBox =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        paramsRedBox.setMargins(0, BubbleUtils.dp2px(40), 0, 0)
        paramsRedBox.gravity = Gravity.END
        rl_fragment_main_redbox.setLayoutParams(paramsRedBox)

        cdvvDraralioTime.setOnClickListener(this)
        rl_fragment_main_redbox.setOnClickListener(this)
        // The box is not clickable until its countdown finishes.
        rl_fragment_main_redbox.isClickable = false
        // Ad showing and ad video resume both resume the countdown. Ad video pause and ad video
        // complete both pause it. All other events are ignored.
        YLUIConfig.getInstance().registerAdListener(object : YLAdListener() {
            override fun onSuccess(s: String?, s1: Int, s2: String?, s3: String?) {

            }

            override fun onError(s: String?, s1: Int, s2: String?, i: Int, s3: String?, s4: String?) {

            }

            override fun onRenderError(
                s: String?,
                s1: Int,
                s2: String?,
                i: Int,
                s3: String?,
                s4: String?
            ) {

            }

            override fun onShow(s: String?, s1: Int, s2: String?, s3: String) {
                resumeAdTime()
            }

            override fun onClick(s: String?, s1: Int, s2: String?, s3: String?) {

            }

            override fun onSkip(s: String?, s1: Int, s2: String?, s3: String?) {

            }

            override fun onTimeOver(s: String?, s1: Int, s2: String?, s3: String?) {

            }

            override fun onClose(s: String?, s1: Int, s2: String?, s3: String?) {

            }

            override fun onAdEmpty(s: String?, s1: Int, s2: String?, s3: String?) {

            }

            override fun onVideoStart(s: String?, s1: Int, s2: String?, s3: String) {

            }

            override fun onVideoPause(s: String?, s1: Int, s2: String?, s3: String?) {
                pauseDownloadTime()
            }

            override fun onVideoResume(s: String?, s1: Int, s2: String?, s3: String?) {
                resumeAdTime()
            }

            override fun onVideoComplete(s: String?, s1: Int, s2: String?, s3: String?) {
                pauseDownloadTime()
            }

            override fun onVideoError(s: String?, s1: Int, s2: String?, s3: String?) {

            }
        })

    }

    /**
     * Resumes the widget unless an award is waiting to be claimed.
     */
    private fun resumeAdTime() {
        if (!isAward) {
            if (cdvvDraralioTime != null) {
                cdvvDraralioTime?.resume()
            }
        }
    }
    /**
     * At 12 or more entries, the first 10 are cleared. For example, 12 IDs shrink to the 2 newest,
     * and the new ID makes 3. An ID already in the list is not added again.
     */
    private fun addVideoIdList(videoId: String) {
        if (videoIdList.size >= videoMaxCount) {
            videoIdList.subList(0, videoMaxCount - 2).clear()
        }
        if (!videoIdList.contains(videoId)) {
            videoIdList.add(videoId)
        }
    }
    /**
     * Starts as true and is overwritten by each getHomeVedioMsgSuc.
     */
    private var isToCreateReward: Boolean = true
    private fun pauseDownloadTime() {
        if (cdvvDraralioTime != null) {
            cdvvDraralioTime?.pause()
        }
    }
    /**
     * An empty ID changes nothing. A video already in videoIdList pauses the widget. Any other
     * video resumes it, unless an award is pending.
     */
    private fun resumeDownloadTime(videoId: String?) {
        if (!TextUtils.isEmpty(videoId)) {
            if (videoIdList.contains(videoId)) {
                if (cdvvDraralioTime != null) {
                    cdvvDraralioTime?.pause()
                }
            } else {
                if (!isAward) {
                    if (cdvvDraralioTime != null) {
                        cdvvDraralioTime?.resume()
                    }
                }
            }
        }
    }
    internal fun stopDownloadTime() {
        if (cdvvDraralioTime != null) {
            cdvvDraralioTime?.stop()
        }
    }
    /**
     * Stays true until the player's first onStart. Widget setup is put off until that moment.
     */
    private var isFirstLoadVideo: Boolean = true
    /**
     * The tip is shown only on the first finish for this fragment instance.
     */
    internal var isFirstWatchVideo = true
    private fun initTimeview() {
        // On finish, the first-time tip shows for 3000 ms. Then isAward is set, the widget's box
        // is shown and the countdown is stopped until the reward is claimed.
        cdvvDraralioTime?.setCountDownVideoListener(object : CountDownVideoView.CountDownVideoListener {
            override fun finish() {
                if (isFirstWatchVideo) {
                    vs_tips?.visibility = View.VISIBLE
                    Handler(Looper.getMainLooper()).postDelayed({ vs_tips?.visibility = View.GONE }, 3000)
                    isFirstWatchVideo = false
                }
            isAward = true
            cdvvDraralioTime?.showRedbox()
            stopDownloadTime() }
        })
        //视频完成时间，默认30秒
        val videoTime = ps.getInt("main_vedio_time", 30)
        cdvvDraralioTime?.apply {
            setTime(videoTime)
            // The watch time is always set, but the countdown starts only when rewards are
            // allowed.
            if (isToCreateReward) start()
        }

    }

    private fun powerDialog() {
        powerDialog = PowerDialog(requireActivity(), object : DialogListener() {
            override fun onClick(v: View) {
                when (v.id) {
                    // The back button only shows a toast while the dialog is up; the dialog stays
                    // open.
                    R.id.btn_dialogper_back -> if (activity != null) {
                        if (!requireActivity().isFinishing && powerDialog != null)
                            if (powerDialog!!.isShowing()) {
                                showToast("请您同意授权,否则将无法使用APP功能")
                            }
                    }
                    // Agreeing dismisses the dialog, saves the flag and starts Shumei. On a
                    // channel other than the named one, it also opens the new-visitor award once,
                    // guarded by first_visitor_flag.
                    R.id.btn_dialogper_next -> if (activity != null) {
                        if (!requireActivity().isFinishing && powerDialog != null)
                            if (powerDialog!!.isShowing()) {
                                powerDialog!!.dismiss()
                                ps.put("loan_permission_flag", false)
                                ShumeiManager.getInstance().initShumei()
                                var channel = CommonUtils.getAppMetaData(ZalvebexApplication.getContext(), "CHANNEL_NAME");
                                if (!TextUtils.equals(channel, "share_aiyuebao")) {
                                    if (ps.getBoolean("first_visitor_flag", true)) {
                                        ps.put("first_visitor_flag", false)
                                        var bundle = Bundle()
                                        // The award is 1500 unless hall data has a showCoin above
                                        // 0. The dialog appears during setup, so userMsgBean may
                                        // still be null here, which gives 1500.
                                        var coin: Int = 1500
                                        if (userMsgBean != null) {
                                            if (userMsgBean!!.getUserMsg().getShowCoin() > 0) {
                                                coin = userMsgBean?.getUserMsg()?.getShowCoin()!!
                                            }
                                        }
                                        bundle.putInt("main_cur_coin", coin)
                                        bundle.putString("main_carrier_type", "CARRIER_NEW_VISITOR")
                                        readyGo(AwardActivity::class.java,bundle)
                                    }
                                }
                            }
                    }
                    // The agreement and policy links open WebActivity with a title string and a
                    // Constant URL.
                    R.id.tv_dialogper_agreement -> {
                        var bundle = Bundle()
                        bundle.putString("web_title", getString(R.string.register_name))
                        bundle.putString("web_url", Constant.REGISTER_URL)
                        readyGo(WebActivity::class.java,bundle)
                    }
                    R.id.tv_dialogper_policy -> {
                        var bundle = Bundle()
                        bundle.putString("web_title", getString(R.string.privacy_name))
                        bundle.putString("web_url", Constant.PRIVACY_URL)
                        readyGo(WebActivity::class.java,bundle)
                    }
                }
            }
        })
        powerDialog!!.show()

    }

    private fun initAdWeight(data: UserTaskMsgBean) {
        // The rate of each video rule is passed positionally, in this order: CSJ, YLH, SDHZ, FL,
        // CORAl, CSJFULL, KS.
        videoAdingManager?.initAdWeight(
            data.getVedioRules().getCSJ_VEDIO().getRate(),
            data.getVedioRules().getYLH_VEDIO().getRate(),
            data.getVedioRules().getSDHZ_VEDIO().getRate(),
            data.getVedioRules().getFL_VEDIO().getRate(),
            data.getVedioRules().getCORAl_VIDEO().getRate(),
            data.getVedioRules().getCSJFULL_VEDIO().getRate(),
            data.getVedioRules().getKS_VEDIO().getRate())

        LogUtil.d(
            TAG,
            "首页权重值：csjWeight:" + data.getVedioRules().getCSJ_VEDIO().getRate() +
                "    ylhWeight:" + data.getVedioRules().getYLH_VEDIO().getRate() +
                "    sdhzWeight:" + data.getVedioRules().getSDHZ_VEDIO().getRate() +
                "    csjFullWeight:" + data.getVedioRules().getCSJFULL_VEDIO().getRate() +
                "    shWeight:" + data.getVedioRules().getCORAl_VIDEO().getRate() +
                "    flWeight:" + data.getVedioRules().getFL_VEDIO().getRate() +
                "      ksWeight:" + data.getVedioRules().getKS_VEDIO().getRate() +
                "      ");
        // The remaining count of each rule goes into its own AppConfig field, for use elsewhere.
        AppConfig.csjVideoAdCount = data.getVedioRules().getCSJ_VEDIO().getSurplus()
        AppConfig.ylhAdCount = data.getVedioRules().getYLH_VEDIO().getSurplus()
        AppConfig.wnVideoAdCount = data.getVedioRules().getSDHZ_VEDIO().getSurplus()
        AppConfig.flVideoAdCount = data.getVedioRules().getFL_VEDIO().getSurplus()
        AppConfig.csjFullVedioAdCount = data.getVedioRules().getCSJFULL_VEDIO().getSurplus()
        AppConfig.shVideoAdCount = data.getVedioRules().getCORAl_VIDEO().getSurplus()
        AppConfig.ksVideoAdCount = data.getVedioRules().getKS_VEDIO().getSurplus()
        LogUtil.d(
            TAG,
            "首页视频数：csjCount:" + AppConfig.csjVideoAdCount +
                "    ylhCount:" + AppConfig.ylhAdCount +
                "    sdhzCount:" + AppConfig.wnVideoAdCount +
                "    csjFullCount:" + AppConfig.csjFullVedioAdCount +
                "    shCount:" + AppConfig.shVideoAdCount +
                "    flCount:" + AppConfig.flVideoAdCount +
                "    ksCount:" + AppConfig.ksVideoAdCount +
                "    ");
    }

    private fun initExpress(data: FlowAdRulesBean) {
        // Hands the CSJ, YLH and KS flow-ad rules to PreLoadExpressManager.
        PreLoadExpressManager.init(data.getCSJ(), data.getYLH(), data.getKS())
    }

    private fun loginMobileBindWx() {
        // A logged-in user with no WeChat openid gets the bind dialog, created and shown only
        // while bindWxDialog is null. In every other case, a dialog that is showing is dismissed.
        if (userManager.userIsLogin() && TextUtils.isEmpty(userManager.getWxOpenid())) {
            if (bindWxDialog == null) {
                bindWxDialog = BindWxDialog(requireActivity())
                bindWxDialog!!.show()
            }
        } else if (bindWxDialog != null) {
            if (bindWxDialog!!.isShowing) {
                bindWxDialog?.dismiss()
            }
        }
    }
    private var mRedBoxTimer: CountDownTimerSupport? = null
    /**
     * Called by the red-box timer paths with the box view.
     */
    fun showRedbox(view: View) {
        stopRedbox()
        // Each call stops the earlier Tada, then starts a new endless 1000 ms one on the view and
        // keeps its handle in rope.
        rope = YoYo.with(Techniques.Tada)
            .duration(1000)
            .repeat(YoYo.INFINITE)
            .playOn(view)
    }

    fun stopRedbox() {
        // Acts only on a running animation. A handle that is not running stays in rope, which
        // onDestroyView later stops and clears.
        if (rope != null && rope!!.isRunning) {
            if (rope != null) {
                rope?.stop()
            }
            rope = null
        }
    }

    /**
     * time is in seconds. A positive value shows the box, clears any old animation and timer so
     * only one countdown runs, and ticks the remaining time into the text. For example, 5 seconds
     * gives a 5000 ms timer. Zero or a negative value makes the box openable at once.
     */
    private fun startTimer(time: Long) {
        if (time > 0L) {
            if (rl_fragment_main_redbox.getVisibility() != View.VISIBLE) {
                rl_fragment_main_redbox.setVisibility(View.VISIBLE)
            }
            stopRedbox()
            destroyTimerRedbox()
            mRedBoxTimer = CountDownTimerSupport(time * 1000L, 1000L)
            rl_fragment_main_redbox.isClickable = false
            mRedBoxTimer?.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    // The checks skip UI updates once the fragment is detached or its activity is
                    // finishing.
                    if (isAdded && !requireActivity().isFinishing) {
                        tv_fragment_main_redbox.setText(TimeRender.ms2MS(millisUntilFinished.toInt()))
                    }
                }

                override fun onFinish() {
                    if (isAdded && !requireActivity().isFinishing) {
                        tv_fragment_main_redbox.setText("可拆开")
                        rl_fragment_main_redbox.isClickable = true
                        showRedbox(rl_fragment_main_redbox)
                    }
                }
            })
            mRedBoxTimer?.start()
        } else {
            tv_fragment_main_redbox.setText("可拆开")
            rl_fragment_main_redbox.isClickable = true
            showRedbox(rl_fragment_main_redbox)
        }
    }

    private var mRedBoxCoin: Int = 0
    private var mRedBoxCoinDouble: Int = 0

    /**
     * Stops the timer, detaches its listener and drops it. When there is no timer, this only sets
     * the field to null.
     */
    private fun destroyTimerRedbox() {
        if (mRedBoxTimer != null) {
            mRedBoxTimer!!.stop()
        }
        if (mRedBoxTimer != null) {
            mRedBoxTimer!!.setOnCountDownTimerListener(null)
        }
        mRedBoxTimer = null
    }
    /**************************************红包时间倒计时************************************************/
}
