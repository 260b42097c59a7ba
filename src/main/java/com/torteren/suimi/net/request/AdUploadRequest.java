/*
 * Holds the fields of an ad-event upload: the user's openid string plus four int codes for ad
 * type, image model, position and click action, each read and written through a plain
 * getter/setter pair. The int fields stay 0 until set, and the class is Serializable so it can be
 * passed as one object.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

public class AdUploadRequest implements Serializable {
    /**
     * 用户唯一tokenid
     */
    private String openid;
    /**
     * 广告数据类型
     */
    private int ad_type;
    /**
     * 图片类型
     */
    private int image_model;
    /**
     * 广告位置
     */
    private int ad_pos;
    /**
     * 点击操作
     */
    private int ad_action;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getImage_model() {
        return image_model;
    }

    public void setImage_model(int image_model) {
        this.image_model = image_model;
    }

    public int getAd_pos() {
        return ad_pos;
    }

    public void setAd_pos(int ad_pos) {
        this.ad_pos = ad_pos;
    }

    public int getAd_action() {
        return ad_action;
    }

    public void setAd_action(int ad_action) {
        this.ad_action = ad_action;
    }


}
