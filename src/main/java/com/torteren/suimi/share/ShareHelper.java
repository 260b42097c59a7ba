/*
 * Routes share requests three ways: to WeChat through its SDK request API, to QQ and Qzone through
 * the Tencent SDK object in MyApplication, and to other apps through plain send Intents. Text
 * shares to WeChat are built and sent inline. Images, web pages, video and QQ links go to a task
 * class started on a worker thread, and a QQ image goes to an xUtils download whose callback sends
 * the share. The worker tasks call back into compressBitmap, compressThumbnail and appendTimestamp
 * through INSTANCE. Three image methods post unshown task classes to the main looper instead.
 */
package com.torteren.suimi.share;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.utils.AppUtil;
import com.torteren.suimi.utils.AppUtils;
import com.torteren.suimi.utils.FilePathConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.utils.WechatSp;
import com.tencent.tauth.IUiListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * Entry point for WeChat, QQ and system sharing. Each SDK method checks that the target app is
 * installed and shows a toast if it is not. Any download runs on a new thread, so these methods
 * return before the share is sent. The methods from shareTextToWeChat on use plain Intents and no
 * SDK.
 */
public final class ShareHelper {
    /**
     * Single shared instance through which callers and the task classes reach every method; the
     * private constructor below stops any other instance being made.
     */
    public static final ShareHelper INSTANCE = new ShareHelper();

    private ShareHelper() {
    }

