/*
 * One temperature reading with body and skin values both in hundredths of a degree Celsius, so
 * 36.55 ℃ is 3655. Only the body value can be changed after construction.
 */
package com.braviza.haifit.entity.health.temp;

/**
 * 一次体温测量
 */
public class TempInfo {
    /**
     * 时间戳(秒)
     */
    private int time;
    /**
     * ℃ * 100
     */
    private int bodyTemp;
    /**
     * ℃ * 100
     */
    private int skinTemp;

    public TempInfo(int time, int bodyTemp, int skinTemp) {
        this.time = time;
        this.bodyTemp = bodyTemp;
        this.skinTemp = skinTemp;
    }

    public int getTime() {
        return time;
    }

    public int getBodyTemp() {
        return bodyTemp;
    }

    public void setBodyTemp(int bodyTemp) {
        this.bodyTemp = bodyTemp;
    }

    public int getSkinTemp() {
        return skinTemp;
    }
}
