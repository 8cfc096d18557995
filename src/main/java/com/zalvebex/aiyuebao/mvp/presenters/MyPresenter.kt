/*
 * Drives the profile screen's network calls. Each public method builds an optional parameter map
 * from device or caller data, passes a loanService request to AppHttpManager.call with an
 * anonymous BaseSubscriber, and sends the result back to MyView. Every callback that touches the
 * view first checks isLinkView and returns early when it is true. Responses are dispatched on
 * response.status, and only 200 leads to a success callback. Most other statuses are ignored;
 * getAutoUserHallBaseMsg and userLogin are the exceptions and show the server message.
 * setHighTaskType chains into getAutoUserHallBaseMsg after a successful update, so the two methods
 * have to stay in step.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import android.text.TextUtils

import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.common.DeviceInfo
import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.manager.ShumeiManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.BannerBean
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.MyInfo
import com.zalvebex.aiyuebao.mvp.model.SignCardBean
import com.zalvebex.aiyuebao.mvp.model.UserBean
import com.zalvebex.aiyuebao.mvp.model.UserTaskMsgBean
import com.zalvebex.aiyuebao.mvp.views.MyView
import com.zalvebex.aiyuebao.utils.DeviceUuidFactory
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

open class MyPresenter:BasePresenter<MyView>(){

    /**
     * Fetches the sign-in card data. It never calls showLoading itself, but it still hides loading
     * when the call completes or fails, so it can close a loader opened by another call. Only
     * status 200 reaches the view, with response.data passed on as is.
     */
    open fun getSignInHomePageMsg(){
        AppHttpManager.getInstance(loanApplication).call(loanService.getSignInHomePageMsg(), object :BaseSubscriber<BaseResponse<SignCardBean>>(){
            override fun onCompleted() {
                if(isLinkView) return
                view.hideLoading()
            }

            override fun onError(e: Throwable) {
                if(isLinkView) return
                view.hideLoading()
                view.showToast(e.message)
            }

            override fun onNext(response: BaseResponse<SignCardBean>) {
                if(isLinkView) return
                when(response.status){
                    200->{
                        view.getSignInHomePageMsgSuc(response.data)
                    }
                }
            }

        })
    }

    fun signInHomePage(){
        // The loader opened here is closed by whichever of onCompleted or onError ends the call. A
        // non-200 status gives no view callback, so onCompleted is the only thing that hides it.
        view.showLoading("加载中...")
        AppHttpManager.getInstance(loanApplication).call(loanService.signInHomePage(), object :BaseSubscriber<BaseResponse<Any>>(){
            override fun onCompleted() {
                if(isLinkView) return
                view.hideLoading()
            }

            override fun onError(e: Throwable) {
                if(isLinkView) return
                view.hideLoading()
                view.showToast(e.message)
            }

            override fun onNext(response: BaseResponse<Any>) {
                if(isLinkView) return
                when(response.status){
                    200->{
                        view.signInHomePageSuc()
                    }
                }
            }

        })
    }


    fun getAutoUserHallBaseMsg(){
        var vo = HashMap<String, Any>()
        // The isAndroid10 flag depends only on the IMEI. An empty or null IMEI sends true, and any
        // non-empty IMEI sends false.
        vo.put("isAndroid10",TextUtils.isEmpty(DeviceInfo.getInstance().getIMEI()))
        AppHttpManager.getInstance(loanApplication).call(loanService.getAutoUserHallBaseMsg(vo), object :BaseSubscriber<BaseResponse<MyInfo>>(){
            override fun onCompleted() {
                if(isLinkView) return
                view.hideLoading()
            }

            // Besides the toast, onError calls getUserTaskMsgFail, so the view gets the same
            // failure signal as for a non-200 status.
            override fun onError(e: Throwable?) {
                if(isLinkView) return
                view.hideLoading()
                view.showToast(e!!.message)
                view.getUserTaskMsgFail()
            }

            override fun onNext(response: BaseResponse<MyInfo>) {
                if(isLinkView) return
                val code = response.status
                val mgs = response.message
                when(code){
                    200 ->{
                        view.getUserTaskMsgSuc(response.data)
                    }
                    // Status 401 reports failure without a toast, while every other non-200 status
                    // also shows the server message.
                    401 ->{
                        view.getUserTaskMsgFail()
                    }
                    else ->{
                        view.getUserTaskMsgFail()
                        view.showToast(mgs)
                    }
                }
            }

        })
    }


    fun myHotActivity(){
        var vo = HashMap<String, Any>()
        // The os and isShowYwhzGame values are fixed, so every call sends the same request.
        vo["os"] = "android"
        vo["isShowYwhzGame"]=true
        AppHttpManager.getInstance(loanApplication).call(loanService.myHotActivity(vo), object :BaseSubscriber<BaseResponse<BannerBean>>(){

            override fun onCompleted() {
                if(isLinkView) return
            }
            override fun onError(e: Throwable) {
                if(isLinkView) return
            }

            // The status is not checked here. The view is called whenever response.data is
            // non-null, and failures are dropped with no feedback.
            override fun onNext(response: BaseResponse<BannerBean>) {
                if(isLinkView) return
                val data = response.data
                if (data != null) {
                    view.getMyHotActivitySuc(data)
                }
            }

        })
    }


    fun userLogin(){
        val vo = HashMap<String,Any>()
        // The visitor login is keyed by the Shumei device id plus the DeviceUuidFactory UUID,
        // converted to a string.
        vo["shumeiId"]=ShumeiManager.getInstance().shumeiDeviceId
        vo["device"] = DeviceUuidFactory().deviceUuid.toString()
        AppHttpManager.getInstance(loanApplication).call(loanService.visitorlogin(vo), object :BaseSubscriber<BaseResponse<UserBean>>(){
            // onCompleted and onError do nothing, so a network failure leaves the view without any
            // response.
            override fun onCompleted() {
            }
            override fun onError(e: Throwable) {
            }

            override fun onNext(response: BaseResponse<UserBean>) {
                if(isLinkView) return
                var code=response.status
                var mgs=response.message
                var data=response.data
                when(code){
                    200->{
                        if (data != null) {
                            // The user is stored through UserManager before userLoginSuc is
                            // called. A 200 with null data neither saves nor notifies.
                            UserManager.getInstance().saveUserInfo(data)
                            view.userLoginSuc()
                        }
                    }
                    else->{
                        view.showToast(mgs)
                    }
                }
            }

        })
    }


    /**
     * 保存用户设备信息
     */
    fun saveTerminalInfo(){
        val vo = HashMap<String,Any>()
        val deviceInfo= DeviceInfo.getInstance()
        val mac=deviceInfo.getMacAddress()
        // The MAC is sent twice: without colons under mac and unchanged under mac1. For example,
        // AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
        vo["mac"]=mac.replace(":", "")
        vo["mac1"]=mac
        vo["androidid"]=deviceInfo.getAndroidId(null)
        vo["imei"]=deviceInfo.getIMEI()
        // oaid is added only when non-empty, so an empty value leaves the key out instead of
        // sending a blank.
        if(!TextUtils.isEmpty(ZalvebexApplication.OAID)){
            vo["oaid"]= ZalvebexApplication.OAID
        }
        vo["os"]="android"
        vo["model"]=deviceInfo.getNewModel()
        // Here uuid holds the UUID object itself, while userLogin sends its toString().
        vo["uuid"]=DeviceUuidFactory().deviceUuid
        vo["osversion"]=deviceInfo.getOSVersion()
        vo["appversion"]=deviceInfo.getVersionName()
        vo["shumeiId"]=ShumeiManager.getInstance().shumeiDeviceId
        AppHttpManager.getInstance(loanApplication).call(loanService.saveTerminalInfo(vo), object :BaseSubscriber<BaseResponse<Any>>(){
            override fun onCompleted() {
                if(isLinkView) return
            }
            override fun onError(e: Throwable) {
                if(isLinkView) return
            }

            override fun onNext(response: BaseResponse<Any>) {
                if(isLinkView) return
                val code=response.status
                // A 200 here also calls userLoginSuc, so the view can receive that callback from
                // both this method and userLogin.
                if(code == 200){
                    view.userLoginSuc()
                }
            }

        })
    }

    /**
     * 分享
     */
    fun cmtShareStatus(){
        var vo = HashMap<String, Any>()
        // This uses the same endpoint as setHighTaskType with a fixed carrier type and value "1".
        // It does not refresh task info afterwards, and no view callback follows.
        vo["carrierType"] = "CHALLENGE_SHAREFRIEND"
        vo["value"] = "1"
        AppHttpManager.getInstance(loanApplication).call(loanService.setStatusInOneDayByCarrierType(vo), object :BaseSubscriber<BaseResponse<Any>>(){
            override fun onCompleted() {
                if(isLinkView) return
            }

            override fun onError(e: Throwable) {
                if(isLinkView) return
            }

            override fun onNext(baseResponse: BaseResponse<Any>) {
                if(isLinkView) return
                if(baseResponse.status == 200){
                }
            }

        })
    }

    /**
     * 设置每日任务类型
     */
    fun setHighTaskType(carrierType:String,value:String){
        // Passes an empty key, which the three-argument overload leaves out of the request.
        setHighTaskType(carrierType,value,"")
    }
    fun setHighTaskType(carrierType:String,value:String,key:String){
        var vo = HashMap<String, Any>()
        vo["carrierType"] = carrierType
        vo["value"] = value
        // key is sent only when non-empty, so callers without one share the same request shape as
        // the two-argument form.
        if(!TextUtils.isEmpty(key)){
            vo["key"] = key
        }
        AppHttpManager.getInstance(loanApplication).call(loanService.setStatusInOneDayByCarrierType(vo), object :BaseSubscriber<BaseResponse<Any>>(){
            override fun onCompleted() {
                if(isLinkView) return
            }

            override fun onError(e: Throwable) {
                if(isLinkView) return
            }

            override fun onNext(baseResponse: BaseResponse<Any>) {
                if(isLinkView) return
                if(baseResponse.status == 200){
                    // After a 200, any value other than "3" refreshes task info through
                    // getAutoUserHallBaseMsg. For example, "1" triggers the refresh and "3" does
                    // not.
                    if(!TextUtils.equals(value,"3")) {
                        getAutoUserHallBaseMsg()
                    }
                }
            }

        })
    }


    /**
     * 获取用户任务信息
     */
    fun getHallBaseMsg(){
        // Fetches task info. A 200 with null data is skipped, and errors only hide the loader,
        // with no toast.
        AppHttpManager.getInstance(loanApplication).call(loanService.getHallBaseMsg(), object :BaseSubscriber<BaseResponse<UserTaskMsgBean>>(){
            override fun onCompleted() {
                if(isLinkView) return
                view.hideLoading()
            }

            override fun onError(e: Throwable) {
                if(isLinkView) return
                view.hideLoading()
            }

            override fun onNext(response: BaseResponse<UserTaskMsgBean>) {
                if(isLinkView) return
                when(response.status){
                    200->{
                        response.data?.let { view.getHallBaseMsgSuc(it) }
                    }
                }
            }

        })
    }



    /**
     * 补充自动领取金币
     */
    fun addContributionByCompeteCoinTarget(){
        // Claims the coin target. A 200 shows a fixed success toast, and the returned
        // UserTaskMsgBean is never read; other statuses are silent.
        AppHttpManager.getInstance(loanApplication).call(loanService.addContributionByCompeteCoinTarget(), object :BaseSubscriber<BaseResponse<UserTaskMsgBean>>(){
            override fun onCompleted() {
                if(isLinkView) return
                view.hideLoading()
            }

            override fun onError(e: Throwable) {
                if(isLinkView) return
                view.hideLoading()
            }

            override fun onNext(response: BaseResponse<UserTaskMsgBean>) {
                if(isLinkView) return
                when(response.status){
                    200->{
                        view.showToast("领取成功！")
                    }
                }
            }

        })
    }

}
