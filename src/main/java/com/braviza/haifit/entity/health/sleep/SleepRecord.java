/*
 * One night of sleep: total, deep and light sleep in seconds, the number of wakings, and the stage
 * changes in time order. The constructor stores each value as passed, so it is up to the caller
 * that deep plus light fits the total and that the list ends with the waking entry.
 */
package com.braviza.haifit.entity.health.sleep;

import java.util.List;

/**
 * 一晚的睡眠(记在醒来那天), 时长为秒
 */
public class SleepRecord {
    /**
     * 日期 yyyy-MM-dd
     */
    private String time;
    private int sleepTime;
    private int deepSleepTime;
    private int lightSleepTime;
    /**
     * 清醒次数
     */
    private int wakeFrequency;
    /**
     * 按时间先后, 最后一项为醒来
     */
    private List<SleepInfo> listSleep;

    public SleepRecord(String time, int sleepTime, int deepSleepTime, int lightSleepTime,
                       int wakeFrequency, List<SleepInfo> listSleep) {
        this.time = time;
        this.sleepTime = sleepTime;
        this.deepSleepTime = deepSleepTime;
        this.lightSleepTime = lightSleepTime;
        this.wakeFrequency = wakeFrequency;
        this.listSleep = listSleep;
    }

    public String getTime() {
        return time;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public int getLightSleepTime() {
        return lightSleepTime;
    }

    public int getWakeFrequency() {
        return wakeFrequency;
    }

    public List<SleepInfo> getListSleep() {
        return listSleep;
    }
}
