/*
 * Holds task id, openid, waittime, list time and operation time, set only by the constructor,
 * which takes waittime third, before listtime and optime, unlike the field order.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

public class UserFuliTaskJFRequest implements Serializable {
    private String taskid;
    private String openid;
    private String listtime;
    private String optime;
    private String waittime;

    public UserFuliTaskJFRequest(String taskid, String openid, String waittime, String listtime, String optime) {
        this.taskid = taskid;
        this.openid = openid;
        this.waittime = waittime;
        this.listtime = listtime;
        this.optime = optime;
    }
}
