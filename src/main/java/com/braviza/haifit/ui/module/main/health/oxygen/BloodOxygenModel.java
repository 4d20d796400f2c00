/*
 * Fetches blood oxygen records from the BloodOxygenData store for a day, a date range or a month
 * and passes them to the presenter. It also sends start and stop measurement commands to the
 * device over Bluetooth. It receives event bus events on the main thread and turns them into
 * presenter calls for a data refresh or a button state. The device id is read once when the model
 * is built and is used for every query.
 */
package com.braviza.haifit.ui.module.main.health.oxygen;

import com.braviza.haifit.data.BloodOxygenData;
import com.braviza.haifit.entity.health.oxygen.BloodOxygenRecord;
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

public class BloodOxygenModel extends BleConnectStateModel<BloodOxygenContract.IBloodOxygenPresenter>
        implements BloodOxygenContract.IBloodOxygenModel {

    private BloodOxygenData bloodOxygenData;
    /**
     * Fixed for the model's lifetime, so queries keep using this id even if the device manager
     * later reports another.
     */
    private long deviceId;

    BloodOxygenModel(BloodOxygenContract.IBloodOxygenPresenter presenter) {
        super(presenter);
        bloodOxygenData = BloodOxygenData.getInstance();
        deviceId = DeviceManager.getInstance().getDeviceId();
    }

    /**
     * 向设备发送血氧测量指令
     */
    @Override
    public void sendBloodOxygenData(int state) {
        // The protocol layer turns the 0 or 1 state into command bytes, which go to the device
        // returned by getDevice.
        byte[] bytes = ProtocolAppToDevice.measureBloodOxygen(state);
        bleManager.sendData(getDevice(), bytes);
    }

    @Override
    public void queryDayBloodOxygenData(String date) {
        BloodOxygenRecord bloodOxygenRecord = bloodOxygenData.getBloodOxygenRecord(deviceId, date);
        // A missing day record passes through as null, which the presenter shows as placeholders;
        // otherwise the reading list is reversed before it reaches the presenter.
        if (bloodOxygenRecord != null) {
            Collections.reverse(bloodOxygenRecord.getListBloodOxygen());
        }
        getPresenter().setBloodOxygenData(bloodOxygenRecord);
    }

    @Override
    public void queryWeekBloodOxygenData(String start, String end) {
        List<BloodOxygenRecord> listRecord = bloodOxygenData.getBloodOxygenRecord(
                deviceId, start, end);
        getPresenter().setTotalBloodOxygenData(listRecord);
    }

    @Override
    public void queryMonthBloodOxygenData(int year, int month) {
        List<BloodOxygenRecord> listRecord = bloodOxygenData.getBloodOxygenRecord(
                deviceId, year, month);
        getPresenter().setTotalBloodOxygenData(listRecord);
    }

    /**
     * 健康数据监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHealthData(HealthDataEvent healthDataEvent) {
        int dataType = healthDataEvent.getDataType();
        // Only health data events of type 5 trigger a refresh; other types are ignored here.
        if (dataType == 5) {
            getPresenter().refreshBloodOxygenData();
        }
    }

    /**
     * 表端测量状态监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSensorDataControl(SensorDataControlEvent sensorDataControlEvent) {
        int sensorType = sensorDataControlEvent.getSensorType();
        int switchState = sensorDataControlEvent.getSwitchState();
        // Sensor types 3 and 0 both update the button, and the switch state is passed on
        // unchanged, so any non-zero value reads as measuring.
        if (sensorType == 3 || sensorType == 0) {
            getPresenter().setMeasureBtnState(switchState);
        }

    }

    /**
     * 设备应答监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent deviceAnswerEvent) {
        int dataType = deviceAnswerEvent.getDataType();
        if (dataType == 7) {
            deviceAnswerEvent.isState();
        }
    }
}
