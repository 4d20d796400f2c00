/*
 * One timed blood-pressure reading. The time is fixed at construction, while systolic and
 * diastolic each have a setter and can be changed in place.
 */
package com.braviza.haifit.entity.health.pressure;

/**
 * 一次血压测量
 */
public class BloodPressureInfo {
    /**
     * 时间戳(秒)
     */
    private int time;
    private int systolic;
    private int diastolic;

    public BloodPressureInfo(int time, int systolic, int diastolic) {
        this.time = time;
        this.systolic = systolic;
        this.diastolic = diastolic;
    }

    public int getTime() {
        return time;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }
}
