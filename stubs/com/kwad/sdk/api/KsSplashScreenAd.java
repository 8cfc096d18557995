/* Stand-in for the Kuaishou (kwad) ad and content SDK: no ad service; see adstandin.AdStandIn. */
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import adstandin.AdStandIn;

public class KsSplashScreenAd {
    KsSplashScreenAd() {
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment f = new SplashFragment();
        f.listener = listener;
        return f;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();
        void onAdShowError(int code, String msg);
        void onAdShowStart();
        void onAdShowEnd();
        void onSkippedAd();
    }

    /** The placeholder splash: shown, then ended after AdStandIn.PLAY_MS. */
    public static class SplashFragment extends Fragment {
        SplashScreenAdInteractionListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // onSkippedAd and onAdShowError never fire here, because the placeholder has no skip
            // button like the Kuaishou splash.
            View v = AdStandIn.splash(inflater.getContext(), () -> {
                if (listener != null) listener.onAdShowStart();
            }, () -> {
                if (listener != null) listener.onAdShowEnd();
            });
            v.setOnClickListener(x -> {
                if (listener != null) listener.onAdClicked();
            });
            return v;
        }
    }
}
