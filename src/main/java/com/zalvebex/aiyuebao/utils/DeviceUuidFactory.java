package com.zalvebex.aiyuebao.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.zalvebex.aiyuebao.ZalvebexApplication;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A per-device id that stays the same across launches: derived from ANDROID_ID where that is
 * usable, else random, and kept in preferences once made.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /** The ANDROID_ID that many devices of one old build share. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";
    private static volatile String uuid;

    @SuppressLint("HardwareIds")
    public DeviceUuidFactory() {
        if (uuid != null) return;
        synchronized (DeviceUuidFactory.class) {
            if (uuid != null) return;
            Context context = ZalvebexApplication.getContext();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            String id = prefs.getString(PREFS_DEVICE_ID, null);
            if (id == null) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (androidId != null && !androidId.isEmpty() && !SHARED_ANDROID_ID.equals(androidId)) {
                    id = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
                } else {
                    id = UUID.randomUUID().toString();
                }
                prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
            }
            uuid = id;
        }
    }

    public String getDeviceUuid() {
        return uuid;
    }
}
