/*
 * Envelope for outgoing requests with a payload of type T. The constructor fills in the fixed app
 * identifiers, the version name and code, and the channel, which leaves only pars for the caller
 * to set. The channel lookup uses MyApplication.getAppContext(), so build instances only after
 * MyApplication.onCreate has run.
 */
package com.torteren.suimi.base;

import com.torteren.suimi.utils.AppUtils;

import java.io.Serializable;

public class BaseRequestEntity<T>  implements Serializable {
    private String app_id;
    private String app_token;
    /**
     * Java serialization of the envelope also needs the payload to be Serializable.
     */
    private T pars;
    private String version;
    private String os = "android";
    private int vercode;
    private String channel;

    public BaseRequestEntity(){
        app_id = "YOUR_APP_ID";
        app_token = "YOUR_APP_TOKEN";
        version = AppUtils.getVersionName();
        vercode = AppUtils.getVersionCode();
        channel = AppUtils.getChannel(MyApplication.getAppContext());
    }

    public int getVercode() {
        return vercode;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public T getPars() {
        return pars;
    }

    public void setPars(T pars) {
        this.pars = pars;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
