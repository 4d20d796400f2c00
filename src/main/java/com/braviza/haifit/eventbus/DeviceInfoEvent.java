/*
 * Event wrapping a DeviceInfo object so subscribers receive the device details in one message.
 */
package com.braviza.haifit.eventbus;

import com.braviza.haifit.entity.device.DeviceInfo;

/**
 * 设备信息
 */
public class DeviceInfoEvent {

    private DeviceInfo deviceInfo;

    public DeviceInfoEvent(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
