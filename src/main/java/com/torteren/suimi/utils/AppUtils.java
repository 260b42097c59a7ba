/*
 * Static helpers built on the application context. They cover toasts, package version info, the
 * channel resource, dp-to-pixel conversion, the login check, opening a QQ group, and device facts.
 * Version lookups query PackageManager on every call rather than caching. getCpuInfo turns read
 * errors into empty strings, while the Wi-Fi, Bluetooth and telephony readers always return null.
 */
package com.torteren.suimi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.torteren.suimi.R;
import com.torteren.suimi.base.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * App-wide helpers: toasts and the version and channel that every request carries.
 */
public class AppUtils {

    public static void showToast(String msg) {
        // Uses the application context, so no Activity is needed. The call still has to come from
        // a thread with a Looper, normally the main thread.
        Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkError() {
        showToast("网络不可用,请检查网络设置");
    }

    private static PackageInfo packageInfo() {
        Context context = MyApplication.getAppContext();
        try {
            // Looking up the app's own package cannot fail while it runs, so NameNotFoundException
            // is turned into an unchecked exception.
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
        // The channel comes from the app_channel string resource; the context only resolves it.
        return context.getString(R.string.app_channel);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dp * MyApplication.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLogin(Context context) {
        // Logged in means the preference that AppUtil.getOpenId reads is non-empty. The given
        // context is used only to reach the preferences.
        return !PreferenceUtils.getString(context, "sp_login1_user_name", "").equals("");
    }

    /** The app keeps no real-name verification of its own. */
    public static boolean isRealName() {
        return false;
    }

    /** Opens QQ on the group with this key; false when QQ can't take it. */
    public static boolean joinQQGroup(Activity activity, String key) {
        // key is appended as is to a fixed, already percent-encoded prefix and is not escaped
        // here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            showToast("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    public static boolean isDeviceRooted(Context context) {
        // Only checks for a file named su in three fixed folders. The file existing is enough,
        // whether or not it can run.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** Product, brand, model, SIM operator and Android id. */
    public static String[] getPhoneInfo(Context context) {
        android.telephony.TelephonyManager telephony =
                (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager gives "" for the operator. The Android id is returned just as
        // Settings.Secure gives it, which can be null.
        return new String[]{Build.PRODUCT, Build.BRAND, Build.MODEL,
                telephony == null ? "" : telephony.getSimOperatorName(),
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)};
    }

    /** The CPU's model and its highest frequency (kHz), from /proc and /sys. */
    public static String[] getCpuInfo() {
        String model = "";
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Each matching line overwrites model, so the last one wins. The value is the
                // trimmed text after the first colon. A line with no colon keeps the whole line,
                // because indexOf gives -1 and substring(0) is the full string.
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    model = line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String frequency = "";
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            // Only the first line is read, and only for cpu0. An empty file leaves null, because
            // readLine returns null, while a file that cannot be opened leaves "".
            frequency = reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{model, frequency};
    }

    /** Wi-Fi, Bluetooth and phone identifiers need permissions the app does not ask for. */
    public static String[] getWifiInfo(Context context) {
        // Callers get null, not an empty array, so they must check before indexing.
        return null;
    }

    public static String[] getBluetoothInfo() {
        return null;
    }

    public static String[] getTelephonyInfo(Context context) {
        return null;
    }
}
