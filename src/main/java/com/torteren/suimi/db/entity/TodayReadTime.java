package com.torteren.suimi.db.entity;

import java.io.Serializable;

/**
 * One row per day, matched by the todayDate string. Readers and writers must pass the same
 * yyyy-MM-dd format that MyApplication uses, or they will not find the row.
 */
@org.a.d.a.b_2(fl = "", name = "tab_today_read_time")
public class TodayReadTime implements Serializable {

    @org.a.d.a.a_2(fk = true, isId = true, name = "id")
    private int id;

    @org.a.d.a.a_2(name = "todayDate")
    private String todayDate="";// 今天的日期

    /**
     * Milliseconds. MyApplication adds 60000 per minute tick, and adds the foreground span when
     * the app goes to the background.
     */
    @org.a.d.a.a_2(name = "todayReadingTime")
    private long todayReadingTime=0;// 阅读时长

    @org.a.d.a.a_2(name = "openWebPageTime")
    private long openWebPageTime=0;// 打开web页面的时间

    @org.a.d.a.a_2(name = "exitWebPageTime")
    private long exitWebPageTime=0;// 退出web页面的时间

    @org.a.d.a.a_2(name = "other")
    private String other="";

    public TodayReadTime() {

    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public long getTodayReadingTime() {
        return todayReadingTime;
    }

    public void setTodayReadingTime(long todayReadingTime) {
        this.todayReadingTime = todayReadingTime;
    }

    public long getOpenWebPageTime() {
        return openWebPageTime;
    }

    public void setOpenWebPageTime(long openWebPageTime) {
        this.openWebPageTime = openWebPageTime;
    }

    public long getExitWebPageTime() {
        return exitWebPageTime;
    }

    public void setExitWebPageTime(long exitWebPageTime) {
        this.exitWebPageTime = exitWebPageTime;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

}
