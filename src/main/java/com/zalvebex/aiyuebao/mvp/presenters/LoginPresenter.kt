/*
 * Builds request maps for SMS codes, phone binding, phone login, WeChat login, terminal details
 * and risk data. It sends each one through AppHttpManager with a loanService call and passes the
 * outcome to a LoginView through BaseSubscriber callbacks. Most maps carry the Shumei device id,
 * and the binding and login maps also carry a DeviceUuidFactory id. On status 200, each login path
 * stores the returned UserBean through UserManager before calling loginSuc. saveTerminalInfo reads
 * the app info on an IO thread, then on the UI thread posts terminal details, starts riskinfo and
 * registers JPush once the server answers 200.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import android.text.TextUtils
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.common.DeviceInfo
import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.manager.JpushManager
import com.zalvebex.aiyuebao.manager.ShumeiManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.UserBean
import com.zalvebex.aiyuebao.mvp.views.LoginView
import com.zalvebex.aiyuebao.utils.DeviceUuidFactory
import com.zalvebex.aiyuebao.utils.rxutil.CommonRxTask
import com.zalvebex.aiyuebao.utils.rxutil.RxjavaUtil
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

class LoginPresenter:BasePresenter<LoginView>(){
    /** 发送验证码 */
    fun sendMobileCode(mobile: String){
        val vo = HashMap<String , Any>()
        vo["mobile"] = mobile
        vo["type"] = 1
        var shumeiDeviceId = ShumeiManager.getInstance().shumeiDeviceId
        vo["shumeiId"] = shumeiDeviceId

        AppHttpManager
            .getInstance(loanApplication)
            .call(
                loanService.sendMobileCode(vo),
                object : BaseSubscriber<BaseResponse<Any>>() {
                    // onCompleted and onError both hide the loading indicator, and onError also
                    // shows the error message, so the indicator is cleared whichever way the call
                    // ends.
                    override fun onCompleted() {
                        // Every callback in this class returns at once while isLinkView is true,
                        // so no view method runs in that state.
                        if (isLinkView) return
                        view.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        if (isLinkView) return
                        view.hideLoading()
                        view.showToast(e.message)
                    }

                    override fun onNext(baseResponse: BaseResponse<Any>) {
                        if (isLinkView) return
                        val code = baseResponse.getStatus()
                        val message: String = baseResponse.message

                        // The status is compared as a plain number: 200 counts as success, and
                        // anything else shows the message text sent by the server.
                        if (code != 200) {
                            view.showToast(message)
                        } else {
                            view.sendCodeSuc()
                        }
                    }
                }
            )
    }

    /** 绑定验证码 */
    fun sendMobileBindingCode(mobile: String){
        // Only the mobile number is sent, with no type and no Shumei id, unlike sendMobileCode.
        // onNext reports only non-200 statuses, as a toast, and makes no view call on success.
        var vo = HashMap<String, Any>()
        vo["mobile"] = mobile

        AppHttpManager.getInstance(loanApplication)
            .call(
                loanService.sendMobileBindingCode(vo),
                object : BaseSubscriber<BaseResponse<Any>>() {
                    override fun onCompleted() {
                        if (isLinkView) return
                        view.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        if (isLinkView) return
                        view.hideLoading()
                        view.showToast(e.message)
                    }

                    override fun onNext(baseResponse: BaseResponse<Any>) {
                        if (isLinkView) return
                        val code = baseResponse.getStatus()
                        val message: String = baseResponse.message

                        if (code != 200) {
                            view.showToast(message)
                        }
                    }
                }
            )
    }

    /**
     * Binds the phone by posting mobile, smsCode, the Shumei id and the device UUID. The loading
     * indicator shown here is cleared by onCompleted or onError.
     */
    fun bindingMobile(mobile: String, smsCode: String){
        view.showLoading("加载中...")
        val vo = HashMap<String , Any>()
        var shumeiDeviceId = ShumeiManager.getInstance().shumeiDeviceId
        vo["shumeiId"] = shumeiDeviceId
        vo["mobile"] = mobile
        vo["smsCode"] = smsCode

        // A fresh DeviceUuidFactory is created for each request, and its UUID is sent as a string
        // under device.
        var uuid = DeviceUuidFactory()
        vo["device"] = uuid.getDeviceUuid().toString()

        AppHttpManager
            .getInstance(loanApplication)
            .call(
                loanService.bindingMobile(vo),
                object : BaseSubscriber<BaseResponse<UserBean>>() {
                    override fun onCompleted() {
                        if (isLinkView) return
                        view.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        if (isLinkView) return
                        view.hideLoading()
                        view.showToast(e.message)
                    }

                    override fun onNext(baseResponse: BaseResponse<UserBean>) {
                        if (isLinkView) return
                        val code = baseResponse.getStatus()
                        val message = baseResponse.message
                       var data = baseResponse.data

                        // There are three outcomes. Status 200 with a UserBean saves the user and
                        // calls loginSuc, while 200 with null data does nothing. Status 612 passes
                        // mobile, the WeChat openid held by UserManager and the returned
                        // toKeepAnAccount to mergeAccount. Any other status shows the message.
                        when(code){
                            200 ->{
                                if (data != null) {
                                    UserManager.getInstance().saveUserInfo(data)
                                    view.loginSuc()
                                }
                            }
                            612 ->{
                                view.mergeAccount(mobile,UserManager.getInstance().wxOpenid,data?.toKeepAnAccount!!)
                            }else ->{
                            view.showToast(message)

                            }
                        }
                    }
                }
            )
    }

    /**
     * Phone login with an SMS code, using the same request fields as bindingMobile. The reply has
     * just two cases: status 200 with non-null data saves the user and calls loginSuc, and any
     * other status shows the message.
     */
    fun login(mobile: String, smsCode: String){
        view.showLoading("加载中...")
        val vo = HashMap<String , Any>()
        var shumeiDeviceId = ShumeiManager.getInstance().shumeiDeviceId
        vo["shumeiId"] = shumeiDeviceId
        vo["mobile"] = mobile
        vo["smsCode"] = smsCode

        var uuid = DeviceUuidFactory()
        vo["device"] = uuid.getDeviceUuid().toString()

        AppHttpManager
            .getInstance(loanApplication)
            .call(
                loanService.login(vo),
                object : BaseSubscriber<BaseResponse<UserBean>>() {
                    override fun onCompleted() {
                        if (isLinkView) return
                        view.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        if (isLinkView) return
                        view.hideLoading()
                        view.showToast(e.message)
                    }

                    override fun onNext(baseResponse: BaseResponse<UserBean>) {
                        if (isLinkView) return
                        val code = baseResponse.getStatus()
                        val message = baseResponse.message
                        var data = baseResponse.data
                        if (code != 200) {
                            view.showToast(message)
                        } else {
                            if (data != null) {
                                UserManager.getInstance().saveUserInfo(data)
                                view.loginSuc()
                            }
                        }
                    }
                }
            )
    }

    /**
     * WeChat login overload: it sends the wxInfo string in place of mobile and smsCode to
     * wechatlogin. The reply is handled the same way as in the phone login.
     */
    fun login(wxInfo:String){
        view.showLoading("加载中...")
        val vo = HashMap<String , Any>()
        var shumeiDeviceId = ShumeiManager.getInstance().shumeiDeviceId
        vo["shumeiId"] = shumeiDeviceId

        var uuid = DeviceUuidFactory()
        vo["device"] = uuid.getDeviceUuid().toString()
        vo["wxInfo"] = wxInfo
        AppHttpManager
            .getInstance(loanApplication)
            .call(
                loanService.wechatlogin(vo),
                object : BaseSubscriber<BaseResponse<UserBean>>() {
                    override fun onCompleted() {
                        if (isLinkView) return
                        view.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        if (isLinkView) return
                        view.hideLoading()
                        view.showToast(e.message)
                    }

                    override fun onNext(baseResponse: BaseResponse<UserBean>) {
                        if (isLinkView) return
                        val code = baseResponse.getStatus()
                        val message = baseResponse.message
                        var data = baseResponse.data
                        if (code != 200) {
                            view.showToast(message)
                        } else {
                            if (data != null) {
                                UserManager.getInstance().saveUserInfo(data)
                                view.loginSuc()
                            }
                        }
                    }
                }
            )
    }


    /**
     * Reports terminal details for userId in two steps through RxjavaUtil. doInIOThread reads the
     * app info, then doInUIThread builds and posts the request, so the request never starts before
     * the app info has been read.
     */
    fun saveTerminalInfo(userId:Long){
        var deviceInfo = DeviceInfo.getInstance()

        // The task starts with an empty string. setT in doInIOThread replaces it with the
        // getAppInfoMap result, which getT then returns in doInUIThread.
        RxjavaUtil.executeRxTask(object : CommonRxTask<String>("") {

            override fun doInIOThread() {
                this.setT(deviceInfo.getAppInfoMap())
            }

            override fun doInUIThread() {
                val vo = HashMap<String, Any>()
                val macAddress = deviceInfo.getMacAddress()
                // mac is the MAC address with every colon removed, while mac1 keeps the text
                // exactly as getMacAddress returned it.
                var mac = macAddress.replace(":", "")
                vo["mac"] = mac
                vo["mac1"] = macAddress
                vo["androidid"] = deviceInfo.getAndroidId(null)
                vo["imei"] = deviceInfo.getIMEI()
                // oaid is added here only when OAID is non-empty, whereas riskinfo always sends
                // it.
                if (!TextUtils.isEmpty(ZalvebexApplication.OAID))
                    vo["oaid"] = ZalvebexApplication.OAID
                vo["os"] = "android"
                vo["model"] = deviceInfo.getNewModel()
                vo["uuid"] = DeviceUuidFactory().deviceUuid
                vo["osversion"] = deviceInfo.getOSVersion()
                vo["appversion"] = deviceInfo.getVersionName()
                vo["shumeiId"] =  ShumeiManager.getInstance().shumeiDeviceId
                // appPkgList is the string form of the IO-thread result, and the same text is
                // passed to riskinfo as its app list.
                vo["appPkgList"] = this.getT().toString()
                val appInfoMap = this.getT()
                // riskinfo is started before the terminal request is sent, and its reply has no
                // effect on this method.
                riskinfo(deviceInfo,appInfoMap.toString())
                AppHttpManager.getInstance(loanApplication)
                    .call(
                        loanService.saveTerminalInfo(vo),
                        object : BaseSubscriber<BaseResponse<Any>>() {
                            override fun onCompleted() {
                                if (isLinkView) return

                            }

                            override fun onError(e: Throwable) {
                                if (isLinkView) return
                            }

                            override fun onNext(baseResponse: BaseResponse<Any>) {
                                if (isLinkView) return
                                val code = baseResponse.status
                                // Only a 200 reply registers the JPush service, using userId
                                // converted to a string. Any other status and any error leave it
                                // unregistered without telling the view.
                                if (code == 200) {
                                    JpushManager.getInstance().setJpushService(userId.toString())
                                }

                            }
                        }
                    )
            }
        })

    }

    /*风控*/
    fun riskinfo(deviceInfo: DeviceInfo,appPkgList:String ) {
        // Posts a device profile: identifiers, model, OS and app versions, the app list, charging,
        // USB debugging, Wi-Fi, root and VPN flags, memory and storage, operator, IMEI and OAID.
        // All three callbacks are empty, so the reply is never read.
        val vo = HashMap<String, Any>()
        vo["androidid"] = deviceInfo.getAndroidId(null)
        vo["os"] = "android"
        // model here is the brand and the mobile model joined by one space, not the getNewModel
        // value that saveTerminalInfo sends.
        vo["model"] = deviceInfo.getBrand()+" "+deviceInfo.getMobileModel()
        vo["uuid"] = DeviceUuidFactory().deviceUuid
        vo["osversion"] = deviceInfo.getOSVersion()
        vo["appversion"] = deviceInfo.getVersionName()
        vo["applist"] = appPkgList
        vo["eventid"] = 1
        vo["ischarge"] = deviceInfo.isCharging
        vo["isusbdebug"] = deviceInfo.getUsbStatus
        vo["iswifi"] = deviceInfo.getWifiConnected
        vo["isroot"] = deviceInfo.isRoot
        vo["isvpn"] = deviceInfo.isVPN
        // Total memory and total storage are joined with a literal plus sign between them.
        vo["memory"] = deviceInfo.totalMemory+"+"+deviceInfo.totalStorage
        vo["operator"] = deviceInfo.getOperator()
        // idfa is always sent as an empty string.
        vo["idfa"] = ""
        vo["imei"] = deviceInfo.getIMEI()
        vo["oaid"] = ZalvebexApplication.OAID


        AppHttpManager
            .getInstance(loanApplication)
            .call(
                loanService.riskinfo(vo),
                object : BaseSubscriber<BaseResponse<Any>>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(baseResponse: BaseResponse<Any>) {
                    }
                }
            )
    }


}
