package com.torteren.suimi.utils;

import android.app.Activity;
import android.content.Intent;

import com.torteren.suimi.activity.login.LoginActivity;
import com.torteren.suimi.activity.login.PhoneLoginActivity;
import com.torteren.suimi.activity.main.MainActivity;
import com.torteren.suimi.net.response.SearchHotResponseEntity;

/**
 * Opens the app's screens.
 */
public class Navigator {
    private static final Navigator instance = new Navigator();

    public static Navigator getInstance() {
        return instance;
    }

    /** Not logged in: the login page, as the only screen. */
    public void startMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Logged in: MainActivity on its first tab, as the only screen. */
    public void startLoggedInMainActivity(Activity activity) {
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
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("tab", tab)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        if (!inMain) {
            activity.finish();
        }
    }

    /** An article's page, with the reading reward shown on it. */
    public void openArticle(Activity activity, String url, String artId, String readDesc, String readPrice,
                            String readUnit, String artVideo, String showTopAd) {
        activity.startActivity(new Intent().setClassName(activity, "com.torteren.suimi.activity.web.WebDetailsActivity")
                .putExtra("loadUrl", url).putExtra("loadArtId", artId).putExtra("shareDesc", readDesc)
                .putExtra("sharePrice", readPrice).putExtra("shareUnit", readUnit)
                .putExtra("artVideo", artVideo).putExtra("showTopAd", showTopAd));
    }

    /** Any other web page. */
    public void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent().setClassName(activity, "com.torteren.suimi.activity.web.DoWebViewActivity")
                .putExtra("loadUrl", url));
    }

    public void openSearch(Activity activity, SearchHotResponseEntity.DatasBean hotWords) {
        activity.startActivity(new Intent().setClassName(activity, "com.torteren.suimi.activity.search.SearchActivity")
                .putExtra("hotwordBean", hotWords));
    }
}
