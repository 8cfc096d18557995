/*
 * Keeps the player's last media URL in one preference table, sending each read and write through
 * PreferenceUtil with that table name.
 */
package com.draralio.sdk.player.utils;

import com.draralio.sdk.common.util.PreferenceUtil;

/**
 * 播放器的偏好设置
 */
public class PlayerPreference {


    public static final String TABLE_NAME = "yl_sdk_Player";


    public static void saveLastMedia(String url) {
        putAsy("little_last_media", url);
    }


    public static String getLastMedia() {

        // Returns an empty string when nothing has been saved yet.
        return get("little_last_media", "");

    }



    private static void putAsy(String key, Object data) {
        PreferenceUtil.putAsy(TABLE_NAME, key, data);
    }


    private static void put(String key, Object data) {
        PreferenceUtil.put(TABLE_NAME, key, data);
    }


    public static <V> V get(String key, V defaultValue) {
        return PreferenceUtil.get(TABLE_NAME, key, defaultValue);
    }


}
