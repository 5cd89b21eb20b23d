/*
 * Reads and writes boolean flags in the private "config" SharedPreferences file, opening it on
 * each call.
 */
package com.tellebex.aishoujiapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（启动页的 "isAgree"、"isFirst" 等），保存在 "config" 文件中，与登录信息 "userInfo" 分开。
 */
public final class PreferencesUtils {

    private static final String PREFERENCE_NAME = "config";

    private PreferencesUtils() {
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns defaultValue when the key has never been written.
        return settings.getBoolean(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and returns whether the write reached storage, and
        // putBoolean passes that result back to the caller.
        return editor.commit();
    }
}
