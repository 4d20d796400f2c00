/*
 * One sleep-stage change: the second-based time it starts and its stage code, both read-only after
 * construction.
 */
package com.braviza.haifit.entity.health.sleep;

/**
 * 一段睡眠的开始
 */
public class SleepInfo {
    /**
     * 时间戳(秒)
     */
    private int startTime;
    /**
     * 1 入睡, 2 深睡, 3 浅睡, 4 清醒
     */
    private int sleepType;

    public SleepInfo(int startTime, int sleepType) {
        this.startTime = startTime;
        this.sleepType = sleepType;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getSleepType() {
        return sleepType;
    }
}
