package com.torteren.suimi.utils;

import android.app.Activity;
import android.content.Intent;

import com.torteren.suimi.activity.login.LoginActivity;
import com.torteren.suimi.activity.login.PhoneLoginActivity;
import com.torteren.suimi.activity.main.MainActivity;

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
}
