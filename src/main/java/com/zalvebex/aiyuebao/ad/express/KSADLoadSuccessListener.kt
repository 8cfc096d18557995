/*
 * Declares the callback that receives an ad view once it has loaded.
 */
package com.zalvebex.aiyuebao.ad.express

import android.view.View

interface KSADLoadSuccessListener {
    fun onKSAdLoadSuc(ksNativeAd: View?)
}
