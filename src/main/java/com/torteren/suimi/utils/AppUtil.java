/*
 * Static helpers with no state of their own. They cover URL encoding for requests, query parsing,
 * login and feature checks read from preferences, date and reading-time formatting, WeChat details
 * and clipboard access. The preference-backed checks read storage on every call, so they reflect
 * whatever was stored last. Methods that take no Context reach the app through
 * MyApplication.getAppContext().
 */
package com.torteren.suimi.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.torteren.suimi.R;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.share.AppInstallChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers for the request protocol, the user, WeChat and the clipboard.
 */
public class AppUtil {

    /** URL-encodes a request value (UTF-8); the server decodes it the same way. */
    public static String encode(String value) {
        // UTF-8 is always available on a standard runtime, so the checked exception is rethrown
        // unchecked and callers never declare it. A null value throws from URLEncoder.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A reading unit as an article link carries it, URL-encoded. */
    public static String decodeUnit(String value) {
        // Decoding turns '+' into a space and %XX into bytes. A malformed % sequence makes
        // URLDecoder throw IllegalArgumentException.
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The name=value pairs of a URL's query, as they stand. */
    public static Map<String, String> parseQuery(String query) {
        // Example: "a=1&b=&=x&c" gives {a=1, b=}. "=x" is dropped because its '=' is at index 0,
        // and "c" is dropped because it has no '='. Values are not decoded, keep any later '=',
        // and a repeated name keeps its last value. An empty query gives an empty map, and a null
        // query throws.
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /** The logged-in user's openid, "" when nobody is logged in. */
    public static String getOpenId() {
        // Uses the same preference key as AppUtils.isLogin, so a non-empty value here is exactly
        // what isLogin reports as logged in.
        return PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");
    }

    /** The home tab's activity icon has nothing to open until an activity page is stored. */
    public static boolean isActivityIconHidden() {
        // Any stored non-empty value shows the icon, whether or not it is a usable page address.
        return PreferenceUtils.getString(MyApplication.getAppContext(), "sp_qd1_url", "").equals("");
    }

    /** Sharing is offered on every article page. */
    public static boolean isShareHidden() {
        return false;
    }

    /** The Mine page always shows the user's gold and balance. */
    public static boolean isIncomeHidden() {
        return false;
    }

    public static String formatDate(Date date) {
        // A new formatter is built on each call, so concurrent calls never share one
        // SimpleDateFormat, which is not thread-safe. Output is year-month-day and 24-hour time in
        // the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** Milliseconds of reading as minutes, e.g. 5400000 gives "90分钟". */
    public static String formatReadTime(long millis) {
        // Integer division drops partial minutes. For example, 119999 gives "1分钟", and anything
        // from -59999 up to 59999 gives "0分钟".
        return (millis / 60000) + "分钟";
    }

    public static boolean isWxInstalled() {
        // Asks AppInstallChecker whether WeChat's package is present on the device.
        return AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.tencent.mm");
    }

    /** The package that shares to WeChat: this app. */
    public static String getWechatPkg() {
        return MyApplication.getAppContext().getPackageName();
    }

    public static String getWechatAppId() {
        // Read from the wx_id string resource, so the value is set in resources, not in code.
        return MyApplication.getAppContext().getString(R.string.wx_id);
    }

    /** True when the URL starts with one of the list's entries. */
    public static boolean isUrlInList(String url, List<String> list) {
        if (list != null) {
            for (String item : list) {
                if (item != null && !item.isEmpty() && url.startsWith(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void copyToClipboard(Context context, String text) {
        // Replaces whatever is on the clipboard with a plain-text clip labelled "text".
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getClipboardText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        // Only the first item is read. A missing clip, an empty clip, or a first item without
        // text, such as an Intent or URI item, all give "".
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }
}
