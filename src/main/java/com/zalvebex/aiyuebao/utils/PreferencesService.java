/*
 * Singleton wrapper around one private SharedPreferences file in which every key is passed through
 * Des3 before reading or writing. String values are also encoded on write and decoded on read,
 * while long, int and boolean values are stored as they are. getInstance must be called with a
 * Context before any other method, and each write is committed synchronously.
 */
package com.zalvebex.aiyuebao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvebex.library.utils.ConstantUtil;

import java.util.Map;
import java.util.Set;

/**
 * Preferences 工具类
 *
 */
public class PreferencesService {
    /**
     * Set once by the first getInstance call and shared by every method.
     */
    private static SharedPreferences mPreferences;
    private static String mShareName = "zalvebex_aiyuebao";

    private static Context mContext;
    private static PreferencesService mPreferencesService;

    private PreferencesService() {

    }

    /**
     * Only the first caller's context is kept; contexts passed in later calls are ignored.
     */
    public static PreferencesService getInstance(Context context) {
        if (mPreferencesService == null) {
            mContext = context;
            mPreferencesService = new PreferencesService();
            mPreferences = mContext.getSharedPreferences(mShareName, Context.MODE_PRIVATE);
        }
        return mPreferencesService;
    }

    /**
     * All entries are written under one editor and saved with a single commit.
     */
    public void saveInfo(Map<String, String> info) {
        SharedPreferences.Editor editor = mPreferences.edit();
        Set<String> keys = info.keySet();
        for (String str : keys) {
            editor.putString(secretEncode(str), secretEncode(info.get(str)));
        }
        editor.commit();
    }

    /**
     * 保存数据
     *
     * @param key
     * @param value
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(secretEncode(key), secretEncode(value));
        editor.commit();
    }

    /**
     * 取出数据
     *
     * @param key
     * @return
     */
    public String getString(String key) {
        // Reads find their entry only if encoding the same key again gives the same stored key as
        // when it was written.
        return secretDecode(mPreferences.getString(secretEncode(key), ""));
    }

    /**
     * 保存数据
     *
     * @param key
     * @param value
     */
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(secretEncode(key), value);
        editor.commit();
    }

    /**
     * 取出数据
     *
     * @param key
     * @return
     */
    public long getLong(String key) {
        // Returns -1 for a missing key, so a stored -1 cannot be told apart from an absent one.
        return mPreferences.getLong(secretEncode(key), -1);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(secretEncode(key), value);
        editor.commit();
    }

    public int getInt(String key) {
        // Like getLong, -1 is returned when the key is absent.
        return mPreferences.getInt(secretEncode(key), -1);
    }

    /**
     * 获取Boolean数据
     *
     * @param key
     * @param def
     * @return
     */
    public boolean getBoolean(String key, boolean def) {
        return mPreferences.getBoolean(secretEncode(key), def);
    }

    /**
     * 保存Boolean数据
     *
     * @param key
     * @param value
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(secretEncode(key), value);
        editor.commit();
    }

    public void removeByKey(String key) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(secretEncode(key));
        editor.commit();
    }

    /**
     * Wipes the whole file but keeps the per-version first-use flag; for version name "1.2" the
     * key is "app_first_use1.2".
     */
    public void removeAll() {
        SharedPreferences.Editor editor = mPreferences.edit();
        final String versionName = ConstantUtil.getVersionName(mContext);
        // The flag is read before clear because it would be gone afterwards.
        final boolean isFirstOpen = getBoolean("app_first_use" + versionName, false);
        editor.clear();
        editor.commit();
        // Written back in a second commit after the clear has been saved.
        putBoolean("app_first_use" + versionName, isFirstOpen);
    }

    /**
     * 3des加密
     */
    private String secretEncode(String str) {
        String encodeStr = Des3.encode(str, "DES3_KEY_PLACEHOLDER_24B");
        return encodeStr;
    }

    /**
     * 3des解密
     */
    private String secretDecode(String str) {
        String decodeStr = Des3.decode(str, "DES3_KEY_PLACEHOLDER_24B");
        return decodeStr;
    }

}
