package com.torteren.suimi.event;

import java.io.Serializable;

/**
 * Holds two int counters that both start at zero. getSucNum and setSucNum read and write the
 * sunNum field.
 */
public class CountPairEntity implements Serializable {

    private int sunNum = 0;
    private int trunNum = 0;

    public CountPairEntity(int sunNum, int trunNum) {
        this.sunNum = sunNum;
        this.trunNum = trunNum;
    }

    public int getSucNum() {
        return sunNum;
    }

    public int getTrunNum() {
        return trunNum;
    }

    public void setSucNum(int sunNum) {
        this.sunNum = sunNum;
    }

    public void setTrunNum(int trunNum) {
        this.trunNum = trunNum;
    }
}
