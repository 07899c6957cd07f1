/*
 * The singleton keeps no state of its own: each call fetches the spUtils file from the application
 * context, so values outlast the process and every caller sees the same data.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences.
 */
public final class SPUtils {

    private static SPUtils sInstance;

    private SPUtils() {
    }

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SPUtils();
        }
        return sInstance;
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but a getString right after already sees the new
        // value.
        sp().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }
}
