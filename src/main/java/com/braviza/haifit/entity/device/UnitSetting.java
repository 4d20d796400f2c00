/*
 * Stores one device's distance, weight and temperature units as a greenDAO entity keyed by
 * deviceId. The values are plain int codes with no validation. An object made with the no-arg
 * constructor has all three at 0, which means kilometres, kilograms and degrees Celsius.
 */
package com.braviza.haifit.entity.device;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 单位设置(每个设备一条)
 */
@Entity
public class UnitSetting {
    /**
     * The key comes from the device rather than being generated, so there is one row per device.
     */
    @Id
    private long deviceId;
    /**
     * 0 公里, 16 英里
     */
    private int distanceUnit;
    /**
     * 0 kg, 1 lb, 2 英石
     */
    private int weightUnit;
    /**
     * 0 ℃, 1 ℉
     */
    private int tempUnit;

    public UnitSetting(long deviceId, int distanceUnit, int weightUnit, int tempUnit) {
        this.deviceId = deviceId;
        this.distanceUnit = distanceUnit;
        this.weightUnit = weightUnit;
        this.tempUnit = tempUnit;
    }

    public UnitSetting() {
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }
}
