/*
 * Data-free class whose instances carry meaning only through their type.
 */
package com.torteren.suimi.event;

/**
 * 功能描述：空的标记类
 */
public class EmptyMarker {

    public EmptyMarker() {
    }
}
