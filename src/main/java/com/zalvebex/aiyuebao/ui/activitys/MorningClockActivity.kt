/*
 * Shows the early-rise check-in screen and pays its reward through a rewarded video. On each
 * onResume the preloaded express ad goes into flMorningClockAd and MorningClockPresenter fetches
 * the check-in state. getUpEarlySignMsgSuc turns that state into the button state, the streak text
 * and a two-column grid of targets. Tapping the button plays a video through VideoAdingManager,
 * retrying once on failure. On success the target that matches the streak opens AwardActivity and
 * the click is reported back to the presenter.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ad.express.TTPreLoadCarrierExpressManager
import com.zalvebex.aiyuebao.ad.video.VideoAdingManager
import com.zalvebex.aiyuebao.manager.TtCsjAdManager
import com.zalvebex.aiyuebao.mvp.model.MorningClockBean
import com.zalvebex.aiyuebao.mvp.model.VideoAdingBean
import com.zalvebex.aiyuebao.mvp.presenters.MorningClockPresenter
import com.zalvebex.aiyuebao.mvp.views.MorningClockView
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.adapter.MorningClockAdapter
import com.zalvebex.aiyuebao.utils.SpanUtils
import kotlinx.android.synthetic.main.activity_morning_clock.*

/**
 * 早起打卡
 */
class MorningClockActivity : BaseActivity(), View.OnClickListener, MorningClockView {


    private lateinit var morningClockAdapter: MorningClockAdapter // 适配器
    private val morningClockPresenter: MorningClockPresenter by lazy { MorningClockPresenter() }
    // Targets from the last presenter result; videoAdingSuccess searches them for the one whose
    // needDays equals the streak.
    private var morningClockList: MutableList<MorningClockBean.MorningClockTargetBean>? = null
    private var morningClockBean: MorningClockBean? = null
    private lateinit var videoAdingManager: VideoAdingManager
    // Counts failures for the current tap; each tap resets it.
    private var loadVideoFailCount = 0

