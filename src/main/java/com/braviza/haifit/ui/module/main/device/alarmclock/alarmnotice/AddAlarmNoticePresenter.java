/*
 * Builds the complete alarm list the device should hold and passes it to AddAlarmNoticeModel to
 * send; the model writes it to the database after the device answers.
 */
package com.braviza.haifit.ui.module.main.device.alarmclock.alarmnotice;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.AlarmInfo;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;

import java.util.List;

public class AddAlarmNoticePresenter extends BluetoothPresenter<AddAlarmNoticeContract.IAddAlarmNoticeView, AddAlarmNoticeModel> implements AddAlarmNoticeContract.IAddAlarmNoticePresenter {
    
    AddAlarmNoticePresenter(AddAlarmNoticeContract.IAddAlarmNoticeView iView) {
        super(iView);
    }
    
    @Override
    protected AddAlarmNoticeModel initModel() {
        return new AddAlarmNoticeModel(this);
    }
    
    void saveAlarmClock(AlarmInfo alarmInfo) {
        // Each saved alarm is set to state 1 before it is sent.
        alarmInfo.setState(1);
        getView().showLoading(R.string.loading_sending);
        List<AlarmInfo> list = getModel().queryAlarmInfo();
        // A null id means the alarm is not yet stored, so it gets the current device id and is
        // appended, e.g. 2 stored alarms become 3. An existing alarm replaces the list entry that
        // equals it.
        if (alarmInfo.getId() == null) {
            alarmInfo.setDeviceId(DeviceManager.getInstance().getDeviceId());
            list.add(alarmInfo);
        } else {
            int index = list.indexOf(alarmInfo);
            list.set(index, alarmInfo);
        }
        getModel().sendCmdAlarmClock(list);
    }
    
    void deleteAlarmClock(AlarmInfo alarmInfo) {
        getView().showLoading(R.string.loading_sending);
        List<AlarmInfo> list = getModel().queryAlarmInfo();
        // The list sent no longer contains this alarm, so the model removes its row once the
        // device confirms.
        list.remove(alarmInfo);
        getModel().sendCmdAlarmClock(list);
    }
}
