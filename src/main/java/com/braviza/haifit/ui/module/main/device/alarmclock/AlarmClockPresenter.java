/*
 * Lists and edits alarms for the alarm clock screen. getAlarmClock reads the stored alarms from
 * the model and passes them to the view. updateAlarmClock shows a sending indicator, then has the
 * model send one alarm. setAlarmClock lets a list come back to the view.
 */
package com.braviza.haifit.ui.module.main.device.alarmclock;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.AlarmInfo;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;

import java.util.List;

public class AlarmClockPresenter extends BluetoothPresenter<AlarmClockContract.IAlarmClockView, AlarmClockModel> implements AlarmClockContract.IAlarmClockPresenter {
    
    AlarmClockPresenter(AlarmClockContract.IAlarmClockView iView) {
        super(iView);
    }
    
    @Override
    protected AlarmClockModel initModel() {
        return new AlarmClockModel(this);
    }
    
    void getAlarmClock() {
        List<AlarmInfo> alarmClockList = getModel().queryAlarmClock();
        getView().showAlarmClock(alarmClockList);
    }
    
    void updateAlarmClock(AlarmInfo alarmInfo) {
        getView().showLoading(R.string.loading_sending);
        getModel().sendCmdAlarmClock(alarmInfo);
    }
    
    @Override
    public void setAlarmClock(List<AlarmInfo> listAlarm) {
        getView().showAlarmClock(listAlarm);
    }
}
