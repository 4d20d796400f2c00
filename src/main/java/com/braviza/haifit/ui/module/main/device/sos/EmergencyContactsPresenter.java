/*
 * Loads the SOS setting through the model and keeps it as the one object that both update methods
 * change and send. getSosSetting must have delivered a setting through setDeviceSetting before
 * either update runs, because the updates write into the kept object.
 */
package com.braviza.haifit.ui.module.main.device.sos;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;

public class EmergencyContactsPresenter
        extends BluetoothPresenter<EmergencyContactsContract.IEmergencyContactsView, EmergencyContactsModel>
        implements EmergencyContactsContract.IEmergencyContactsPresenter {
    /**
     * Shared by both update methods; it stays null until setDeviceSetting has run.
     */
    private DeviceSetting deviceSetting;

    EmergencyContactsPresenter(EmergencyContactsContract.IEmergencyContactsView view) {
        super(view);
    }

    @Override
    protected EmergencyContactsModel initModel() {
        return new EmergencyContactsModel(this);
    }

    void getSosSetting() {
        getModel().queryDeviceSetting();
    }

    @Override
    public void setDeviceSetting(DeviceSetting deviceSetting) {
        // A null setting is replaced by defaults, so the update methods below always have an
        // object to change.
        if (deviceSetting == null) {
            deviceSetting = new DeviceSetting();
        }
        this.deviceSetting = deviceSetting;
        getView().showSosSetting(deviceSetting.getSosSwitch(), deviceSetting.getSosPhone());
    }

    /**
     * 更新SOS开关
     */
    void updateSosSetting(int sosSwitch) {
        // Each command carries the switch and the number together.
        deviceSetting.setSosSwitch(sosSwitch);
        getView().showLoading(R.string.loading_sending);
        getModel().sendCmdSosSetting(deviceSetting);
    }

    /**
     * 更新紧急联系人号码
     */
    void updateSosSetting(String sosPhone) {
        // The switch value set by an earlier update stays in the object and goes out with the new
        // number.
        deviceSetting.setSosPhone(sosPhone);
        getView().showLoading(R.string.loading_sending);
        getModel().sendCmdSosSetting(deviceSetting);
    }
}
