/*
 * Presenter base for screens that work with the saved Bluetooth device, adding capability, adapter
 * and connection checks to BasePresenter. The base constructor runs initModel first; then the BLE
 * manager is fetched and the model registers with EventBus. close cancels requests and then
 * unregisters the model, undoing what construction set up.
 */
package com.braviza.haifit.ui.base.presenter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.ui.base.contract.BaseContract;
import com.braviza.haifit.ui.base.model.BluetoothModel;

public abstract class BluetoothPresenter<T extends BaseContract.IBaseView, M extends BluetoothModel>
        extends BasePresenter<T, M> {

    protected BleManager bleManager;

    public BluetoothPresenter(T view) {
        super(view);
        // Set only after super(view) returns, so initModel cannot use bleManager.
        bleManager = BleManager.getInstance();
        // An override of initPresenter that skips super leaves the model without its EventBus
        // registration.
        initPresenter();
    }

    public void initPresenter() {
        getModel().registerEventBus();
    }

    /**
     * 检测是否支持蓝牙和手机是否支持ble设备
     */
    public boolean isNoSupportBleOpenLock() {
        // True when either BLE or Bluetooth itself is unsupported.
        return !bleManager.checkIfSupportBle() || !bleManager.checkIfSupportBluetooth();
    }

    /**
     * 检测是否打开蓝牙
     */
    public boolean isNoOpenBluetooth() {
        return !bleManager.checkIfOpenBluetooth();
    }

    /**
     * 检测设备是否连接
     */
    public boolean isConnectDevice() {
        // With no saved device, it reports not connected and STATE_DISCONNECTED.
        if (getDevice() == null) {
            return false;
        }
        // getDevice is resolved again here from the saved MAC.
        return bleManager.isConnected(getDevice());
    }

    public int  getConnectState() {
        if (getDevice() == null) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        return bleManager.getConnectState(getDevice());
    }

    public BluetoothDevice getDevice() {
        // Looked up on every call, so callers always see the currently saved device.
        String mac = DeviceManager.getInstance().getDeviceMac();
        return bleManager.getBluetoothDevice(mac);
    }

    @Override
    public void close() {
        super.close();
        // Unregistration comes after request cancellation and matches the registration made in
        // initPresenter.
        getModel().unregisterEventBus();
    }
}
