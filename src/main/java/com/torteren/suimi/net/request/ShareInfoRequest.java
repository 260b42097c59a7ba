/*
 * Request body with fixed defaults: code "C003", ce "android", simNum "12345", and a sharepackage
 * that stays null until set. The no-arg constructor keeps those defaults, and each field has a
 * setter to change them.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

public class ShareInfoRequest implements Serializable {

    private String code = "C003";
    private String ce = "android";
    /**
     * sim卡串号
     */
    private String simNum = "12345";

    /**
     * 分享的包
     */
    private String sharepackage;

    public ShareInfoRequest() {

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

    public String getSimNum() {
        return simNum;
    }

    public void setSimNum(String simNum) {
        this.simNum = simNum;
    }

    public String getSharepackage() {
        return sharepackage;
    }

    public void setSharepackage(String sharepackage) {
        this.sharepackage = sharepackage;
    }
}
