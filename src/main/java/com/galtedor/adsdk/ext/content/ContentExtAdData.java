/*
 * Pairs a KsContentPage with a source-type tag so that a caller gets the page's Fragment through
 * getFragment.
 */
package com.galtedor.adsdk.ext.content;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsContentPage;

public class ContentExtAdData {

    public static final int CONTENT_TYPE_KS = 9;

    private Context mContext;
    private int upType = 0;

    private KsContentPage mKsContentData;

    public ContentExtAdData() {
    }

    public Fragment getFragment() {
        // Only tag 9 yields a fragment; the default tag 0 gives null.
        if (9 == upType) {
            return mKsContentData.getFragment();
        }

        return null;
    }

    public void setKsContentData(KsContentPage data) {
        mKsContentData = data;
    }

    public void setUpType(int type) {
        upType = type;
    }

}
