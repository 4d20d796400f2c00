/*
 * Defines the three roles of the scan and bind page. The presenter receives the Bluetooth switch
 * state, scan start and finish, and each raw scan hit. The view receives the switch and scan
 * states, ScanDeviceInfo entries through addDevice, and a call to close binding. The model's only
 * task is binding one scanned device, and the presenter's onBindSuccess takes a MAC string.
 */
package com.braviza.haifit.ui.module.main.device.bluetooth.devicelist;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.util.SparseArray;

import com.braviza.haifit.entity.device.ScanDeviceInfo;
import com.braviza.haifit.ui.base.contract.BaseContract;

import java.util.List;

/**
 * Contract for the scan and bind page.
 */
public interface BleDeviceListContract {

    interface IBleDeviceListView extends BaseContract.IBaseView {
        void onBleSwitchState(int state);

        /**
         * 0 scan started, 1 scan finished
         */
        void onScanState(int state);

        void addDevice(ScanDeviceInfo scanDeviceInfo);

        void closeBindDevice();
    }

    interface IBleDeviceListPresenter extends BaseContract.IBasePresenter {
        boolean isNoSupportBleOpenLock();

        boolean isNoOpenBluetooth();

        void onBleSwitchState(int state);

        void onScanState(int state);

        /**
         * Manufacturer data arrives as a SparseArray keyed by an int id, the same shape as
         * Android's ScanRecord.getManufacturerSpecificData.
         */
        void onScanDevice(BluetoothDevice device, int rssi, List<ParcelUuid> serviceUuid,
                          SparseArray<byte[]> manufacturerData);

        void onBindSuccess(String mac);
    }

    interface IBleDeviceListModel {
        void bindDevice(ScanDeviceInfo scanDeviceInfo);
    }
}
