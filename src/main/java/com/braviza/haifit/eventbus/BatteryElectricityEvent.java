/*
 * Event carrying the watch's battery level as a percentage, fixed when the event is created.
 */
package com.braviza.haifit.eventbus;

/**
 * 电量
 */
public class BatteryElectricityEvent {

    /**
     * 百分比
     */
    private int battery;

    public BatteryElectricityEvent(int battery) {
        this.battery = battery;
    }

    public int getBattery() {
        return battery;
    }
}
