/*
 * Drives the article and web-page screens under Robolectric against the test server at
 * server.baseUrl(). Rows of the home list open either WebDetailsActivity or DoWebViewActivity, and
 * the detail page's collect button, comment dialog and JavaScript bridge are checked against what
 * the server keeps afterwards. Each screen is built from the very Intent the previous screen
 * started, so the tests follow the app's own hand-over. Bridge methods are called directly on the
 * object registered under the name "mobile", as the page's script would call them, and
 * ShadowLooper.idleMainLooper runs the work those calls post before fragments are looked up.
 */
package com.torteren.suimi.activity.web;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.suimi.AppTestBase;
import com.torteren.suimi.R;
import com.torteren.suimi.activity.comment.CommentActivity;
import com.torteren.suimi.activity.main.MainActivity;
import com.torteren.suimi.activity.task.UserDoTaskActivity;
import com.torteren.suimi.db.manager.DbManager;
import com.torteren.suimi.utils.WebShareJsBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends AppTestBase {

    /**
     * Logs in before the activity is created, so the page is built for openid-1; setup() takes the
     * activity through create, start and resume.
     */
    private WebDetailsActivity openArticle(String artId) {
        logIn("openid-1");
        return Robolectric.buildActivity(WebDetailsActivity.class, article(artId)).setup().get();
    }

    /**
     * Returns the Robolectric shadow of the WebView with that id, which records the last loaded
     * URL, the clients set on it and the JavaScript interfaces added to it.
     */
    private static ShadowWebView web(android.app.Activity page, int id) {
        return shadowOf((android.webkit.WebView) page.findViewById(id));
    }

    /**
     * Reads the drawable resource the collect icon was created from, so the icon can be compared
     * with R.drawable ids instead of drawable objects.
     */
    private static int iconOf(android.app.Activity page) {
        return shadowOf(((ImageView) page.findViewById(R.id.web_art_detail_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeListRowsOpenTheArticleOrTheWebPage() {
        logIn("openid-1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView[] list = new RecyclerView[1];
        // The one-element array lets the lambda hand the found list to the lines after the wait,
        // since a lambda cannot assign a local variable; && keeps getAdapter from being read
        // before the view exists.
        await(() -> (list[0] = main.get().findViewById(R.id.zq_content_listview)) != null
                && list[0].getAdapter().getItemCount() == 11);
        // Row 1 is expected to be article 1016, and its click must start WebDetailsActivity with
        // that id as loadArtId.
        list[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1016", opened.getStringExtra("loadArtId"));

        // 1014 (the third row) has allowcomment 1: it opens as a plain web page.
        list[0].scrollToPosition(3);
        // scrollToPosition only requests a layout, so the view holder for row 3 can be missing
        // until the wait sees it.
        await(() -> list[0].findViewHolderForAdapterPosition(3) != null);
        list[0].findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent web = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DoWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The URL is the base URL plus /ssy/art/1014.html, the page link of that row.
        assertEquals(server.baseUrl() + "/ssy/art/1014.html", web.getStringExtra("loadUrl"));
        main.pause().stop().destroy();

        // The detail page is built from the 1016 Intent captured from the first click, not from
        // the web-page Intent.
        WebDetailsActivity page = Robolectric.buildActivity(WebDetailsActivity.class, opened).setup().get();
        assertEquals(opened.getStringExtra("loadUrl"), web(page, R.id.web_art_detail).getLastLoadedUrl());
        // The cookie stored for the page's URL must carry the openid that was passed to logIn.
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(opened.getStringExtra("loadUrl"))
                .contains("xz_ssy_appkey=openid-1!android!1"));
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE,
                ((WebView) page.findViewById(R.id.web_art_detail)).getSettings().getMixedContentMode());
        // The icon is only set once the page's info has been loaded, hence the wait; ico_shoucang
        // is the state that collectingTogglesWithTheServer shows again after a second click.
        await(() -> iconOf(page) == R.drawable.ico_shoucang);
        // Article 1016 has no comments yet, so the count view is expected to be hidden rather than
        // showing 0.
        assertEquals(View.GONE, page.findViewById(R.id.web_art_detail_comment_num).getVisibility());
    }

    @Test
    public void collectingTogglesWithTheServer() {
        // 1015 starts uncollected: the first click collects it and the second takes it out again.
        // Each answer is awaited through its toast before the icon is checked.
        WebDetailsActivity page = openArticle("1015");
        page.findViewById(R.id.web_art_detail_collect).performClick();
        await(() -> "收藏文章成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ico_shoucang_o, iconOf(page));

        page.findViewById(R.id.web_art_detail_collect).performClick();
        await(() -> "取消收藏成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ico_shoucang, iconOf(page));
    }

    @Test
    public void commentsAndRepliesAreStoredAndShownOnThePage() {
        WebDetailsActivity page = openArticle("1015");
        page.findViewById(R.id.web_art_detail_write).performClick();
        // Whitespace only: the expected toast is the same text the server's addComment returns
        // when the content is empty after trimming.
        sendComment(page, "  ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        sendComment(page, "写得好");
        TextView count = page.findViewById(R.id.web_art_detail_comment_num);
        // The count reaches 1 after the first comment. That comment gets cid 1, the comment list
        // size 0 plus 1, which the next assertion looks for.
        await(() -> "1".equals(count.getText().toString()));
        String js = web(page, R.id.web_art_detail).getLastLoadedUrl();
        // The comment list reaches the page as a javascript: URL. Its JSON sits inside a quoted
        // string there, so the quotes show up escaped, as \"cid\":\"1\".
        assertTrue(js, js.startsWith("javascript:refreshCommentList(") && js.contains("写得好") && js.contains("\\\"cid\\\":\\\"1\\\""));

        // The page asks for a reply to comment 1, naming its author.
        WebShareJsBridge bridge = (WebShareJsBridge) web(page, R.id.web_art_detail).getJavascriptInterface("mobile");
        // The bridge call posts the dialog; idleMainLooper runs that posted work before the
        // fragment is looked up under the commentDialog tag.
        bridge.toOpenCommentTwoDialog("1", "小米粒");
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("commentDialog");
        // The input hint names the author that was passed to the bridge.
        assertEquals("回复:小米粒", ((EditText) dialog.getDialog().findViewById(R.id.dialog_comment_input)).getHint().toString());
        sendComment(page, "同意");
        // A reply is stored under the article of its top comment, so the article's count includes
        // it: 1 comment plus 1 reply gives 2.
        await(() -> "2".equals(count.getText().toString()));
        String reply = web(page, R.id.web_art_detail).getLastLoadedUrl();
        // The reply goes back to the page through replyBack, and the answered comment, 1, is named
        // as commentid.
        assertTrue(reply, reply.startsWith("javascript:replyBack(") && reply.contains("\\\"commentid\\\":\\\"1\\\""));
    }

    @Test
    public void webPageShowsItsTitleAndDownloadsUnlessTheTitleIsBlocked() {
        // The keywords are saved as one comma-separated text; a page title holding either keyword
        // is expected to block downloads.
        DbManager.getInstance().saveBlockKeyword("红包,抽奖");
        logIn("openid-1");
        String url = server.baseUrl() + "/ssy/art/activity.html";
        DoWebViewActivity page = Robolectric.buildActivity(DoWebViewActivity.class,
                new Intent(context(), DoWebViewActivity.class).putExtra("loadUrl", url)).setup().get();
        ShadowWebView web = web(page, R.id.do_web_view);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE,
                ((WebView) page.findViewById(R.id.do_web_view)).getSettings().getMixedContentMode());
        // The chrome client is called by hand with the title a page would report, and the toolbar
        // shows it even though the title is blocked.
        web.getWebChromeClient().onReceivedTitle(null, "抢红包啦");
        assertEquals("抢红包啦", ((TextView) page.findViewById(R.id.tool_bar_title)).getText().toString());

        // The download is fired by hand as the WebView would fire it. idleMainLooper(3, SECONDS)
        // moves the looper clock forward so that work posted with a delay runs.
        web.getDownloadListener().onDownloadStart(server.baseUrl() + "/ssy/img/app.png", "", "", "application/octet-stream", 10);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The title holds a blocked keyword, so this toast is expected instead of a saved file.
        assertEquals("红包已被抢光！", ShadowToast.getTextOfLatestToast());

        web.getWebChromeClient().onReceivedTitle(null, "每日新闻");
        web.getDownloadListener().onDownloadStart(server.baseUrl() + "/ssy/img/app.png", "", "", "application/octet-stream", 10);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // With an allowed title, the file is expected in the app's external Downloads folder,
        // named after the last segment of the URL.
        File file = new File(page.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.png");
        await(() -> file.length() > 0);

        // A single keyword, without a comma, blocks too.
        DbManager.getInstance().saveBlockKeyword("红包");
        // Clears the earlier toast, so the assertion below can pass only on a toast from the new
        // page.
        ShadowToast.reset();
        DoWebViewActivity single = Robolectric.buildActivity(DoWebViewActivity.class,
                new Intent(context(), DoWebViewActivity.class).putExtra("loadUrl", url)).setup().get();
        web(single, R.id.do_web_view).getWebChromeClient().onReceivedTitle(null, "抢红包啦");
        web(single, R.id.do_web_view).getDownloadListener().onDownloadStart(server.baseUrl() + "/ssy/img/app.png", "", "", "application/octet-stream", 10);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("红包已被抢光！", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tool_bar_back).performClick();
        // The toolbar back button is expected to finish the activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareWorksOnAPageOpenedWithoutALink() {
        logIn("openid-1");
        // The Intent carries only loadArtId and artVideo and no loadUrl, and the share menu must
        // still open its bottom dialog.
        WebDetailsActivity page = Robolectric.buildActivity(WebDetailsActivity.class,
                new Intent(context(), WebDetailsActivity.class).putExtra("loadArtId", "1016").putExtra("artVideo", "0")).setup().get();
        page.findViewById(R.id.tool_bar_menu).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("shareBottomDialog"));
    }

    @Test
    public void redPacketOpensOncePerType() {
        logIn("openid-1");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // showGuide with type xrhb starts the red packet dialog. The same Intent then opens it
        // twice, as one user opening the same type again.
        com.torteren.suimi.utils.Navigator.getInstance().showGuide(host, "xrhb");
        Intent guide = shadowOf(host).getNextStartedActivity();
        for (int time = 0; time < 2; time++) {
            com.torteren.suimi.activity.dialog.NewUserRewardDialog dialog =
                    Robolectric.buildActivity(com.torteren.suimi.activity.dialog.NewUserRewardDialog.class, guide).setup().get();
            // Opening asks the server, which pays each packet type once per user (openid/type is
            // recorded).
            dialog.findViewById(R.id.dialog_new_user_kai_img).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            if (time == 0) {
                // The first opening shows the amount the server's red packet data gives for this
                // type.
                await(() -> dialog.findViewById(R.id.dialog_new_user_get_money_bg).getVisibility() == View.VISIBLE);
                assertEquals("¥0.88", ((TextView) dialog.findViewById(R.id.dialog_new_user_get_money_text)).getText().toString());
            } else {
                // The second answer is a refusal. The real-time sleep lets that reply arrive
                // before the looper runs, so the GONE check is not passed merely because nothing
                // has answered yet.
                sleep(500);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                assertEquals(View.GONE, dialog.findViewById(R.id.dialog_new_user_get_money_bg).getVisibility());
            }
        }
    }

    @Test
    public void bridgeAnswersThePage() {
        WebDetailsActivity page = openArticle("1016");
        WebShareJsBridge bridge = (WebShareJsBridge) web(page, R.id.web_art_detail).getJavascriptInterface("mobile");
        // The openid, version code and version name are read as the page's script reads them.
        assertEquals("openid-1", bridge.getUserOpenID());
        assertEquals(1, bridge.getAppVersion());
        assertEquals("1.0.0", bridge.getAppVersionName());
        // onCopyJust puts the text on the clipboard, and getClipboardStr reads it back.
        bridge.onCopyJust("邀请码123");
        assertEquals("邀请码123", bridge.getClipboardStr());

        bridge.toOpenCommentListLayout("1016");
        Intent comments = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1016", comments.getStringExtra("artId"));
        // The task list URL is passed on to UserDoTaskActivity as reqUrl.
        bridge.openUserDoTaskActivity(server.baseUrl() + "/ssy/task/list");
        Intent tasks = shadowOf(page).getNextStartedActivity();
        assertEquals(UserDoTaskActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/ssy/task/list", tasks.getStringExtra("reqUrl"));
        bridge.showRewardColorDialog("+10金币");
        ShadowLooper.idleMainLooper();
        DialogFragment reward = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("readRewardDialog");
        assertNotNull(reward);
        assertEquals("+10金币", ((TextView) reward.getDialog().findViewById(R.id.dialog_read_reward_text)).getText().toString());
        // button(1) returns to MainActivity with the tab index as a string extra.
        bridge.button(1);
        Intent tab = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("1", tab.getStringExtra("tab"));
    }
}
