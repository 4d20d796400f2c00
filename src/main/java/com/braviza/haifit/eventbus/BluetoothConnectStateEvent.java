/*
 * Event reporting one Bluetooth device's connection state. A listener watching for a lost link has
 * to check both codes named in the field note, not just one.
 */
package com.braviza.haifit.eventbus;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙连接状态
 */
public class BluetoothConnectStateEvent {

    private BluetoothDevice bluetoothDevice;
    /**
     * 1 连接中, 2 已连接, 3/5 断开或失败
     */
    private int bleConnectState;

    public BluetoothConnectStateEvent(BluetoothDevice bluetoothDevice, int bleConnectState) {
        this.bluetoothDevice = bluetoothDevice;
        this.bleConnectState = bleConnectState;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public int getBleConnectState() {
        return bleConnectState;
    }
}
