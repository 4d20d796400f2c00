/*
 * Reads and writes the temperature-check switch and its time interval for the current device.
 * queryDeviceSetting loads the DeviceSetting row for deviceId through greenDAO and always passes a
 * non-null object to the presenter. sendCmdTempSetting keeps the setting and sends its switch and
 * interval over Bluetooth. On a device answer of type 0x88, onDeviceAnswer saves the kept setting
 * if the answer reports success, then reloads it and notifies the presenter.
 */
package com.braviza.haifit.ui.module.main.device.temperature;

import com.braviza.haifit.data.greendao.DeviceSettingDao;
import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.model.BluetoothModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

public class TemperatureSettingModel extends BluetoothModel<TemperatureSettingContract.ITemperatureSettingPresenter>
        implements TemperatureSettingContract.ITemperatureSettingModel {
    /**
     * Read once when the model is created, so every query and save of this instance uses the same
     * device id.
     */
    private long deviceId = DeviceManager.getInstance().getDeviceId();
    private DeviceSetting deviceSetting;


    TemperatureSettingModel(TemperatureSettingContract.ITemperatureSettingPresenter presenter) {
        super(presenter);
    }

    @Override
    public void queryDeviceSetting() {
        DeviceSettingDao deviceSettingDao = daoSession.getDeviceSettingDao();
        WhereCondition whereCondition = DeviceSettingDao.Properties.DeviceId.eq(deviceId);
        deviceSetting = deviceSettingDao.queryBuilder().where(whereCondition).unique();
        //未查询到存储数据，则需要重新生成新对象，让界面显示默认值
        if (deviceSetting == null) {
            deviceSetting = new DeviceSetting();
        }
        getPresenter().setDeviceSetting(deviceSetting);
    }

    @Override
    public void sendCmdTempSetting(DeviceSetting deviceSetting) {
        // Kept so that onDeviceAnswer stores exactly the values that were sent.
        this.deviceSetting = deviceSetting;
        byte[] data = ProtocolAppToDevice.tempSetting(deviceSetting.getTempSwitch(), deviceSetting.getTempTimeInterval());
        bleManager.sendData(getDevice(), data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent event) {
        if (event.getDataType() == 0x88) {
            if (event.isState()) {
                // A setting created empty in queryDeviceSetting still has deviceId 0, so it gets
                // the current id here; otherwise the saved row would not match the query by
                // deviceId.
                if (deviceSetting.getDeviceId() == 0) {
                    deviceSetting.setDeviceId(deviceId);
                }
                daoSession.getDeviceSettingDao().insertOrReplace(deviceSetting);
            }
            // The reload and onRequestSuccess run on failure as well, so the presenter gets the
            // stored values back in place of the unsaved edit.
            queryDeviceSetting();
            getPresenter().onRequestSuccess();
        }
    }
}
