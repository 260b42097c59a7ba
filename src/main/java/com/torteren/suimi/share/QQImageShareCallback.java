/*
 * Downloads nothing itself: it receives the result of an xUtils file download and, on success,
 * shares that local image to QQ through the Tencent SDK object held by MyApplication. The activity
 * and listener given at construction are passed straight through to shareToQQ.
 */
package com.torteren.suimi.share;

import org.xutils.common.Callback;
import android.app.Activity;
import android.os.Bundle;

import com.torteren.suimi.base.MyApplication;
import com.tencent.tauth.IUiListener;

import java.io.File;

public final class QQImageShareCallback implements Callback.CommonCallback<File> {
    final Activity activity;
    final IUiListener listener;

    QQImageShareCallback(Activity activity, IUiListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override // Callback.CommonCallback
    public void onSuccess(File result) {
        String localUrl;
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        // A null result is not rejected: the bundle carries a null image path and shareToQQ is
        // still called.
        if (result != null) {
            localUrl = result.getAbsolutePath();
        } else {
            localUrl = null;
        }
        params.putString("imageLocalUrl", localUrl);
        params.putString("appName", "众享阅读");
        params.putInt("cflag", 2);
        MyApplication.mTencent.shareToQQ(this.activity, params, this.listener);
    }

    /**
     * Cancellation, errors and completion all do nothing here, so a failed download never reaches
     * the listener.
     */
    @Override // Callback.CommonCallback
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override // Callback.CommonCallback
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override // Callback.CommonCallback
    public void onFinished() {
    }
}
