/*
 * Pairs an openid with an article id for an article collect request; both are set through the
 * constructor and can be changed afterwards by setters.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

public class ArticelCollectRequest implements Serializable {
    private String openid = "";
    private String articleid = "";

    /**
     * The empty-string field defaults are overwritten here, so passing null leaves that field
     * null.
     */
    public ArticelCollectRequest(String openid, String articleid) {
        this.openid = openid;
        this.articleid = articleid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }
}
