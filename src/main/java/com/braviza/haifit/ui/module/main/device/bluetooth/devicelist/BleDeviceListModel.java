/*
 * Turns event-bus events about the Bluetooth switch, scan state and scanned devices into presenter
 * calls on the main thread, and performs the server side of binding. bindDevice posts the chosen
 * device's MAC, a name built from its name and id, and the user id. When the server returns code
 * 0, it chains a request for the user's device list and stores the first entry in DeviceManager
 * before telling the presenter. The network work runs on a new thread, and its results are handled
 * on the main thread.
 */
package com.braviza.haifit.ui.module.main.device.bluetooth.devicelist;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import com.braviza.haifit.api.ApiObserver;
import com.braviza.haifit.entity.ResponseContent;
import com.braviza.haifit.entity.device.ScanDeviceInfo;
import com.braviza.haifit.entity.user.UserDeviceInfo;
import com.braviza.haifit.eventbus.BluetoothScanDeviceEvent;
import com.braviza.haifit.eventbus.BluetoothScanStateEvent;
import com.braviza.haifit.eventbus.BluetoothSwitchStateEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.model.BluetoothModel;
import com.braviza.haifit.utils.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleDeviceListModel extends BluetoothModel<BleDeviceListContract.IBleDeviceListPresenter>
        implements BleDeviceListContract.IBleDeviceListModel {

    BleDeviceListModel(BleDeviceListContract.IBleDeviceListPresenter presenter) {
        super(presenter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothSwitchState(BluetoothSwitchStateEvent event) {
        getPresenter().onBleSwitchState(event.getBleSwitchState());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothScanState(BluetoothScanStateEvent event) {
        getPresenter().onScanState(event.getBleScanState());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothScanDevice(BluetoothScanDeviceEvent event) {
        ScanResult scanResult = event.getScanResult();
        // An event without a scan result is dropped, so the presenter only ever receives real
        // devices.
        if (scanResult == null) {
            return;
        }

        BluetoothDevice bluetoothDevice = scanResult.getDevice();
        int rssi = scanResult.getRssi();
        ScanRecord scanRecord = scanResult.getScanRecord();
        // When the result has no scan record, the service UUIDs and manufacturer data reach the
        // presenter as null.
        List<ParcelUuid> serviceUuid = null;
        SparseArray<byte[]> manufacturerData = null;
        if (scanRecord != null) {
            serviceUuid = scanRecord.getServiceUuids();
            manufacturerData = scanRecord.getManufacturerSpecificData();
        }

        getPresenter().onScanDevice(bluetoothDevice, rssi, serviceUuid, manufacturerData);
    }

    @Override
    public void bindDevice(ScanDeviceInfo scanDeviceInfo) {
        String accessToken = UserManager.getInstance().getAccessToken();
        long userId = UserManager.getInstance().getUserId();
        // For example, a device named "W1" with id "A3" is registered as "W1_A3".
        String deviceName = scanDeviceInfo.getName() + "_" + scanDeviceInfo.getId();

        Map<String, Object> map = new HashMap<>();
        map.put("macAddress", scanDeviceInfo.getMac());
        map.put("name", deviceName);
        map.put("userId", userId);
        String jsonString = JsonUtils.mapToJson(map);

        // on successful binding, fetch the bound device info; otherwise pass the error on
        baseApi.bindDevice(accessToken, getBody(jsonString))
                .flatMap(responseContent -> {
                    // Code 0 means the bind succeeded, and only then is the device list requested.
                    if (responseContent.getCode() == 0) {
                        return baseApi.getDeviceInfo(accessToken, 0, 1, userId);
                    }

                    // A failed bind is rewrapped as a list-typed response carrying the server's
                    // code and message, so both branches produce the same type for the one
                    // observer.
                    ResponseContent<List<UserDeviceInfo>> content = new ResponseContent<>();
                    content.setCode(responseContent.getCode());
                    content.setMsg(responseContent.getMsg());
                    return Observable.just(content);
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<List<UserDeviceInfo>>(this) {
                    @Override
                    protected void saveResult(List<UserDeviceInfo> userDeviceInfoList) {
                        // Only the first entry of the returned list is used as the newly bound
                        // device.
                        UserDeviceInfo userDeviceInfo = userDeviceInfoList.get(0);

                        // An activation value of 1 means activated, and every other value is
                        // treated as not activated.
                        boolean isActivation = userDeviceInfo.getActivation() == 1;
                        DeviceManager.getInstance().bindDevice(userDeviceInfo.getId(),
                                userDeviceInfo.getName(), userDeviceInfo.getMacAddress(), isActivation);
                        // The watch id is stored only when it is non-empty, so an empty value
                        // never overwrites one that is already stored.
                        if (!TextUtils.isEmpty(userDeviceInfo.getWatchId())) {
                            DeviceManager.getInstance().setWatchId(userDeviceInfo.getWatchId());
                        }

                        // The qualified this reaches the model's presenter from inside the
                        // anonymous observer.
                        BleDeviceListModel.this.getPresenter().onBindSuccess(userDeviceInfo.getMacAddress());
                    }
                });
    }
}
