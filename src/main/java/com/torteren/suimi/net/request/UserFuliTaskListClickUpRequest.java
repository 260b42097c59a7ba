/*
 * Holds a task click report of task id, list time, operation time, openid, user agent and network
 * type, all Strings set only by the constructor; its argument order differs from the field order,
 * so callers must follow it exactly.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

public class UserFuliTaskListClickUpRequest implements Serializable {
    private String taskid;
    private String openid;
    private String listtime;
    private String optime;
    private String netType;
    private String ua;

    public UserFuliTaskListClickUpRequest(String taskid, String listtime, String optime, String openid, String ua, String netType) {
        this.taskid = taskid;
        this.listtime = listtime;
        this.optime = optime;
        this.openid = openid;
        this.ua = ua;
        this.netType = netType;
    }
}
