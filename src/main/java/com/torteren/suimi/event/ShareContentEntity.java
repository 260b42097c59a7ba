/*
 * Gson-mapped share payload of seven Strings, shareTarget, articlevideo, title, image, text, url
 * and wxurl, read and written only through plain getters and setters.
 */
package com.torteren.suimi.event;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareContentEntity implements Serializable {
    /**
     * The JSON key sharewechat differs from the field name: renaming shareTarget is harmless, but
     * changing the key stops Gson from filling it.
     */
    @SerializedName("sharewechat")
    private String shareTarget;
    @SerializedName("articlevideo")
    private String articlevideo;
    /**
     * The five fields initialised to "" stay empty strings when their key is missing from the
     * JSON, because Gson builds the object with the implicit no-arg constructor; shareTarget and
     * articlevideo stay null instead.
     */
    @SerializedName("title")
    private String title = "";
    @SerializedName("image")
    private String image = "";
    @SerializedName("text")
    private String text = "";
    @SerializedName("url")
    private String url = "";
    @SerializedName("wxurl")
    private String wxurl = "";

    public String getShareTarget() {
        return shareTarget;
    }

    public void setShareTarget(String shareTarget) {
        this.shareTarget = shareTarget;
    }

    public String getArticleVideo() {
        return articlevideo;
    }

    /**
     * Accessor names use ArticleVideo while the field and its JSON key stay articlevideo.
     */
    public void setArticleVideo(String articleVideo) {
        this.articlevideo = articleVideo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWxurl() {
        return wxurl;
    }

    public void setWxurl(String wxurl) {
        this.wxurl = wxurl;
    }
}
