/*
 * Holds the ad placement ids as mutable fields. initYlhAd registers the fixed app id with
 * GDTADManager, and the two update methods overwrite ids from server beans. Only
 * YLH_AD_SPLASH_POSTID and YLH_AD_NATIVEEXPRESS_AWARD are reassigned here.
 */
package com.zalvebex.aiyuebao.manager

import android.content.Context
import android.text.TextUtils

import com.qq.e.comm.managers.GDTADManager
import com.zalvebex.aiyuebao.mvp.model.AdIdBean
import com.zalvebex.aiyuebao.mvp.model.AdcodeBean
import com.zalvebex.aiyuebao.mvp.model.ServerAdBean

object YlhAdManager {
    /**
     * 优量汇广告商appid
     */
    const val YLH_AD_APPID ="YOUR_YLH_APP_ID"

    /**开屏广告*/
    var YLH_AD_SPLASH_POSTID = ""

    /**奖励视频*/
    var YLH_AD_VEDIO_DRINK = ""
    var YLH_AD_VEDIO_WALK = ""
    var YLH_AD_VEDIO_MAIN = ""
    var YLH_AD_VEDIO_ERASE = ""
    var YLH_AD_VEDIO_TURNABLE = ""
    var YLH_AD_VEDIO_MOREDIALOG = ""
    var YLH_AD_VEDIO_SIGN = ""
    var YLH_AD_VEDIO_EAT = ""
    var YLH_AD_VEDIO_OFFINELINE = ""
    var YLH_AD_VEDIO_DRAWCASH = ""
    var YLH_AD_VEDIO_MOST = ""
    var YLH_AD_VEDIO_BLESSINGBAG = "YOUR_YLH_BLESSINGBAG_POSTID"
    var YLH_AD_VEDIO_HOMEVEDIO = ""
    var YLH_AD_VEDIO_SMALLHOMEVEDIO = ""
    var YLH_AD_VEDIO_KYLVEDIO = ""

    /**信息流广告*/
    var YLH_AD_NATIVEEXPRESS_AWARD = ""

    fun initYlhAd(context: Context) {
        GDTADManager.getInstance().initWith(context, YLH_AD_APPID)
    }

    /**
     * 按照渠道更新广告id
     */
    fun updataIdByChannel(idBean: AdcodeBean?) {
        // A null bean leaves the splash id as it was. A non-null bean copies ylhv1 with no
        // emptiness check.
        idBean?.apply {
            YLH_AD_SPLASH_POSTID = ylhv1  //开屏
        }
    }
    /**
     * 按照项目包名更新广告id
     */
    fun updataIdByPkg(adBean: ServerAdBean?){
        adBean?.apply {
            ylh?.apply {
                vedio //奖励视频
                express?.apply {
                    // A null adBean, ylh or express, or an empty expresS_DIALOG, keeps the current
                    // express id.
                    if (!TextUtils.isEmpty(expresS_DIALOG)) {
                        YLH_AD_NATIVEEXPRESS_AWARD = expresS_DIALOG //信息流
                    }
                }
            }

        }
    }
}
