// Stand-in for the draralio video SDK (outside code, not served): SharedPreferences, one file per table.
package com.draralio.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.draralio.sdk.ui.YLUIInit;

public class PreferenceUtil {

    /** Writes in the background (apply). */
    public static void putAsy(String table, String key, Object value) {
        SharedPreferences.Editor editor = edit(table, key, value);
        if (editor != null) editor.apply();
    }

    /** Writes at once (commit). */
    public static void put(String table, String key, Object value) {
        SharedPreferences.Editor editor = edit(table, key, value);
        if (editor != null) editor.commit();
    }

    /** The stored value, read with the type of defaultValue; defaultValue when absent or before init. */
    @SuppressWarnings("unchecked")
    public static <V> V get(String table, String key, V defaultValue) {
        SharedPreferences sp = prefs(table);
        if (sp == null || !sp.contains(key)) return defaultValue;
        Object value;
        if (defaultValue instanceof Integer) value = sp.getInt(key, (Integer) defaultValue);
        else if (defaultValue instanceof Long) value = sp.getLong(key, (Long) defaultValue);
        else if (defaultValue instanceof Boolean) value = sp.getBoolean(key, (Boolean) defaultValue);
        else if (defaultValue instanceof Float) value = sp.getFloat(key, (Float) defaultValue);
        else value = sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        return (V) value;
    }

    private static SharedPreferences prefs(String table) {
        Context context = YLUIInit.getInstance().getApplication();
        return context == null ? null : context.getSharedPreferences(table, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor edit(String table, String key, Object value) {
        SharedPreferences sp = prefs(table);
        if (sp == null) return null;
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) editor.remove(key);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value.toString());
        return editor;
    }
}
