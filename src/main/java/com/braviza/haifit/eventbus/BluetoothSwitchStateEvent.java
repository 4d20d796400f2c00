/*
 * Event announcing that Bluetooth was switched on or off, carried as a fixed integer code.
 */
package com.braviza.haifit.eventbus;

/**
 * 蓝牙开关状态
 */
public class BluetoothSwitchStateEvent {

    /**
     * 1 打开, 3 关闭
     */
    private int bleSwitchState;

    public BluetoothSwitchStateEvent(int bleSwitchState) {
        this.bleSwitchState = bleSwitchState;
    }

    public int getBleSwitchState() {
        return bleSwitchState;
    }
}
