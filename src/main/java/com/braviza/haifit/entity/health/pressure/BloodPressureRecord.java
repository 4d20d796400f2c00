/*
 * One day of blood pressure: the average, maximum and minimum for systolic and for diastolic, plus
 * that day's readings in time order. The constructor takes the systolic figures first and then the
 * diastolic ones, each as average, maximum, minimum, and stores all six as passed.
 */
package com.braviza.haifit.entity.health.pressure;

import java.util.List;

/**
 * 一天的血压
 */
public class BloodPressureRecord {
    /**
     * 日期 yyyy-MM-dd
     */
    private String time;
    private int avgSystolic;
    private int maxSystolic;
    private int minSystolic;
    private int avgDiastolic;
    private int maxDiastolic;
    private int minDiastolic;
    /**
     * 按时间先后
     */
    private List<BloodPressureInfo> listBloodPressure;

    public BloodPressureRecord(String time, int avgSystolic, int maxSystolic, int minSystolic,
                               int avgDiastolic, int maxDiastolic, int minDiastolic,
                               List<BloodPressureInfo> listBloodPressure) {
        this.time = time;
        this.avgSystolic = avgSystolic;
        this.maxSystolic = maxSystolic;
        this.minSystolic = minSystolic;
        this.avgDiastolic = avgDiastolic;
        this.maxDiastolic = maxDiastolic;
        this.minDiastolic = minDiastolic;
        this.listBloodPressure = listBloodPressure;
    }

    public String getTime() {
        return time;
    }

    public int getAvgSystolic() {
        return avgSystolic;
    }

    public int getMaxSystolic() {
        return maxSystolic;
    }

    public int getMinSystolic() {
        return minSystolic;
    }

    public int getAvgDiastolic() {
        return avgDiastolic;
    }

    public int getMaxDiastolic() {
        return maxDiastolic;
    }

    public int getMinDiastolic() {
        return minDiastolic;
    }

    /**
     * Returns the stored list, not a copy, so edits to the list or to a reading's values through
     * its setters show up in this record.
     */
    public List<BloodPressureInfo> getListBloodPressure() {
        return listBloodPressure;
    }
}
