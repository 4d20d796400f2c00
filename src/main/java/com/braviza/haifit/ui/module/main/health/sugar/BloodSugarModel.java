package com.braviza.haifit.ui.module.main.health.sugar;

import com.braviza.haifit.data.BloodSugarData;
import com.braviza.haifit.entity.health.sugar.BloodSugarRecord;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.eventbus.HealthDataEvent;
import com.braviza.haifit.eventbus.SensorDataControlEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.module.main.health.BleConnectStateModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves blood sugar data to BloodSugarPresenter. It reads stored day, week and month records from
 * the BloodSugarData singleton and sends measure commands over Bluetooth. Query results go
 * straight back through the presenter's setters. EventBus events on the main thread trigger a data
 * refresh or update the measure button's state.
 */
public class BloodSugarModel extends BleConnectStateModel<BloodSugarContract.IBloodSugarPresenter>
        implements BloodSugarContract.IBloodSugarModel {


    private BloodSugarData bloodSugarData;
    /**
     * The device id is read once, when the model is built. Every query after that uses this id,
     * even if the connected device changes.
     */
    private long deviceId;

    BloodSugarModel(BloodSugarContract.IBloodSugarPresenter presenter) {
        super(presenter);
        bloodSugarData = BloodSugarData.getInstance();
        deviceId = DeviceManager.getInstance().getDeviceId();
    }

    @Override
    public void sendBloodSugarData(int switchState) {
        // switchState goes into the protocol packet unchanged: 0 is off and 1 is on.
        byte[] data = ProtocolAppToDevice.measureBloodSugar(switchState);
        // bleManager and getDevice come from BleConnectStateModel. The packet is built by
        // ProtocolAppToDevice.
        bleManager.sendData(getDevice(), data);
    }

    @Override
    public void queryDayBloodSugarData(String queryDate) {
        // The record may be null when the day has no data. setBloodSugarData turns that case into
        // "--" values.
        BloodSugarRecord bloodSugarRecord = bloodSugarData.getBloodSugarRecord(deviceId, queryDate);
        getPresenter().setBloodSugarData(bloodSugarRecord);
    }

    @Override
    public void queryWeekBloodSugarData(String startDate, String endDate) {
        List<BloodSugarRecord> bloodSugarRecords = bloodSugarData.getBloodSugarRecord(deviceId, startDate, endDate);
        getPresenter().setWeekBloodSugarData(bloodSugarRecords);
    }

    @Override
    public void queryMonthBloodSugarData(int year, int month) {
        List<BloodSugarRecord> bloodSugarRecords = bloodSugarData.getBloodSugarRecord(deviceId, year, month);
        // A month result goes through the same setter as a week. The fragment then uses the
        // checked radio button to pick the month chart.
        getPresenter().setWeekBloodSugarData(bloodSugarRecords);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHealthData(HealthDataEvent healthDataEvent) {
        // 6: blood sugar data
        if (healthDataEvent.getDataType() == 6) {
            // This goes up to the fragment, which re-runs the query for the currently selected
            // mode.
            getPresenter().refreshBloodSugarData();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSensorDataControl(SensorDataControlEvent sensorDataControlEvent) {
        int sensorType = sensorDataControlEvent.getSensorType();
        int switchState = sensorDataControlEvent.getSwitchState();
        // 6: blood sugar sensor, 0: all sensors
        if (sensorType == 6 || sensorType == 0) {
            // The device's reported switch state becomes the button label and the fragment's flag.
            getPresenter().setMeasureBtnState(switchState);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent deviceAnswerEvent) {
        if (deviceAnswerEvent.getDataType() == 7) {
            deviceAnswerEvent.isState();
        }
    }
}
