/*
 * Collects the fields of a new comment through setters; topid stays null when it is never set,
 * which is the plain-comment case.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

/**
 * A comment on an article, or with topid a reply under that comment.
 */
public class AddCommentRequest implements Serializable {
    private String articleid;
    private String content;
    private String openid;
    private String topid;

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Set to a comment's id only when replying under it.
     */
    public void setTopid(String topid) {
        this.topid = topid;
    }
}
