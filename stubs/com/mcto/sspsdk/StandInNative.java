/* Stand-in for the iQiyi (mcto ssp) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.mcto.sspsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstandin.AdStandIn;

/** Loads placeholder ads; offline, onError. */
final class StandInNative implements IQYNative {
    private final Context context;

    StandInNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadBannerAd(QyAdSlot slot, BannerAdListener l) {
        // Being offline is the only error here; there is no no-fill case, as there is in the iQiyi
        // SDK.
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> l.onError(AdStandIn.NO_NETWORK));
            return;
        }
        View view = AdStandIn.view(context);
        AdStandIn.post(() -> l.onBannerAdLoad(() -> view));
    }

    @Override
    public void loadSplashAd(QyAdSlot slot, SplashAdListener l) {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> l.onError(AdStandIn.NO_NETWORK));
            return;
        }
        AdStandIn.post(() -> l.onSplashAdLoad(new Splash()));
    }

    @Override
    public void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener l) {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> l.onError(AdStandIn.NO_NETWORK));
            return;
        }
        AdStandIn.post(() -> l.onRewardVideoAdLoad(new Reward()));
    }

    private final class Splash implements IQySplash {
        private IAdInteractionListener listener;
        private final View view = AdStandIn.splash(context, () -> {
            if (listener != null) listener.onAdShow();
        }, () -> {
            if (listener != null) listener.onAdTimeOver();
        });

        Splash() {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClick();
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(IAdInteractionListener listener) {
            this.listener = listener;
        }
    }

    private static final class Reward implements IQyRewardVideoAd {
        private IAdInteractionListener listener;

        @Override
        public void setRewardVideoAdInteractionListener(IAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            AdStandIn.fullScreen(activity, () -> {
                if (listener != null) listener.onAdShow();
            }, () -> {
                if (listener != null) listener.onAdClick();
            }, () -> {
                if (listener != null) listener.onVideoComplete();
            }, () -> {
                if (listener != null) listener.onAdClose();
            });
        }
    }
}
