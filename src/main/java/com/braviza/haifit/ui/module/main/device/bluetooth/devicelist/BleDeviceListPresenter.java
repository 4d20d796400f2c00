/*
 * Sits between the fragment and the model. It answers the fragment's Bluetooth checks through the
 * inherited bleManager and passes switch and scan state from the model on to the view. A scanned
 * device reaches the list only when ProtocolUtils derives a non-empty id from its advertisement
 * data. Binding stops the scan and shows a loading state first. On success the presenter connects
 * to the bound MAC and then has the view close.
 */
package com.braviza.haifit.ui.module.main.device.bluetooth.devicelist;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.ScanDeviceInfo;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;

import java.util.List;

public class BleDeviceListPresenter extends BluetoothPresenter<BleDeviceListContract.IBleDeviceListView, BleDeviceListModel>
        implements BleDeviceListContract.IBleDeviceListPresenter {

    BleDeviceListPresenter(BleDeviceListContract.IBleDeviceListView view) {
        super(view);
    }

    @Override
    protected BleDeviceListModel initModel() {
        return new BleDeviceListModel(this);
    }

    @Override
    public boolean isNoSupportBleOpenLock() {
        // Returns true when either BLE or Bluetooth support is missing.
        return !bleManager.checkIfSupportBle() || !bleManager.checkIfSupportBluetooth();
    }

    @Override
    public boolean isNoOpenBluetooth() {
        return !bleManager.checkIfOpenBluetooth();
    }

    @Override
    public void onBleSwitchState(int state) {
        getView().onBleSwitchState(state);
    }

    void startScan() {
        bleManager.startScan();
    }

    void cancelScan() {
        // Checking first lets close and bindDevice call this when no scan is running.
        if (bleManager.isScanning()) {
            bleManager.stopScan();
        }
    }

    @Override
    public void onScanState(int state) {
        getView().onScanState(state);
    }

    @Override
    public void onScanDevice(BluetoothDevice device, int rssi,
                             List<ParcelUuid> serviceUuid, SparseArray<byte[]> manufacturerData) {
        String bleId = ProtocolUtils.getBleDeviceId(serviceUuid, manufacturerData);

        // Devices without a derivable id are ignored and never shown.
        if (!TextUtils.isEmpty(bleId)) {
            ScanDeviceInfo scanDeviceInfo = new ScanDeviceInfo(bleId, device.getName(), device.getAddress());
            getView().addDevice(scanDeviceInfo);
        }
    }

    void bindDevice(ScanDeviceInfo scanDeviceInfo) {
        cancelScan();

        getView().showLoading(R.string.loading_bind);

        getModel().bindDevice(scanDeviceInfo);
    }

    @Override
    public void onBindSuccess(String mac) {
        getView().dismissLoading();

        // The connection is started before the view closes, using the MAC that the server
        // returned.
        bleManager.connect(mac);

        getView().closeBindDevice();
    }

    @Override
    public void close() {
        // The base cleanup runs first, and then any running scan is stopped.
        super.close();

        cancelScan();
    }
}
