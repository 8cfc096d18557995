/*
 * Hosts a turntable web page in a JsBridge WebView and routes the page's messages to native
 * screens. When the fragment comes to the front and AppConfig.fragmentClickFlag is 2, onResume
 * does one of two things. If there is no user ID, it asks PanPresenter to log in, and the loginSuc
 * callback then loads the page. Otherwise it loads the page directly with the user's token. The
 * page calls getTurnResult to open the award screen with the coins won, and calls
 * actionPageForType to open task, share or login screens. After an award, native code calls back
 * into the page's refreshTurnTable.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.PanActionInfo
import com.zalvebex.aiyuebao.mvp.model.TurntableBean
import com.zalvebex.aiyuebao.mvp.presenters.PanPresenter
import com.zalvebex.aiyuebao.mvp.views.PanView
import com.zalvebex.aiyuebao.ui.activitys.AwardActivity
import com.zalvebex.aiyuebao.ui.activitys.MainActivity
import com.zalvebex.aiyuebao.ui.activitys.TaskCpdActivity
import com.zalvebex.aiyuebao.ui.activitys.WrapperActivity
import com.zalvebex.aiyuebao.ui.activitys.WxLoginActivity
import com.zalvebex.aiyuebao.ui.fragment.base.BaseFragment
import com.zalvebex.library.utils.json.JsonUtil
import kotlinx.android.synthetic.main.fragment_main_pan.*

class PanFragment :BaseFragment(),PanView{

    private val panPresenter by lazy { PanPresenter() }
    private val userManager by lazy { UserManager.getInstance() }
    // Sent both as the page's carrierType query value and as main_carrier_type in the award
    // bundle, so the two always match.
    private val carrierType= "CHALLENGE_TURN"
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_main_pan
    }

    override fun initViewsAndEvents() {
        panPresenter.attachView(this)
    }

    // Show and hide transactions do not run onPause/onResume, so they are called here to let
    // onResume's reload logic run whenever the tab is shown again.
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            //不在最前端界面显示,相当于调用了onPause();
            onPause()

        } else {
            //重新显示到最前,相当于调用了onResume();
            onResume()
        }
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
        // With any other flag value a resume leaves the WebView as it was. An empty user ID goes
        // through the presenter login first, which ends in loginSuc.
        if(AppConfig.fragmentClickFlag==2) {
            if (TextUtils.isEmpty(userManager?.userID)) {
                panPresenter.userLogin()
            } else {
                loadTurnUrl()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        panPresenter.detachView()
    }

    override fun loginSuc() {
        loadTurnUrl()
    }


    // Loads the page first, then sets the handlers on every call, so each resume or login reloads
    // the page and binds the same handler names again.
    private fun loadTurnUrl(){
        getTurnUrl()
        blTurntableWebview.defaultHandler =DefaultHandler()
        blTurntableWebview.webChromeClient = WebChromeClient()
        // Returning true consumes long presses, so the WebView shows no default long-press
        // behaviour such as text selection.
        blTurntableWebview.setOnLongClickListener(View.OnLongClickListener { true })
        // The page sends TurntableBean JSON; its coin and key go to AwardActivity under the main_*
        // keys, then refreshTurnTable is called so the page can update after the win.
        blTurntableWebview.registerHandler("getTurnResult") { data, _ ->
            val turntableBean= JsonUtil.parseJson(data, TurntableBean::class.java)
            val bundle=Bundle().apply {
                this.putInt("main_cur_coin",turntableBean.coin)
                this.putString("main_carrier_type",carrierType)
                this.putString("main_extra_id",turntableBean.key)
            }
            readyGo(AwardActivity::class.java,bundle)
            androidCallJsReferse()
        }

        blTurntableWebview.registerHandler("actionPageForType") { data, _ ->
            actionPageForType(data)
        }
        // Replaces the plain DefaultHandler set above; messages that name no registered handler
        // are shown as a toast.
        blTurntableWebview.defaultHandler =object :DefaultHandler(){
            override fun handler(data: String, function: CallBackFunction) {
                showToast(data)
            }
        }
    }

    // Empty data returns before parsing. Types 0 (shareArticle), 1 (TaskCpdActivity), 2
    // (WrapperActivity with wrapper_type 2) and 3 send a logged-out user to WxLoginActivity
    // instead; type 3 does nothing more when logged in, and unknown types are ignored.
    private fun actionPageForType(data:String){
        if(TextUtils.isEmpty(data)){
            return
        }
        val panActionInfo= JsonUtil.parseJson(data,PanActionInfo::class.java)
        when(panActionInfo.actionType){
            0->{//分享
                if (!userManager.userIsLogin()) {
                    readyGo(WxLoginActivity::class.java)
                    return
                }
                shareArticle(panActionInfo.coin)
            }
            3->{
                if(!userManager.userIsLogin()){
                    readyGo(WxLoginActivity::class.java)
                    return
                }
            }
            2->{
                if (!userManager.userIsLogin()) {
                    readyGo(WxLoginActivity::class.java)
                    return
                }
                val bundle=Bundle().apply {
                    this.putInt("wrapper_type",2)
                }
                readyGo(WrapperActivity::class.java,bundle)
            }

            // The only case without a login check; a null activity makes it a no-op.
            4->{
                (activity as MainActivity?)?.turnDayTask()
            }
            1->{
                if(!userManager.userIsLogin()){
                    readyGo(WxLoginActivity::class.java)
                    return
                }
                readyGo(TaskCpdActivity::class.java)
            }
        }
    }

    // Appends carrierType and the current token ID as query parameters and loads the result,
    // replacing whatever page was shown.
    private fun getTurnUrl(){
        val tokenID = userManager.getTokenID()
        var carrierUrl = "https://api.turntable.example/ayb-api/turn/turnWithInner.html?carrierType=" + carrierType + "&token=" + tokenID
        blTurntableWebview.loadUrl(carrierUrl)
    }

    // Calls the page's refreshTurnTable handler with an empty payload and ignores any reply.
    private fun androidCallJsReferse() {
        blTurntableWebview.callHandler("refreshTurnTable","") {
        }
    }

    private fun shareArticle(coin: Int){
        val bundle=Bundle().apply {
            this.putInt("wrapper_type",4)
        }
        readyGo(WrapperActivity::class.java,bundle)
    }
}
