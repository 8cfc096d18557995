package com.zalvebex.aiyuebao.utils;

import android.content.Context;

import com.zalvebex.aiyuebao.ZalvebexApplication;

/**
 * String preferences under the name its callers use; PreferencesService holds the data.
 */
public class SPUtil {
    private static SPUtil instance;
    private final PreferencesService service;

    private SPUtil(Context context) {
        service = PreferencesService.getInstance(context);
    }

    public static SPUtil getInstance() {
        return getInstance(ZalvebexApplication.getContext());
    }

    public static synchronized SPUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SPUtil(context);
        }
        return instance;
    }

    /**
     * The stored value, or "" when none is stored.
     */
    public String getString(String key) {
        return service.getString(key);
    }

    public void putString(String key, String value) {
        service.putString(key, value);
    }
}
