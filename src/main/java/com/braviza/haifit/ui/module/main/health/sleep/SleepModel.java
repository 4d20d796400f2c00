/*
 * Loads stored sleep records for the current device and hands them to the presenter. Each query
 * reads synchronously from the SleepData singleton, by day string, by start and end strings, or by
 * year and month, and passes the result straight to the matching presenter callback. It also
 * receives device answer events on the main thread through EventBus.
 */
package com.braviza.haifit.ui.module.main.health.sleep;

import com.braviza.haifit.data.SleepData;
import com.braviza.haifit.entity.health.sleep.SleepRecord;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.ui.base.model.BluetoothModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：睡眠model
 */
public class SleepModel extends BluetoothModel<SleepContract.ISleepPresenter> implements SleepContract.ISleepModel {
    private SleepData sleepData;

    /**
     * Captured once in the constructor, so later queries use the device that was current when the
     * model was created.
     */
    private long deviceId;

    SleepModel(SleepContract.ISleepPresenter presenter) {
        super(presenter);

        sleepData = SleepData.getInstance();

        deviceId = DeviceManager.getInstance().getDeviceId();
    }

    @Override
    public void queryDaySleepData(String time) {
        // May return null for a day with no record; the presenter turns that into placeholder
        // values.
        SleepRecord sleepRecord = sleepData.getSleepRecord(deviceId, time);
        getPresenter().setSleepData(sleepRecord);
    }

    @Override
    public void queryWeekSleepData(String startTime, String endTime) {
        // Week and month queries both report through setTotalSleepData, so the presenter formats
        // them the same way.
        List<SleepRecord> sleepRecordList = sleepData.getSleepRecord(deviceId, startTime, endTime);
        getPresenter().setTotalSleepData(sleepRecordList);
    }

    @Override
    public void queryMonthSleepData(int year, int month) {
        List<SleepRecord> sleepRecordList = sleepData.getSleepRecord(deviceId, year, month);
        getPresenter().setTotalSleepData(sleepRecordList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent deviceAnswerEvent){
        if(deviceAnswerEvent.getDataType() == 7){
            deviceAnswerEvent.isState();
        }
    }


}
