/* Stand-in for the iQiyi (mcto ssp) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.mcto.sspsdk;

import android.app.Activity;

public interface IQyRewardVideoAd {
    void setRewardVideoAdInteractionListener(IAdInteractionListener listener);
    void showRewardVideoAd(Activity activity);

    interface IAdInteractionListener {
        void onAdClick();
        void onAdShow();
        void onAdClose();
        void onVideoError(int code);
        void onVideoComplete();
    }
}
