/*
 * One timed blood-sugar reading stored as mmol/L times 100, so 5.6 mmol/L is 560. Only the value
 * has a setter; the time is fixed.
 */
package com.braviza.haifit.entity.health.sugar;

/**
 * 一次血糖测量
 */
public class BloodSugarInfo {
    /**
     * 时间戳(秒)
     */
    private int time;
    /**
     * mmol/L * 100
     */
    private int bloodSugar;

    public BloodSugarInfo(int time, int bloodSugar) {
        this.time = time;
        this.bloodSugar = bloodSugar;
    }

    public int getTime() {
        return time;
    }

    public int getBloodSugar() {
        return bloodSugar;
    }

    public void setBloodSugar(int bloodSugar) {
        this.bloodSugar = bloodSugar;
    }
}
