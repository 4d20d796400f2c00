/*
 * Reads the current device's alarms from the greenDAO store and sends alarm changes to the watch
 * over Bluetooth. sendCmdAlarmClock remembers the edited alarm. When the device answers with data
 * type 106, that alarm is written to the database only on success, and in both cases the reloaded
 * list goes back to the presenter. Both event handlers run on the main thread.
 */
package com.braviza.haifit.ui.module.main.device.alarmclock;

import com.braviza.haifit.data.greendao.AlarmInfoDao;
import com.braviza.haifit.entity.device.AlarmInfo;
import com.braviza.haifit.eventbus.AlarmInfoEvent;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.model.BluetoothModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

public class AlarmClockModel
        extends BluetoothModel<AlarmClockContract.IAlarmClockPresenter>
        implements AlarmClockContract.IAlarmClockModel {
    private AlarmInfoDao alarmInfoDao;
    private AlarmInfo alarmInfo;

    AlarmClockModel(AlarmClockContract.IAlarmClockPresenter presenter) {
        super(presenter);
        alarmInfoDao = daoSession.getAlarmInfoDao();
    }

    List<AlarmInfo> queryAlarmClock() {
        // Clearing the session cache makes the query return freshly loaded rows instead of cached
        // entity instances.
        daoSession.clear();
        long deviceId = DeviceManager.getInstance().getDeviceId();
        // Only alarms whose DeviceId equals the current device id are returned.
        WhereCondition condition = AlarmInfoDao.Properties.DeviceId.eq(deviceId);
        return alarmInfoDao.queryBuilder().where(condition).list();
    }

    @Override
    public void sendCmdAlarmClock(AlarmInfo alarm) {
        // Held until the device answers; onDeviceAnswer then updates this same object.
        alarmInfo = alarm;
        List<AlarmInfo> list = queryAlarmClock();
        int index = list.indexOf(alarm);
        // The whole list is sent, with the edited alarm in place of the stored copy found by
        // indexOf.
        list.set(index, alarm);
        byte[] data = ProtocolAppToDevice.alarmInfo(list);
        bleManager.sendData(getDevice(), data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmInfo(AlarmInfoEvent event) {
        // Any AlarmInfoEvent triggers a reload from the database.
        List<AlarmInfo> list = queryAlarmClock();
        getPresenter().setAlarmClock(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent event) {
        if (event.getDataType() == 106) {
            // A failed answer leaves the database unchanged, so the reload shows the previous
            // state.
            if(event.isState()){
                alarmInfoDao.update(alarmInfo);
            }
            List<AlarmInfo> list = queryAlarmClock();
            getPresenter().setAlarmClock(list);
            getPresenter().onRequestSuccess();
        }
    }
}
