/*
 * Checks WeChat login and the share targets that the page's JavaScript bridge offers: WeChat
 * session and timeline, QQ, Qzone, the system chooser and copying the link. A test that needs
 * WeChat creates a WeChatDouble, which installs the package and records every request the app
 * sends; without one, shares fall back to the chooser. sent() waits for the n-th recorded request,
 * and Intents leaving the page are read from its Robolectric shadow as the next started activity.
 */
package com.torteren.suimi.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.torteren.suimi.AppTestBase;
import com.torteren.suimi.R;
import com.torteren.suimi.activity.login.LoginActivity;
import com.torteren.suimi.activity.main.MainActivity;
import com.torteren.suimi.activity.web.WebDetailsActivity;
import com.torteren.suimi.utils.AppUtil;
import com.torteren.suimi.utils.PreferenceUtils;
import com.torteren.suimi.utils.WebShareJsBridge;
import com.torteren.suimi.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SharingTest extends AppTestBase {

    /**
     * Set by articleBridge and read by chooserText and by the tests, so articleBridge must run
     * first in every test that uses them.
     */
    private Activity page;
    private WebShareJsBridge bridge;

    /** An article page and the bridge it gives its page. */
    private WebShareJsBridge articleBridge() {
        logIn("openid-1");
        page = Robolectric.buildActivity(WebDetailsActivity.class, article("1016")).setup().get();
        bridge = (WebShareJsBridge) shadowOf((android.webkit.WebView) page.findViewById(R.id.web_art_detail)).getJavascriptInterface("mobile");
        return bridge;
    }

    /**
     * Builds the JSON that initAndroidShareParm takes. sharewechat picks the target and
     * articlevideo "1" asks for a video share. url and wxurl differ only by ?wx=1, so the tests
     * can tell which link a target received.
     */
    private String share(String target, String video) {
        return "{\"sharewechat\":\"" + target + "\",\"articlevideo\":\"" + video + "\",\"title\":\"美食新闻\",\"text\":\"好吃\","
                + "\"image\":\"" + server.baseUrl() + "/ssy/img/1016-0.png\",\"url\":\"" + server.baseUrl() + "/ssy/art/1016.html\","
                + "\"wxurl\":\"" + server.baseUrl() + "/ssy/art/1016.html?wx=1\"}";
    }

    /**
     * count is the total number of requests expected so far, counted from 1, so sent(weChat, 3)
     * returns the third.
     */
    private static SendMessageToWX.Req sent(WeChatDouble weChat, int count) {
        await(() -> weChat.requests.size() == count);
        return (SendMessageToWX.Req) weChat.requests.get(count - 1);
    }

    /**
     * Without WeChat, a share goes out as an ACTION_CHOOSER Intent, and the shared text is in the
     * Intent it wraps.
     */
    private String chooserText() {
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void weChatLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weixin_login).performClick();
        // No WeChat package is installed yet, so the click only shows this toast.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        WeChatDouble weChat = new WeChatDouble();
        login.findViewById(R.id.weixin_login).performClick();
        // Once WeChat is installed, the click sends an auth request with the user-info scope
        // through the double.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) weChat.requests.get(0)).scope);

        List<Activity> entries = new ArrayList<>();
        // Three answers: a code the server has no user for, a code that logs in openid-2, and
        // null, sent as a cancel.
        for (String code : new String[]{"wx-nobody", "wx-code-2", null}) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = code;
            resp.errCode = code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
            Bundle bundle = new Bundle();
            // The response is written into a Bundle for the callback activity's extras, and
            // WeChatDouble's handleIntent reads it back from there.
            resp.toBundle(bundle);
            entries.add(Robolectric.buildActivity(WXEntryActivity.class, new Intent(context(), WXEntryActivity.class).putExtras(bundle)).setup().get());
        }
        await(() -> "openid-2".equals(PreferenceUtils.getString(context(), "sp_login1_user_name", "")));
        // The failed, the granted and the cancelled answer each close their callback screen.
        await(() -> entries.stream().allMatch(Activity::isFinishing));
        // Login stores the token and the share id that came back with openid-2.
        assertEquals("token-2", PreferenceUtils.getString(context(), "sp_phone1_token", ""));
        assertEquals("share-2", PreferenceUtils.getString(context(), "sp_umeng1_share_id", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // For the unknown code, the server's failure message is shown after a prefix.
        assertTrue(ShadowToast.showedToast("微信授权失败: 授权码无效"));
    }

    @Test
    public void pagesGoToWeChatAsWebpagesOrVideosAndToTheChooserWithoutIt() {
        // No WeChatDouble exists yet, so the WeChat target falls back to the chooser with the
        // plain link.
        articleBridge().initAndroidShareParm(share("weixin", "0"));
        assertTrue(chooserText().endsWith("/ssy/art/1016.html"));

        WeChatDouble weChat = new WeChatDouble();
        bridge.initAndroidShareParm(share("weixin", "0"));
        SendMessageToWX.Req session = sent(weChat, 1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene);
        assertEquals(server.baseUrl() + "/ssy/art/1016.html", ((WXWebpageObject) session.message.mediaObject).webpageUrl);
        assertEquals("美食新闻", session.message.title);
        assertEquals("好吃", session.message.description);
        assertTrue(session.message.thumbData.length > 0);

        bridge.initAndroidShareParm(share("weixintmline", "0"));
        SendMessageToWX.Req timeline = sent(weChat, 2);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        // The timeline gets the wxurl link, while the session got the plain one.
        assertEquals(server.baseUrl() + "/ssy/art/1016.html?wx=1", ((WXWebpageObject) timeline.message.mediaObject).webpageUrl);

        bridge.initAndroidShareParm(share("weixin", "1"));
        // articlevideo "1" turns the same share into a video object.
        assertTrue(sent(weChat, 3).message.mediaObject instanceof WXVideoObject);

        bridge.shareImageWX(server.baseUrl() + "/ssy/img/qrcode.png");
        assertTrue(sent(weChat, 4).message.mediaObject instanceof WXImageObject);
        // The image goes to the timeline and carries the image bytes themselves.
        bridge.onNewShareImageToWXPYQ(server.baseUrl() + "/ssy/img/qrcode.png");
        SendMessageToWX.Req image = sent(weChat, 5);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, image.scene);
        assertTrue(((WXImageObject) image.message.mediaObject).imageData.length > 0);
    }

    @Test
    public void qqAndQzoneGetTheLinkAndThePicture() {
        // The double is created before QQ is installed, so WeChat is installed too and mWXApi is
        // replaced, even though no WeChat request is checked here.
        new WeChatDouble();
        WeChatDouble.install("com.tencent.mobileqq");
        articleBridge().initAndroidShareParm(share("qq", "0"));
        // The QQ Intent is not always started at once, so the test waits until one is queued
        // before taking it.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent qq = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("美食新闻", qq.getStringExtra("title"));
        assertEquals("好吃", qq.getStringExtra("summary"));
        assertEquals(server.baseUrl() + "/ssy/art/1016.html", qq.getStringExtra("targetUrl"));
        assertEquals(server.baseUrl() + "/ssy/img/1016-0.png", qq.getStringExtra("imageUrl"));

        bridge.initAndroidShareParm(share("qzone", "0"));
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent qzone = shadowOf(page).getNextStartedActivity();
        assertEquals("qzone", qzone.getStringExtra("target"));
        assertEquals(server.baseUrl() + "/ssy/art/1016.html", qzone.getStringExtra("targetUrl"));
        // Qzone gets its picture as a list of URLs, not as a single string.
        assertEquals(server.baseUrl() + "/ssy/img/1016-0.png", qzone.getStringArrayListExtra("imageUrl").get(0));

        // A video share to Qzone still goes out as a qzone Intent.
        bridge.initAndroidShareParm(share("qzone", "1"));
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("qzone", shadowOf(page).getNextStartedActivity().getStringExtra("target"));
    }

    @Test
    public void shareSheetSharesWhereTheUserChooses() {
        WeChatDouble weChat = new WeChatDouble();
        articleBridge().onNewShareUrlToAllPlatform("美食新闻", "好吃", server.baseUrl() + "/ssy/img/1016-0.png",
                server.baseUrl() + "/ssy/art/1016.html", server.baseUrl() + "/ssy/art/1016.html?wx=1", "1");
        ShadowLooper.idleMainLooper();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.share_list);
        // The sheet's list fills only after layout, so the test waits for its four items.
        await(() -> items.getChildCount() == 4);
        // A long click on the second item is expected to send to the WeChat timeline.
        items.getChildAt(1).performLongClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent(weChat, 1).scene);
    }

    @Test
    public void systemShareCopyAndImageChooser() {
        articleBridge().initAndroidShareParm(share("system", "0"));
        // The system target shares the title, followed by the link text.
        assertTrue(chooserText().startsWith("美食新闻。详情链接>>>"));
        // copylink puts the article link on the clipboard and confirms it with a toast.
        bridge.initAndroidShareParm(share("copylink", "0"));
        assertEquals("复制链接成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtil.getClipboardText(context()).endsWith("/ssy/art/1016.html"));

        // Without WeChat, the image goes to the chooser as a content Uri from the app's
        // FileProvider authority.
        bridge.shareImageWX(server.baseUrl() + "/ssy/img/qrcode.png");
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.torteren.suimi.fileprovider", image.getAuthority());
    }
}
