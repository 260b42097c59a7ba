/*
 * Carries the user name and password of a login, fixed at construction.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

public class LoginPhoneRequest implements Serializable {
    private String username;
    private String password;

    public LoginPhoneRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
