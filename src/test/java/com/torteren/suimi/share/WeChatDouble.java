/*
 * Replaces the app's WeChat API object with a dynamic proxy and installs com.tencent.mm in the
 * shadow package manager. Constructing an instance sets MyApplication.mWXApi, so each new double
 * takes over from the previous one. Requests sent through the API are kept in order in requests,
 * which the tests poll through sent().
 */
package com.torteren.suimi.share;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.torteren.suimi.base.MyApplication;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat app for the tests: installed as a package, it takes the app's requests through
 * MyApplication.mWXApi and answers an authorization as WeChat does, with the code in the Intent.
 */
final class WeChatDouble {
    /**
     * Copy-on-write, so the test thread can read the list while requests are being added from
     * another thread.
     */
    final List<BaseReq> requests = new CopyOnWriteArrayList<>();

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
    }

    WeChatDouble() {
        install("com.tencent.mm");
        // Only the interface's own methods are routed here; every call is answered by the switch
        // below.
        MyApplication.mWXApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "sendReq":
                            requests.add((BaseReq) args[0]);
                            return true;
                        // args[0] is the Intent the callback activity received and args[1] is its
                        // handler. The extras are always read back as an auth response, whatever
                        // kind of request was sent.
                        case "handleIntent":
                            ((IWXAPIEventHandler) args[1]).onResp(new SendAuth.Resp(((Intent) args[0]).getExtras()));
                            return true;
                        default:
                            // Any other method returning boolean answers true, so yes/no checks
                            // made through the API pass; all remaining methods return null.
                            return method.getReturnType() == boolean.class ? (Object) true : null;
                    }
                });
    }
}
