/*
 * Runs a prize-wheel screen. When it resumes with AppConfig.fragmentClickFlag equal to 2, it asks
 * TurnTablePresenter for wheel data, or starts a login if there is no user ID. getTurnTableSuc
 * then builds the WheelSurfView slices, the remaining-chances text, the bottom grid and a pulsing
 * hint. A tap on the wheel goes through rotateBefore, which requests a draw. clickForTurnSuc spins
 * the wheel toward the returned index, and rotateEnd opens AwardActivity with that result.
 * isTurnTable is shared by these callbacks to keep one draw request in flight, and grid taps route
 * to other screens by toOtherKey.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.sunfusheng.marqueeview.MarqueeView
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.ClickTurnBean
import com.zalvebex.aiyuebao.mvp.model.TurnBean
import com.zalvebex.aiyuebao.mvp.presenters.TurnTablePresenter
import com.zalvebex.aiyuebao.mvp.views.TurnTableView
import com.zalvebex.aiyuebao.ui.activitys.AwardActivity
import com.zalvebex.aiyuebao.ui.activitys.MainActivity
import com.zalvebex.aiyuebao.ui.activitys.TaskCpdActivity
import com.zalvebex.aiyuebao.ui.activitys.WrapperActivity
import com.zalvebex.aiyuebao.ui.activitys.WxLoginActivity
import com.zalvebex.aiyuebao.ui.adapter.TurnTableAdapter
import com.zalvebex.aiyuebao.ui.fragment.base.BaseFragment
import com.zalvebex.aiyuebao.ui.widgets.ExpandableGridView
import com.zalvebex.aiyuebao.ui.widgets.seekbar.BubbleUtils
import com.zalvebex.aiyuebao.ui.widgets.wheelsruf.listener.RotateListener
import com.zalvebex.aiyuebao.ui.widgets.wheelsruf.view.WheelSurfView
import com.zalvebex.aiyuebao.utils.LogUtil
import com.zalvebex.aiyuebao.utils.SpanUtils
import com.zalvebex.library.net.netstatus.NetUtils

import java.util.Timer
import java.util.TimerTask

/**
 * 大转盘
 */
class TurnTableFragment : BaseFragment(), TurnTableView, AdapterView.OnItemClickListener {

