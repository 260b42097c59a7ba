/*
 * Login screen that offers either WeChat authorization or a handoff to phone-number login. Tapping
 * the WeChat button stores two WechatSp entries, checks that the WeChat package is installed, and
 * sends a SendAuth request through MyApplication.mWXApi. The outcome is handled separately:
 * onLoginWXSuc receives a WxLoginDataHolder from the default EventBus, saves three values into
 * preferences, and opens the logged-in main screen. The activity registers with the bus in
 * onCreate and unregisters in onDestroy, so it receives that event only while it is alive.
 */
package com.torteren.suimi.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.suimi.share.AppInstallChecker;
import com.torteren.suimi.R;
import com.torteren.suimi.base.BaseActivity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.event.WxLoginDataHolder;
import com.torteren.suimi.utils.AppUtils;
import com.torteren.suimi.utils.Navigator;
import com.torteren.suimi.utils.PreferenceUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.utils.WechatSp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {

    private final String TAG = "LoginActivity";

    private LinearLayout weixinLoginLayout;
    private TextView phoneLoginView;
    private TextView serviceView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initStatusBar(R.color.transcolor);

        initViews();

        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception. The catch keeps any bus failure from aborting onCreate.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: ");
    }

    private void initViews() {
        weixinLoginLayout = (LinearLayout) findViewById(R.id.weixin_login);
        phoneLoginView = (TextView) findViewById(R.id.phone_login);
        serviceView = (TextView) findViewById(R.id.tv_kefu);

        weixinLoginLayout.setOnClickListener(this);
        phoneLoginView.setOnClickListener(this);
        // This view only shows a version label and gets no click listener. For example, version
        // name 1.2 is shown as v_1.2.
        serviceView.setText("v_" + AppUtils.getVersionName());
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.weixin_login://微信登录
                // Both WechatSp entries are written before the install check, so they are stored
                // on every tap, even when WeChat is missing.
                WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", "WX_APP_ID_PLACEHOLDER");
                WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", "com.torteren.suimi");
                // The install check looks for the package com.tencent.mm. Without it, only a toast
                // is shown and no request is sent.
                if (AppInstallChecker.isAppInstalled(MyApplication.getAppContext(), "com.tencent.mm")) {
                    SendAuth.Req req = new SendAuth.Req();
                    //授权读取用户信息
                    req.scope = "snsapi_userinfo";
                    //自定义信息
                    req.state = "carjob_wx_login";
                    //向微信发送请求
                    MyApplication.mWXApi.sendReq(req);

                    // The toast only reports that WeChat is starting. Success is acted on later in
                    // onLoginWXSuc, not here.
                    AppUtils.showToast("正在启动微信...");
                } else {
                    AppUtils.showToast("请先安装微信客户端");
                }
                break;
            case R.id.phone_login:
                //手机登录
                Navigator.getInstance().navigateToPhoneLogin(this);
                break;
        }
    }

    //处理EventBus消息
    @Subscribe
    public void onLoginWXSuc(WxLoginDataHolder datas) {  //处理微信授权登录的响应回调
        // The log records whether datas is null (true means null), not its contents.
        Log.i(TAG, "onLoginWXSuc: 微信授权成功!!! datas::" + (null == datas));
        // If the event or its inner datas is null, nothing is saved and the user stays on this
        // screen.
        if (null != datas && null != datas.getDatas()) {
            // Prefixing with "" turns a null field into the text "null" instead of storing null.
            // These are the same three keys the phone login writes.
            PreferenceUtils.put(MyApplication.getAppContext(), "sp_login1_user_name", "" + datas.getDatas().getOpenid());
            PreferenceUtils.put(MyApplication.getAppContext(), "sp_phone1_token", "" + datas.getDatas().getUsercode());
            PreferenceUtils.put(MyApplication.getAppContext(), "sp_umeng1_share_id", "" + datas.getDatas().getUmengShareId());

            Log.i(TAG, "onLoginWXSuc: 保存用户数据成功!!!=>去Main");
            Navigator.getInstance().startLoggedInMainActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        //注销EventBus订阅
        try {
            // Unregistering here stops the bus from keeping this destroyed activity as a
            // subscriber and delivering login events to it.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
