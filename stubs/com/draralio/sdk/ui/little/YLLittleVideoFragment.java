// Stand-in for the draralio short-video SDK (outside code, not served): the little-video feed fragment.
package com.draralio.sdk.ui.little;

import androidx.fragment.app.Fragment;

public class YLLittleVideoFragment extends Fragment {

    public static YLLittleVideoFragment newInstance() {
        return new YLLittleVideoFragment();
    }

    /** Loads the feed list ahead of the first show. */
    public static void preloadVideo() {
    }
}
