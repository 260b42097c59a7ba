/*
 * Request body for code "C007" with ce "android", an openid and mobileinfo from the constructor,
 * and the app's version code taken from AppUtils when the instance is created.
 */
package com.torteren.suimi.net.request;

import com.torteren.suimi.utils.AppUtils;

import java.io.Serializable;

public class SharePackageInfoRequest implements Serializable {
    private String code = "C007";
    private String ce = "android";
    private String openid;
    /**
     * Read once per instance at construction; neither vercode nor mobileinfo has a getter or
     * setter, unlike code, ce and openid.
     */
    private int vercode = AppUtils.getVersionCode();
    private String mobileinfo;

    public SharePackageInfoRequest(String openid, String mobileinfo) {
        this.openid = openid;
        this.mobileinfo = mobileinfo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCe() {
        return ce;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