    override fun getContentViewLayoutID(): Int {

        return R.layout.activity_morning_clock
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun initViewsAndEvents() {
        videoAdingManager = VideoAdingManager.getInstance(this)

        initListener()
        morningClockPresenter.attachView(this)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on creation, so the ad slot and check-in state are
        // refreshed after returning from another screen.
        initExpress()
        morningClockPresenter.getUpEarlySignMsg(
        )
    }


    override fun onDestroy() {

        super.onDestroy()

        // Detaches the ad view, which the TTPreLoadCarrierExpressManager singleton holds, from
        // this screen's container.
        flMorningClockAd?.removeAllViews()

        morningClockPresenter.detachView()
    }

    override fun onClick(v: View?) {

        when (v?.id) {

            R.id.ivMorningClockBack -> { //返回

                finish()
            }
            R.id.tvMorningClockClick -> {

                //看视频领取
                awardVideo()
                // Requests the next express ad for this slot; initExpress reads ttFrameLayout
                // again on the next onResume.
                TTPreLoadCarrierExpressManager.getInstance()
                    .loadTtFrameLayout(TtCsjAdManager.TT_AD_NATIVEEXPRESS_MORNINGCLOCK)
            }
        }


    }

    override fun getUpEarlySignMsgSuc(data: MorningClockBean) {

        morningClockBean = data
        morningClockList = data.targetList

        // The flag sets both the enabled state and the background, so the disabled button uses
        // shape_tv_gold_none.
        if (data.isCanClick) { //是否可点击

            tvMorningClockClick.background = resources.getDrawable(R.drawable.shape_water_btn)
            tvMorningClockClick.isEnabled = true
        } else {

            tvMorningClockClick.background =
                resources.getDrawable(R.drawable.shape_tv_gold_none)
            tvMorningClockClick.isEnabled = false

        }

        tvMorningClockClick.text = data.buttonMsg
        // The color set right after the count's append applies only to the day count and leaves
        // the surrounding text uncolored.
        tvMorningClockDay.text = SpanUtils()
            .append("打卡领金币    已连续打卡")
            .append("${data.continuityDays}")
            .setForegroundColor(resources.getColor(R.color.color_FF9837))
            .append("天")
            .create()
        initRvView()

    }

    private fun initRvView() {

        morningClockList?.let {

            // An empty or null list leaves the grid as it was; a non-empty one gets a new adapter
            // on every result.
            if (it.size > 0) {

                val gridLayoutManager = GridLayoutManager(this, 2)
                rvMorningClock.layoutManager = gridLayoutManager
                morningClockAdapter = MorningClockAdapter(morningClockList!!)
                rvMorningClock.adapter = morningClockAdapter

            }
        }


    }

    private fun initListener() {

        ivMorningClockBack.setOnClickListener(this)
        tvMorningClockClick.setOnClickListener(this)
    }

    private fun awardVideo() {
        // When the manager reports today's videos as used up, only a toast is shown and no loading
        // dialog opens.
        if (videoAdingManager.videoFinishFlag) {
            showToast("今日视频已看完，请明天再来吧")
            return
        }
        showLoading("加载中...")
        val bean = VideoAdingBean()
        bean.carrierType = "MORNING_CLOCK"
        loadVideoFailCount = 0
        loadVideo(videoAdingManager, bean, true)
    }

    private fun loadVideo(
        videoAdingManager: VideoAdingManager,
        bean: VideoAdingBean,
        isFirstLoad: Boolean
    ) {


        videoAdingManager.setVideoAdingListener(object :
            VideoAdingManager.VideoAdingListener {


            // An error ends the attempt at once with no retry, unlike a failure.
            override fun videoAdingListenerError(adType: String) {

                showToast("加载超时，请休息一下")
                hideLoading()
            }

            override fun videoAdingListenerFail(adType: String) {
                loadVideoFailCount++
                if (loadVideoFailCount >= 2) {
                    hideLoading()
                    showToast("加载失败，请稍后重试!")

                } else {
                    loadVideo(videoAdingManager,bean,false)
                }
            }

            override fun videoAdingListenerSuccess(adType: String) {

                hideLoading()
                videoAdingSuccess(adType)

            }
        })

        if (isFirstLoad) {
            videoAdingManager.loadAding(this, bean)
        } else {
            videoAdingManager.loadFailAding(this, bean)
        }


    }

    private fun videoAdingSuccess(adType: String) {

        try {
            morningClockList?.let {
                if (it.size > 0) {

                    for (targetBean in it) {

                        // Only the first target whose needDays equals the current streak opens
                        // AwardActivity with its coin; if none matches, no award screen opens.
                        if (targetBean.needDays == morningClockBean?.continuityDays) {
                            val bundle = Bundle().apply {
                                putInt("main_cur_coin", targetBean.coin)
                                putString("main_carrier_type", "MORNING_CLOCK")

                            }
                            readyGo(AwardActivity::class.java,bundle)
                            break
                        }
                    }

                }
            }

        } catch (e: Exception) {

            e.printStackTrace()

        }

        // Runs outside the try, so the click is reported even when no target matched or the lookup
        // threw.
        morningClockPresenter.getUpEarlyClickButton(adType)
    }


    /**
     * 重新配置广告位
     */
    private fun initExpress() {
        try {
            if (TTPreLoadCarrierExpressManager.getInstance().ttFrameLayout != null) {
                // Removing all children before adding keeps the slot to one ad view, since the
                // same shared view is added again on each resume.
                if (flMorningClockAd != null) {

                    flMorningClockAd?.removeAllViews()
                    flMorningClockAd?.addView(TTPreLoadCarrierExpressManager.getInstance().ttFrameLayout)
                }
            }

        } catch (e: Exception) {

            // Any exception here is printed and not rethrown, so a failed ad placement does not
            // stop onResume.
            e.printStackTrace()
        }


    }


}
