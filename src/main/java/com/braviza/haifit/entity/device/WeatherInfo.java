/*
 * Mutable holder for one day's weather sent to the watch: a type code plus low and high
 * temperatures as ints; nothing checks that low does not exceed high.
 */
package com.braviza.haifit.entity.device;

/**
 * 发送给手表的一天天气
 */
public class WeatherInfo {
    private int weatherType;
    private int lowTemp;
    private int highTemp;

    public int getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(int weatherType) {
        this.weatherType = weatherType;
    }

    public int getLowTemp() {
        return lowTemp;
    }

    public void setLowTemp(int lowTemp) {
        this.lowTemp = lowTemp;
    }

    public int getHighTemp() {
        return highTemp;
    }

    public void setHighTemp(int highTemp) {
        this.highTemp = highTemp;
    }
}
