/*
 * Shows a friends-and-bonus screen: a header with friend counts, bonus pool and cash, plus three
 * swipeable ranking lists. A presenter fetches the data, and its success callbacks fill the header
 * from a FriendHallMsgBean or replace the list behind one tab, then end the pull-to-refresh.
 * Resume and pull-to-refresh each request the hall message plus the current tab's list, while a
 * page change requests only that tab's list. A looping pulse on the bonus button starts or stops
 * depending on the button text. After a bonus share completes, a cash-out request follows.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.FriendHallMsgBean
import com.zalvebex.aiyuebao.mvp.presenters.FriendsPresenter
import com.zalvebex.aiyuebao.mvp.views.FriendsView
import com.zalvebex.aiyuebao.ui.activitys.DrawcashActivity
import com.zalvebex.aiyuebao.ui.activitys.FriendsActivity
import com.zalvebex.aiyuebao.ui.activitys.WxLoginActivity
import com.zalvebex.aiyuebao.ui.adapter.FriendsPagerAdapter
import com.zalvebex.aiyuebao.ui.adapter.InvitedAdapter
import com.zalvebex.aiyuebao.ui.fragment.base.BaseFragment
import com.zalvebex.aiyuebao.ui.widgets.DialogListener
import com.zalvebex.aiyuebao.ui.widgets.DialogUtils
import com.zalvebex.aiyuebao.ui.widgets.ShareDialog
import com.zalvebex.aiyuebao.ui.widgets.seekbar.BubbleUtils
import com.zalvebex.aiyuebao.utils.SpanUtils
import kotlinx.android.synthetic.main.fragment_main_friends.*
import java.math.BigDecimal
import net.grandcentrix.tray.AppPreferences

/**
 * When isResume is true, friendsLayout is hidden and onResume loads data even if
 * AppConfig.fragmentClickFlag is not 3.
 */
