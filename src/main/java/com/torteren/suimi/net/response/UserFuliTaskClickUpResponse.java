/*
 * Holds the reply that starts a reading task. It stands alone rather than extending
 * BaseResponseEntity, and implements Serializable so the whole object can be serialized. Only
 * listtime and turnindex have setters, so those two are the values a holder can update in place
 * while the task runs. Everything else stays as the reply set it.
 */
package com.torteren.suimi.net.response;

import java.io.Serializable;

/** A started reading task: its pages, timing, tips and the addresses that count and close it. */
public class UserFuliTaskClickUpResponse implements Serializable {
    private String pid;
    private String listtime;
    private String advurl;
    private String exporturl;
    /**
     * The int fields (waittimemax, successnum, turnindex, replaceua, clearcookie) read 0 when the
     * reply omits them. The remaining fields are Strings and read null.
     */
    private int waittimemax;
    private int successnum;
    /**
     * Following TaskListBean's comment, successnum is the target and turnindex the progress.
     * setTurnindex lets a holder advance the progress without a new reply.
     */
    private int turnindex;
    /**
     * A String here but an int in TaskListBean, so the two reward values need parsing before they
     * can be compared.
     */
    private String reward;
    private String tipmsg1;
    private String tipmsg2;
    private int replaceua;
    private String uavalue;
    private String interceptdomain;
    private String intercepttip;
    private String jifeiurl;
    private String closeurl;
    private int clearcookie;

    public String getPid() {
        return pid;
    }

    public String getListtime() {
        return listtime;
    }

    public String getAdvurl() {
        return advurl;
    }

    public String getExporturl() {
        return exporturl;
    }

    public int getWaittimemax() {
        return waittimemax;
    }

    public int getSuccessnum() {
        return successnum;
    }

    public int getTurnindex() {
        return turnindex;
    }

    public String getReward() {
        return reward;
    }

    public String getTipmsg1() {
        return tipmsg1;
    }

    public String getTipmsg2() {
        return tipmsg2;
    }

    public int getReplaceua() {
        return replaceua;
    }

    public String getUavalue() {
        return uavalue;
    }

    public String getInterceptdomain() {
        return interceptdomain;
    }

    public String getIntercepttip() {
        return intercepttip;
    }

    public String getJifeiurl() {
        return jifeiurl;
    }

    public String getCloseurl() {
        return closeurl;
    }

    public int getClearcookie() {
        return clearcookie;
    }

    public void setListtime(String listtime) {
        this.listtime = listtime;
    }

    public void setTurnindex(int turnindex) {
        this.turnindex = turnindex;
    }
}