    /**
     * Attached in initViewsAndEvents and detached in onDestroy. Its results come back through the
     * TurnTableView callbacks below.
     */
    private val turnTablePresenter by lazy { TurnTablePresenter() }
    private val userManager: UserManager by lazy { UserManager.getInstance() }
    private var turnTableData: TurnBean? = null
    /**
     * A value of 0 means no wheel has been built yet. It is set from the first non-empty config
     * list, and later loads must match that slice count.
     */
    private var firstPanSize = 0
    private val firstColor: String = "#FF7C00"
    private val secondColor: String = "#fbaa7e"
    private var desList: MutableList<String> = mutableListOf()
    private var colorsArray: MutableList<Int> = mutableListOf()
    private var bitmapList: MutableList<Bitmap> = mutableListOf()
    private var clickTurnData: ClickTurnBean? = null
    private var isTurnTable: Boolean = true
    /**
     * Holds the endless Pulse animation on tvTurnMore so that onPause can stop it.
     */
    var rope: YoYo.YoYoString? = null
    private var drawcashList: MutableList<String> = mutableListOf()
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_main_turntable
    }

    override fun initViewsAndEvents() {
        turnTablePresenter.attachView(this)
        val gvTurnTable = requireView().findViewById<ExpandableGridView>(R.id.gvTurnTable)
        gvTurnTable.onItemClickListener = this
        requireView().findViewById<TextView>(R.id.tvTurnMore).setOnClickListener {
            (activity as MainActivity?)?.turnDayTask()
        }
    }
    /**
     * Hiding or showing this fragment does not run the normal lifecycle callbacks, so onPause and
     * onResume are called here by hand. This makes the data reload and the marquee start or stop
     * when the fragment is shown or hidden.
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
        // A non-empty userID fetches the wheel directly. Otherwise userLogin is called instead, so
        // what appears next depends on the presenter's login result.
        if (AppConfig.fragmentClickFlag == 2){
            if (!TextUtils.isEmpty(userManager.userID)) {
                turnTablePresenter.getTurnMsg()
            } else {
                turnTablePresenter.userLogin()
            }
            requireView().findViewById<MarqueeView>(R.id.marqueeView).startFlipping()
        }
    }

    override fun onPause() {
        super.onPause()
        rope?.stop()
        requireView().findViewById<MarqueeView>(R.id.marqueeView).stopFlipping()
    }
    override fun onDestroy() {
        super.onDestroy()
        // the view may already be gone once onDestroyView has run
        view?.findViewById<WheelSurfView>(R.id.turnTableView)?.setRotateListener(null)
        turnTablePresenter.detachView()
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null bottoms list or null item does nothing. The tapped item's toOtherKey and its
        // position are both passed on so the jump can be reported afterward.
        turnTableData?.bottoms?.get(position)?.let {
            val toOtherKey = it.toOtherKey
            actionPageForType(toOtherKey, position)
        }
    }

    /**
     * 获取大转盘数据成功
     */
    override fun getTurnTableSuc(data: TurnBean) {
        if (AppConfig.fragmentClickFlag == 2 && activity != null && !requireActivity().isFinishing) {
            // The cash-out list is requested only while drawcashList is empty. After
            // cashoutLeadersSuc stores a non-empty list, later reloads reuse it and do not ask
            // again.
            if (drawcashList.size == 0) {
                turnTablePresenter.cashoutLeaders()
            }
            initTurnView(data)
        }

    }

    override fun cashoutLeadersSuc(data: ArrayList<String>) {
        drawcashList = data
        initMarqueeView()
    }

    override fun clickForTurnSuc(data: ClickTurnBean) {
        if (AppConfig.fragmentClickFlag == 2 && activity != null && !requireActivity().isFinishing) {
            // Kept so that rotateEnd can build the AwardActivity extras once the spin stops.
            clickTurnData = data
            val position = data.config.index
            // For example, if bitmapList holds 8 icons and the config index is 3, startRotate
            // receives 8 - 3 + 1 = 6.
            requireView().findViewById<WheelSurfView>(R.id.turnTableView).startRotate(bitmapList.size - position + 1)
        } else isTurnTable = true
    }

    override fun clickForTurnFail() {
        isTurnTable = true
    }


    private fun initTurnView(data: TurnBean) {
        if (AppConfig.fragmentClickFlag == 2 && activity != null && !requireActivity().isFinishing) {
            LogUtil.d("initTurnView", "initTurnView")
            turnTableData = data
            // An empty config list shows a toast and returns before the wheel, texts or grid are
            // touched.
            if (data.configs.size == 0) {
                showToast("网络数据异常，请联系客服")
                return
            }
            //竖条数目
            if (firstPanSize == 0) {
                firstPanSize = data.configs.size
            }
            // For example, if the first load had 8 slices and a later one has 10, a toast is shown
            // and the method returns. The existing wheel stays as it was.
            if (firstPanSize != data.configs.size) {
                showToast("大转盘异常，请退出应用，重新进入")
                return
            }
            // These lists are cleared first because the method can run on every resume, and
            // appending without clearing would duplicate the slices.
            colorsArray.clear()
            desList.clear()
            bitmapList.clear()
            for (i in 0 until data.configs.size) {
                // Even indexes get firstColor and odd ones get secondColor, so six slices
                // alternate first, second, first, second, first, second.
                if (i % 2 == 0) {
                    colorsArray.add(Color.parseColor(firstColor))
                } else {
                    colorsArray.add(Color.parseColor(secondColor))
                }
                // Only the type "coin" gets the gold icon. Every other type, including a null one,
                // gets the money icon.
                if (TextUtils.equals(data.configs[i].type, "coin")) {
                    bitmapList.add(BitmapFactory.decodeResource(resources, R.mipmap.ic_turn_gold))
                } else {
                    bitmapList.add(BitmapFactory.decodeResource(resources, R.mipmap.ic_turn_money))
                }
                desList.add(data.configs[i].title)
            }
            // The returned list replaces bitmapList. clickForTurnSuc uses its size when computing
            // the spin target.
            bitmapList = WheelSurfView.rotateBitmaps(bitmapList) as ArrayList<Bitmap>
            val configBuilder: WheelSurfView.Builder = WheelSurfView.Builder()
                .setmColors(colorsArray.toTypedArray()) //设置圆盘颜色集合
                .setmDeses(desList.toTypedArray()) //设置滚盘一一对应的描述
                .setmIcons(bitmapList) //设置滚盘一一对应的图片
                .setmType(1)
                .setmMinTimes(5)
                .setmTypeNum(data.configs.size)
                .setmTextColor(Color.parseColor("#FFFFFF"))
                .build()

            requireView().findViewById<WheelSurfView>(R.id.turnTableView).setConfig(configBuilder)
            // A new listener is set on each load, so rotateBefore checks the surplus from the most
            // recent data.
            requireView().findViewById<WheelSurfView>(R.id.turnTableView)
                .setRotateListener(object : RotateListener {
                    override fun rotateBefore(goImg: ImageView) {
                        if (!NetUtils.isNetworkConnected(context)) {
                            showToast("网络异常,请检测网络")
                            return
                        }

                        // A zero or negative surplus blocks the request. No draw is asked for, so
                        // clickTurnData keeps its old value.
                        if (data.surplus <= 0) {
                            showToast("抽奖次数已用完")
                            return
                        }
                        // Allows one draw request per spin. The flag is cleared here and set again
                        // in rotateEnd or when the draw fails or its result is dropped, so repeated
                        // taps while a result is pending send no extra clickForTurn calls.
                        if (isTurnTable) {
                            isTurnTable = false
                            turnTablePresenter.clickForTurn()
                        }
                    }

                    override fun rotating(valueAnimator: ValueAnimator) {}
                    // Runs when the spin stops. It opens the award screen with the coin count and
                    // key from the last successful draw. If no draw has succeeded yet,
                    // clickTurnData is null and nothing opens.
                    override fun rotateEnd(position: Int, des: String) {
                        isTurnTable = true
                        clickTurnData?.let {
                            val bundle = Bundle()
                            bundle.putInt("main_cur_coin", it.config.count)
                            bundle.putString("main_carrier_type", "CHALLENGE_TURN")
                            bundle.putString("main_extra_id", it.turntableKey)
                            readyGo(AwardActivity::class.java, bundle)
                        }
                    }
                })
            requireView().findViewById<TextView>(R.id.tvHintTurnTable).text = data.titleMsg
            requireView().findViewById<TextView>(R.id.tvTurnTimes).text = SpanUtils()
                .append("本轮抽奖将剩余")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                .append(data.surplus.toString())
                .setFontSize(BubbleUtils.dp2px(28))
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_E72C2B))
                .append("次机会")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
                .create()
            requireView().findViewById<ExpandableGridView>(R.id.gvTurnTable).adapter =
                TurnTableAdapter(activity, data.bottoms)
            // The task fires once after 1000 ms on the timer's own thread and cancels its Timer.
            // It then posts to the UI thread, and uses view?. because the view may be gone by
            // then.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    activity?.runOnUiThread {
                        view?.findViewById<TextView>(R.id.tvTurnMore)?.let {
                            // repeat(-1) makes the pulse run without end until onPause calls
                            // rope.stop().
                            rope = YoYo.with(Techniques.Pulse)
                                .duration(1000)
                                .repeat(-1)
                                .playOn(it)
                        }
                    }
                }
            }, 1000)
        }

    }

    private fun actionPageForType(toOtherKey: String, position: Int) {
        // Users who are not logged in are sent to WxLoginActivity, and the method returns before
        // any jump or report.
        if (!userManager.userIsLogin()) {
            readyGo(WxLoginActivity::class.java)
            return
        }
        // Keys other than "0" to "3" open nothing, but they still reach the report step below.
        when (toOtherKey) {
            "0" -> shareArticle()
            "1" -> readyGo(TaskCpdActivity::class.java)
            "2" -> {
                val bundle = Bundle()
                bundle.putInt("wrapper_type", 2)
                readyGo(WrapperActivity::class.java, bundle)
            }
            "3" -> gotoMoku()
        }

        //有奖励标题时上报跳转
        turnTableData?.bottoms?.get(position)?.let {
            if (!TextUtils.isEmpty(it.rewardTitle)) {
                turnTablePresenter.addTurnToOtherMsg(toOtherKey)
            }
        }
    }

    /**
     * Opens the same WrapperActivity as key "2", but with wrapper_type 4 instead of 2.
     */
    private fun shareArticle() {
        val bundle = Bundle()
        bundle.putInt("wrapper_type", 4)
        readyGo(WrapperActivity::class.java, bundle)
    }

    private fun gotoMoku() {
    }

    /**
     * Restarts the marquee with the cash-out entries last stored by cashoutLeadersSuc.
     */
    private fun initMarqueeView() {
        requireView().findViewById<MarqueeView>(R.id.marqueeView).startWithList(drawcashList)
    }

}
