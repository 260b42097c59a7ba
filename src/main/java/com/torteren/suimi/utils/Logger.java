/*
 * Passes tag and message straight to android.util.Log at debug, info or verbose level, with no
 * filtering.
 */
package com.torteren.suimi.utils;

import android.util.Log;

/**
 * Log with a tag.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
