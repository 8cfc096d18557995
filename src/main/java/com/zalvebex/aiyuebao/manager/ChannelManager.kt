/*
 * Pushes server-supplied ad code ids to both ad managers only once per run of the AppConfig flag;
 * a null bean or an already-set flag does nothing.
 */
package com.zalvebex.aiyuebao.manager

import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.mvp.model.ServerAdBean

object ChannelManager {

    const val CHANNEL_TOUTIAO = "toutiao"

    fun updataCodeIdForPkgChannel(idBean: ServerAdBean?) {
        if (idBean != null && !AppConfig.isUpdateForPkg) {
            // 穿山甲
            TtCsjAdManager.updataIdByPkg(idBean)
            //优量汇
            YlhAdManager.updataIdByPkg(idBean)
            AppConfig.isUpdateForPkg = true
        }
    }

}
