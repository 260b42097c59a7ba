/*
 * Request envelope whose payload comes in through the constructor. The app identifiers, mediaCode,
 * ver and userID are final fields captured once when the object is built. Field initializers run
 * before the constructor body, so ver and userID are read first, then version, vercode and
 * channel. Like BaseRequestEntity, it reads MyApplication.getAppContext(), so the application must
 * be created first.
 */
package com.torteren.suimi.base;

import com.torteren.suimi.utils.AppUtil;
import com.torteren.suimi.utils.AppUtils;

import java.io.Serializable;

public final class BaseRequestNew<T> implements Serializable {
    private final String app_id = "YOUR_APP_ID";
    private final String app_token = "YOUR_APP_TOKEN";
    private T pars;
    private String version;
    private String os = "android";
    private Integer vercode;
    private String channel;
    private final String mediaCode = "ssy";
    /**
     * Same version code as vercode, but as a final int that setVercode cannot change.
     */
    private final int ver = AppUtils.getVersionCode();
    /**
     * Read from AppUtil.getOpenId() at construction, so a later change of user is not reflected in
     * an existing request.
     */
    private final String userID = AppUtil.getOpenId();

    public BaseRequestNew(T pars) {
        this.pars = pars;
        version = AppUtils.getVersionName();
        vercode = AppUtils.getVersionCode();
        channel = AppUtils.getChannel(MyApplication.getAppContext());
    }


    public final String getApp_id() {
        return app_id;
    }

    public final String getApp_token() {
        return app_token;
    }

    public final T getPars() {
        return this.pars;
    }

    public final void setPars(T pars) {
        this.pars = pars;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getOs() {
        return this.os;
    }

    public final void setOs(String os) {
        this.os = os;
    }

    public final Integer getVercode() {
        return this.vercode;
    }

    public final void setVercode(Integer vercode) {
        this.vercode = vercode;
    }

    public final String getChannel() {
        return this.channel;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final String getMediaCode() {
        return this.mediaCode;
    }

    public final int getVer() {
        return this.ver;
    }

    public final String getUserID() {
        return this.userID;
    }
}
