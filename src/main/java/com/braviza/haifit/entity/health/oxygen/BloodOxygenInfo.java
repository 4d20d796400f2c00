/*
 * Immutable pair of a measurement time in seconds and the blood oxygen percentage read at that
 * moment.
 */
package com.braviza.haifit.entity.health.oxygen;

/**
 * 一次血氧测量(%)
 */
public class BloodOxygenInfo {
    /**
     * 时间戳(秒)
     */
    private int time;
    private int bloodOxygen;

    public BloodOxygenInfo(int time, int bloodOxygen) {
        this.time = time;
        this.bloodOxygen = bloodOxygen;
    }

    public int getTime() {
        return time;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }
}
