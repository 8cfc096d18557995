/* Stand-in for the Kuaishou (kwad) ad and content SDK: no ad service; see adstandin.AdStandIn. */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adstandin.AdStandIn;

/** Answers every load with placeholder ads; a scene without a position id (0) gets onError. */
final class StandInLoadManager implements KsLoadManager {
    private static final String NO_ID = AdStandIn.NO_CODE_ID_MSG;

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
        if (scene.getPosId() == 0) {
            AdStandIn.post(() -> l.onError(AdStandIn.NO_CODE_ID, NO_ID));
        } else {
            AdStandIn.post(() -> l.onSplashScreenAdLoad(new KsSplashScreenAd()));
        }
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener l) {
        if (scene.getPosId() == 0) {
            AdStandIn.post(() -> l.onError(AdStandIn.NO_CODE_ID, NO_ID));
        } else {
            AdStandIn.post(() -> l.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd())));
        }
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
        if (scene.getPosId() == 0) {
            AdStandIn.post(() -> l.onError(AdStandIn.NO_CODE_ID, NO_ID));
        } else {
            AdStandIn.post(() -> l.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd())));
        }
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener l) {
        if (scene.getPosId() == 0) {
            AdStandIn.post(() -> l.onError(AdStandIn.NO_CODE_ID, NO_ID));
            return;
        }
        List<KsNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) ads.add(new KsNativeAd());
        AdStandIn.post(() -> l.onNativeAdLoad(ads));
    }
}
