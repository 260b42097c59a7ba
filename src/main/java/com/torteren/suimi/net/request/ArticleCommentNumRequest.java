/*
 * Pairs an article id with an openid for a comment-count request; both come from the constructor,
 * which takes the article id first, and either can be replaced later with its setter.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

public class ArticleCommentNumRequest implements Serializable {

    private String article_id;
    private String openid;

    public ArticleCommentNumRequest(String article_id, String openid) {
        this.article_id = article_id;
        this.openid = openid;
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
}
