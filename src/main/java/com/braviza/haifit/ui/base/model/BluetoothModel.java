package com.braviza.haifit.ui.base.model;

import android.bluetooth.BluetoothDevice;

import com.braviza.haifit.ble.BleManager;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.ui.base.contract.BaseContract;

import org.greenrobot.eventbus.EventBus;

/**
 * A model that talks to the bound device and hears the Bluetooth events through its
 * {@code @Subscribe} methods while registered.
 */
public class BluetoothModel<T extends BaseContract.IBasePresenter> extends BaseModel<T> {

    protected BleManager bleManager = BleManager.getInstance();

    public BluetoothModel(T presenter) {
        super(presenter);
    }

    /**
     * Null when no device is bound.
     */
    public BluetoothDevice getDevice() {
        return bleManager.getBluetoothDevice(DeviceManager.getInstance().getDeviceMac());
    }

    public boolean isConnectDevice() {
        return bleManager.isConnected(getDevice());
    }

    /**
     * Registering twice is a no-op, so presenters may call it again when they are re-initialised.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
