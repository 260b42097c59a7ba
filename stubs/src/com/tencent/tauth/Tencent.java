package com.tencent.tauth;

import android.content.Context;

/**
 * Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves. Only the members the app
 * calls.
 */
public class Tencent {
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }
}
