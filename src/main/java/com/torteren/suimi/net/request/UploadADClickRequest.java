/*
 * Describes an ad click for upload: the openid plus string codes for image model, position,
 * action, SDK type and ad group, each with a getter/setter pair.
 */
package com.torteren.suimi.net.request;

import com.torteren.suimi.utils.AppUtil;

import java.io.Serializable;

public class UploadADClickRequest implements Serializable {
    /**
     * Filled from AppUtil.getOpenId() when the object is built, so it holds whatever that call
     * returned at that moment; setOpenid can replace it later.
     */
    private String openid = AppUtil.getOpenId();
    /**
     * The remaining fields start as empty strings, not null, so unset values are sent as "".
     */
    private String image_model = "";
    private String ad_pos = "";
    private String ad_action = "";
    private String sdk_type = "";
    private String adgroup = "";

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getImage_model() {
        return image_model;
    }

    public void setImage_model(String image_model) {
        this.image_model = image_model;
    }

    public String getAd_pos() {
        return ad_pos;
    }

    public void setAd_pos(String ad_pos) {
        this.ad_pos = ad_pos;
    }

    public String getAd_action() {
        return ad_action;
    }

    public void setAd_action(String ad_action) {
        this.ad_action = ad_action;
    }

    public String getSdk_type() {
        return sdk_type;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    public String getAdgroup() {
        return adgroup;
    }

    public void setAdgroup(String adgroup) {
        this.adgroup = adgroup;
    }
}
