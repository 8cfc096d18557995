/* Stand-in for the Kuaishou (kwad) ad and content SDK: no ad service; see adstandin.AdStandIn. */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adstandin.AdStandIn;

/** Answers every load with placeholder ads; offline, onError. */
final class StandInLoadManager implements KsLoadManager {
    @Override
    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage();
    }

    @Override
    public KsFeedPage loadFeedPage(KsScene scene) {
        return new KsFeedPage();
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener l) {
        // Being offline is the only failure here; the Kuaishou SDK also reports errors such as no
        // ad to fill.
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> l.onError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG));
        } else {
            AdStandIn.post(() -> l.onSplashScreenAdLoad(new KsSplashScreenAd()));
        }
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener l) {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> l.onError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG));
        } else {
            AdStandIn.post(() -> l.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd())));
        }
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> l.onError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG));
        } else {
            AdStandIn.post(() -> l.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd())));
        }
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener l) {
        if (AdStandIn.offline()) {
            AdStandIn.post(() -> l.onError(AdStandIn.NO_NETWORK, AdStandIn.NO_NETWORK_MSG));
            return;
        }
        List<KsNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) ads.add(new KsNativeAd());
        AdStandIn.post(() -> l.onNativeAdLoad(ads));
    }
}
