package com.torteren.suimi.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.torteren.suimi.utils.AppUtils;

/**
 * Singleton reached through INSTANCE. The private constructor keeps it the only instance.
 */
public final class ShareHelper2 {
    public static final ShareHelper2 INSTANCE = new ShareHelper2();

    private ShareHelper2() {
    }

    public final void shareTextToWeChat(Activity activity, String shareText) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            // Targets WeChat's share screen by component, so no chooser appears. If WeChat is
            // absent, startActivity throws and the toast below is shown.
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            intent.setAction("android.intent.action.SEND");
            // String.valueOf sends a null text as the literal "null".
            intent.putExtra("android.intent.extra.TEXT", String.valueOf(shareText));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast("找不到微信，请先下载");
        }
    }

    /**
     * Uses the system chooser, so any app accepting text/plain can receive the text. Failures are
     * only printed and show no toast.
     */
    public final void shareTextChooser(Activity activity, String shareText) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", shareText);
            activity.startActivity(Intent.createChooser(intent, (CharSequence) "分享"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void shareImageChooser(Activity activity, String imageUrl) {
        // Glide requests must start on the main thread, so the task is posted to the main looper.
        // This catch covers only the posting; download and share errors are handled inside the
        // task.
        try {
            (new Handler(Looper.getMainLooper())).post((Runnable) (new ShareImageChooserTask(activity, imageUrl)));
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
        // Posts to the main looper for the same reason as shareImageChooser.
        try {
            (new Handler(Looper.getMainLooper())).post((Runnable) (new ShareImageToWeChatTask(activity, imageUrl)));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast("获取分享资源失败...msg:[" + e.getMessage() + ']');
        }
    }

    public final void shareImageToMoments(Activity activity, String imageUrl, String shareContent) {
        // Posts to the main looper for the same reason as shareImageChooser.
        try {
            (new Handler(Looper.getMainLooper())).post((Runnable) (new ShareImageToMomentsTask(activity, imageUrl, shareContent)));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast("获取分享资源失败...msg:[" + e.getMessage() + ']');
        }
    }
}
