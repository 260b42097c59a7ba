/*
 * Packs the stored title, summary, target link and image URL into a QQ share bundle and, when run,
 * hands it with the stored activity and listener to the Tencent SDK object in MyApplication.
 * ShareHelper.shareToQQ runs it on a fresh thread.
 */
package com.torteren.suimi.share;

import android.app.Activity;
import android.os.Bundle;

import com.torteren.suimi.base.MyApplication;
import com.tencent.tauth.IUiListener;

final class QQShareRunnable implements Runnable {
    final Activity activity;
    final IUiListener listener;
    final String summary;
    final String targetUrl;
    final String title;
    final String imageUrl;

    QQShareRunnable(String title, String summary, String targetUrl, String imageUrl, Activity activity, IUiListener listener) {
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
        this.activity = activity;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // Concatenating with an empty string turns each field into a String, so a null field would
        // be sent as the text "null".
        params.putString("title", "" + this.title);
        params.putString("summary", "" + this.summary);
        params.putString("targetUrl", "" + this.targetUrl);
        params.putString("imageUrl", "" + this.imageUrl);
        params.putString("appName", "众享阅读");
        MyApplication.mTencent.shareToQQ(this.activity, params, this.listener);
    }
}
