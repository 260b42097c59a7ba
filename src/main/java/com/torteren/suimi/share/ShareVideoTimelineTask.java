/*
 * Sends a video link with a title and description to the WeChat timeline, with a thumbnail
 * downloaded from thumbUrl when one is given. The inner try builds and sends the full message. If
 * any Exception is thrown there, for instance by the download, the decoding or the thumbnail step,
 * the catch resends the same fields as a plain message with no thumbnail. The outer finally closes
 * the thumbnail stream whichever path ran.
 */
package com.torteren.suimi.share;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.torteren.suimi.base.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class ShareVideoTimelineTask implements Runnable {
    final String summary;
    final String thumbUrl;
    final String title;
    final String videoUrl;

    ShareVideoTimelineTask(String videoUrl, String title, String summary, String thumbUrl) {
        this.videoUrl = videoUrl;
        this.title = title;
        this.summary = summary;
        this.thumbUrl = thumbUrl;
    }

    @Override // java.lang.Runnable
    public final void run() {
        InputStream inputStream = null;
        try {
            try {
                WXVideoObject video = new WXVideoObject();
                video.videoUrl = this.videoUrl;
                WXMediaMessage msg = new WXMediaMessage(video);
                msg.title = this.title;
                msg.description = this.summary;
                // An empty thumbUrl skips the download, so the video is shared with no thumbnail.
                if (!Intrinsics.areEqual(this.thumbUrl, "")) {
                    inputStream = new URL(this.thumbUrl).openConnection().getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    // An undecodable download yields a null bitmap; this check throws and control
                    // passes to the fallback without a thumbnail.
                    Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
                    // The bitmap goes in at full size, so only its top-left 150×150 pixels become
                    // the thumbnail, and passing true recycles it inside compressBitmap.
                    byte[] array = ShareHelper.INSTANCE.compressBitmap(bitmap, true);
                    Log.i("TAG", "压缩的图片后大小 : " + array.length);
                    // Encoded thumbnails over 32,768 bytes are left off, e.g. a 33,000-byte result
                    // is skipped, but the video is still sent.
                    if (array.length <= 32768) {
                        msg.thumbData = array;
                    }
                    bitmap.recycle();
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = ShareHelper.INSTANCE.appendTimestamp("video");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                MyApplication.mWXApi.sendReq(req);
            } catch (Exception e) {
                // Fall back to sharing without a thumbnail
                e.printStackTrace();
                WXVideoObject video2 = new WXVideoObject();
                video2.videoUrl = this.videoUrl;
                WXMediaMessage msg2 = new WXMediaMessage(video2);
                msg2.title = this.title;
                msg2.description = this.summary;
                SendMessageToWX.Req req2 = new SendMessageToWX.Req();
                // A fresh timestamp gives the fallback request its own transaction id.
                req2.transaction = ShareHelper.INSTANCE.appendTimestamp("video");
                req2.message = msg2;
                req2.scene = SendMessageToWX.Req.WXSceneTimeline;
                MyApplication.mWXApi.sendReq(req2);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // An IOException from close is rethrown unchecked on the worker thread.
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
