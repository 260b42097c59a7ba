/*
 * Runnable that loads imageUrl as a Bitmap with Glide, saves it as a JPEG and sends it, together
 * with shareContent, straight to the ShareToTimeLineUI activity of package com.tencent.mm rather
 * than through a chooser. run only starts the asynchronous load; a failed load shows a toast,
 * while a successful one writes the file, builds the Uri and starts that activity.
 */
package com.torteren.suimi.share;

import android.app.Activity;
import android.content.ComponentName;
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

final class ShareImageToMomentsTask implements Runnable {
    final Activity activity;
    final String imageUrl;
    final String shareContent;

    @Override
    public final void run() {
        Glide.with(this.activity).load(this.imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                AppUtils.showToast("获取分享图片失败...");
            }

            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                try {
                    // Same fixed path as the other share tasks shown, so whichever load finishes
                    // last leaves its image in shareImg.jpg.
                    String filePathAndName = FilePathConfig.IMAGE_PATH + "shareImg" + ".jpg";
                    Log.i("TAG", "filePath = " + filePathAndName);
                    File shareImageFile = new File(filePathAndName);
                    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(shareImageFile));
                    try {
                        // Quality 100 JPEG; the finally closes the stream even if compress or
                        // flush throws.
                        resource.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                    Uri shareImageUri;
                    // API 24 (N) and up get a content Uri from the provider authority; API 23 and
                    // below get a file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareImageUri = SSYFileProvider.getUriForFile(MyApplication.getAppContext(), "com.torteren.suimi.fileprovider", shareImageFile);
                    } else {
                        shareImageUri = Uri.fromFile(shareImageFile);
                    }

                    Intent intent = new Intent();
                    // An explicit component addresses a single activity; if it is not present,
                    // startActivity throws ActivityNotFoundException, which the catch below only
                    // prints.
                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // setFlags replaces all earlier flags; the read grant lets the target open the
                    // content Uri, and NEW_TASK starts it in a separate task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // shareContent travels under the literal key Kdescription; a null value is
                    // stored as is.
                    intent.putExtra("Kdescription", shareContent);
                    intent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    ShareImageToMomentsTask(Activity activity, String imageUrl, String shareContent) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.shareContent = shareContent;
    }
}
