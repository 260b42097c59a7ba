/*
 * Holds only the user's openid, fixed at construction.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

/**
 * The user's Mine page.
 */
public class MineInfoRequest implements Serializable {
    private String openid;

    public MineInfoRequest(String openid) {
        this.openid = openid;
    }
}
