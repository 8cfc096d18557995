/* Stand-in for the Pangle (CSJ) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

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
            // A fixed text, not the version number that Pangle returns.
            return "stand-in";
        }
    }

    static final class Native implements TTAdNative {
        private final Context context;

        Native(Context context) {
            this.context = context;
        }

        private void express(AdSlot slot, NativeExpressAdListener l) {
            if (AdStandIn.offline()) {
                AdStandIn.post(() -> l.onError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG));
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
            if (AdStandIn.offline()) {
                AdStandIn.post(() -> l.onError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG));
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new Feed());
            AdStandIn.post(() -> l.onFeedAdLoad(ads));
        }

        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener l, int timeoutMs) {
            if (AdStandIn.offline()) {
                AdStandIn.post(() -> l.onError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG));
                return;
            }
            Splash ad = new Splash(context);
            AdStandIn.post(() -> l.onSplashAdLoad(ad));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
            if (AdStandIn.offline()) {
                AdStandIn.post(() -> l.onError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG));
                return;
            }
            FullScreen ad = new FullScreen();
            AdStandIn.post(() -> l.onFullScreenVideoAdLoad(ad), l::onFullScreenVideoCached);
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
            if (AdStandIn.offline()) {
                AdStandIn.post(() -> l.onError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG));
                return;
            }
            Reward ad = new Reward(slot);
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
                // Rendering always succeeds and reports a size of 0 by 0, while Pangle reports the
                // rendered ad's size.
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
                if (listener != null) listener.onAdClicked(view, 3);
            }, () -> { }, () -> {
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

        /**
         * Fixed placeholder texts and images with empty URLs, so TTImage.isValid answers false;
         * Pangle gives the ad's own material.
         */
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
                    // No dialog appears: reason 0 is picked at once, whereas Pangle shows a dialog
                    // for the user to choose from.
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
                if (listener != null) listener.onAdVideoBarClick();
            }, () -> {
                if (listener != null) listener.onVideoComplete();
            }, () -> {
                if (listener != null) listener.onAdClose();
            });
        }
    }

    /**
     * A rewarded video for an app download: a tap is a click on its bar, and the app's download runs
     * (its listener hears it start and finish). Once played, Pangle's server verifies the reward by
     * calling the app's server ({@link TTAdSdk#rewardCallbackUrl}) with the slot's user id and media
     * extra; the ad closes once that answer is in.
     */
    static final class Reward implements TTRewardVideoAd {
        private static final long APK_BYTES = 1 << 20;
        private final AdSlot slot;
        private RewardAdInteractionListener listener;
        private TTAppDownloadListener download;

        Reward(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
            this.download = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            AdStandIn.fullScreen(activity, () -> {
                if (listener != null) listener.onAdShow();
            }, () -> {
                if (listener != null) listener.onAdVideoBarClick();
                // The download is only simulated: its listener hears a 1 MiB (1 << 20 bytes)
                // download start at 0 bytes and finish, and no file is fetched.
                if (download != null) AdStandIn.post(() -> download.onDownloadActive(APK_BYTES, 0, "ad.apk", "广告"),
                        () -> download.onDownloadFinished(APK_BYTES, "ad.apk", "广告"));
            }, done -> {
                if (listener != null) listener.onVideoComplete();
                new Thread(() -> {
                    boolean verified = verify();
                    AdStandIn.post(() -> {
                        // Reward amount and name are always 0 and empty here, whereas Pangle
                        // passes the reward configured for the slot.
                        if (listener != null) listener.onRewardVerify(verified, 0, "", verified ? 0 : -1, "");
                        done.run();
                    });
                }).start();
            }, () -> {
                if (listener != null) listener.onAdClose();
            });
        }

        /** The server-side reward check: GET {callback}?user_id=..&trans_id=..&extra=.., answered {"is_verify": bool}. */
        private boolean verify() {
            String url = TTAdSdk.rewardCallbackUrl;
            if (url == null) return true;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url + "?user_id=" + encode(slot.getUserID())
                        + "&trans_id=" + UUID.randomUUID() + "&extra=" + encode(slot.getMediaExtra())).openConnection();
                try (InputStream in = c.getInputStream()) {
                    return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optBoolean("is_verify");
                } finally {
                    c.disconnect();
                }
            } catch (Exception e) {
                return false;
            }
        }

        private static String encode(String s) throws UnsupportedEncodingException {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        }
    }
}
