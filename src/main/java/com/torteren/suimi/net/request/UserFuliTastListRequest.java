/*
 * Asks for the task list of an openid, with proxy, VPN, user-agent and network-type values as
 * strings; mediaCode is fixed at "ssy", and the constructor takes ua before netType.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

public class UserFuliTastListRequest implements Serializable {
    private String mediaCode = "ssy";
    private String openid;
    private String isWifiProxy;
    private String isVpn;
    private String netType;
    private String ua;

    public UserFuliTastListRequest(String openid, String isWifiProxy, String isVpn, String ua, String netType) {
        this.openid = openid;
        this.isWifiProxy = isWifiProxy;
        this.isVpn = isVpn;
        this.ua = ua;
        this.netType = netType;
    }
}
