/*
 * One day of blood-sugar readings in time order, with the day's average, maximum and minimum. The
 * three summary figures are stored as passed and are not worked out from the list, and the list
 * getter returns the stored list itself.
 */
package com.braviza.haifit.entity.health.sugar;

import java.util.List;

/**
 * 一天的血糖
 */
public class BloodSugarRecord {
    /**
     * 日期 yyyy-MM-dd
     */
    private String time;
    private int avgBloodSugar;
    private int maxBloodSugar;
    private int minBloodSugar;
    /**
     * 按时间先后
     */
    private List<BloodSugarInfo> listBloodSugar;

    public BloodSugarRecord(String time, int avgBloodSugar, int maxBloodSugar, int minBloodSugar,
                            List<BloodSugarInfo> listBloodSugar) {
        this.time = time;
        this.avgBloodSugar = avgBloodSugar;
        this.maxBloodSugar = maxBloodSugar;
        this.minBloodSugar = minBloodSugar;
        this.listBloodSugar = listBloodSugar;
    }

    public String getTime() {
        return time;
    }

    public int getAvgBloodSugar() {
        return avgBloodSugar;
    }

    public int getMaxBloodSugar() {
        return maxBloodSugar;
    }

    public int getMinBloodSugar() {
        return minBloodSugar;
    }

    public List<BloodSugarInfo> getListBloodSugar() {
        return listBloodSugar;
    }
}
