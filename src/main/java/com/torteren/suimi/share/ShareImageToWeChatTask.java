/*
 * Runnable that loads imageUrl as a Bitmap with Glide, saves it as a JPEG and sends it straight to
 * the ShareImgUI activity of package com.tencent.mm. run only starts the asynchronous load; a
 * failed load shows a toast, while a successful one writes the file, picks the Uri form by API
 * level and starts that activity with no chooser.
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

/**
 * 功能描述：微信分享图片功能
 */
final class ShareImageToWeChatTask implements Runnable {
    /**
     * Downloads imageUrl as a Bitmap, saves it as a JPEG and hands the file to WeChat's image
     * share screen. run must execute on the main thread, which ShareHelper guarantees by posting
     * it.
     */
    final Activity activity;
    /**
     * Passed unchanged to Glide's load; this class does not check it.
     */
    final String imageUrl;

    @Override
    public final void run() {

        Glide.with(this.activity).load(this.imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                AppUtils.showToast("获取分享图片失败...");
            }

            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                try {
                    // Same fixed shareImg.jpg as the other share tasks shown, overwritten on each
                    // successful load.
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
                    // Example: on API 24 (N) the provider supplies a content Uri, while on API 23
                    // the raw file Uri is sent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareImageUri = SSYFileProvider.getUriForFile(MyApplication.getAppContext(), "com.torteren.suimi.fileprovider", shareImageFile);
                    } else {
                        shareImageUri = Uri.fromFile(shareImageFile);
                    }

                    Intent intent = new Intent();
                    intent.setType("image/*");
                    // Unlike ShareImageToMomentsTask, no flags and no text extra are set; only the
                    // image Uri goes with the intent.
                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                    // A missing target activity makes startActivity throw
                    // ActivityNotFoundException, which the catch below only prints.
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Package-private, so only code in the share package can create the task.
     */
    ShareImageToWeChatTask(Activity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }
}
