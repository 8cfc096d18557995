/*
 * Builds the key/value map that describes one video-ad request, and gives subclasses empty open
 * hooks for loading and releasing an ad. getAdMapVO always writes carrierType, adtype and
 * adsource. It then adds at most one extra entry, chosen by carrierType. loadAd and onDestroy have
 * empty bodies here and are open for a subclass to override.
 */
package com.zalvebex.aiyuebao.ad.video.base

import android.app.Activity
import com.zalvebex.aiyuebao.common.Constant.ADTYPE_VEDIO
import com.zalvebex.aiyuebao.common.Constant.CARRIER_CHALLENGE_CARD
import com.zalvebex.aiyuebao.common.Constant.CARRIER_CHALLENGE_TURN
import com.zalvebex.aiyuebao.common.Constant.CARRIER_HOMEWATER
import com.zalvebex.aiyuebao.common.Constant.CARRIER_OFFLINE_DOUBLE
import com.zalvebex.aiyuebao.common.Constant.CARRIER_VERSUS_VIDEO

open class BaseVideoAd {

    /**
     * Returns a new map on each call. For example, carrierType HOMEWATER with curCoin 30 adds
     * waterCoin=30. A carrier type not listed below leaves only the three base keys, and curCoin
     * and extraId are then ignored.
     */
    fun getAdMapVO(carrierType: String, adsource: String, extraId: String?, curCoin: Int): HashMap<String, Any> {
        val hashMapVO = HashMap<String, Any>()
        hashMapVO.put("carrierType", carrierType)
        hashMapVO.put("adtype", ADTYPE_VEDIO)
        hashMapVO.put("adsource", adsource)
        // A null extraId becomes the empty string because the map's value type Any does not accept
        // null.
        var tempExtraId = ""
        if (extraId != null) {
            tempExtraId = extraId
        }
        // There is no else branch, so an unmatched carrierType falls through silently. The coin
        // amount goes under a different key for each carrier: coin, waterCoin or offline_income.
        when (carrierType) {
            CARRIER_VERSUS_VIDEO -> hashMapVO.put("coin", curCoin)
            CARRIER_HOMEWATER -> {
                hashMapVO.put("waterCoin", curCoin)
            }
            // The card and turn challenge carriers both store extraId under the same turntableKey.
            CARRIER_CHALLENGE_CARD -> {
                hashMapVO.put("turntableKey", tempExtraId)
            }
            CARRIER_CHALLENGE_TURN -> {
                hashMapVO.put("turntableKey", tempExtraId)
            }
            CARRIER_OFFLINE_DOUBLE -> {
                hashMapVO.put("offline_income", curCoin)
            }
        }
        return hashMapVO
    }

    /**
     * Does nothing in the base class, so calling it on a plain BaseVideoAd loads no ad.
     */
    open fun loadAd(activity: Activity, curCoin: Int, carrierType: String, extraId: String?) {

    }

    open fun onDestroy() {
    }
}
