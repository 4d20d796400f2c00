/*
 * Declares the three roles of the alarm clock screen: the view shows the alarm list, the presenter
 * receives the list to show, and the model sends one changed alarm to the device.
 */
package com.braviza.haifit.ui.module.main.device.alarmclock;

import com.braviza.haifit.entity.device.AlarmInfo;
import com.braviza.haifit.ui.base.contract.BaseContract;

import java.util.List;

public interface AlarmClockContract {
    interface IAlarmClockView extends BaseContract.IBaseView {
        void showAlarmClock(List<AlarmInfo> listAlarm);
    }

    interface IAlarmClockPresenter extends BaseContract.IBasePresenter {
        void setAlarmClock(List<AlarmInfo> list);
    }

    interface IAlarmClockModel {
        void sendCmdAlarmClock(AlarmInfo alarm);
    }
}
