/*
 * Step data for one half-hour slot, keyed by the slot's start as a date-time string: steps,
 * metres, calories and active seconds, all fixed at construction. SportRecord gathers a day's
 * slots and keeps totals for the same four measures.
 */
package com.braviza.haifit.entity.health.sport;

/**
 * 半小时的计步
 */
public class SportDetails {
    /**
     * 时段开始 yyyy-MM-dd HH:mm
     */
    private String time;
    private int stepNumber;
    /**
     * 米
     */
    private int distance;
    /**
     * 卡
     */
    private int calories;
    /**
     * 运动时长(秒)
     */
    private int sportTime;

    public SportDetails(String time, int stepNumber, int distance, int calories, int sportTime) {
        this.time = time;
        this.stepNumber = stepNumber;
        this.distance = distance;
        this.calories = calories;
        this.sportTime = sportTime;
    }

    public String getTime() {
        return time;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    public int getSportTime() {
        return sportTime;
    }
}
