/*
 * Bundles the values for a WeChat-code login: the wxcode, mobileplus, upopenid, channel,
 * umengpushtoken and oldopenid strings given to the constructor, plus fixed os and appkey fields.
 * Unlike most request classes here, it does not implement Serializable.
 */
package com.torteren.suimi.net.request;

public class LoginWXRequest {
    private String wxcode;
    private String os = "android";
    private String appkey = "YOUR_WECHAT_APP_ID";
    private String mobileplus;
    private String upopenid;
    private String channel;
    private String oldopenid;
    private String umengpushtoken;

    /**
     * Argument order differs from field order: umengpushtoken comes fifth and oldopenid sixth, and
     * since all are Strings a swap is not caught by the compiler. umengpushtoken has no setter, so
     * this is the only place it is assigned.
     */
    public LoginWXRequest(String wxcode, String mobileplus, String upopenid, String channel, String umengpushtoken, String oldopenid) {
        this.wxcode = wxcode;
        this.mobileplus = mobileplus;
        this.upopenid = upopenid;
        this.channel = channel;
        this.oldopenid = oldopenid;
        this.umengpushtoken = umengpushtoken;
    }

    public String getWxcode() {
        return wxcode;
    }

    public void setWxcode(String wxcode) {
        this.wxcode = wxcode;
    }

    public String getMobileplus() {
        return mobileplus;
    }

    public void setMobileplus(String mobileplus) {
        this.mobileplus = mobileplus;
    }

    public String getUpopenid() {
        return upopenid;
    }

    public void setUpopenid(String upopenid) {
        this.upopenid = upopenid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOldopenid() {
        return oldopenid;
    }

    public void setOldopenid(String oldopenid) {
        this.oldopenid = oldopenid;
    }


}