    /**
     * Builds and sends a text-only WeChat request on the caller's thread, with the same text in
     * both the text object and the message description. The null check sits outside the try, so a
     * null argument throws to the caller instead of being printed.
     */
    public final void shareTextToSession(String shareText) {
        Intrinsics.checkNotNullParameter(shareText, "shareText");
        try {
            if (AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.tencent.mm")) {
                WXTextObject textObj = new WXTextObject();
                textObj.text = shareText;
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = shareText;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                // The session scene targets a chat; shareTextToTimeline differs only in using the
                // timeline scene.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                MyApplication.mWXApi.sendReq(req);
            } else {
                AppUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void shareTextToTimeline(String shareText) {
        Intrinsics.checkNotNullParameter(shareText, "shareText");
        try {
            if (AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.tencent.mm")) {
                WXTextObject textObj = new WXTextObject();
                textObj.text = shareText;
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObj;
                msg.description = shareText;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                MyApplication.mWXApi.sendReq(req);
            } else {
                AppUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a worker thread that downloads the image and sends it to a WeChat chat. An empty URL
     * is ignored silently: no thread starts and no toast is shown.
     */
    public final void shareImageToSession(String imageUrl) {
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        // Only this method stores these two values from AppUtil into WechatSp. It does so before
        // the install check and outside the try, so they are written even when WeChat is missing,
        // and a failure here escapes to the caller.
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", AppUtil.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", AppUtil.getWechatAppId());
        try {
            if (AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.tencent.mm")) {
                if (!Intrinsics.areEqual(imageUrl, "")) {
                    new Thread(new ShareImageSessionTask(imageUrl)).start();
                }
            } else {
                AppUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like shareImageToSession, but it sends to the timeline through ShareImageTimelineTask and
     * stores nothing in WechatSp first.
     */
    public final void shareImageToTimeline(String imageUrl) {
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        try {
            if (AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.tencent.mm")) {
                if (!Intrinsics.areEqual(imageUrl, "")) {
                    new Thread(new ShareImageTimelineTask(imageUrl)).start();
                }
            } else {
                AppUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the image methods, nothing is checked for emptiness here; an empty image URL is left
     * for ShareWebpageSessionTask to skip. The method returns as soon as the thread starts, before
     * any download or send.
     */
    public final void shareWebpageToSession(String shareUrl, String shareTitle, String shareDesc, String shareImageUrl) {
        Intrinsics.checkNotNullParameter(shareUrl, "shareUrl");
        Intrinsics.checkNotNullParameter(shareTitle, "shareTitle");
        Intrinsics.checkNotNullParameter(shareDesc, "shareDesc");
        Intrinsics.checkNotNullParameter(shareImageUrl, "shareImageUrl");
        try {
            if (AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.tencent.mm")) {
                new Thread(new ShareWebpageSessionTask(shareUrl, shareTitle, shareDesc, shareImageUrl)).start();
            } else {
                AppUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timeline counterpart of shareWebpageToSession, using ShareWebpageTimelineTask.
     */
    public final void shareWebpageToTimeline(String shareUrl, String shareTitle, String shareDesc, String shareImageUrl) {
        Intrinsics.checkNotNullParameter(shareUrl, "shareUrl");
        Intrinsics.checkNotNullParameter(shareTitle, "shareTitle");
        Intrinsics.checkNotNullParameter(shareDesc, "shareDesc");
        Intrinsics.checkNotNullParameter(shareImageUrl, "shareImageUrl");
        try {
            if (AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.tencent.mm")) {
                new Thread(new ShareWebpageTimelineTask(shareUrl, shareTitle, shareDesc, shareImageUrl)).start();
            } else {
                AppUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts ShareVideoSessionTask on a new thread; an empty thumbnail URL makes the task send the
     * video without a thumbnail.
     */
    public final void shareVideoToSession(String shareVideoUrl, String shareTitle, String shareDesc, String shareThumbUrl) {
        Intrinsics.checkNotNullParameter(shareVideoUrl, "shareVideoUrl");
        Intrinsics.checkNotNullParameter(shareTitle, "shareTitle");
        Intrinsics.checkNotNullParameter(shareDesc, "shareDesc");
        Intrinsics.checkNotNullParameter(shareThumbUrl, "shareThumbUrl");
        try {
            if (AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.tencent.mm")) {
                new Thread(new ShareVideoSessionTask(shareVideoUrl, shareTitle, shareDesc, shareThumbUrl)).start();
            } else {
                AppUtils.showToast("没有找到微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void shareVideoToTimeline(String shareVideoUrl, String shareTitle, String shareDesc, String shareThumbUrl) {
        Intrinsics.checkNotNullParameter(shareVideoUrl, "shareVideoUrl");
        Intrinsics.checkNotNullParameter(shareTitle, "shareTitle");
        Intrinsics.checkNotNullParameter(shareDesc, "shareDesc");
        Intrinsics.checkNotNullParameter(shareThumbUrl, "shareThumbUrl");
        // This method has no try block, so an exception from the install check or from starting
        // the thread reaches the caller rather than being printed.
        if (AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.tencent.mm")) {
            new Thread(new ShareVideoTimelineTask(shareVideoUrl, shareTitle, shareDesc, shareThumbUrl)).start();
        } else {
            AppUtils.showToast("没有找到微信");
        }
    }

    /**
     * Checks for the QQ package rather than WeChat, then runs QQShareRunnable on a new thread, so
     * the Tencent SDK call happens on that worker thread.
     */
    public final void shareToQQ(Activity activity, String shareTitle, String shareDesc, String shareUrl, String shareImage, IUiListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(shareTitle, "shareTitle");
        Intrinsics.checkNotNullParameter(shareDesc, "shareDesc");
        Intrinsics.checkNotNullParameter(shareUrl, "shareUrl");
        Intrinsics.checkNotNullParameter(shareImage, "shareImage");
        Intrinsics.checkNotNullParameter(listener, "listener");
        try {
            if (AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.tencent.mobileqq")) {
                new Thread(new QQShareRunnable(shareTitle, shareDesc, shareUrl, shareImage, activity, listener)).start();
            } else {
                AppUtils.showToast("没有找到QQ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as shareToQQ, but the image argument is a list of URLs and QzoneShareRunnable
     * sends it with shareToQzone.
     */
    public final void shareToQzone(Activity activity, String shareTitle, String shareDesc, String shareUrl, ArrayList<String> shareImage, IUiListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(shareTitle, "shareTitle");
        Intrinsics.checkNotNullParameter(shareDesc, "shareDesc");
        Intrinsics.checkNotNullParameter(shareUrl, "shareUrl");
        Intrinsics.checkNotNullParameter(shareImage, "shareImage");
        Intrinsics.checkNotNullParameter(listener, "listener");
        try {
            if (AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.tencent.mobileqq")) {
                new Thread(new QzoneShareRunnable(shareTitle, shareDesc, shareUrl, shareImage, activity, listener)).start();
            } else {
                AppUtils.showToast("没有找到QQ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void shareImageToQQ(Activity activity, String shareImageUrl, IUiListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(shareImageUrl, "shareImageUrl");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The install check is outside the try, so its exceptions reach the caller; only building
        // and starting the download are guarded.
        if (AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.tencent.mobileqq")) {
            try {
                RequestParams params = new RequestParams(shareImageUrl);
                // Every call saves to the same fixed path under FilePathConfig.rootPath, and
                // QQImageShareCallback then shares whatever file the download reports.
                params.setSaveFilePath(FilePathConfig.rootPath + "ShareImage/abcd.jpg");
                x.http().get(params, new QQImageShareCallback(activity, listener));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast("没有找到QQ");
        }
    }

    /**
     * Makes a 150×150 JPEG thumbnail. The top-left 150×150 pixels of img are drawn 1:1 onto a new
     * RGB_565 bitmap with no scaling, so a caller that wants the whole picture must first scale it
     * to 150×150, as the image tasks do. The result is then encoded at quality 5 of 100. Raw, that
     * bitmap is 150 × 150 × 2 = 45,000 bytes, more than the 32,768-byte cutoff several tasks
     * apply. With isRecycle true, img is recycled after drawing and must not be drawn again.
     */
    final byte[] compressBitmap(Bitmap img, boolean isRecycle) {
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Loops again only if closing the stream fails
        while (true) {
            canvas.drawBitmap(img, new Rect(0, 0, 150, 150), new Rect(0, 0, 150, 150), null);
            if (isRecycle) {
                img.recycle();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 5, out);
            // The working bitmap is released right after encoding; only the byte array leaves this
            // method.
            bitmap.recycle();
            byte[] arrayOfByte = out.toByteArray();
            try {
                out.close();
                return arrayOfByte;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the same bytes as compressBitmap and logs their size; the two image tasks use it.
     */
    final byte[] compressThumbnail(Bitmap img, boolean isRecycle) {
        byte[] data = compressBitmap(img, isRecycle);
        Log.i("TAG", "压缩后的图片大小 :: size = " + data.length);
        return data;
    }

    /**
     * Builds a request transaction id by appending the current time in milliseconds, e.g. "img" at
     * 1234 ms gives "img1234", and null gives just "1234". Two calls with the same prefix in the
     * same millisecond return equal ids.
     */
    final String appendTimestamp(String t) {
        if (t == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return t + System.currentTimeMillis();
    }

    /**
     * Opens WeChat's share activity directly through an explicit component, with no SDK and no
     * install check. If that activity cannot be started, the exception is caught and the toast is
     * shown instead. String.valueOf sends a null text as "null".
     */
    public final void shareTextToWeChat(Activity activity, String shareText) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(shareText));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast("找不到微信，请先下载");
        }
    }

    /**
     * Lets the user pick the target app from a system chooser; a failure is only printed, with no
     * toast.
     */
    public final void shareTextChooser(Activity activity, String shareText) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            activity.startActivity(Intent.createChooser(intent, "分享"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void shareImageChooser(Activity activity, String imageUrl) {
        // Only creating the Handler and posting are guarded. The task runs later on the main
        // thread, so exceptions it throws are not caught here, and this method returns before the
        // share starts.
        try {
            (new Handler(Looper.getMainLooper())).post(new ShareImageChooserTask(activity, imageUrl));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast("获取分享资源失败...msg:[" + e.getMessage() + ']');
        }
    }

    /**
     * 微信朋友分享图片，通过接口调用：{@link ShareImageToWeChatTask#run()}来实现
     *
     * @param activity 当前页面的Activity
     * @param imageUrl 要分享的图片的网络路径
     */
    public final void shareImageToWeChat(Activity activity, String imageUrl) {
        // As in shareImageChooser, posting returns at once and this try covers only the post
        // itself.
        try {
            (new Handler(Looper.getMainLooper())).post(new ShareImageToWeChatTask(activity, imageUrl));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast("获取分享资源失败...msg:[" + e.getMessage() + ']');
        }
    }

    public final void shareImageToMoments(Activity activity, String imageUrl, String shareContent) {
        // Uses the same main-thread posting as the two methods above, with the extra text handed
        // to ShareImageToMomentsTask.
        try {
            (new Handler(Looper.getMainLooper())).post(new ShareImageToMomentsTask(activity, imageUrl, shareContent));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast("获取分享资源失败...msg:[" + e.getMessage() + ']');
        }
    }
}
