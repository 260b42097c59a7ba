/*
 * Carries only the packet type, fixed at construction.
 */
package com.torteren.suimi.event;

/**
 * Posted when the red-packet dialog of a type is opened.
 */
public class RewardEvent {
    private String type;

    public RewardEvent(String type) {
        this.type = type;
    }
}
