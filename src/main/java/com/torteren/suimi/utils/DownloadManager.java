/*
 * Saves a URL's content to a named file through an asynchronous xUtils GET, and reports the
 * outcome only as a toast. The target is the app's external Downloads folder, or a download folder
 * under internal files when that is unavailable, and the folder is created before the request.
 * Nothing is returned to the caller, and cancel and finish events are ignored.
 */
package com.torteren.suimi.utils;

import android.content.Context;
import android.os.Environment;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Downloads a file with xUtils into the app's download folder.
 */
public class DownloadManager {
    private final Context context;

    public DownloadManager(Context context) {
        this.context = context;
    }

    public void download(String url, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is not available, which is why
        // internal storage is the fallback.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // The result of mkdirs is ignored; if the folder cannot be made, the failure shows up
        // later as a download error.
        dir.mkdirs();
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(new File(dir, fileName).getAbsolutePath());
        params.setAutoRename(false);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                AppUtils.showToast("下载完成: " + result.getName());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // ex.getMessage() can be null, which then appears in the toast as the text "null".
                AppUtils.showToast("下载失败: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
