/*
 * Serializable wrapper around one String, refreashType, set at construction and replaceable
 * through its setter; no value is checked, so null is accepted.
 */
package com.torteren.suimi.event;

import java.io.Serializable;

public class RefreshTypeEntity implements Serializable {

    private String refreashType;

    public RefreshTypeEntity(String refreashType) {
        this.refreashType = refreashType;
    }

    public String getRefreashType() {
        return refreashType;
    }

    public void setRefreashType(String refreashType) {
        this.refreashType = refreashType;
    }
}
