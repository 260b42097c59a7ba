package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves. Only the members the app
 * calls.
 */
public class Tencent {
    private final String appId;

    private Tencent(String appId, Context context) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Hands a share to QQ's app; without it the listener gets an error. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "qq", params, listener);
    }

    /** Hands a share to QQ's app for Qzone; without it the listener gets an error. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "qzone", params, listener);
    }

    private void share(Activity activity, String target, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq")
                .putExtras(params).putExtra("appId", appId).putExtra("target", target).setType("text/plain");
        try {
            activity.startActivity(intent);
            // onComplete fires as soon as QQ's app starts, unlike the QQ SDK, which reports the
            // result only when QQ returns.
            listener.onComplete(params);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ is not installed", e.getMessage()));
        }
    }
}
