/*
 * Logs in with a phone number and password. onClickView requires both fields to be non-empty and
 * the username to be exactly 11 characters, then calls login(). login() transforms the password
 * twice, wraps it with the app version in a BaseRequestEntity, and posts the JSON as jdata with
 * opttype LOGIN_MB to AppUrl.APP_REQUEST_URL. Both callbacks restore the button and the dialog. A
 * response whose ret is "ok" and that carries datas has openid, usercode and share id saved under
 * the same preference keys as the WeChat login, then opens the logged-in main screen. The back key
 * is routed through Navigator.goBack.
 */
package com.torteren.suimi.activity.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.suimi.R;
import com.torteren.suimi.base.BaseActivity;
import com.torteren.suimi.base.BaseRequestEntity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.net.AppUrl;
import com.torteren.suimi.net.request.LoginPhoneRequest;
import com.torteren.suimi.net.response.LoginMBResponseEntity;
import com.torteren.suimi.utils.AppUtil;
import com.torteren.suimi.utils.AppUtils;
import com.torteren.suimi.utils.CryptoUtils;
import com.torteren.suimi.utils.HttpClient;
import com.torteren.suimi.utils.Logger;
import com.torteren.suimi.utils.Navigator;
import com.torteren.suimi.utils.PreferenceUtils;

import org.xutils.http.RequestParams;

public class PhoneLoginActivity extends BaseActivity {

    private final String TAG = "";

    private EditText usernameInput;
    private EditText passwordInput;
    private Button loginButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);

        initViews();
    }

    private void initViews() {
        usernameInput = (EditText) findViewById(R.id.login_username_et);
        passwordInput = (EditText) findViewById(R.id.login_password_et);
        loginButton = (Button) findViewById(R.id.login_phone_btn);

        loginButton.setOnClickListener(this);
    }

    /**
     * 使用手机号码登陆
     *
     * @param username
     * @param password
     */
    private void login(String username, String password) {
        // Disabling the button blocks a second submit while the request is pending. Both onSuccess
        // and onError enable it again.
        loginButton.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在登陆...");
        // The dialog is cancelable, so the user can dismiss it while the request continues. For
        // that reason the callbacks check isShowing before dismissing.
        progressDialog.setCancelable(true);
        progressDialog.show();

        // The password is first encoded with the cipher built from CryptoUtils.KEY and then passed
        // through AppUtil.encode. The reassigned value is what goes into the request; the username
        // is sent as typed.
        String encodeStr = CryptoUtils.getCipher(CryptoUtils.KEY).encode(password);
        password = AppUtil.encode(encodeStr);

        LoginPhoneRequest loginRequest = new LoginPhoneRequest(username,
                password);
        BaseRequestEntity<LoginPhoneRequest> requestEntity = new BaseRequestEntity<LoginPhoneRequest>();
        requestEntity.setPars(loginRequest);
        requestEntity.setVersion(AppUtils.getVersionName());
        // The whole entity (pars plus version) is serialized and sent as the jdata form field.
        // opttype LOGIN_MB travels beside it as a separate body field.
        String jsonInfo = new Gson().toJson(requestEntity);
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);

        params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
        params.addBodyParameter("opttype", "LOGIN_MB");
        params.addBodyParameter("jdata", jsonInfo);

        HttpClient.getInstance().request(params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                loginButton.setEnabled(true);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog.dismiss();
                Logger.d(TAG, "手机号登陆成功");

                // Gson returns null for an empty result, and in that case the callback ends
                // without any message.
                LoginMBResponseEntity bean = new Gson().fromJson(result, new TypeToken<LoginMBResponseEntity>() {
                }.getType());
                if (null != bean) {
                    // Only ret "ok" counts as success, and any other ret shows return_msg in a
                    // toast. An "ok" response with null datas does nothing visible, and the user
                    // stays here.
                    if (bean.getRet().equals("ok")) {
                        if (bean.getDatas() != null) {
                            // Unlike the WeChat path, these values are stored without the ""
                            // prefix, so a null field is passed to PreferenceUtils as null.
                            PreferenceUtils.put(MyApplication.getAppContext(), "sp_login1_user_name", bean.getDatas().getOpenid());
                            PreferenceUtils.put(MyApplication.getAppContext(), "sp_phone1_token", bean.getDatas().getUsercode());
                            PreferenceUtils.put(MyApplication.getAppContext(), "sp_umeng1_share_id", bean.getDatas().getUmengShareId());

                            Navigator.getInstance().startLoggedInMainActivity(PhoneLoginActivity.this);
                        }

                    } else {
                        AppUtils.showToast("手机号登陆失败: " + bean.getReturn_msg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or parse error restores the button and the dialog, as success does,
                // and shows the exception message in a toast.
                loginButton.setEnabled(true);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Logger.d(TAG, "手机号登陆失败 ex = " + ex.getMessage());
                AppUtils.showToast("手机号登陆失败 ex = " + ex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.login_phone_btn:
                String username = usernameInput.getText().toString();
                String password = passwordInput.getText().toString();

                // Only emptiness and length are checked. For example, 10 digits are rejected, but
                // any 11 characters, even letters, pass to login().
                if (username.equals("") || password.equals("")) {
                    AppUtils.showToast("输入的账号密码不能为空...");
                    return;
                } else {
                    if (username.length() != 11) {
                        AppUtils.showToast("输入的账号不正确...");
                        return;
                    }

                    login(username, password);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true after Navigator.goBack keeps the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Navigator.getInstance().goBack(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
    }
}
