/*
 * Holds one day of blood-oxygen readings in time order together with that day's average, maximum
 * and minimum. The constructor stores every value as given, so the three summary figures match the
 * list only if the caller made them match.
 */
package com.braviza.haifit.entity.health.oxygen;

import java.util.List;

/**
 * 一天的血氧
 */
public class BloodOxygenRecord {
    /**
     * 日期 yyyy-MM-dd
     */
    private String time;
    private int avgBloodOxygen;
    private int maxBloodOxygen;
    private int minBloodOxygen;
    /**
     * 按时间先后
     */
    private List<BloodOxygenInfo> listBloodOxygen;

    public BloodOxygenRecord(String time, int avgBloodOxygen, int maxBloodOxygen,
                             int minBloodOxygen, List<BloodOxygenInfo> listBloodOxygen) {
        this.time = time;
        this.avgBloodOxygen = avgBloodOxygen;
        this.maxBloodOxygen = maxBloodOxygen;
        this.minBloodOxygen = minBloodOxygen;
        this.listBloodOxygen = listBloodOxygen;
    }

    public String getTime() {
        return time;
    }

    public int getAvgBloodOxygen() {
        return avgBloodOxygen;
    }

    public int getMaxBloodOxygen() {
        return maxBloodOxygen;
    }

    public int getMinBloodOxygen() {
        return minBloodOxygen;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this record.
     */
    public List<BloodOxygenInfo> getListBloodOxygen() {
        return listBloodOxygen;
    }
}
