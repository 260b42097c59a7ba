package com.torteren.suimi.utils;

import com.torteren.suimi.base.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helpers for the request protocol.
 */
public class AppUtil {

    /** URL-encodes a request value (UTF-8); the server decodes it the same way. */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The logged-in user's openid, "" when nobody is logged in. */
    public static String getOpenId() {
        return PreferenceUtils.getString(MyApplication.getAppContext(), "sp_login1_user_name", "");
    }

    /** The home tab's activity icon has nothing to open until an activity page is stored. */
    public static boolean isActivityIconHidden() {
        return PreferenceUtils.getString(MyApplication.getAppContext(), "sp_qd1_url", "").equals("");
    }
}
