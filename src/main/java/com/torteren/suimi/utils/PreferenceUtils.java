/*
 * Wraps one private SharedPreferences file with static getters and a string setter. Every call
 * looks the file up again through the passed Context, so callers need no instance and any of the
 * app's Contexts will do. A missing key returns the caller's default.
 */
package com.torteren.suimi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in one SharedPreferences file.
 */
public class PreferenceUtils {
    /**
     * Every read and write uses this one file name. Changing it would leave all previously saved
     * settings behind in the old file.
     */
    private static final String NAME = "ssy_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes the file in the background. A
        // getString right after put therefore already sees the value, but a failed disk write is
        // never reported.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
