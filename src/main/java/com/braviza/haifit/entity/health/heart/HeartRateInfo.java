/*
 * Immutable pair of a measurement time in seconds and the heart rate read at that moment.
 */
package com.braviza.haifit.entity.health.heart;

/**
 * 一次心率测量
 */
public class HeartRateInfo {
    /**
     * 时间戳(秒)
     */
    private int time;
    private int heartRate;

    public HeartRateInfo(int time, int heartRate) {
        this.time = time;
        this.heartRate = heartRate;
    }

    public int getTime() {
        return time;
    }

    public int getHeartRate() {
        return heartRate;
    }
}
