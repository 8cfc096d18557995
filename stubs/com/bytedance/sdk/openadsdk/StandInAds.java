/* Stand-in for the Pangle (CSJ) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adstandin.AdStandIn;

/** The stand-in's implementations of the SDK interfaces. */
final class StandInAds {
    private StandInAds() {
    }

    static final class Manager implements TTAdManager {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new Native(context);
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
        }

        @Override
        public String getSDKVersion() {
            return "stand-in";
        }
    }

    static final class Native implements TTAdNative {
        private final Context context;

        Native(Context context) {
            this.context = context;
        }

        private void express(AdSlot slot, NativeExpressAdListener l) {
            if (AdStandIn.noId(slot.getCodeId())) {
                AdStandIn.post(() -> l.onError(AdStandIn.NO_CODE_ID, AdStandIn.NO_CODE_ID_MSG));
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new Express(context));
            AdStandIn.post(() -> l.onNativeExpressAdLoad(ads));
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) {
            express(slot, l);
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener l) {
            express(slot, l);
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) {
            express(slot, l);
        }

        @Override
        public void loadFeedAd(AdSlot slot, FeedAdListener l) {
            if (AdStandIn.noId(slot.getCodeId())) {
                AdStandIn.post(() -> l.onError(AdStandIn.NO_CODE_ID, AdStandIn.NO_CODE_ID_MSG));
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new Feed());
            AdStandIn.post(() -> l.onFeedAdLoad(ads));
        }

        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener l, int timeoutMs) {
            if (AdStandIn.noId(slot.getCodeId())) {
                AdStandIn.post(() -> l.onError(AdStandIn.NO_CODE_ID, AdStandIn.NO_CODE_ID_MSG));
                return;
            }
            Splash ad = new Splash(context);
            AdStandIn.post(() -> l.onSplashAdLoad(ad));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
            if (AdStandIn.noId(slot.getCodeId())) {
                AdStandIn.post(() -> l.onError(AdStandIn.NO_CODE_ID, AdStandIn.NO_CODE_ID_MSG));
                return;
            }
            FullScreen ad = new FullScreen();
            AdStandIn.post(() -> l.onFullScreenVideoAdLoad(ad), l::onFullScreenVideoCached);
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
            if (AdStandIn.noId(slot.getCodeId())) {
                AdStandIn.post(() -> l.onError(AdStandIn.NO_CODE_ID, AdStandIn.NO_CODE_ID_MSG));
                return;
            }
            Reward ad = new Reward();
            AdStandIn.post(() -> l.onRewardVideoAdLoad(ad), l::onRewardVideoCached);
        }
    }

    static final class Express implements TTNativeExpressAd {
        private final Context context;
        private ExpressAdInteractionListener listener;
        private View view;

        Express(Context context) {
            this.context = context;
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void render() {
            if (view == null) {
                view = AdStandIn.view(context);
                view.setOnClickListener(v -> {
                    if (listener != null) listener.onAdClicked(v, 3);
                });
                AdStandIn.whenShown(view, () -> {
                    if (listener != null) listener.onAdShow(view, 3);
                });
            }
            AdStandIn.post(() -> {
                if (listener != null) listener.onRenderSuccess(view, 0, 0);
            });
        }

        @Override
        public void destroy() {
            listener = null;
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            AdStandIn.fullScreen(activity, () -> {
                if (listener != null) listener.onAdShow(view, 3);
            }, () -> {
                if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
            });
        }

        @Override
        public int getInteractionType() {
            return 3;
        }
    }

    static final class Feed implements TTFeedAd {
        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                               List<View> imageViews, View dislikeView, AdInteractionListener l) {
            if (l == null) return;
            for (View v : clickViews) v.setOnClickListener(x -> l.onAdClicked(x, this));
            for (View v : creativeViews) v.setOnClickListener(x -> l.onAdCreativeClick(x, this));
            AdStandIn.post(() -> l.onAdShow(this));
        }

        @Override public String getTitle() { return "广告"; }
        @Override public String getDescription() { return "广告"; }
        @Override public String getSource() { return "广告"; }
        @Override public TTImage getIcon() { return new TTImage(""); }
        @Override public List<TTImage> getImageList() { return Collections.singletonList(new TTImage("")); }
        @Override public int getImageMode() { return 3; }
        @Override public int getInteractionType() { return 3; }
        @Override public void setActivityForDownloadApp(Activity activity) { }
        @Override public void setDownloadListener(TTAppDownloadListener listener) { }
        @Override public DownloadStatusController getDownloadStatusController() { return new DownloadStatusController() { }; }

        @Override
        public TTAdDislike getDislikeDialog(Activity activity) {
            return new TTAdDislike() {
                private DislikeInteractionCallback callback;

                @Override
                public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void showDislikeDialog() {
                    if (callback != null) AdStandIn.post(() -> callback.onSelected(0, "不感兴趣"));
                }
            };
        }
    }

    static final class Splash implements TTSplashAd {
        private View view;
        private AdInteractionListener listener;

        Splash(Context context) {
            view = AdStandIn.splash(context, () -> {
                if (listener != null) listener.onAdShow(view, 3);
            }, () -> {
                if (listener != null) listener.onAdTimeOver();
            });
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(v, 3);
            });
        }

        @Override public View getSplashView() { return view; }
        @Override public void setNotAllowSdkCountdown() { }
        @Override public void setSplashInteractionListener(AdInteractionListener listener) { this.listener = listener; }
    }

    static final class FullScreen implements TTFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            AdStandIn.fullScreen(activity, () -> {
                if (listener != null) listener.onAdShow();
            }, () -> {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onAdClose();
                }
            });
        }
    }

    static final class Reward implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            AdStandIn.fullScreen(activity, () -> {
                if (listener != null) listener.onAdShow();
            }, () -> {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 0, "", 0, "");
                    listener.onAdClose();
                }
            });
        }
    }
}
