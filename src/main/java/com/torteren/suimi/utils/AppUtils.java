package com.torteren.suimi.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.torteren.suimi.R;
import com.torteren.suimi.base.MyApplication;

/**
 * App-wide helpers: toasts and the version and channel that every request carries.
 */
public class AppUtils {

    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkError() {
        showToast("网络不可用,请检查网络设置");
    }

    private static PackageInfo packageInfo() {
        Context context = MyApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getChannel(Context context) {
        return context.getString(R.string.app_channel);
    }

    public static int dp2px(float dp) {
        return (int) (dp * MyApplication.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
