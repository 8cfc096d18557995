/*
 * Rotates through the Ylh rewarded-video code ids set by initListCode, one per getCodeId call. The
 * fallback YLH_AD_VEDIO_MOREDIALOG is returned while the list is unset or empty.
 */
package com.zalvebex.aiyuebao.ad.code

import com.zalvebex.aiyuebao.manager.YlhAdManager
import com.zalvebex.aiyuebao.utils.LogUtil

object YlhCode {

    private  val  TAG: String = YlhCode::class.java.simpleName

    private  var listCode:List<String>?=null

    var codeSize:Int = 0

    var currentCodePosition:Int=0


    fun initListCode(listCode: List<String>?){
        // Null is ignored. The position is not reset, so a shorter new list is handled by the wrap
        // check in getCodeId.
        listCode?.let {
            this.listCode = it
            codeSize = listCode.size
        }
    }

    fun getCodeId():String{
        var currentCodeId = YlhAdManager.YLH_AD_VEDIO_MOREDIALOG
        if(codeSize>0){
            listCode?.let {
                // Wraps before reading, so after the last id the next call returns index 0.
                if (currentCodePosition >= codeSize) currentCodePosition = 0
                currentCodeId = it[currentCodePosition]
                LogUtil.d(TAG,"优量汇激励视频-->总大小:$codeSize   当前位置:$currentCodePosition   当前位置codeId:$currentCodeId")
                currentCodePosition++
            }
        }
        return currentCodeId
    }

}
