/*
 * Gson-mapped holder of four String values read from the JSON keys color, value, value_pre and
 * value_next; each key equals its field name, and the getters and setters only store or return the
 * reference.
 */
package com.torteren.suimi.event;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 功能描述：颜色值实体类
 */
public class ColorValueEntity implements Serializable {

    @SerializedName("color")
    private String color;//颜色值

    @SerializedName("value")
    private String value;

    @SerializedName("value_pre")
    private String value_pre;

    @SerializedName("value_next")
    private String value_next;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue_pre() {
        return value_pre;
    }

    public void setValue_pre(String value_pre) {
        this.value_pre = value_pre;
    }

    public String getValue_next() {
        return value_next;
    }

    public void setValue_next(String value_next) {
        this.value_next = value_next;
    }
}
