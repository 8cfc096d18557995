package com.galtedor.adsdk;

import android.app.Application;

/**
 * Entry point of the ad SDK. Keeps the application so that ad requests made later can reach it.
 */
public class GaltedorSDK {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }
}
