/*
 * Fetches stored heart-rate records for the current device and sends measure commands over
 * Bluetooth, reporting back to the presenter. Queries are synchronous: each reads from
 * HeartRateData and at once hands the result to setHeartData or setTotalHeartData. EventBus
 * handlers run on the main thread and forward device-side changes. A type-2 health event triggers
 * a view refresh, and a sensor-control event updates the measure button.
 */
package com.braviza.haifit.ui.module.main.health.heart;

import com.braviza.haifit.data.HeartRateData;
import com.braviza.haifit.entity.health.heart.HeartRateRecord;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.eventbus.HealthDataEvent;
import com.braviza.haifit.eventbus.SensorDataControlEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.module.main.health.BleConnectStateModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeartModel extends BleConnectStateModel<HeartContract.IHeartPresenter> implements HeartContract.IHeartModel {
    private HeartRateData heartRateData;
    /**
     * Read once in the constructor, so queries keep using the device id that was current when this
     * model was built.
     */
    private long deviceId;

    HeartModel(HeartContract.IHeartPresenter presenter) {
        super(presenter);
        heartRateData = HeartRateData.getInstance();
        deviceId = DeviceManager.getInstance().getDeviceId();
    }

    /**
     * 发送心率数据
     */
    @Override
    public void sendHeartData(int flag) {
        // The flag from the fragment (0 or 1 after a tap) is encoded by the protocol helper and
        // written to the current device.
        byte[] bytes = ProtocolAppToDevice.measureHeartRate(flag);
        bleManager.sendData(getDevice(),bytes);
    }

    /**
     * 查询
     */
    @Override
    public void queryDayHeartData(String date) {
        // The presenter treats a null record as a day without data.
        HeartRateRecord heartRateRecord = heartRateData.getHeartRateRecord(deviceId, date);
        getPresenter().setHeartData(heartRateRecord);
    }

    @Override
    public void queryWeekHeartData(String startDate, String endDate) {
        List<HeartRateRecord> heartRateRecords = heartRateData.getHeartRateRecord(deviceId, startDate, endDate);
        getPresenter().setTotalHeartData(heartRateRecords);
    }

    @Override
    public void queryMonthHeartData(int year, int month) {
        List<HeartRateRecord> heartRateRecords = heartRateData.getHeartRateRecord(deviceId, year, month);
        getPresenter().setTotalHeartData(heartRateRecords);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHealthData(HealthDataEvent event) {
        // 2: heart rate data
        if (event.getDataType() == 2) {
            getPresenter().refreshHeartRateData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSensorDataControl(SensorDataControlEvent event) {
        int sensorType = event.getSensorType();
        int switchState = event.getSwitchState();
        // Only sensor types 0 and 0x01 drive the measure button, and other types are ignored. The
        // switch state passes through unchanged, so 0 shows begin and any other value shows stop.
        if (sensorType == 0x01 || sensorType == 0) {
            getPresenter().setMeasureBtnState(switchState);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent event) {
        int dataType = event.getDataType();
        if (dataType == 7) {
            event.isState();
        }
    }
}
