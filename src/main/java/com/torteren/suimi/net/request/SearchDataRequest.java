/*
 * Filled field by field through setters; every value, page numbers included, is a String, so an
 * unset one is null rather than 0.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

/**
 * A page of the articles whose titles hold searchText.
 */
public class SearchDataRequest implements Serializable {
    private String opaction;
    private String openid;
    private String page;
    private String pagesize;
    private String searchText;
    /**
     * Named like the start_id of a list reply's NextBean, which is a String too, so that value can
     * be passed on as it is.
     */
    private String start_id;

    public void setOpaction(String opaction) {
        this.opaction = opaction;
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

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }
}
