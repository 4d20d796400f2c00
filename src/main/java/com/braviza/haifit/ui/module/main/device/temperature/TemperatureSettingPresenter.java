/*
 * Keeps the device setting shown on the temperature page and turns the view's changes into
 * Bluetooth commands. getTemSetting starts a model query whose result comes back through
 * setDeviceSetting, which keeps the object and updates the view. updateTempSwitch and
 * updateTempTimeInterval edit that kept object, show a sending indicator and send the whole
 * setting through the model, so setDeviceSetting must have run first.
 */
package com.braviza.haifit.ui.module.main.device.temperature;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;

public class TemperatureSettingPresenter
        extends BluetoothPresenter<TemperatureSettingContract.ITemperatureSettingView, TemperatureSettingModel>
        implements TemperatureSettingContract.ITemperatureSettingPresenter {
    private DeviceSetting deviceSetting;

    TemperatureSettingPresenter(TemperatureSettingContract.ITemperatureSettingView view) {
        super(view);
    }

    @Override
    protected TemperatureSettingModel initModel() {
        return new TemperatureSettingModel(this);
    }

    void getTemSetting() {
        getModel().queryDeviceSetting();
    }

    @Override
    public void setDeviceSetting(DeviceSetting deviceSetting) {
        if (deviceSetting == null) {
            deviceSetting = new DeviceSetting();
        }
        this.deviceSetting = deviceSetting;
        getView().showTempSetting(deviceSetting.getTempSwitch(), deviceSetting.getTempTimeInterval());
    }

    /**
     * 更新温度检测开关
     */
    void updateTempSwitch(int switchState) {
        deviceSetting.setTempSwitch(switchState);
        getView().showLoading(R.string.loading_sending);
        // The same object goes to the model, which keeps it and saves it once the device answers.
        getModel().sendCmdTempSetting(deviceSetting);
    }

    /**
     * 更新检测时间频率
     */
    void updateTempTimeInterval(int tempTimeInterval) {
        deviceSetting.setTempTimeInterval(tempTimeInterval);
        getView().showLoading(R.string.loading_sending);
        getModel().sendCmdTempSetting(deviceSetting);
    }
}
