/*
 * Carries the floating button's picture and target link as an event; both are fixed at
 * construction and read through getters.
 */
package com.torteren.suimi.event;

/**
 * The home tab's floating button: its picture and the page it opens.
 */
public class HomeFloatEvent {
    private String picUrl;
    private String linkUrl;

    public HomeFloatEvent(String picUrl, String linkUrl) {
        this.picUrl = picUrl;
        this.linkUrl = linkUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
