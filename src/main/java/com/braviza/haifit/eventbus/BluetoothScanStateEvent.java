/*
 * Event telling listeners whether a Bluetooth scan has started or finished, as a fixed integer
 * code.
 */
package com.braviza.haifit.eventbus;

/**
 * 蓝牙扫描状态
 */
public class BluetoothScanStateEvent {

    /**
     * 0 开始, 1 结束
     */
    private int bleScanState;

    public BluetoothScanStateEvent(int bleScanState) {
        this.bleScanState = bleScanState;
    }

    public int getBleScanState() {
        return bleScanState;
    }
}
