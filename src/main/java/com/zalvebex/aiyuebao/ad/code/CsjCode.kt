/*
 * Hands out CSJ rewarded-video code ids in round-robin order: each getCodeId call returns the
 * entry at currentCodePosition and advances it. The fallback TT_AD_VEDIO_MOREDIALOG is returned
 * until a non-empty list is set.
 */
package com.zalvebex.aiyuebao.ad.code

import com.zalvebex.aiyuebao.manager.TtCsjAdManager
import com.zalvebex.aiyuebao.utils.LogUtil

object CsjCode {

    private val  TAG: String = CsjCode::class.java.simpleName

    private  var listCode:List<String>? = null

    var codeSize:Int = 0

    var currentCodePosition:Int= 0


    fun initListCode(listCode: List<String>?){
        // A null argument keeps the earlier list and size.
        listCode?.let {
            this.listCode = it
            codeSize = listCode.size
        }
    }

    fun getCodeId():String{
        var currentCodeId = TtCsjAdManager.TT_AD_VEDIO_MOREDIALOG
        if(codeSize>0){
            listCode?.let {
                // Wraps before reading: with three ids and position 3, it resets to 0, returns the
                // first id and leaves position at 1.
                if (currentCodePosition >= codeSize) currentCodePosition = 0
                currentCodeId = it[currentCodePosition]
                LogUtil.d(TAG,"穿山甲激励视频-->总大小:$codeSize   当前位置:$currentCodePosition   当前位置codeId:$currentCodeId")
                currentCodePosition++
            }
        }
        return currentCodeId
    }

}
