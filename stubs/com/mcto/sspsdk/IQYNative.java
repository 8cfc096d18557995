/* Stand-in for the iQiyi (mcto ssp) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.mcto.sspsdk;

public interface IQYNative {
    void loadBannerAd(QyAdSlot slot, BannerAdListener listener);
    void loadSplashAd(QyAdSlot slot, SplashAdListener listener);
    void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener);

    interface BannerAdListener {
        void onError(int code);
        void onBannerAdLoad(IQyBanner banner);
    }

    interface SplashAdListener {
        void onError(int code);
        void onSplashAdLoad(IQySplash splash);
        void onTimeout();
    }

    interface RewardVideoAdListener {
        void onError(int code);
        void onRewardVideoAdLoad(IQyRewardVideoAd ad);
    }
}
