/*
 * Holds the two fields of a task-server reply; with no setters, only a reader that fills fields
 * directly can set them.
 */
package com.torteren.suimi.event;

/**
 * The reply of the task servers: retCode "ok" and the body, encoded with the user's token.
 */
public class BaseResponse {
    private String retCode;
    private String body;

    public String getRetCode() {
        return retCode;
    }

    public String getBody() {
        return body;
    }
}
