/*
 * Declares the callback that receives a loaded ad already placed in a FrameLayout.
 */
package com.zalvebex.aiyuebao.ad.express

import android.widget.FrameLayout

interface TTADLoadSuccessListener {
     fun onTTAdLoadSuc(adFrameLayout: FrameLayout?)

}
