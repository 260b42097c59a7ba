/*
 * Filled through setters; every field is a String, so an int comment id such as a cid is converted
 * before setCommentid.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

/**
 * A like of a comment (level "1") or of a reply ("2").
 */
public class DianZanCommentRequest implements Serializable {
    private String articleid;
    private String commentid;
    /**
     * Takes "1" or "2" as text, not as a number.
     */
    private String commentlevel;
    private String openid;

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setCommentlevel(String commentlevel) {
        this.commentlevel = commentlevel;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
