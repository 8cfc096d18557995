package com.zalvebex.aiyuebao.call.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * The permissions a call-show video needs: reading the phone state (to see incoming calls) and
 * drawing over other apps (to show the video over the call screen).
 */
public class PermissionManager {
    private static final PermissionManager instance = new PermissionManager();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    /**
     * True when every essential permission is granted.
     */
    public boolean checkEssential(Context context) {
        return hasPhoneState(context) && hasOverlay(context);
    }

    boolean hasPhoneState(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    boolean hasOverlay(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
