package com.xiangzi.xzlib;

import android.content.Context;

/**
 * Stand-in for JniHelper, a native library that no registry serves: the user's token is the one
 * the login stored (pref sp_phone1_token), which the server stand-in knows too.
 */
public class JniHelper {

    public String getUserToken(Context context) {
        return context.getSharedPreferences("ssy_prefs", Context.MODE_PRIVATE).getString("sp_phone1_token", "");
    }
}
