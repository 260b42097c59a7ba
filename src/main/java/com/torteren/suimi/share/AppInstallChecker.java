/*
 * Tests whether a package is installed by asking PackageManager for that package's application
 * icon.
 */
package com.torteren.suimi.share;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallChecker {
    public static boolean isAppInstalled(Context context, String uri) {//检查app是否已安装

        synchronized (AppInstallChecker.class) {
            PackageManager packageManager = context.getPackageManager();
            boolean installed = false;
            try {
                // Only the lookup matters: the icon is discarded, and a NameNotFoundException
                // makes the result false after printing its stack trace.
                packageManager.getApplicationIcon(uri);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
                e.printStackTrace();
            }
            return installed;
        }
    }
}
