/*
 * Declares the view, model and presenter roles for the other-settings screen. The model loads a
 * DeviceSetting and sends single settings as int flags and hour/minute values, the presenter
 * passes the loaded setting on, and the view renders it.
 */
package com.braviza.haifit.ui.module.main.device.otherset;

import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.ui.base.contract.BaseContract;

public interface OtherSettingContract {
    interface IOtherSettingView extends BaseContract.IBaseView {
        void showOtherData(DeviceSetting deviceSetting);
    }

    interface IOtherSettingModel {
        void queryOtherData();

        void sendTimeFormat(int timeFormat);

        void sendTargetRemind(int targetRemind);

        void sendHeartCheck(int heartAutoSwitch);

        /**
         * The start and end of the window are passed as separate hour and minute values.
         */
        void sendDisturbMode(int isDisturbMode, int dStartHour, int dStartMinutes,
                             int dEndHour, int dEndMinutes);

        void sendHandRise(int isHandRise, int hStartHour, int hStartMinutes,
                          int hEndHour, int hEndMinutes);
    }

    interface IOtherSettingPresenter extends BaseContract.IBasePresenter{
        void setOtherData(DeviceSetting deviceSetting);
    }


}
