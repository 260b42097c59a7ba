/*
 * Records the article id, openid and sharewechat string for a share-data request, set through the
 * constructor in that order and exposed through getter/setter pairs.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

public class ShareArticleDataRequest implements Serializable {
    private String article_id;
    private String openid;
    private String sharewechat;

    /**
     * All three values are stored as given, with no null or format check, so an empty or null
     * sharewechat goes into the request unchanged.
     */
    public ShareArticleDataRequest(String article_id, String openid, String sharewechat) {
        this.article_id = article_id;
        this.openid = openid;
        this.sharewechat = sharewechat;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getSharewechat() {
        return sharewechat;
    }

    public void setSharewechat(String sharewechat) {
        this.sharewechat = sharewechat;
    }
}
