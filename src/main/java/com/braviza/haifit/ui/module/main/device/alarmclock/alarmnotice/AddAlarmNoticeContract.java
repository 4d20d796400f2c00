/*
 * Declares the view, presenter and model roles for the add/edit alarm screen; only the model role
 * adds a method, which sends a whole alarm list.
 */
package com.braviza.haifit.ui.module.main.device.alarmclock.alarmnotice;

import com.braviza.haifit.entity.device.AlarmInfo;
import com.braviza.haifit.ui.base.contract.BaseContract;

import java.util.List;

public interface AddAlarmNoticeContract {
    
    interface IAddAlarmNoticeView extends BaseContract.IBaseView {
        
    }
    
    interface IAddAlarmNoticePresenter extends BaseContract.IBasePresenter {
    
    }
    
    interface IAddAlarmNoticeModel {
        void sendCmdAlarmClock(List<AlarmInfo> alarmInfoList);
    }
}
