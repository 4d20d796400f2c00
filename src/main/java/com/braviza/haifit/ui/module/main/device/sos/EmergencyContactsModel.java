/*
 * Reads and writes the SOS switch and phone number of the current device. queryDeviceSetting loads
 * the DeviceSetting row for deviceId through greenDAO, where unique() gives null when no row
 * exists, and passes the result to the presenter. sendCmdSosSetting keeps the setting and sends it
 * over Bluetooth. On a device answer of type 0x89, onDeviceAnswer stores the kept setting if the
 * answer reports success, then reloads it and notifies the presenter.
 */
package com.braviza.haifit.ui.module.main.device.sos;

import com.braviza.haifit.data.greendao.DeviceSettingDao;
import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.model.BluetoothModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

public class EmergencyContactsModel extends BluetoothModel<EmergencyContactsContract.IEmergencyContactsPresenter>
        implements EmergencyContactsContract.IEmergencyContactsModel {
    /**
     * Read once when the model is created, so a later change of the current device is not seen by
     * this instance.
     */
    private long deviceId = DeviceManager.getInstance().getDeviceId();
    private DeviceSetting deviceSetting;

    EmergencyContactsModel(EmergencyContactsContract.IEmergencyContactsPresenter presenter) {
        super(presenter);
    }

    @Override
    public void queryDeviceSetting() {
        DeviceSettingDao deviceSettingDao = daoSession.getDeviceSettingDao();
        WhereCondition whereCondition = DeviceSettingDao.Properties.DeviceId.eq(deviceId);
        deviceSetting = deviceSettingDao.queryBuilder().where(whereCondition).unique();
        getPresenter().setDeviceSetting(deviceSetting);
    }

    @Override
    public void sendCmdSosSetting(DeviceSetting deviceSetting) {
        // Kept so that onDeviceAnswer saves exactly the setting that was sent once the device
        // confirms it.
        this.deviceSetting = deviceSetting;
        byte[] data = ProtocolAppToDevice.sosNumberSetting(deviceSetting.getSosSwitch(),
                deviceSetting.getSosPhone());
        bleManager.sendData(getDevice(), data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent event) {
        if (event.getDataType() == 0x89) {
            if (event.isState()) {
                // A setting whose deviceId is still 0 gets the current device id before it is
                // saved, so the query by deviceId in queryDeviceSetting finds it.
                if (deviceSetting.getDeviceId() == 0) {
                    deviceSetting.setDeviceId(deviceId);
                }
                daoSession.getDeviceSettingDao().insertOrReplace(deviceSetting);
            }
            // The reload and onRequestSuccess run whether or not the answer reports success; after
            // a failure the reload gives the presenter the row as last stored.
            queryDeviceSetting();
            getPresenter().onRequestSuccess();
        }
    }
}
