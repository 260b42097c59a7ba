/*
 * Always carries the openid given to the constructor; video stays null unless setVideo is called.
 */
package com.torteren.suimi.net.request;

import java.io.Serializable;

/**
 * Asks for the channels; video is "video" for the video tab's channels.
 */
public class ZQArticalTypeRequest implements Serializable {
    private String openid;
    private String video;

    public ZQArticalTypeRequest(String openid) {
        this.openid = openid;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
