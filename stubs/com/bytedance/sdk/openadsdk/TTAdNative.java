/* Stand-in for the Pangle (CSJ) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Declares only some of the load calls of Pangle's TTAdNative; the SDK also has others, such as
 * loadDrawFeedAd.
 */
public interface TTAdNative {
    void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener);
    void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener);
    void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener);
    void loadFeedAd(AdSlot slot, FeedAdListener listener);
    void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs);
    void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener);
    void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener);

    interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    interface FeedAdListener {
        void onError(int code, String message);
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }
}
