/*
 * Carries the packet type and the user's openid, both fixed at construction.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

/**
 * Opens the user's red packet of a type.
 */
public class GuideOpenRedPackageRequest implements Serializable {
    private String type;
    private String openid;

    public GuideOpenRedPackageRequest(String type, String openid) {
        this.type = type;
        this.openid = openid;
    }
}
