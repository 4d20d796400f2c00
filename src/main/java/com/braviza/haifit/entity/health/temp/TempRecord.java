/*
 * One day of temperature readings in time order, with average, maximum and minimum for body
 * temperature and for skin temperature. The constructor takes the body trio before the skin trio,
 * each as average, maximum, minimum, and stores all six as given without deriving them from the
 * list.
 */
package com.braviza.haifit.entity.health.temp;

import java.util.List;

/**
 * 一天的体温
 */
public class TempRecord {
    /**
     * 日期 yyyy-MM-dd
     */
    private String time;
    private int avgBodyTemp;
    private int maxBodyTemp;
    private int minBodyTemp;
    private int avgSkinTemp;
    private int maxSkinTemp;
    private int minSkinTemp;
    /**
     * 按时间先后
     */
    private List<TempInfo> listTemp;

    public TempRecord(String time, int avgBodyTemp, int maxBodyTemp, int minBodyTemp,
                      int avgSkinTemp, int maxSkinTemp, int minSkinTemp, List<TempInfo> listTemp) {
        this.time = time;
        this.avgBodyTemp = avgBodyTemp;
        this.maxBodyTemp = maxBodyTemp;
        this.minBodyTemp = minBodyTemp;
        this.avgSkinTemp = avgSkinTemp;
        this.maxSkinTemp = maxSkinTemp;
        this.minSkinTemp = minSkinTemp;
        this.listTemp = listTemp;
    }

    public String getTime() {
        return time;
    }

    public int getAvgBodyTemp() {
        return avgBodyTemp;
    }

    public int getMaxBodyTemp() {
        return maxBodyTemp;
    }

    public int getMinBodyTemp() {
        return minBodyTemp;
    }

    public int getAvgSkinTemp() {
        return avgSkinTemp;
    }

    public int getMaxSkinTemp() {
        return maxSkinTemp;
    }

    public int getMinSkinTemp() {
        return minSkinTemp;
    }

    /**
     * Returns the stored list, so edits to it, or to a reading's body temperature, are seen
     * through this record.
     */
    public List<TempInfo> getListTemp() {
        return listTemp;
    }
}
