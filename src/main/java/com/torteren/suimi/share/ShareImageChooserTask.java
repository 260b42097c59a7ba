/*
 * Runnable that loads imageUrl as a Bitmap with Glide, saves it as a JPEG and opens the system
 * share chooser with it. run only starts the asynchronous load; the anonymous SimpleTarget then
 * either shows a toast when loading fails or, in onResourceReady, writes the file, builds a Uri
 * and launches the chooser.
 */
package com.torteren.suimi.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.utils.FilePathConfig;
import com.torteren.suimi.utils.SSYFileProvider;
import com.torteren.suimi.utils.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

final class ShareImageChooserTask implements Runnable {
    final Activity activity;
    final String imageUrl;

    public final void run() {
        // Glide.with(activity) ties the request to that Activity's lifecycle, so the callbacks
        // below may not fire once it is destroyed.
        Glide.with(this.activity).load(this.imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                AppUtils.showToast("获取分享图片失败...");
            }

            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                try {
                    // Fixed file name: every successful load overwrites the same shareImg.jpg
                    // under FilePathConfig.IMAGE_PATH.
                    String filePathAndName = FilePathConfig.IMAGE_PATH + "shareImg" + ".jpg";
                    Log.i("TAG", "filePath = " + filePathAndName);
                    File shareImageFile = new File(filePathAndName);
                    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(shareImageFile));
                    try {
                        // Quality 100 is the maximum JPEG setting; the finally closes the stream
                        // even if compress or flush throws.
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                    Uri shareImageUri;
                    // Build.VERSION_CODES.N is API 24: on 24 or later a content Uri from the
                    // provider authority is used, on 23 or lower a plain file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareImageUri = SSYFileProvider.getUriForFile(MyApplication.getAppContext(), "com.torteren.suimi.fileprovider", shareImageFile);
                    } else {
                        shareImageUri = Uri.fromFile(shareImageFile);
                    }

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                    activity.startActivity(Intent.createChooser(intent, "分享"));
                } catch (Exception e) {
                    // Write or launch failures are only printed; the user sees no toast for them.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Package-private, so only code in com.torteren.suimi.share can create the task.
     */
    ShareImageChooserTask(Activity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }
}
