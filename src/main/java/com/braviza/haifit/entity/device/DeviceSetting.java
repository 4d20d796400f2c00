/*
 * Keeps one device's settings as a greenDAO entity keyed by deviceId, one row per device. Switches
 * are ints where 1 means on. Both time windows are stored as text in the HH:mm-HH:mm form. Every
 * field has a plain getter and setter with no validation, so out-of-range switch values or
 * malformed window strings are stored as given.
 */
package com.braviza.haifit.entity.device;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 设备设置(每个设备一条), 开关 1 为开
 */
@Entity
public class DeviceSetting {
    /**
     * The primary key is the device id itself, not a generated value, so it must be set before
     * saving.
     */
    @Id
    private long deviceId;
    private int timeFormat;
    private int targetRemind;
    private int heartAutoSwitch;
    private int notDisturbSwitch;
    /**
     * HH:mm-HH:mm
     */
    private String notDisturbTime = "22:00-07:00";
    private int handRiseSwitch;
    /**
     * HH:mm-HH:mm
     */
    private String handRiseTime = "08:00-22:00";
    private int tempSwitch;
    private int tempTimeInterval;
    private int sosSwitch;
    private String sosPhone;

    /**
     * Assigns every field as given, including nulls, so the two default time windows hold only for
     * objects made with the no-arg constructor.
     */
    public DeviceSetting(long deviceId, int timeFormat, int targetRemind, int heartAutoSwitch,
                         int notDisturbSwitch, String notDisturbTime, int handRiseSwitch,
                         String handRiseTime, int tempSwitch, int tempTimeInterval, int sosSwitch,
                         String sosPhone) {
        this.deviceId = deviceId;
        this.timeFormat = timeFormat;
        this.targetRemind = targetRemind;
        this.heartAutoSwitch = heartAutoSwitch;
        this.notDisturbSwitch = notDisturbSwitch;
        this.notDisturbTime = notDisturbTime;
        this.handRiseSwitch = handRiseSwitch;
        this.handRiseTime = handRiseTime;
        this.tempSwitch = tempSwitch;
        this.tempTimeInterval = tempTimeInterval;
        this.sosSwitch = sosSwitch;
        this.sosPhone = sosPhone;
    }

    /**
     * Leaves every switch at 0 (off) and keeps the default windows: no-disturb from 22:00 to
     * 07:00, which crosses midnight so its end is earlier than its start, and hand raise from
     * 08:00 to 22:00 within one day.
     */
    public DeviceSetting() {
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public int getTargetRemind() {
        return targetRemind;
    }

    public void setTargetRemind(int targetRemind) {
        this.targetRemind = targetRemind;
    }

    public int getHeartAutoSwitch() {
        return heartAutoSwitch;
    }

    public void setHeartAutoSwitch(int heartAutoSwitch) {
        this.heartAutoSwitch = heartAutoSwitch;
    }

    public int getNotDisturbSwitch() {
        return notDisturbSwitch;
    }

    public void setNotDisturbSwitch(int notDisturbSwitch) {
        this.notDisturbSwitch = notDisturbSwitch;
    }

    public String getNotDisturbTime() {
        return notDisturbTime;
    }

    public void setNotDisturbTime(String notDisturbTime) {
        this.notDisturbTime = notDisturbTime;
    }

    public int getHandRiseSwitch() {
        return handRiseSwitch;
    }

    public void setHandRiseSwitch(int handRiseSwitch) {
        this.handRiseSwitch = handRiseSwitch;
    }

    public String getHandRiseTime() {
        return handRiseTime;
    }

    public void setHandRiseTime(String handRiseTime) {
        this.handRiseTime = handRiseTime;
    }

    public int getTempSwitch() {
        return tempSwitch;
    }

    public void setTempSwitch(int tempSwitch) {
        this.tempSwitch = tempSwitch;
    }

    public int getTempTimeInterval() {
        return tempTimeInterval;
    }

    public void setTempTimeInterval(int tempTimeInterval) {
        this.tempTimeInterval = tempTimeInterval;
    }

    public int getSosSwitch() {
        return sosSwitch;
    }

    public void setSosSwitch(int sosSwitch) {
        this.sosSwitch = sosSwitch;
    }

    public String getSosPhone() {
        return sosPhone;
    }

    public void setSosPhone(String sosPhone) {
        this.sosPhone = sosPhone;
    }
}
