/* Stand-in for the Kuaishou (kwad) ad and content SDK: no ad service; see adstandin.AdStandIn. */
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

/** A feed page: the same plain item list as the content page, with no listeners. */
public class KsFeedPage {
    private final KsContentPage.PageFragment fragment = new KsContentPage.PageFragment();

    KsFeedPage() {
    }

    public Fragment getFragment() {
        return fragment;
    }
}
