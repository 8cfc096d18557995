/*
 * Hosts a short-video channel screen as a child fragment and adds two reward widgets on top: a
 * countdown view that runs while videos play and then offers a video reward, and a red box with a
 * server-timed countdown. The presenter delivers reward settings to getHomeVedioMsgSuc, which
 * stores the watch time in AppPreferences and starts or restarts both timers. Player callbacks
 * registered in onResume pause and resume the watch countdown. The first onStart callback only
 * builds that countdown through initTimeView, so the flags isFirstLoadVideo, isAward and
 * isToCreateReward change in step with those events. Clicks open AwardActivity with the coin
 * values held in fields.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.mvp.model.MainVideoMsgBean
import com.zalvebex.aiyuebao.mvp.presenters.HorizChannelPresenter
import com.zalvebex.aiyuebao.mvp.views.HorizChannelView
import com.zalvebex.aiyuebao.ui.activitys.AwardActivity
import com.zalvebex.aiyuebao.ui.fragment.base.BaseFragment
import com.zalvebex.aiyuebao.ui.widgets.CountDownVideoView
import com.zalvebex.aiyuebao.ui.widgets.countdowntimer.CountDownTimerSupport
import com.zalvebex.aiyuebao.ui.widgets.countdowntimer.OnCountDownTimerListener
import com.zalvebex.aiyuebao.ui.widgets.seekbar.BubbleUtils
import com.zalvebex.aiyuebao.utils.TimeRender
import com.draralio.sdk.player.ylplayer.YLPlayerConfig
import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack
import com.draralio.sdk.ui.category.ChannelFragment

import kotlinx.android.synthetic.main.fragment_horiz_channel.*

import net.grandcentrix.tray.AppPreferences

class HorizonChannelFragment : BaseFragment(), HorizChannelView, View.OnClickListener {

    private val TAG = HorizonChannelFragment::class.java.simpleName

    /**
     * Created once in initChannelFragment; this fragment forwards its visibility and lifecycle
     * calls to it.
     */
    private var channelFragment: ChannelFragment? = null // 首页小视频页

    private val horizChannelPresenter by lazy { HorizChannelPresenter() }

    private val ps by lazy { AppPreferences(context) }

    /**
     * Handle of the looping Tada animation on the red box; replaced by showRedbox and cleared by
     * stopRedbox and onDestroyView.
     */
    private var rope: YoYo.YoYoString? = null

    /**
     * One-second countdown for the red box; destroyed before each new start and on every pause.
     */
    private var mRedBoxTimer: CountDownTimerSupport? = null

    /**
     * Coin values passed to AwardActivity when the red box is tapped; the double value travels as
     * a string under main_extra_id.
     */
    private var mRedBoxCoin = 0

    private var mRedBoxCoinDouble = 0

    /**
     * 视频广告奖励值
     */
    private var rewardCoin: Int = 0

    /**
     * 看视频广告倍数翻倍值
     */
    private var rewardDoubleCoin: Int = 0

    /**
     * 是否领奖
     */
    internal var isAward = false

    /**
     * 是否第一次看视频
     */
    internal var isFirstWatchVideo = true

    /**
     * 是否首次加载视频
     */
    private var isFirstLoadVideo = true

    /**
     * 创建视频广告奖励
     */
    private var isToCreateReward = true

    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_horiz_channel
    }

    override fun initViewsAndEvents() {
        horizChannelPresenter.attachView(this)
        initChannelFragment()
        initListener()
    }

    /**
     * Forwards the hint so the child's visibility logic follows this fragment's.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        channelFragment?.setUserVisibleHint(isVisibleToUser)
    }


    /**
     * Hide and show are mapped onto onPause and onResume, so timers and the player callback stop
     * while hidden, just as when the fragment leaves the screen.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
        super.onHiddenChanged(hidden)
        channelFragment?.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        if (AppConfig.fragmentClickFlag == 1) {
            // Every qualifying resume asks for the reward message again, and its result restarts
            // the timers through getHomeVedioMsgSuc.
            horizChannelPresenter.getSmallHomeVedioBaseMsg()
            registerPlayerCallBack()
            channelFragment?.onResume()
            if (isToCreateReward) {
                if (!cdvvDraralioTime.isPlaying) {
                    cdvvDraralioTime.startAnim()
                }
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Unregisters under the same flag check that guarded the registration in onResume.
        if (AppConfig.fragmentClickFlag == 1) {
            YLPlayerConfig.config().unRegisterPlayerCallback()
        }
        stopRedbox()
        pauseDownloadTime()
        channelFragment?.onPause()
        // The red box timer is discarded here; the next resume rebuilds it from the server's fresh
        // surplusSeconds.
        destoryTimerRedbox()
        if (isToCreateReward) {
            if (!cdvvDraralioTime.isPlaying) {
                cdvvDraralioTime.stopAnim()
            }
        }
    }

    override fun onDestroyView() {
        rope?.let {
            it.stop()
            rope = null
        }
        // The listener is cleared first so finish() cannot touch views after they are gone.
        cdvvDraralioTime?.setCountDownVideoListener(null)
        cdvvDraralioTime?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters again without the flag check, because onPause only did so when the flag was
        // 1.
        YLPlayerConfig.config().unRegisterPlayerCallback()
        horizChannelPresenter.detachView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // This branch can only run once the red box is clickable, which startTimer allows only
            // after its countdown reaches zero.
            R.id.rl_fragment_main_redbox -> {
                val bundle = Bundle().apply {
                    putInt("main_cur_coin", mRedBoxCoin)
                    putString("main_carrier_type", "BLESSINGBAG")
                    putString("main_extra_id", mRedBoxCoinDouble.toString())
                }
                readyGo(AwardActivity::class.java, bundle)
            }

            R.id.cdvvDraralioTime -> {
                // isAward is cleared before launching, so a second tap cannot open AwardActivity
                // twice; only the countdown's finish() sets it again.
                if (isAward && isToCreateReward) {
                    isAward = false
                    val bundle = Bundle().apply {
                        putInt("main_cur_coin", rewardCoin)
                        putString("main_carrier_type", "SMALLHOMEVEDIO")
                        putString("main_extra_id", rewardDoubleCoin.toString())
                    }
                    readyGo(AwardActivity::class.java, bundle)
                }
            }
        }
    }


    /**
     * On failure the red box shows placeholder text and cannot be tapped.
     */
    override fun getHomeVedioMsgFail() {
        tv_fragment_main_redbox.text = "--:--"
        rl_fragment_main_redbox.isClickable = false
    }

    override fun getHomeVedioMsgSuc(data: MainVideoMsgBean) {
        // The result may arrive after the activity is gone; activity is checked for null first
        // because requireActivity would throw.
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        ps.put("main_vedio_time", data.createRewardNeedTime)
        rewardCoin = data.rewardCoin
        rewardDoubleCoin = data.rewardDoubleCoin
        isToCreateReward = data.isToCreateReward
        if (isToCreateReward) {
            // Restarts only after the first onStart has built the view, never mid-count, and never
            // while an unclaimed reward waits. For example, after a claim isAward is false, so the
            // next fetch resets and restarts the countdown.
            if (!isFirstLoadVideo && !cdvvDraralioTime.isPlaying && !isAward) {
                cdvvDraralioTime?.stopRedbox()
                cdvvDraralioTime?.reset()
                cdvvDraralioTime?.start()
            }
        } else {
            // When the server turns the video reward off, the watch countdown is stopped.
            stopDownloadTime()
        }
        // When blessingBigMsgBean is null, the red box keeps its current state.
        data.blessingBigMsgBean?.let { it ->
            if (it.surplusCount > 0) {
                if (rl_fragment_main_redbox.visibility == View.GONE) {
                    rl_fragment_main_redbox.visibility = View.VISIBLE
                }
                mRedBoxCoin = it.coin
                mRedBoxCoinDouble = it.doubleCoin
                // surplusSeconds is in seconds; startTimer multiplies it by 1000.
                startTimer(it.surplusSeconds.toLong())
            } else {
                stopRedbox()
                rl_fragment_main_redbox.visibility = View.GONE
            }
        }
    }

    private fun initTimeView() {
        cdvvDraralioTime.setCountDownVideoListener(object : CountDownVideoView.CountDownVideoListener {
            override fun finish() {
                // The tip appears only when the first countdown of this fragment instance
                // finishes, and hides itself after 3000 ms.
                if (isFirstWatchVideo) {
                    vs_tips.visibility = View.VISIBLE
                    val tips = vs_tips
                    tips.postDelayed({
                        tips.visibility = View.GONE
                    }, 3000)
                    isFirstWatchVideo = false
                }
                isAward = true
                cdvvDraralioTime?.showRedbox()
                stopDownloadTime()
            }
        })
        // Reads the watch time that getHomeVedioMsgSuc stored; falls back to 30 if none has been
        // saved yet.
        val videoTime: Int = ps.getInt("main_vedio_time", 30)
        cdvvDraralioTime.setTime(videoTime)
        if (isToCreateReward) {
            cdvvDraralioTime.start()
        }
    }


    private fun initListener() {
        val paramsCDV =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // The LayoutParams types show the parents: the countdown sits in a LinearLayout with a
        // 30dp bottom margin, and the red box in a FrameLayout, aligned to the end and 120dp from
        // the top.
        paramsCDV.setMargins(0, 0, 0, BubbleUtils.dp2px(30))
        cdvvDraralioTime.layoutParams = paramsCDV
        val params =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        params.setMargins(0, BubbleUtils.dp2px(120), 0, 0)
        params.gravity = Gravity.END
        rl_fragment_main_redbox.layoutParams = params

        cdvvDraralioTime.setOnClickListener(this)
        rl_fragment_main_redbox.setOnClickListener(this)
        // The red box stays untappable until startTimer finishes its countdown.
        rl_fragment_main_redbox.isClickable = false
    }


    /**
     * Reuses an existing child instead of adding a duplicate; commitAllowingStateLoss avoids
     * throwing if state was already saved.
     */
    private fun initChannelFragment() {
        val transaction = childFragmentManager.beginTransaction()
        if (channelFragment == null) {
            channelFragment = ChannelFragment()
            transaction.add(
                R.id.draralio_fragment_frame_container,
                channelFragment!!,
                ChannelFragment::class.java.simpleName
            )
        } else {
            transaction.show(channelFragment!!)
        }
        transaction.commitAllowingStateLoss()
    }


    private fun pauseDownloadTime() {
        cdvvDraralioTime?.pause()
    }

    private fun resumeDownloadTime(vid: String?) {
        // Resumes only for a non-empty video id and while no reward is pending, so the countdown
        // cannot run past an unclaimed reward.
        if (!TextUtils.isEmpty(vid) && !isAward) {
            cdvvDraralioTime?.resume()
        }
    }

    internal fun stopDownloadTime() {
        cdvvDraralioTime?.stop()
    }

    /**
     * repeat(-1) loops the Tada shake without end; any earlier animation is stopped first so only
     * one runs at a time.
     */
    fun showRedbox(view: View) {
        stopRedbox()
        rope = YoYo.with(Techniques.Tada)
            .duration(1000)
            .repeat(-1).playOn(view)
    }

    fun stopRedbox() {
        if (null != rope) {
            if (rope!!.isRunning) {
                rope?.stop()
                rope = null
            }
        }
    }

    /**
     * 开启过期时间状态
     */
    private fun startTimer(time: Long) {
        // Example: 90 seconds becomes 90000 ms and ticks every 1000 ms, showing the remaining time
        // through TimeRender.ms2MS. A value of zero or less makes the box openable at once.
        if (time > 0) {
            if (rl_fragment_main_redbox.visibility != View.VISIBLE) {
                rl_fragment_main_redbox.visibility = View.VISIBLE
            }
            stopRedbox()
            destoryTimerRedbox()
            mRedBoxTimer = CountDownTimerSupport(time * 1000, 1000)
            rl_fragment_main_redbox.isClickable = false
            mRedBoxTimer?.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    if (!requireActivity().isFinishing) {
                        // Stopping the shake on every tick keeps the box still while it is
                        // counting down.
                        stopRedbox()
                        tv_fragment_main_redbox.text =
                            TimeRender.ms2MS(millisUntilFinished.toInt()) // 剩余时间
                    }
                }

                override fun onFinish() {
                    if (!requireActivity().isFinishing) {
                        tv_fragment_main_redbox.text = "可拆开"
                        rl_fragment_main_redbox.isClickable = true
                        showRedbox(rl_fragment_main_redbox)
                    }
                }
            })
            mRedBoxTimer?.start()
        } else {
            tv_fragment_main_redbox.text = "可拆开"
            rl_fragment_main_redbox.isClickable = true
            showRedbox(rl_fragment_main_redbox)
        }
    }

    /**
     * 注册播放器回调
     */
    private fun registerPlayerCallBack() {
        YLPlayerConfig.config().registerPlayerCallBack(object : OnPlayerCallBack {
            // The first start builds and starts the countdown; later starts only resume it.
            override fun onStart(pager: String?, vid: String, url: String?) {
                if (isFirstLoadVideo) {
                    isFirstLoadVideo = false
                    initTimeView()
                } else {
                    resumeDownloadTime(vid)
                }
            }

            override fun onStop(pager: String?, vid: String?, url: String?) {

            }

            override fun onPause(pager: String?, vid: String?, url: String?) {
                // Pause, loop completion and errors all pause the countdown, so it advances only
                // during playback.
                pauseDownloadTime()
            }

            override fun onStuckStart(pager: String?, vid: String?, url: String?) {

            }

            override fun onStuckEnd(pager: String?, vid: String?, url: String?) {

            }

            override fun onComplete(pager: String?, vid: String, url: String?) {

            }

            override fun onLoopComplete(
                pager: String?,
                vid: String,
                url: String?,
                loop_number: Int
            ) {
                pauseDownloadTime()
            }

            override fun onResume(pager: String?, vid: String, url: String?) {
                resumeDownloadTime(vid)
            }

            override fun onError(pager: String?, vid: String?, url: String?) {
                pauseDownloadTime()
            }
        })
    }


    /**
     * The listener is removed along with the timer, so a stale timer cannot update the text.
     */
    private fun destoryTimerRedbox() {
        mRedBoxTimer?.stop()
        mRedBoxTimer?.setOnCountDownTimerListener(null)
        mRedBoxTimer = null
    }
}