class FriendsFragment(private var isResume: Boolean = false) : BaseFragment(), FriendsView,
    OnRefreshListener, View.OnClickListener {
    /**
     * Latest hall message. It stays null until getFriendsHallMsgSuc runs, and until then the bonus
     * button and the rules link do nothing.
     */
    var mFriendsHallMsgBean: FriendHallMsgBean? = null
    private val friendsPresenter: FriendsPresenter by lazy { FriendsPresenter() }
    private var allAdapter: InvitedAdapter? = null
    private var yesterdayAdapter: InvitedAdapter? = null
    private var todayAdapter: InvitedAdapter? = null
    private var viewPagerAdapter: FriendsPagerAdapter? = null
    /**
     * Each of the three lists is passed to its adapter once in initRecy and later changed in place
     * with clear/addAll. Assigning a new list to one of these vars would leave its adapter showing
     * the old one.
     */
    private var allData = mutableListOf<FriendHallMsgBean.ListBean>()
    private var todayData = mutableListOf<FriendHallMsgBean.ListBean>()
    private var yesterdayData = mutableListOf<FriendHallMsgBean.ListBean>()
    /**
     * Pages in tab order: 0 all-time, 1 today, 2 yesterday. This index order must match titleList
     * and every when on currentItem.
     */
    private val recyList = mutableListOf<RecyclerView>()
    /**
     * Stores the first_share_invited flag that decides whether the invite button shows the
     * explanation dialog first.
     */
    private val ps: AppPreferences by lazy { AppPreferences(context) }
    override fun getContentViewLayoutID(): Int = R.layout.fragment_main_friends
    override fun initViewsAndEvents() {
        friendsPresenter.attachView(this)
        srl_my.setOnRefreshListener(this)
        if (isResume) {
            friendsLayout.visibility = View.GONE
        } else {
            friendsLayout.visibility = View.VISIBLE
        }
        initView()
        initRecy()
    }

    private fun initView() {
        tv_right_subtitle.visibility = View.VISIBLE
        tv_right_subtitle.text = "玩法规则"
        tv_right_subtitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_666))
        // This empty listener is replaced by setOnClickListener(this) a few lines down, so taps on
        // the subtitle reach ruleDialog through onClick.
        tv_right_subtitle.setOnClickListener { }
        tv_title.text = "瓜分百万现金福利"
        btn_get_bonus.setOnClickListener(this)
        tv_right_subtitle.setOnClickListener(this)
        btn_invite.setOnClickListener(this)
        tv_detail.setOnClickListener(this)
        tv_friends_directly.setOnClickListener(this)
        tv_friends_indirect.setOnClickListener(this)
    }

    private fun initRecy() {
        // All three pages are inflated from the same layout and cast to RecyclerView. The cast
        // throws if that layout's root is not a RecyclerView.
        val recy_all = View.inflate(mContext, R.layout.item_friends_recy, null) as RecyclerView
        val recy_today = View.inflate(mContext, R.layout.item_friends_recy, null) as RecyclerView
        val recy_yesterday = View.inflate(mContext, R.layout.item_friends_recy, null) as RecyclerView
        recy_all.addItemDecoration(DividerItemDecoration(mContext, RecyclerView.VERTICAL))
        recy_today.addItemDecoration(DividerItemDecoration(mContext, RecyclerView.VERTICAL))
        recy_yesterday.addItemDecoration(DividerItemDecoration(mContext, RecyclerView.VERTICAL))
        // mContext!! throws if initRecy runs while the fragment has no context.
        allAdapter = InvitedAdapter(mContext!!, allData)
        yesterdayAdapter = InvitedAdapter(mContext!!, yesterdayData)
        todayAdapter = InvitedAdapter(mContext!!, todayData)
        recy_all.adapter = allAdapter
        recy_today.adapter = todayAdapter
        recy_yesterday.adapter = yesterdayAdapter
        recyList.apply {
            add(recy_all)
            add(recy_today)
            add(recy_yesterday)
        }
        val titleList = arrayListOf("总收益榜", "今日贡献榜", "昨日收益榜")
        // Titles and pages are passed as parallel lists, so a title at index i labels the page at
        // index i.
        viewPagerAdapter = FriendsPagerAdapter(titleList, recyList)
        view_pager_friends.adapter = viewPagerAdapter
        view_pager_friends.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Switching tabs fetches only that tab's list; the header is not reloaded here. The
            // success callback for that list then refreshes the matching adapter.
            override fun onPageSelected(position: Int) {
                when (view_pager_friends.currentItem) {
                    0 -> friendsPresenter.getContributionBigLeaders()
                    1 -> friendsPresenter.getFriendsGiveTodayList()
                    2 -> friendsPresenter.getContributionLeaders()
                }
            }
        })
        // Tab labels come from the pager adapter's titles, in the same order as recyList.
        tab_friends.setupWithViewPager(view_pager_friends)
    }

    /**
     * Sends hide/show through onPause/onResume, so hiding stops the pulse and showing reloads data
     * and restarts it.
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
        // Loads only when the shared flag equals 3 or isResume was set at construction; otherwise
        // resuming does nothing.
        if (AppConfig.fragmentClickFlag == 3 || isResume) {
            val instance = UserManager.getInstance()
            // With no user ID nothing is fetched. The pulse check below still uses the previously
            // stored bean.
            if (!TextUtils.isEmpty(instance.userID)) {
                friendsPresenter.getFriendHallMsg()
                when (view_pager_friends.currentItem) {
                    0 -> friendsPresenter.getContributionBigLeaders()
                    1 -> friendsPresenter.getFriendsGiveTodayList()
                    2 -> friendsPresenter.getContributionLeaders()
                }
            }
            // Restarts the pulse that onPause stopped, based on the last bean rather than on data
            // that has just been requested.
            if (mFriendsHallMsgBean != null && mFriendsHallMsgBean!!.button == "戳我分红") {
                showRedbox(btn_get_bonus)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (mFriendsHallMsgBean != null && mFriendsHallMsgBean!!.button == "戳我分红") {
            stopRedbox()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        friendsPresenter.detachView()
        // Stops the looping animation and drops the handle so it no longer refers to the view.
        if (rope != null) {
            rope!!.stop()
            rope = null
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val instance = UserManager.getInstance()
        val userID = instance.userID
        // Without a user, the refresh ends at once as failed so the spinner does not stay open
        // waiting for requests that were never sent.
        if (userID.isNotEmpty()) {
            friendsPresenter.getFriendHallMsg()
            when (view_pager_friends.currentItem) {
                0 -> friendsPresenter.getContributionBigLeaders()
                1 -> friendsPresenter.getFriendsGiveTodayList()
                2 -> friendsPresenter.getContributionLeaders()
            }
        } else {
            srl_my.finishRefresh(false)
        }
    }

    /**
     * Handle to the running pulse animation; null until showRedbox first runs.
     */
    private var rope: YoYo.YoYoString? = null
    fun showRedbox(view: View) {
        // Stops any previous pulse first, so repeated calls (from resume and generateData) do not
        // stack endless animations on the same view.
        stopRedbox()
        // repeat(-1) loops the pulse until stop is called on the returned handle.
        rope = YoYo.with(Techniques.Pulse)
            .duration(1200)
            .interpolate(AccelerateDecelerateInterpolator())
            .repeat(-1)
            .playOn(view)
    }

    /**
     * Only stops the animation and keeps the handle; onDestroy is where it is cleared.
     */
    fun stopRedbox() {
        if (rope != null) {
            rope!!.stop()
        }
    }

    private fun generateData(data: FriendHallMsgBean) {
        // Counts are turned into text by string concatenation, so a numeric count is not treated
        // as a string resource ID.
        friends_sum.text = "" + data.friendCount
        friends_directly_sum.text = "" + data.directFriendsCount
        friends_indirect_sum.text = "" + data.indirectFriendsCount
        btn_get_bonus.text = data.button
        // Enabled only when status is 0 and cash is positive (status 0 with cash 0 gives
        // disabled). The button text check below can still force it on.
        btn_get_bonus.isEnabled = data.status == 0 && data.cash > 0
        if (data.button == "戳我分红") {
            btn_get_bonus.isEnabled = true
            btn_get_bonus.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            btn_get_bonus.setBackgroundResource(R.drawable.shape_btn_friends_unenabled)
            showRedbox(btn_get_bonus)
        } else {
            stopRedbox()
        }
        tv_bonus_date.text = data.periods
        // Builds the pool line: a black prefix, titleMsg large (28dp) and red, then black " 元".
        // Each setter follows the append it styles.
        tv_bonus_sum.text = SpanUtils().append("今日奖池 ")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
            .append(data.titleMsg )
            .setFontSize(BubbleUtils.dp2px(28))
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_E72C2B))
            .append(" 元")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
            .create()
        tv_yesterday_bonus.text =
            SpanUtils().append(data.contribution_yesterday.toString()).setForegroundColor(
                ContextCompat.getColor(mContext, R.color.color_FF7C00)
            ).create()
        tv_today_bonus.text =
            SpanUtils().append(data.contribution_today.toString()).setForegroundColor(
                ContextCompat.getColor(mContext, R.color.color_E72C2B)
            ).create()
        // Cash amount in red followed by a red "元" at 14dp.
        tv_bonus_money.text = SpanUtils().append(data.cash.toString())
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_E72C2B))
            .append("元")
            .setFontSize(BubbleUtils.dp2px(14))
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_E72C2B)).create()
        tv_bonus_rate.text = SpanUtils().append("昨日汇率：")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.black))
            .append(data.rate).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_E72C2B))
            .create()
        // The last header field written; the whole header is rebuilt on every hall-message
        // success.
        tv_bonus_hint.text = data.remark
    }

    /**
     * true explains direct friends, false explains indirect friends. Both dialogs close only
     * through btn_submit.
     */
    private fun hintDialog(flag: Boolean) {
        if (flag) {
            DialogUtils.showBonusDialog(
                mContext,
                "什么是直接亲友",
                "经你本人直接邀请的亲友，就是你的直接亲友。",
                "知道了",
                object : DialogListener() {
                    override fun onClick(dialog: Dialog?, v: View?) {
                        if (v?.id == R.id.btn_submit) {
                            // Dismisses only while the host activity exists and is not finishing,
                            // and only if the dialog is still showing.
                            if (activity != null && !activity!!.isFinishing) {
                                if (dialog != null && dialog.isShowing) {
                                    dialog.dismiss()
                                }
                            }
                        }
                    }
                })
        } else {
            DialogUtils.showBonusDialog(
                mContext,
                "什么是间接亲友",
                "经你直接亲友邀请的亲友，就是你的间接亲友。",
                "知道了",
                object : DialogListener() {
                    override fun onClick(dialog: Dialog?, v: View?) {
                        if (v?.id == R.id.btn_submit) {
                            if (activity != null && !activity!!.isFinishing) {
                                if (dialog != null && dialog.isShowing) {
                                    dialog.dismiss()
                                }
                            }
                        }
                    }
                })
        }
    }

    /**
     * Shows nothing when no hall message has arrived or it has no rules, so early taps are
     * ignored.
     */
    private fun ruleDialog() {
        val mRule = mFriendsHallMsgBean?.rules
        if (mRule != null)
            DialogUtils.showBonusDialog(mContext, "玩法规则", mRule, "知道了", object : DialogListener() {
                override fun onClick(dialog: Dialog?, v: View?) {
                    if (v?.id == R.id.btn_submit) {
                        if (activity != null && !activity!!.isFinishing) {
                            if (dialog != null && dialog.isShowing) {
                                dialog.dismiss()
                            }
                        }
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_get_bonus -> {
                if (mFriendsHallMsgBean != null) {
                    // The checks run in order: a positive cash amount with status 0 opens the
                    // share; otherwise the "戳我分红" text opens the rules; otherwise a toast is
                    // shown. For example, cash 0 with that button text gives the rules dialog.
                    if (mFriendsHallMsgBean!!.cash > 0 && mFriendsHallMsgBean!!.status == 0) {
                        shareImgBounsDialog()
                    } else if (mFriendsHallMsgBean!!.button == "戳我分红") {
                        ruleDialog()
                    } else {
                        showToast("您的贡献值未达到提现要求")
                    }
                }
            }
            R.id.tv_detail -> {
                readyGo(FriendsActivity::class.java)
            }
            R.id.tv_friends_directly -> {
                hintDialog(true)
            }
            R.id.tv_friends_indirect -> {
                hintDialog(false)
            }
            R.id.tv_right_subtitle -> {
                ruleDialog()
            }
            R.id.btn_invite -> {
                // Logged-out users go to WeChat login, and the share flow does not run.
                if (!UserManager.getInstance().userIsLogin()) {
                    readyGo(WxLoginActivity::class.java)
                    return
                }
                // The first invite shows the explanation dialog. The flag is stored only when the
                // user picks its open-WeChat button, so cancelling shows the dialog again next
                // time.
                if (!ps.getBoolean("first_share_invited", false)) {
                    firstWeChatInvite()
                } else {
                    shareImgDialog()
                }
            }
        }
    }

    /**
     * Replaces the all-time list. Every success callback ends the refresh as successful, so the
     * first of the two responses to arrive closes the spinner.
     */
    override fun getContributionBigLeadersSuc(data: FriendHallMsgBean) {
        srl_my.finishRefresh(true)
        allData.clear()
        allData.addAll(data.list)
        allAdapter?.notifyDataSetChanged()
    }


    /**
     * The bean is stored before generateData so that onResume, onPause and onClick act on the same
     * data shown in the header.
     */
    override fun getFriendsHallMsgSuc(data: FriendHallMsgBean) {
        srl_my.finishRefresh(true)
        mFriendsHallMsgBean = data
        generateData(data)
    }

    override fun getContributionLeadersSuc(data: FriendHallMsgBean) {
        srl_my.finishRefresh(true)
        yesterdayData.clear()
        yesterdayData.addAll(data.list)
        yesterdayAdapter?.notifyDataSetChanged()
    }

    override fun getFriendsGiveTodayListSuc(data: FriendHallMsgBean) {
        srl_my.finishRefresh(true)
        todayData.clear()
        todayData.addAll(data.list)
        todayAdapter?.notifyDataSetChanged()
    }

    /**
     * Confirming the success dialog opens DrawcashActivity and then closes the dialog.
     */
    override fun getContributionOutToCashSuc() {
        DialogUtils.showBonusDialog(mContext, "提示", "收益已领取成功", "去查看", object : DialogListener() {
            override fun onClick(dialog: Dialog?, v: View?) {
                if (v?.id == R.id.btn_submit) {
                    if (activity != null && !activity!!.isFinishing) {
                        if (dialog != null && dialog.isShowing) {
                            readyGo(DrawcashActivity::class.java)
                            dialog.dismiss()
                        }
                    }
                }
            }
        })
    }

    /**
     * The invite share dialog's title uses the WeChat name when there is one, otherwise the masked
     * mobile. For example, 12345678901 becomes "Hi,我是123****8901".
     */
    private fun shareImgDialog() {
        val shareDialog = ShareDialog(requireActivity())
        val mTitle: String
        mTitle = if (userManager.wxName.isEmpty()) {
            var mobile = userManager.mobile
            // Mask the middle digits of the phone number
            if (mobile.isNotEmpty()) {
                mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length - 4, mobile.length)
            }
            "Hi,我是" + mobile
        } else {
            "Hi,我是" + userManager.wxName
        }

        // The text breaks onto two lines with CR LF.
        val content = "送你一个赚钱的新模式，\r\n快点加入跟我一起赚钱吧"
        shareDialog.setShareAvatar(userManager.wxHeader)
        shareDialog.setShareTitle(mTitle)
        shareDialog.setShareContent(content)
        shareDialog.show()
    }

    /**
     * Lazily cached UserManager singleton, read by both share dialogs.
     */
    private val userManager: UserManager by lazy { UserManager.getInstance() }
    private fun shareImgBounsDialog() {
        val shareDialog = ShareDialog(requireActivity())
        val mTitle: String
        mTitle = if (userManager.wxName.isEmpty()) {
            var mobile = userManager.mobile
            // Mask the middle digits of the phone number
            if (mobile.isNotEmpty()) {
                mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length - 4, mobile.length)
            }
            "Hi,我是" + mobile
        } else {
            "Hi,我是" + userManager.wxName
        }
        // An empty userSumGold is shown as "0" without parsing.
        val sumCoin = if (TextUtils.isEmpty(userManager.userSumGold)) {
            "0"
        } else {
            // userSumGold (10000 coins a yuan) is divided by 10000 and cut, not rounded, to 2
            // decimals, so "12345" becomes 1.2345 and then "1.23". Dividing by 10000 always
            // terminates, so divide() without a scale cannot throw for a non-terminating result. A
            // non-numeric string throws NumberFormatException.
            val divide1 = BigDecimal(userManager.userSumGold).divide(BigDecimal("10000"))
            divide1.setScale(2, BigDecimal.ROUND_DOWN).toString()
        }
        // Only the earned amount and the "0.3" threshold are styled red at 10dp; the threshold is
        // fixed text here.
        val content = SpanUtils()
            .append("我已在好赚钱赚了")
            .append(sumCoin)
            .setFontSize(BubbleUtils.dp2px(10))
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_E72C2B))
            .append("元 ，快来跟我一起赚钱吧，满")
            .append("0.3")
            .setFontSize(BubbleUtils.dp2px(10))
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_E72C2B))
            .append("元就可以提现")
            .create()
        // Cash-out is requested only after the dialog reports that sharing completed, not when the
        // dialog opens.
        shareDialog.setOnShareCompleteListener(object : ShareDialog.OnShareCompleteListener {
            override fun onShareComplete() {
                friendsPresenter.getContributionOutToCash()
            }
        })
        shareDialog.setShareAvatar(userManager.wxHeader)
        shareDialog.setShareTitle(mTitle)
        shareDialog.setShareTips("Tips:分享朋友圈成功后领取分红收益")
        shareDialog.setShareWithNoWechatFavoiter(true)
        shareDialog.setShareContent(content)
        shareDialog.show()
    }

    /**
     * Explains when an invite counts, then opens the normal invite share dialog if the user
     * chooses the right-hand button.
     */
    private fun firstWeChatInvite() {
        DialogUtils.showDialog(mContext, "提示", "被邀请人成功提现0.5元后发放贡献", "取消",
            "打开微信", object : DialogListener() {
                override fun onClick(dialog: Dialog?, v: View?) {
                    // The dialog is dismissed for either button before the choice is checked.
                    dialog?.dismiss()
                    if (v?.id == R.id.dialog_btn_right) {
                        // The flag is stored and the share dialog opened only while the activity
                        // is alive and not finishing.
                        if (activity != null && !activity!!.isFinishing) {
                            ps.put("first_share_invited", true)
                            shareImgDialog()
                        }
                    }
                }
            })
    }
}
