/*
 * Drives a turntable screen by calling loanService through AppHttpManager and routing each reply
 * to TurnTableView. Every handler that touches the view first returns when isLinkView() is true,
 * and a status other than 200 usually becomes a toast carrying the server message. userLogin,
 * saveTerminalInfo and getTurnMsg form a chain: a successful visitor login saves the user and
 * posts terminal details, and a 200 on that post fetches the turntable data. The other requests
 * stand alone, and this class keeps no state of its own between them.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.common.DeviceInfo
import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.manager.ShumeiManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.ClickTurnBean
import com.zalvebex.aiyuebao.mvp.model.TurnBean
import com.zalvebex.aiyuebao.mvp.model.UserBean
import com.zalvebex.aiyuebao.mvp.views.TurnTableView
import com.zalvebex.aiyuebao.utils.DeviceUuidFactory
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

class TurnTablePresenter : BasePresenter<TurnTableView>() {

    /**
     * Fetches the turntable data. A 200 hands getData() to getTurnTableSuc as is, with no null
     * check, while transport errors show the exception message as a toast.
     */
    fun getTurnMsg(){
        AppHttpManager.getInstance(this.loanApplication)
                .call(this.loanService.getTurnMsg(), object : BaseSubscriber<BaseResponse<TurnBean>>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        if (this@TurnTablePresenter.isLinkView()) return
                        this@TurnTablePresenter.getView().showToast(e.message)
                    }
                    override fun onNext(response: BaseResponse<TurnBean>) {
                        if (this@TurnTablePresenter.isLinkView()) return
                        val code = response.getStatus()
                        val msg = response.getMessage()
                        if (code != 200) {
                            this@TurnTablePresenter.getView().showToast(msg)
                        } else {
                            this@TurnTablePresenter.getView().getTurnTableSuc(response.getData())
                        }
                    }
                })
    }

    /**
     * Sends toOtherKey under the key toOther. Only failures reach the view, as toasts; a 200 reply
     * triggers no view callback at all.
     */
    fun addTurnToOtherMsg(toOtherKey : String){
        val vo = HashMap<String, Any>()
        vo["toOther"] = toOtherKey
        AppHttpManager.getInstance(this.loanApplication)
                .call(this.loanService.addTurnToOtherMsg(vo), object : BaseSubscriber<BaseResponse<Any>>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        if (this@TurnTablePresenter.isLinkView()) return
                        this@TurnTablePresenter.getView().showToast(e.message)
                    }
                    override fun onNext(response: BaseResponse<Any>) {
                        if (this@TurnTablePresenter.isLinkView()) return
                        val code = response.getStatus()
                        val msg = response.getMessage()
                        if (code != 200) {
                            this@TurnTablePresenter.getView().showToast(msg)
                        }
                    }
                })
    }

    /**
     * Fetches a list of strings for cashoutLeadersSuc. Transport errors are swallowed, so the view
     * hears nothing when the request fails.
     */
    fun cashoutLeaders(){
        AppHttpManager.getInstance(this.loanApplication)
                .call(this.loanService.cashoutLeaders(), object : BaseSubscriber<BaseResponse<JsonObject>>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                    }
                    override fun onNext(response: BaseResponse<JsonObject>) {
                        if (this@TurnTablePresenter.isLinkView()) return
                        val code = response.getStatus()
                        val msg = response.getMessage()
                        if (code != 200) {
                            this@TurnTablePresenter.getView().showToast(msg)
                        } else {
                            var data = response.getData()

                            // The list member is read only when present, so a 200 without it gives
                            // no callback. Gson turns the JSON array into ArrayList<String>
                            // through the TypeToken, so a payload such as ["a","b"] arrives as a
                            // two-element list.
                            if (data.get("list")!=null){
                                val type = object: TypeToken<ArrayList<String>>(){}.type
                                var listArray = Gson().fromJson<Any>(data.get("list"),type) as ArrayList<String>
                                this@TurnTablePresenter.getView().cashoutLeadersSuc(listArray)
                            }

                        }
                    }
                })
    }


    /**
     * Requests one turntable spin. Failures and non-200 statuses become toasts and clickForTurnFail,
     * and a 200 passes the result to clickForTurnSuc.
     */
    fun clickForTurn(){
        AppHttpManager.getInstance(this.loanApplication)
                .call(this.loanService.clickForTurn(), object : BaseSubscriber<BaseResponse<ClickTurnBean>>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {
                        if (this@TurnTablePresenter.isLinkView()) return
                        this@TurnTablePresenter.getView().showToast(e.message)
                        this@TurnTablePresenter.getView().clickForTurnFail()
                    }
                    override fun onNext(response: BaseResponse<ClickTurnBean>) {
                        if (this@TurnTablePresenter.isLinkView()) return
                        val code = response.getStatus()
                        val msg = response.getMessage()
                        if (code != 200) {
                            this@TurnTablePresenter.getView().showToast(msg)
                            this@TurnTablePresenter.getView().clickForTurnFail()
                        } else {
                            this@TurnTablePresenter.getView().clickForTurnSuc(response.getData())
                        }
                    }
                })
    }

    /**
     * Logs in as a visitor with the device UUID in string form and the Shumei device id. Only a
     * 200 with non-null data continues the chain; a null body or a failed call ends it without
     * telling the view.
     */
    fun userLogin(){
        val vo = HashMap<String, Any>()
        //deviceId
        val deviceId = DeviceUuidFactory().getDeviceUuid().toString()
        vo["device"] = deviceId
        //数美id
        vo["shumeiId"] = ShumeiManager.getInstance().shumeiDeviceId
        AppHttpManager.getInstance(this.loanApplication)
                .call(this.loanService.visitorlogin(vo), object : BaseSubscriber<BaseResponse<UserBean>>() {
                    override fun onCompleted() {}
                    override fun onError(e: Throwable) {

                    }
                    override fun onNext(response: BaseResponse<UserBean>) {
                        if (this@TurnTablePresenter.isLinkView()) return
                        val code = response.getStatus()
                        val msg = response.getMessage()
                        val data = response.getData()
                        if (code != 200) {
                            this@TurnTablePresenter.getView().showToast(msg)
                        } else {
                            // The user is stored before saveTerminalInfo starts, so the terminal
                            // post and the later getTurnMsg are only sent once a user record has
                            // been saved.
                            if (data != null) {
                                UserManager.getInstance().saveUserInfo(data)
                                //接口
                                saveTerminalInfo()
                            }
                        }
                    }

                })
    }

    /**
     * Posts device details and, on a 200, calls getTurnMsg; failures and other statuses end
     * silently.
     */
    fun saveTerminalInfo(){
        val vo = HashMap<String, Any>()
        val deviceInfo = DeviceInfo.getInstance()
        val mac = deviceInfo.getMacAddress()
        // The MAC goes out twice: without colons under mac, so AA:BB:CC:DD:EE:FF becomes
        // AABBCCDDEEFF, and unchanged under mac1.
        vo["mac"] = mac.replace(":","")
        vo["mac1"] = mac
        //android
        vo["androidid"] = deviceInfo.getAndroidId(null)

        //imei
        vo["imei"] = deviceInfo.getIMEI()

        // oaid is sent only when the application holds a non-empty value; otherwise the key is
        // left out of the map.
        if (!TextUtils.isEmpty(ZalvebexApplication.OAID)) {
            vo["oaid"] = ZalvebexApplication.OAID
        }
        //android
        vo["os"] = "android"
        //手机型号
        vo["model"] = deviceInfo.newModel
        //deviceId
        vo["uuid"] = DeviceUuidFactory().getDeviceUuid()
        //OSVersion
        vo["osversion"] = deviceInfo.getOSVersion()!!

        // The !! here and on osversion above throw a NullPointerException before any request is
        // sent if either version is null.
        vo["appversion"] = deviceInfo.getVersionName()!!
        vo["shumeiId"] = ShumeiManager.getInstance().shumeiDeviceId
        AppHttpManager.getInstance(this.loanApplication)
                .call(this.loanService.saveTerminalInfo(vo), object : BaseSubscriber<BaseResponse<Any>>() {
                    override fun onCompleted() {
                        if (this@TurnTablePresenter.isLinkView()) return
                    }
                    override fun onError(e: Throwable) {
                        if (this@TurnTablePresenter.isLinkView()) return
                    }
                    override fun onNext(response: BaseResponse<Any>) {
                        if (this@TurnTablePresenter.isLinkView()) return
                        // Only this 200 branch continues to getTurnMsg, which makes loading the
                        // turntable the last step after login.
                        if (response.status == 200){
                            getTurnMsg()
                        }

                    }
                })
    }

}
