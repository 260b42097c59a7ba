/*
 * Serializable pair of int counts, sucNum and trunNum, set together by the constructor and
 * changeable one at a time through setters.
 */
package com.torteren.suimi.event;

import java.io.Serializable;

/**
 * Holds two int counters that both start at zero.
 */
public class CountPairEntity implements Serializable {

    private int sucNum = 0;
    private int trunNum = 0;

    /**
     * This is the only constructor, so the zero initializers are always overwritten and the stored
     * counts are exactly the arguments.
     */
    public CountPairEntity(int sucNum, int trunNum) {
        this.sucNum = sucNum;
        this.trunNum = trunNum;
    }

    public int getSucNum() {
        return sucNum;
    }

    public int getTrunNum() {
        return trunNum;
    }

    public void setSucNum(int sucNum) {
        this.sucNum = sucNum;
    }

    public void setTrunNum(int trunNum) {
        this.trunNum = trunNum;
    }
}
