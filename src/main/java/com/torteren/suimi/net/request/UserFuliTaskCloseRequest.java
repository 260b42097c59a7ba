/*
 * Carries a task id, openid, list time and operation time, set only through the constructor; with
 * no accessors, the values are read only through serialization or reflection.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

public class UserFuliTaskCloseRequest implements Serializable {
    private String taskid;
    private String openid;
    private String listtime;
    private String optime;

    public UserFuliTaskCloseRequest(String taskid, String openid, String listtime, String optime) {
        this.taskid = taskid;
        this.openid = openid;
        this.listtime = listtime;
        this.optime = optime;
    }
}
