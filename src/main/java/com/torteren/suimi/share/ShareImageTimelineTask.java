/*
 * Follows the same download-and-send flow as ShareImageSessionTask but targets the WeChat
 * timeline, and it attaches the thumbnail only when its encoded size is small enough. Any failure
 * before sendReq is printed and the share is dropped.
 */
package com.torteren.suimi.share;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torteren.suimi.base.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class ShareImageTimelineTask implements Runnable {
    final String imageUrl;

    @Override // java.lang.Runnable
    public final void run() {
        InputStream inputStream = null;
        try {
            inputStream = new URL(this.imageUrl).openConnection().getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            WXImageObject mediaObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = mediaObj;
            // Building the thumbnail and recycling the full bitmap both happen only inside this
            // branch; skipping it sends the image with no thumbnail.
            if (!Intrinsics.areEqual(this.imageUrl, "")) {
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                bitmap.recycle();
                byte[] thumbData = ShareHelper.INSTANCE.compressThumbnail(thumbBmp, true);
                // Thumbnails over 32,768 bytes are left off; for example, a 40,000-byte result
                // leaves thumbData unset while the image itself is still sent.
                if (thumbData.length <= 32768) {
                    msg.thumbData = thumbData;
                }
                thumbBmp.recycle();
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = ShareHelper.INSTANCE.appendTimestamp("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            MyApplication.mWXApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // An IOException from close is rethrown unchecked, so it escapes run on this
                    // worker thread.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    ShareImageTimelineTask(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
