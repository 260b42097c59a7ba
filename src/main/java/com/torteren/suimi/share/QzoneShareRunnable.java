/*
 * When run, packs a title, summary, target link and a list of image URLs into a bundle and passes
 * it to the Tencent SDK's shareToQzone with the stored activity and listener.
 * ShareHelper.shareToQzone starts it on a new thread.
 */
package com.torteren.suimi.share;

import android.app.Activity;
import android.os.Bundle;

import com.torteren.suimi.base.MyApplication;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

final class QzoneShareRunnable implements Runnable {
    final Activity activity;
    /**
     * Holds the caller's list itself; it goes into the bundle as a string list under the image
     * key, where QQShareRunnable puts a single string.
     */
    final ArrayList imageList;
    final IUiListener listener;
    final String summary;
    final String targetUrl;
    final String title;

    QzoneShareRunnable(String title, String summary, String targetUrl, ArrayList imageList, Activity activity, IUiListener listener) {
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imageList = imageList;
        this.activity = activity;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "" + this.title);
        params.putString("summary", "" + this.summary);
        params.putString("targetUrl", "" + this.targetUrl);
        params.putStringArrayList("imageUrl", this.imageList);
        MyApplication.mTencent.shareToQzone(this.activity, params, this.listener);
    }
}
