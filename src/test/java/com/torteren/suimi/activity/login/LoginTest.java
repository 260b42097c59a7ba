/*
 * Checks how the app's entry points react to login state: the launcher intent with and without a
 * stored login, and PhoneLoginActivity's field checks, its successful login and its
 * server-rejected login. Login state lives in preferences read through PreferenceUtils, and logIn
 * from the base class stores one. submit builds a fresh PhoneLoginActivity per call, so each
 * call's toast and started activity can be read right after it.
 */
package com.torteren.suimi.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torteren.suimi.AppTestBase;
import com.torteren.suimi.R;
import com.torteren.suimi.activity.main.MainActivity;
import com.torteren.suimi.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    private ActivityController<MainActivity> launch() {
        // getLaunchIntentForPackage gives the intent the home screen would use, so MainActivity is
        // started as from the launcher.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    @Test
    public void launcherWithoutLoginShowsLoginPage() {
        Activity main = launch().get();
        // Without a stored login MainActivity finishes itself at once and starts LoginActivity in
        // its place.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("v_1.0.0", ((TextView) login.findViewById(R.id.tv_kefu)).getText().toString());
    }

    @Test
    public void launcherWithStoredLoginShowsMain() {
        logIn("openid-1");
        ActivityController<MainActivity> controller = launch();
        assertFalse(controller.get().isFinishing());
        // With a login stored nothing else is started, so the shadow has no intent to return.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    private PhoneLoginActivity submit(String phone, String password) {
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_username_et)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password_et)).setText(password);
        // Field checks run inside the click and toast at once, which is why the invalid cases
        // below assert without waiting; valid input goes on to a login request.
        activity.findViewById(R.id.login_phone_btn).performClick();
        return activity;
    }

    @Test
    public void phoneLoginStoresTheUserAndOpensMain() {
        PhoneLoginActivity activity = submit("13800000001", "123456");
        // peek leaves the intent in place so the following getNextStartedActivity still finds it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A successful login stores the open id, the phone token and the share id under these
        // preference keys.
        assertEquals("openid-1", PreferenceUtils.getString(context(), "sp_login1_user_name", ""));
        assertEquals("token-1", PreferenceUtils.getString(context(), "sp_phone1_token", ""));
        assertEquals("share-1", PreferenceUtils.getString(context(), "sp_umeng1_share_id", ""));
    }

    @Test
    public void phoneLoginChecksItsFieldsAndShowsTheServersMessage() {
        submit("", "123456");
        assertEquals("输入的账号密码不能为空...", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of the eleven in 13800000001, are rejected as an account before
        // any request.
        submit("1380000000", "123456");
        assertEquals("输入的账号不正确...", ShadowToast.getTextOfLatestToast());

        PhoneLoginActivity activity = submit("13800000001", "654321");
        // A wrong password reaches the server, and the failure toast carries the server's message
        // after the phone login prefix.
        await(() -> "手机号登陆失败: 密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The "" default coming back means no user name was stored by the failed login.
        assertEquals("", PreferenceUtils.getString(context(), "sp_login1_user_name", ""));
    }
}
