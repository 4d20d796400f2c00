/*
 * Serves the presenter in three ways: it sends measure on/off bytes to the connected device
 * through the inherited BLE manager, and it loads stored records for one day, a date range or a
 * month. It also reacts to EventBus events delivered on the main thread. Query results go back
 * synchronously through setBloodPressureData or setTotalBloodPressureData. Events either trigger a
 * reload through the presenter and fragment or update the measure button state.
 */
package com.braviza.haifit.ui.module.main.health.pressure;

import com.braviza.haifit.data.BloodPressureData;
import com.braviza.haifit.entity.health.pressure.BloodPressureRecord;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.eventbus.HealthDataEvent;
import com.braviza.haifit.eventbus.SensorDataControlEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.module.main.health.BleConnectStateModel;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BloodPressureModel extends BleConnectStateModel<BloodPressureContract.IBloodPressurePresenter> implements BloodPressureContract.IBloodPressureModel {

    private BloodPressureData bloodPressureData = BloodPressureData.getInstance();
    /**
     * Read once when the model is built; every later query uses this id even if the device
     * manager's id changes.
     */
    private long deviceId = DeviceManager.getInstance().getDeviceId();

    BloodPressureModel(BloodPressureContract.IBloodPressurePresenter bleConnectStatePresenter) {
        super(bleConnectStatePresenter);
    }

    @Override
    public void sendBloodPressureData(int value) {
        byte[] data = ProtocolAppToDevice.measureBloodPressure(value);
        // The command bytes go to whatever getDevice() returns at send time.
        bleManager.sendData(getDevice(), data);
    }

    @Override
    public void queryDayBloodPressureData(String time) {
        BloodPressureRecord record = bloodPressureData.getBloodPressureRecord(deviceId, time);
        // Reverses the record's measurement list in place before the presenter passes it to the
        // adapter and chart. A null record skips this step and reaches the presenter as null.
        if (record != null) {
            Collections.reverse(record.getListBloodPressure());
        }
        getPresenter().setBloodPressureData(record);
    }

    @Override
    public void queryWeekBloodPressureData(String start, String end) {
        List<BloodPressureRecord> dayList = bloodPressureData.getBloodPressureRecord(deviceId, start, end);
        getPresenter().setTotalBloodPressureData(dayList);
    }

    @Override
    public void queryMonthBloodPressureData(int year, int month) {
        List<BloodPressureRecord> dayList = bloodPressureData.getBloodPressureRecord(deviceId, year, month);
        getPresenter().setTotalBloodPressureData(dayList);
    }

    /**
     * 订阅HealthDataEvent事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHealthData(HealthDataEvent event) {
        int dataType = event.getDataType();
        // Only this dataType triggers a reload, which runs from the presenter to the fragment's
        // refreshData.
        if (dataType == 4) {
            getPresenter().refreshBloodPressure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSensorDataControl(SensorDataControlEvent event) {
        int sensorType = event.getSensorType();
        int switchState = event.getSwitchState();
        // For the two accepted sensor types, the device's switch state updates the measure button
        // and the fragment's flag.
        if ((sensorType == 2 || sensorType == 0)) {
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
