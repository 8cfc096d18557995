/*
 * Declares the callback that receives a rendered ad view.
 */
package com.zalvebex.aiyuebao.ad.express

import android.view.View

interface YLHADLoadSuccessListener{
    fun onYlhAdLoadSuc(view: View?)
}
