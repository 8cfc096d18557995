/* Stand-in for the iQiyi (mcto ssp) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.mcto.sspsdk;

import android.view.View;

public interface IQySplash {
    View getSplashView();
    void setSplashInteractionListener(IAdInteractionListener listener);

    interface IAdInteractionListener {
        void onAdClick();
        void onAdShow();
        void onAdSkip();
        void onAdTimeOver();
    }
}
