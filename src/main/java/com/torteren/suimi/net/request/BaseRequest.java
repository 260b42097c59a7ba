/*
 * Holds fields shared by requests: an openid, an app id and token, the OS name, and the app's
 * version name, version code and channel.
 */
package com.torteren.suimi.net.request;

import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.utils.AppUtils;

import java.io.Serializable;

public class BaseRequest<T> implements Serializable {

    private String openid = "";

    String app_id = "YOUR_APP_ID";
    String app_token = "YOUR_APP_TOKEN";
    String version = AppUtils.getVersionName();
    String os = "android";
    int vercode = AppUtils.getVersionCode();
    /**
     * These initializers run on every construction, so version and channel are read anew through
     * AppUtils and the application context for each instance.
     */
    String channel = AppUtils.getChannel(MyApplication.getAppContext());

}
