/*
 * Backs the temperature presenter with stored data and device commands. Queries read TempData or
 * the unit table for the device id taken once at construction. Measurement commands are encoded by
 * ProtocolAppToDevice and sent over the inherited BLE manager. EventBus handlers run on the main
 * thread and forward device events to the presenter.
 */
package com.braviza.haifit.ui.module.main.health.temperature;

import com.braviza.haifit.data.TempData;
import com.braviza.haifit.data.greendao.UnitSettingDao;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.health.temp.TempRecord;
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

public class TemperatureModel extends BleConnectStateModel<TemperatureContract.ITemperaturePresenter> implements TemperatureContract.ITemperatureModel {

    private TempData tempData;
    /**
     * Read once in the constructor; a later device change is not seen by this instance.
     */
    private long deviceId;
    private final UnitSettingDao unitSettingDao;

    TemperatureModel(TemperatureContract.ITemperaturePresenter presenter) {
        super(presenter);
        tempData = TempData.getInstance();
        deviceId = DeviceManager.getInstance().getDeviceId();
        unitSettingDao = daoSession.getUnitSettingDao();
    }

    @Override
    public void queryUnit() {
        // unique() returns null when no row matches, which is passed to the presenter as is, and
        // throws if several rows match.
        UnitSetting unit = unitSettingDao.queryBuilder()
                .where(UnitSettingDao.Properties.DeviceId.eq(deviceId))
                .unique();
        getPresenter().onUnitResult(unit);
    }

    @Override
    public void sendTemperatureData(int state) {
        byte[] bytes = ProtocolAppToDevice.measureTemp(state);
        bleManager.sendData(getDevice(), bytes);
    }

    @Override
    public void queryDayTemperatureData(String date) {
        TempRecord tempRecord = tempData.getTempRecord(deviceId, date);
        if (tempRecord != null) {
            // Reverses the record's list in place, so the presenter gets the opposite of
            // TempData's order; a null record is forwarded unchanged.
            Collections.reverse(tempRecord.getListTemp());
        }
        getPresenter().setTemperatureData(tempRecord);
    }

    @Override
    public void queryWeekTemperatureData(String startTime, String endTime) {
        List<TempRecord> list = tempData.getTempRecord(deviceId, startTime, endTime);
        getPresenter().setWeekTemperatureData(list);
    }

    @Override
    public void queryMonthTemperatureData(int year, int month) {
        // Month results share the week callback on the presenter.
        List<TempRecord> list = tempData.getTempRecord(deviceId, year, month);
        getPresenter().setWeekTemperatureData(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHealthData(HealthDataEvent event) {
        // Only data type 7 triggers a refresh; other health events are ignored.
        if (event.getDataType() == 7) {
            getPresenter().refreshTempData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSensorDataControl(SensorDataControlEvent event) {
        int sensorType = event.getSensorType();
        int switchState = event.getSwitchState();
        if (sensorType == 0x05 || sensorType == 0x00) {     //开启体温或全部关闭
            // The switch state becomes the button state, where 0 shows the start label in the
            // view.
            getPresenter().setMeasureBtnState(switchState);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent event) {
        if (event.getDataType() == 7) {
            event.isState();
        }
    }
}
