/*
 * Pairs a KsFeedPage with a source-type tag so that a caller gets the page's Fragment through
 * getFragment.
 */
package com.galtedor.adsdk.ext.content;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsFeedPage;

public class FeedExtAdData {

    public static final int FEED_TYPE_KS = 9;

    private Context mContext;
    private int upType = 0;

    private KsFeedPage mKsFeedData;

    public FeedExtAdData() {
    }

    public Fragment getFragment() {
        // Only tag 9 yields a fragment; the default tag 0 gives null.
        if (9 == upType) {
            return mKsFeedData.getFragment();
        }

        return null;
    }

    public void setKsFeedData(KsFeedPage data) {
        mKsFeedData = data;
    }

    public void setUpType(int type) {
        upType = type;
    }

}
