/*
 * Downloads an image on whatever thread runs it, decodes it to a bitmap and sends it to a WeChat
 * chat with a thumbnail built through ShareHelper.INSTANCE. Any failure before sendReq is printed
 * and nothing is sent.
 */
package com.torteren.suimi.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torteren.suimi.base.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class ShareImageSessionTask implements Runnable {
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
            // Scaling to exactly 150×150 first lets compressBitmap's 1:1 150×150 copy cover the
            // whole picture. The original is recycled only after the image object and this scaled
            // copy are both built from it.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            bitmap.recycle();
            // No size check follows, so the thumbnail is attached whatever its length, unlike in
            // ShareImageTimelineTask.
            byte[] thumbData = ShareHelper.INSTANCE.compressThumbnail(thumbBmp, true);
            msg.thumbData = thumbData;
            thumbBmp.recycle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = ShareHelper.INSTANCE.appendTimestamp("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            MyApplication.mWXApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // A close failure is rethrown unchecked and escapes run on this worker thread.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    ShareImageSessionTask(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
