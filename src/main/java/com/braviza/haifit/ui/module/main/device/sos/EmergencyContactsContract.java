package com.braviza.haifit.ui.module.main.device.sos;

import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Contract for the SOS page: the switch and the emergency number.
 */
public interface EmergencyContactsContract {

    interface IEmergencyContactsView extends BaseContract.IBaseView {
        void showSosSetting(int switchState, String sosPhone);
    }

    interface IEmergencyContactsPresenter extends BaseContract.IBasePresenter {
        /**
         * The model passes null when no setting is stored for the device.
         */
        void setDeviceSetting(DeviceSetting deviceSetting);
    }

    interface IEmergencyContactsModel {
        void queryDeviceSetting();

        void sendCmdSosSetting(DeviceSetting deviceSetting);
    }
}
