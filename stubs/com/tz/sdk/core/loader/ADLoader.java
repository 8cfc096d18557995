/* Stand-in for the Tz coral ad SDK: no ad service; see adstandin.AdStandIn. */
package com.tz.sdk.core.loader;

import android.app.Activity;
import android.content.Context;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.coral.callback.CoralVideoListener;
import com.tz.sdk.core.ad.ADError;
import com.tz.sdk.core.ad.ADSource;
import com.tz.sdk.core.ad.ADType;
import com.tz.sdk.core.engine.ADEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adstandin.AdStandIn;

/**
 * Loads placeholder coral ads once the engine has started (else onAdFailed). A reward video is
 * played by the stand-in itself: shown, then finished and closed.
 */
public class ADLoader {
    private final Context context;
    private ADType type = ADType.REWARD_VIDEO;
    private int count = 1;

    public ADLoader(Context context) {
        this.context = context;
    }

    public ADLoader get(ADType type) { this.type = type; return this; }
    public ADLoader from(ADSource source) { return this; }
    public ADLoader count(int count) { this.count = count; return this; }
    public ADLoader reward(boolean reward) { return this; }
    public ADLoader with(Map<String, Object> params) { return this; }

    public void load(CoralADListener l) {
        if (!ADEngine.isStarted()) {
            AdStandIn.post(() -> l.onAdFailed(new ADError(AdStandIn.NO_NETWORK, "engine not started")));
            return;
        }
        List<CoralAD> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) ads.add(new CoralAD(l));
        AdStandIn.post(() -> l.onAdLoaded(ads));
        if (type != ADType.REWARD_VIDEO) return;
        CoralAD ad = ads.get(0);
        AdStandIn.post(() -> AdStandIn.fullScreen(context instanceof Activity ? (Activity) context : null,
                () -> l.onAdShow(ad), () -> l.onAdClicked(ad), () -> {
                    if (l instanceof CoralVideoListener) ((CoralVideoListener) l).onVideoFinished(ad, "");
                }, () -> {
                    if (l instanceof CoralVideoListener) ((CoralVideoListener) l).onVideoClosed(ad, "");
                }));
    }
}
