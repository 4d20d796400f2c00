/*
 * Declares the temperature page's three roles. The presenter takes the stored setting from the
 * model, the view shows its switch and interval, and the model queries the setting and sends
 * changes.
 */
package com.braviza.haifit.ui.module.main.device.temperature;

import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Contract for the body-temperature monitoring page: the switch and the measuring interval.
 */
public interface TemperatureSettingContract {

    interface ITemperatureSettingView extends BaseContract.IBaseView {
        void showTempSetting(int tempSwitch, int tempTimeInterval);
    }

    interface ITemperatureSettingPresenter extends BaseContract.IBasePresenter {
        void setDeviceSetting(DeviceSetting deviceSetting);
    }

    interface ITemperatureSettingModel {
        void queryDeviceSetting();

        void sendCmdTempSetting(DeviceSetting deviceSetting);
    }
}
