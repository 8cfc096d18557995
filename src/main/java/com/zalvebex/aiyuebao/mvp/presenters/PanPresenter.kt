/*
 * Logs a visitor in for PanView and then uploads the device's details. userLogin sends the
 * DeviceUuidFactory UUID and the Shumei id, and on a 200 with data it stores the user through
 * UserManager. It then starts saveTerminalInfo and calls loginSuc without waiting for the upload's
 * result. saveTerminalInfo builds the same key set as MyPresenter's version but gives the view no
 * callback on any outcome.
 */
package com.zalvebex.aiyuebao.mvp.presenters

import android.text.TextUtils

import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.common.DeviceInfo
import com.zalvebex.aiyuebao.manager.AppHttpManager
import com.zalvebex.aiyuebao.manager.ShumeiManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.BaseResponse
import com.zalvebex.aiyuebao.mvp.model.UserBean
import com.zalvebex.aiyuebao.mvp.views.PanView
import com.zalvebex.aiyuebao.utils.DeviceUuidFactory
import com.zalvebex.library.net.neterror.BaseSubscriber
import com.zalvebex.library.net.neterror.Throwable

class PanPresenter:BasePresenter<PanView>(){

    fun userLogin(){
        val vo = HashMap<String,Any>()
        vo["device"] = DeviceUuidFactory().deviceUuid.toString()
        vo["shumeiId"]=ShumeiManager.getInstance().shumeiDeviceId
        AppHttpManager.getInstance(loanApplication).call(loanService.visitorlogin(vo), object :BaseSubscriber<BaseResponse<UserBean>>(){
            // Empty onCompleted and onError mean a failed login shows nothing. Only non-200
            // statuses surface, as a toast of the server message.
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
                        // A 200 with null data skips saving, the device upload and loginSuc alike.
                        if (data != null) {
                            UserManager.getInstance().saveUserInfo(data)
                            saveTerminalInfo()
                            view.loginSuc()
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
        // The MAC goes under mac with its colons removed and under mac1 unchanged. For example,
        // AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
        vo["mac"]=mac.replace(":", "")
        vo["mac1"]=mac
        vo["androidid"]=deviceInfo.getAndroidId(null)
        vo["imei"]=deviceInfo.getIMEI()
        // oaid is added only when non-empty, so an empty value leaves the key out.
        if(!TextUtils.isEmpty(ZalvebexApplication.OAID)){
            vo["oaid"]= ZalvebexApplication.OAID
        }
        vo["os"]="android"
        vo["model"]=deviceInfo.getNewModel()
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

            // Only the isLinkView check and the status read run here, so the upload's outcome
            // never reaches PanView.
            override fun onNext(response: BaseResponse<Any>) {
                if(isLinkView) return
                val code=response.status
                if(code == 200){
                }
            }

        })
    }




}
