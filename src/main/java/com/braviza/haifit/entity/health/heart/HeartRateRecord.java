/*
 * Immutable summary of one day's heart rate: the date, average, maximum and minimum, and the
 * individual readings. The constructor stores the given list reference as is, and the getter
 * returns that same list, so a change made through either reference is visible through both.
 */
package com.braviza.haifit.entity.health.heart;

import java.util.List;

/**
 * 一天的心率
 */
public class HeartRateRecord {
    /**
     * 日期 yyyy-MM-dd
     */
    private String time;
    private int avgHeartRate;
    private int maxHeartRate;
    private int minHeartRate;
    /**
     * 按时间先后
     */
    private List<HeartRateInfo> listHeartRate;

    public HeartRateRecord(String time, int avgHeartRate, int maxHeartRate, int minHeartRate,
                           List<HeartRateInfo> listHeartRate) {
        this.time = time;
        this.avgHeartRate = avgHeartRate;
        this.maxHeartRate = maxHeartRate;
        this.minHeartRate = minHeartRate;
        this.listHeartRate = listHeartRate;
    }

    public String getTime() {
        return time;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public List<HeartRateInfo> getListHeartRate() {
        return listHeartRate;
    }
}
