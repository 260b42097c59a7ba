/*
 * Built with setters; page and pagesize travel as strings.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

/**
 * A page of an article's comments, or with topid of the replies under that comment.
 */
public class CommentListRequest implements Serializable {
    private String articleid;
    private String openid;
    private String page;
    private String pagesize;
    /**
     * An int, so a request that never calls setTopid carries 0, not null; CommentOnesArrBean's
     * cid, also an int, fits it directly.
     */
    private int topid;

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setTopid(int topid) {
        this.topid = topid;
    }
}
