/*
 * xUtils-mapped row of tab_today_read_time, one per date string, that DbManager looks up by
 * todayDate to read and update the day's total. The column names match the field names, and the
 * raw SQL in DbManager depends on them.
 */
package com.torteren.suimi.db.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "tab_today_read_time")
public class TodayReadTime implements Serializable {

    @Column(autoGen = true, isId = true, name = "id")
    private int id;

    @Column(name = "todayDate")
    private String todayDate="";// 今天的日期

    /**
     * Milliseconds of foreground time for the day; MyApplication adds 60000 per minute tick.
     */
    @Column(name = "todayReadingTime")
    private long todayReadingTime=0;// 阅读时长

    @Column(name = "openWebPageTime")
    private long openWebPageTime=0;// 打开web页面的时间

    @Column(name = "exitWebPageTime")
    private long exitWebPageTime=0;// 退出web页面的时间

    @Column(name = "other")
    private String other="";

    /**
     * The public no-argument constructor lets xUtils create instances when it reads rows.
     */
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
