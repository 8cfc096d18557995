/*
 * Shows the user's account page: name, invite code, coin and balance figures, an unread-message
 * badge and the avatar, plus entries that open other screens. Most entries open LoginActivity
 * instead when AppConfig.isLogin is false. Data is refreshed from UserManager's wallet and through
 * MyPresenter on resume, when the page is shown after a hide, and when the pager reports it
 * visible. While the user is logged in and the page is visible, a Timer started by startAutoTask
 * scrolls to the viewTitleDayTask section every 500 ms until stopAutoTask or onDestroyView cancels
 * it.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.presenters.MyPresenter
import com.zalvebex.aiyuebao.ui.fragment.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_my.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlin.concurrent.schedule

private val TAG = MyFragment::class.java.simpleName

class MyFragment : BaseFragment() {
    private val myPresenter by lazy { MyPresenter() }
    private val userManager by lazy { UserManager.getInstance() }

    override fun getContentViewLayoutID() = R.layout.fragment_my

    /**
     * When logged in, the presenter fetches contribution data and the name comes from UserManager;
     * a null user leaves the name empty. When logged out, both figures fall back to DEFAULT_VALUE
     * and the invite code is hidden.
     */
    override fun onResume() {
        super.onResume()
        if(AppConfig.isLogin){
            myPresenter.getContribution()
            tvInviteCode.visibility = View.VISIBLE
            tvName.text = userManager.getUser()?.name
        }else{
            tvTotal.text = DEFAULT_VALUE
            tvProgress.text = DEFAULT_VALUE
            tvName.text = "游客"

            tvInviteCode.visibility = View.GONE
        }
    }

    override fun initViewsAndEvents() {
        showStatusBar(true)
        // view!! relies on this running after the fragment's view exists.
        updStatusBar(view!!.findViewById(R.id.viewStatusBarHolder))

        val androidInfo = BasicInfoUtil.getAndroidBasicInfo(context)
        // Renders as versionName-versionCode, e.g. 1.2-12. If androidInfo is null, the template
        // prints null-null.
        tvVersion.text = "${androidInfo?.versionName}-${androidInfo?.versionCode}";

        initView()
    }

    /**
     * Each listener reads AppConfig.isLogin at click time, not when it is set up, so a later login
     * takes effect without rebinding.
     */
    private fun initView(){
        ivHead.setOnClickListener {
            if(AppConfig.isLogin) {
                startKtxActivity<MyInfoActivity>()
            }else{
                startKtxActivity<LoginActivity>()
            }
        }

        viewService.setOnClickListener {
            if(AppConfig.isLogin) {
                context?.startKtxActivity<ServicesActivity>()
            }else{
                startKtxActivity<LoginActivity>()
            }        }
        // The only entry here that has no login check.
        viewSetting.setOnClickListener {
            context?.startKtxActivity<SettingActivity>()
        }
        viewMessage.setOnClickListener {
            if(AppConfig.isLogin) {
                context?.startKtxActivity<MessageActivity>()
            }else{
                startKtxActivity<LoginActivity>()
            }        }
        viewWatchHistory.setOnClickListener {
            if(AppConfig.isLogin) {
                context?.startKtxActivity<WatchHistoryActivity>()
            }else{
                startKtxActivity<LoginActivity>()
            }        }
        viewCollectBook.setOnClickListener {
            if(AppConfig.isLogin) {
                context?.startKtxActivity<MyCollectActivity>()
            }else{
                startKtxActivity<LoginActivity>()
            }
        }
        // viewTotal, viewProgress and tvMore all open WithdrawlActivity and differ only in the
        // type extra: 1, 2 or 5.
        viewTotal.setOnClickListener {
            if(AppConfig.isLogin) {
                context?.startKtxActivity<WithdrawlActivity>(mapOf("type" to 1))
            }else{
                startKtxActivity<LoginActivity>()
            }
        }
        viewProgress.setOnClickListener {
            if(AppConfig.isLogin) {
                context?.startKtxActivity<WithdrawlActivity>(mapOf("type" to 2))
            }else{
                startKtxActivity<LoginActivity>()
            }
        }
        // viewCoin and viewDraw both open ExchangeActivity and differ only in the exchange extra,
        // false here and true below.
        viewCoin.setOnClickListener {
            if(AppConfig.isLogin) {
                context?.startKtxActivity<ExchangeActivity>(mapOf("exchange" to false))
            }else{
                startKtxActivity<LoginActivity>()
            }        }

        tvMore.setOnClickListener {
            if(AppConfig.isLogin) {
                context?.startKtxActivity<WithdrawlActivity>(mapOf("type" to 5))
            }else{
                startKtxActivity<LoginActivity>()
            }        }

        viewDraw.setOnClickListener {
            if(AppConfig.isLogin) {
                context?.startKtxActivity<ExchangeActivity>(mapOf("exchange" to true))
            }else{
                startKtxActivity<LoginActivity>()
            }
        }
    }

    override fun onTick() {
        super.onTick()
        if(isAdded){
            // The wait runs off the main thread. The avatar load is switched to Dispatchers.Main
            // because it touches a view.
            GlobalScope.launch {
                // delay() takes milliseconds. Converting 1 second to milliseconds gives 1000, so
                // this waits one second.
                delay(TimeUnit.MILLISECONDS.convert(1,TimeUnit.SECONDS))
                launch(Dispatchers.Main) {
                    ivHead.load(AppConfig.userHead, true)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(isAdded){
            if(!hidden){
                // Runs each time the page comes back after being hidden. INVISIBLE hides the badge
                // but keeps its layout space.
                SPUtil.saveIsBookCoinOrAdRewword(context!!, false)
                if(AppConfig.existNoReadMsg){
                    tvReadTag.visibility = View.VISIBLE
                }else{
                    tvReadTag.visibility = View.INVISIBLE
                }
                GlobalScope.launch(Dispatchers.Main) {
                    ivHead.load(AppConfig.userHead, true)
                }

                // Wallet and profile refreshes are requested only for a logged-in user.
                if(AppConfig.isLogin){
                    myPresenter.updateBalanceInfo()
                    myPresenter.updInfo()
                }
            }
        }
    }

    fun refreshGold() {
        try {
            GlobalScope.launch {
                launch(Dispatchers.Main) {
                    // If userManager?.gold is null, toString gives the text null.
                    tvCoin.text = userManager?.gold.toString()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Non-null only while the auto-scroll task runs. startAutoTask uses this to avoid a second
     * timer, and stopAutoTask clears it so a fresh timer can be made later.
     */
    var timer: Timer? = null

    fun startAutoTask(){
        // Does nothing when logged out or already running, so repeated visible callbacks do not
        // stack timers.
        if(AppConfig.isLogin && timer == null){
            timer = Timer()
            turnDayTask()
        }
    }

    // 定时把页面滚动到每日任务区域
    private fun turnDayTask() {
        // Runs at once, then every 500 ms on the Timer's own thread, hence the switch to the UI
        // thread. A tick does nothing if the fragment's view is gone. The target y is content
        // height minus title height, e.g. 3000 - 120 = 2880.
        timer!!.schedule(0, 500) {//这里设定将延时每隔固定毫秒执行
            activity?.runOnUiThread {
                val root = view ?: return@runOnUiThread
                val scrollViewRoot = root.findViewById<NestedScrollView>(R.id.scrollviewMy)//得到scrollView的根控件
                val contentIndvidualView = root.findViewById<LinearLayout>(R.id.llMyRoot)
                val contentIndvidualViewHeight = contentIndvidualView.height//得到内容的高度
                val viewTitleDayTask = root.findViewById<ConstraintLayout>(R.id.viewTitleDayTask)
                scrollViewRoot.scrollTo(0, contentIndvidualViewHeight - viewTitleDayTask.height)
            }
        }
    }

    fun stopAutoTask(){
        if(timer != null){
            // A cancelled java.util.Timer cannot take new tasks, so the field is cleared and
            // startAutoTask will build a new one.
            timer!!.cancel()
            timer = null
        }
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away, so the timer stops posting scroll work for a
        // destroyed view.
        stopAutoTask()
        super.onDestroyView()
    }

    /**
     * Counts visible hints minus hidden ones, and the task starts only when the count reaches
     * exactly 1. Example: visible (0→1) starts it, hidden (1→0) stops it, and visible again (0→1)
     * restarts it.
     */
    var tabCount=0
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isAdded) {
            // The badge shows only when an unread message exists and the page is becoming visible.
            if(AppConfig.existNoReadMsg && isVisibleToUser){
                tvReadTag.visibility = View.VISIBLE
            }else{
                tvReadTag.visibility = View.INVISIBLE
            }
            if (isVisibleToUser) {
                tabCount++
                if(tabCount == 1){
                    startAutoTask()
                }
            } else {
                tabCount--
                stopAutoTask()
            }
            GlobalScope.launch(Dispatchers.Main) {
                ivHead.load(AppConfig.userHead, true)
            }

            if (AppConfig.isLogin && isVisibleToUser) {
                val wallet = UserManager.getInstance().getWallet()
                if (wallet != null) {

                    tvCoin.text = wallet.coin
                    // Rounds half-up to two places, e.g. 3.456 becomes 3.46. Converting back to
                    // Double drops trailing zeros, so 3.5 shows as 3.5, while progress below
                    // always has two decimals, e.g. 3.50.
                    var balance =
                        BigDecimal(wallet.balance.toString().toDouble()).setScale(
                            2,
                            BigDecimal.ROUND_HALF_UP
                        )
                    tvTotal.text = balance.toDouble().toString()
                    tvProgress.text = "%.2f".format(wallet.progress.toString().toDouble())
                }
                // Asks for fresh balance data after the cached wallet has been shown.
                myPresenter.updateBalanceInfo()
            }
        }
    }

}
