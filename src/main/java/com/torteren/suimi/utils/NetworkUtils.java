/*
 * Reports whether the device has a connected network, using the application context's
 * ConnectivityManager. A missing service and a missing active network both give false.
 */
package com.torteren.suimi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torteren.suimi.base.MyApplication;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and that case is treated as no network instead of
        // being dereferenced.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
