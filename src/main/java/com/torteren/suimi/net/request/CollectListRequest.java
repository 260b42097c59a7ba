/*
 * Carries the user's openid with the page number and page size, all as strings fixed at
 * construction.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

/**
 * A page of the user's collected articles.
 */
public class CollectListRequest implements Serializable {
    private String openid;
    private String page;
    private String pagesize;

    public CollectListRequest(String openid, String page, String pagesize) {
        this.openid = openid;
        this.page = page;
        this.pagesize = pagesize;
    }
}
