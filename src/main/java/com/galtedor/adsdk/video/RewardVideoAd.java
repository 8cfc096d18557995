/*
 * The shared state is mNetwork, mCached and mImpl. request builds parameters for the network at
 * mNetwork, failed advances mNetwork and calls request again, and showAd dispatches on mImpl's
 * runtime type. Each request captures its network index, so callbacks from an adapter that has
 * been passed over are dropped. loadAd resets the chain to the first network.
 */
package com.galtedor.adsdk.video;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;
import com.galtedor.adsdk.ext.video.BdRewardVideoImpl;
import com.galtedor.adsdk.ext.video.GdtRewardVideoImpl;
import com.galtedor.adsdk.ext.video.IqiyiRewardVideoImpl;
import com.galtedor.adsdk.ext.video.KsRewardVideoImpl;
import com.galtedor.adsdk.ext.video.RewardVideoExtAdListener;
import com.galtedor.adsdk.ext.video.TtRewardVideoImpl;

/**
 * One reward video placement. loadAd asks the networks in turn (tt, gdt, ks, bd, iqiyi) until one
 * has an ad cached; the next network is asked only when the previous one fails before caching. The
 * listener then gets onADCached, and showAd plays the cached ad. Once every network has failed,
 * the listener gets onADError with the last network's code.
 */
public class RewardVideoAd {
    public static final String TAG = "RewardVideoAd";
    /**
     * The number of adapters in the chain; index NETWORKS - 1 is the last one tried, iqiyi through
     * the default branch.
     */
    private static final int NETWORKS = 5;

    private final Activity mActivity;
    private final String mAppId;
    private final String mPosId;
    private final int mCount;
    private final RewardVideoListener mListener;

    /**
     * Index of the adapter being asked, from 0 to NETWORKS - 1; it changes only in loadAd and
     * failed.
     */
    private int mNetwork;
    /**
     * Set by onADCached and cleared by loadAd; once true, errors go to the listener instead of
     * moving on to the next network.
     */
    private boolean mCached;
    /**
     * The adapter created last, kept so showAd can call its show method; it is replaced on each
     * retry.
     */
    private Object mImpl;

    public interface RewardVideoListener {
        void onReward();
        void onADShow();
        void onADError(int code);
        void onVideoComplete();
        void onADCached();
        void onADClose();
        void onADClick();
    }

    public RewardVideoAd(Activity activity, String appId, String posId, int count, RewardVideoListener listener) {
        mActivity = activity;
        mAppId = appId;
        mPosId = posId;
        mCount = count;
        mListener = listener;
    }

    /**
     * Calling loadAd again starts over at tt even after an ad was cached; the earlier mImpl is
     * replaced when the first request runs.
     */
    public void loadAd() {
        mNetwork = 0;
        mCached = false;
        request();
    }

    private void request() {
        SdkParams params = new SdkParams();
        params.setContext(mActivity);
        params.setAppId(mAppId);
        params.setPosId(mPosId);
        params.setAdCount(mCount);
        params.setAppName(SystemUtil.getAppName(mActivity));
        // Orientation is 2 for landscape and 1 for anything else, including undefined.
        params.setOrientation(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
        // Captured per request so failed can tell whether an error comes from the adapter now
        // being asked.
        final int network = mNetwork;
        RewardVideoExtAdListener listener = new RewardVideoExtAdListener() {
            @Override
            public void onReward() {
                if (mListener != null) mListener.onReward();
            }

            @Override
            public void onADCached() {
                // Marked before the listener is notified, so a showAd called from inside
                // onADCached already plays.
                mCached = true;
                if (mListener != null) mListener.onADCached();
            }

            @Override
            public void onADError(int errCode) {
                failed(network, errCode);
            }

            @Override
            public void onVideoComplete() {
                if (mListener != null) mListener.onVideoComplete();
            }

            @Override
            public void onADShow() {
                if (mListener != null) mListener.onADShow();
            }

            @Override
            public void onADClose() {
                if (mListener != null) mListener.onADClose();
            }

            @Override
            public void onADClick() {
                if (mListener != null) mListener.onADClick();
            }
        };
        try {
            // Index 0 is tt, 1 gdt, 2 ks, 3 bd, and any other index iqiyi. mImpl is set before
            // getAd, so a callback made synchronously already sees the right adapter.
            switch (network) {
                case 0:
                    TtRewardVideoImpl tt = new TtRewardVideoImpl();
                    mImpl = tt;
                    tt.getAd(params, listener);
                    break;
                case 1:
                    GdtRewardVideoImpl gdt = new GdtRewardVideoImpl();
                    mImpl = gdt;
                    gdt.getAd(params, listener);
                    break;
                case 2:
                    KsRewardVideoImpl ks = new KsRewardVideoImpl();
                    mImpl = ks;
                    ks.getAd(params, listener);
                    break;
                case 3:
                    BdRewardVideoImpl bd = new BdRewardVideoImpl();
                    mImpl = bd;
                    bd.getAd(params, listener);
                    break;
                default:
                    IqiyiRewardVideoImpl iqiyi = new IqiyiRewardVideoImpl();
                    mImpl = iqiyi;
                    iqiyi.getAd(params, listener);
                    break;
            }
        } catch (NumberFormatException e) {
            // The ks adapter parses the position id as a number.
            failed(network, -1);
        }
    }

    /** An error while loading moves on to the next network; after caching it goes to the listener. */
    private void failed(int network, int code) {
        // Drops errors from an adapter other than the current one, e.g. a late error from tt
        // (network 0) after the chain has reached gdt (network 1).
        if (network != mNetwork) {
            return;
        }
        // Example: gdt (1) fails before caching, so mNetwork becomes 2 and ks is asked. When iqiyi
        // (4) fails, control reaches the else, since 4 is not below NETWORKS - 1 = 4.
        if (!mCached && mNetwork < NETWORKS - 1) {
            Log.i(TAG, "network " + mNetwork + " failed: " + code);
            mNetwork++;
            // An adapter that fails synchronously inside getAd makes request run again before the
            // earlier call returns; the nesting is at most NETWORKS deep.
            request();
        } else if (mListener != null) {
            mListener.onADError(code);
        }
    }

    /** Plays the cached ad; does nothing before onADCached. */
    public void showAd(Activity activity) {
        if (!mCached) {
            return;
        }
        // Dispatches on the adapter's runtime class: tt, ks and iqiyi are given the Activity
        // passed here, while gdt and bd play without one.
        if (mImpl instanceof TtRewardVideoImpl) {
            ((TtRewardVideoImpl) mImpl).showTtRewardVideoAd(activity);
        } else if (mImpl instanceof GdtRewardVideoImpl) {
            ((GdtRewardVideoImpl) mImpl).showGdtRewardVideoAd();
        } else if (mImpl instanceof KsRewardVideoImpl) {
            ((KsRewardVideoImpl) mImpl).showKSVideoAd(activity);
        } else if (mImpl instanceof BdRewardVideoImpl) {
            ((BdRewardVideoImpl) mImpl).showBdRewardVideoAd();
        } else if (mImpl instanceof IqiyiRewardVideoImpl) {
            ((IqiyiRewardVideoImpl) mImpl).showIQiYiVideoAd(activity);
        }
    }
}
