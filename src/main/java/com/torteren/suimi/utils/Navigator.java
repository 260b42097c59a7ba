/*
 * Centralises the app's screen changes. Each public method takes the calling Activity and does one
 * of two things: it starts one of the app's screens with an explicit Intent, or it hands a link to
 * the system with ACTION_VIEW. Data for an app screen travels as string-keyed extras that the
 * target screen reads back. The object keeps no state, so callers may use the shared instance in
 * any order. Links meant for other apps go through the private view helper, which turns a missing
 * handler into a toast rather than an exception. openTaobao first tries to pin its link to the
 * Taobao package.
 */
package com.torteren.suimi.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.torteren.suimi.activity.CollectArticeListActivity;
import com.torteren.suimi.activity.comment.CommentActivity;
import com.torteren.suimi.activity.dialog.NewUserRewardDialog;
import com.torteren.suimi.activity.history.ReadHistoryActivity;
import com.torteren.suimi.activity.login.LoginActivity;
import com.torteren.suimi.activity.login.PhoneLoginActivity;
import com.torteren.suimi.activity.main.MainActivity;
import com.torteren.suimi.activity.search.SearchActivity;
import com.torteren.suimi.activity.task.UserDoTaskActivity;
import com.torteren.suimi.activity.task.remote.UnionWebListActivity;
import com.torteren.suimi.activity.web.DoWebViewActivity;
import com.torteren.suimi.activity.web.WebDetailsActivity;
import com.torteren.suimi.net.response.SearchHotResponseEntity;
import com.torteren.suimi.net.response.UserFuliTaskClickUpResponse;
import com.torteren.suimi.share.AppInstallChecker;

/**
 * Opens the app's screens.
 */
public class Navigator {
    /**
     * Created eagerly when the class loads. With no fields to share, every caller gets the same
     * stateless object.
     */
    private static final Navigator instance = new Navigator();

    public static Navigator getInstance() {
        return instance;
    }

    /** Not logged in: the login page, as the only screen. */
    public void startMainActivity(Activity activity) {
        // CLEAR_TASK only takes effect together with NEW_TASK. The pair empties the current task
        // before LoginActivity starts, so Back from it leaves the app instead of returning to an
        // earlier screen.
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Logged in: MainActivity on its first tab, as the only screen. */
    public void startLoggedInMainActivity(Activity activity) {
        // Uses the same flag pair as startMainActivity, so MainActivity becomes the task's root
        // and no earlier screen remains behind it.
        activity.startActivity(new Intent(activity, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public void navigateToPhoneLogin(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
    }

    public void goBack(Activity activity) {
        activity.finish();
    }

    /**
     * MainActivity on the tab named by its index ("0" home, "1" video, "4" mine). A caller that is
     * not part of MainActivity (inMain false) is closed.
     */
    public void openMainTab(Activity activity, String tab, boolean inMain) {
        // CLEAR_TOP with SINGLE_TOP finishes any screens stacked above an existing MainActivity
        // and delivers this intent to that instance rather than creating a second one. The tab
        // index travels as a String under the key tab.
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("tab", tab)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // Runs after startActivity so the caller's own screen goes away. A caller that is
        // MainActivity itself passes true, since finishing it would close the screen just brought
        // forward.
        if (!inMain) {
            activity.finish();
        }
    }

    /** An article's page, with the reading reward shown on it. */
    public void openArticle(Activity activity, String url, String artId, String readDesc, String readPrice,
                            String readUnit, String artVideo, String showTopAd) {
        // The parameter names differ from the extra keys: readDesc, readPrice and readUnit are
        // sent as shareDesc, sharePrice and shareUnit. AppTestBase.article builds the same seven
        // extras to open this screen directly.
        activity.startActivity(new Intent(activity, WebDetailsActivity.class)
                .putExtra("loadUrl", url).putExtra("loadArtId", artId).putExtra("shareDesc", readDesc)
                .putExtra("sharePrice", readPrice).putExtra("shareUnit", readUnit)
                .putExtra("artVideo", artVideo).putExtra("showTopAd", showTopAd));
    }

    /** Any other web page. */
    public void openUrl(Activity activity, String url) {
        // Uses the same loadUrl key as openArticle but a different screen, and sends no article id
        // or reward extras.
        activity.startActivity(new Intent(activity, DoWebViewActivity.class).putExtra("loadUrl", url));
    }

    public void openSearch(Activity activity, SearchHotResponseEntity.DatasBean hotWords) {
        // The hot-word entity is passed whole under the key hotwordBean for SearchActivity to read
        // back.
        activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("hotwordBean", hotWords));
    }

    /** The red-packet dialog of a type: xrhb, fxwz, fxwz_suc, fxst, fxst_suc. */
    public void showGuide(Activity activity, String type) {
        // NewUserRewardDialog is started as an Activity, so the type reaches it as an intent
        // extra, not as a fragment argument.
        activity.startActivity(new Intent(activity, NewUserRewardDialog.class).putExtra("type", type));
    }

    public void openCommentList(Activity activity, String artId) {
        activity.startActivity(new Intent(activity, CommentActivity.class).putExtra("artId", artId));
    }

    public void openStore(Activity activity) {
        activity.startActivity(new Intent(activity, CollectArticeListActivity.class));
    }

    public void openReadHistory(Activity activity) {
        activity.startActivity(new Intent(activity, ReadHistoryActivity.class));
    }

    public void openUserDoTask(Activity activity, String reqUrl) {
        activity.startActivity(new Intent(activity, UserDoTaskActivity.class).putExtra("reqUrl", reqUrl));
    }

    /** A reading task's page. */
    public void openTask(Activity activity, UserFuliTaskClickUpResponse task) {
        activity.startActivity(new Intent(activity, UnionWebListActivity.class).putExtra("taskBean", task));
    }

    /** The interactive-ad screen is not part of this app; its request is only logged. */
    public void openHuDongAd(Activity activity, String appName, String imageUrl, String seqno) {
        Log.i("Navigator", "openHuDongAd: " + appName + " " + seqno);
    }

    public void download(Activity activity, String url) {
        new DownloadManager(activity).download(url, Uri.parse(url).getLastPathSegment() + "");
    }

    /**
     * Shared by the three link methods and by openTaobao's fallback. The system picks the target
     * app from the URI's scheme: weixin: or alipays: links go to those apps, and http links go to
     * a browser.
     */
    private static void view(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            AppUtils.showToast("没有可以打开该链接的应用");
        }
    }

    /** A link for another app (weixin:, alipays:). */
    public void openExternalApp(Activity activity, String url) {
        // openExternalApp, openBrowserUrl and openAlipay behave identically; they differ only in
        // name.
        view(activity, url);
    }

    public void openBrowserUrl(Activity activity, String url) {
        view(activity, url);
    }

    public void openAlipay(Activity activity, String url) {
        view(activity, url);
    }

    /** The link in the Taobao app when it is installed, else in whatever opens it. */
    public void openTaobao(Activity activity, String className, String url) {
        // Checks by package name. When Taobao is present, the same ACTION_VIEW intent is
        // restricted to it with setPackage, so no other app is offered the link.
        if (AppInstallChecker.isAppInstalled(activity, "com.taobao.taobao")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.taobao.taobao"));
        } else {
            view(activity, url);
        }
    }
}
