/*
 * Both values are fixed at construction; showTag names the receiving screen and showText is the
 * reward to show.
 */
package com.torteren.suimi.event;

/**
 * Asks the screen named by showTag to show a reward with its sound.
 */
public class RewardDialogEvent {
    private String showTag;
    private String showText;

    public RewardDialogEvent(String showTag, String showText) {
        this.showTag = showTag;
        this.showText = showText;
    }

    public String getShowTag() {
        return showTag;
    }

    public String getShowText() {
        return showText;
    }
}
