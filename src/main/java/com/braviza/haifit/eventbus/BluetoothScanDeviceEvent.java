/*
 * Event wrapping one Android BLE ScanResult, which carries the found device, its signal strength
 * and its advertising record.
 */
package com.braviza.haifit.eventbus;

import android.bluetooth.le.ScanResult;

/**
 * 扫描到的设备
 */
public class BluetoothScanDeviceEvent {

    private ScanResult scanResult;

    public BluetoothScanDeviceEvent(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }
}
