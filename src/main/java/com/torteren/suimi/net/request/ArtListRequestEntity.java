/*
 * Carries the query parameters for fetching an article or video list, all as strings, with one
 * getter/setter pair per field and no checks on the values. Every field except host_top stays null
 * until a caller sets it, so the serializer's handling of nulls decides what the server receives
 * for unset fields.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

public class ArtListRequestEntity implements Serializable {

    /**
     * Starts as the string "0" rather than null, so a request built without calling setHost_top
     * still sends a value for this field.
     */
    private String host_top = "0";
    private String openid;
    /**
     * touch_action : 是否触顶
     */
    private String touch_action;

    /**
     * last_time, page, before_hour, start_id and orderby are free-form strings that are never
     * parsed or range-checked here, so callers must supply them in whatever format the server
     * expects.
     */
    private String last_time;
    private String page;
    /**
     * pagesize : 查询文章条数
     */
    private String pagesize;
    private String before_hour;
    private String start_id;
    private String orderby;

    private String art_type;
    private String video_type;


    public String getHost_top() {
        return host_top;
    }

    public void setHost_top(String host_top) {
        this.host_top = host_top;
    }

    public String getTouch_action() {
        return touch_action;
    }

    public void setTouch_action(String touch_action) {
        this.touch_action = touch_action;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getBefore_hour() {
        return before_hour;
    }

    public void setBefore_hour(String before_hour) {
        this.before_hour = before_hour;
    }

    public String getStart_id() {
        return start_id;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public String getArt_type() {
        return art_type;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
