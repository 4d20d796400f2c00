/*
 * Event pairing a Bluetooth device with its bond state, one of Android's BluetoothDevice
 * BOND_NONE, BOND_BONDING or BOND_BONDED constants; both values are fixed at construction.
 */
package com.braviza.haifit.eventbus;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙配对状态
 */
public class BluetoothBondStateEvent {

    private BluetoothDevice bluetoothDevice;
    /**
     * BluetoothDevice.BOND_*
     */
    private int state;

    public BluetoothBondStateEvent(BluetoothDevice bluetoothDevice, int state) {
        this.bluetoothDevice = bluetoothDevice;
        this.state = state;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public int getState() {
        return state;
    }
}
