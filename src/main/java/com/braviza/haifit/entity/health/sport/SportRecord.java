/*
 * One day's step totals (steps, metres, calories and active seconds) with the half-hour
 * SportDetails slots behind them in time order. The totals are stored as passed and are not summed
 * from the list, so a caller that edits the list must keep them in line.
 */
package com.braviza.haifit.entity.health.sport;

import java.util.List;

/**
 * 一天的计步
 */
public class SportRecord {
    /**
     * 日期 yyyy-MM-dd
     */
    private String time;
    private int totalSteps;
    /**
     * 米
     */
    private int totalDistance;
    /**
     * 卡
     */
    private int totalCalories;
    /**
     * 运动时长(秒)
     */
    private int totalTime;
    /**
     * 按时间先后
     */
    private List<SportDetails> listSportDetails;

    public SportRecord(String time, int totalSteps, int totalDistance, int totalCalories,
                       int totalTime, List<SportDetails> listSportDetails) {
        this.time = time;
        this.totalSteps = totalSteps;
        this.totalDistance = totalDistance;
        this.totalCalories = totalCalories;
        this.totalTime = totalTime;
        this.listSportDetails = listSportDetails;
    }

    public String getTime() {
        return time;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public int getTotalCalories() {
        return totalCalories;
    }

    public int getTotalTime() {
        return totalTime;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<SportDetails> getListSportDetails() {
        return listSportDetails;
    }
}
