/*
 * Keeps the current device's settings record and sends each change to the device over Bluetooth.
 * queryOtherData loads the row for deviceId from the greenDAO session, or makes a new record if
 * none exists, and hands it to the presenter. Each send method first changes the in-memory record
 * and then sends the command. In this class the record is written to the database only in
 * onDeviceAnswer, and only when a matching answer reports success. deviceSetting stays null until
 * queryOtherData has run, so it must run before any send method.
 */
package com.braviza.haifit.ui.module.main.device.otherset;

import com.braviza.haifit.data.greendao.DeviceSettingDao;
import com.braviza.haifit.entity.device.DeviceSetting;
import com.braviza.haifit.entity.device.TimePeriod;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.eventbus.DeviceSettingEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.model.BluetoothModel;

import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

public class OtherSettingModel extends BluetoothModel<OtherSettingContract.IOtherSettingPresenter>
        implements OtherSettingContract.IOtherSettingModel {

    /**
     * Read once when the model is built, so a later change of device in DeviceManager does not
     * reach this instance.
     */
    private long deviceId;
    /**
     * Working copy shared by all send methods; it can hold changes the device has not yet
     * confirmed.
     */
    private DeviceSetting deviceSetting;

    OtherSettingModel(OtherSettingContract.IOtherSettingPresenter presenter) {
        super(presenter);
        deviceId = DeviceManager.getInstance().getDeviceId();
    }

    @Override
    public void queryOtherData() {
        DeviceSettingDao deviceSettingDao = daoSession.getDeviceSettingDao();
        WhereCondition whereCondition = DeviceSettingDao.Properties.DeviceId.eq(deviceId);
        // unique() returns null when no row matches this deviceId.
        deviceSetting = deviceSettingDao.queryBuilder().where(whereCondition).unique();
        if (deviceSetting == null) {
            // A record made here has no stored row yet; onDeviceAnswer fills in deviceId when it
            // is still 0, before the first save.
            deviceSetting = new DeviceSetting();
            //默认
        }
        getPresenter().setOtherData(deviceSetting);
    }

    /**
     * 设置时间格式
     */
    @Override
    public void sendTimeFormat(int state) {
        // The record changes before the device answers; a failed answer later reloads the stored
        // value over it.
        deviceSetting.setTimeFormat(state);
        byte[] cmd = ProtocolAppToDevice.syncTime(state,0);
        bleManager.sendData(getDevice(), cmd);
    }

    @Override
    public void sendTargetRemind(int state) {
        deviceSetting.setTargetRemind(state);
        byte[] cmd = ProtocolAppToDevice.targetRemind(state);
        bleManager.sendData(getDevice(), cmd);
    }

    @Override
    public void sendHeartCheck(int state) {
        deviceSetting.setHeartAutoSwitch(state);
        byte[] cmd = ProtocolAppToDevice.heartAutoSwitch(state, state);
        bleManager.sendData(getDevice(), cmd);
    }

    /**
     * 设置勿扰模式
     */
    @Override
    public void sendDisturbMode(int state, int startHour, int startMinute, int endHour, int endMinute) {
        deviceSetting.setNotDisturbSwitch(state);
        // Builds the zero-padded "HH:mm-HH:mm" string that the presenter later splits apart again;
        // for example 22, 0, 7, 30 gives "22:00-07:30".
        String time = (startHour < 10 ? "0" : "") + startHour + ":" +
                (startMinute < 10 ? "0" : "") + startMinute + "-" +
                (endHour < 10 ? "0" : "") + endHour + ":" +
                (endMinute < 10 ? "0" : "") + endMinute;
        deviceSetting.setNotDisturbTime(time);
        // Only one quiet period is sent, so the count argument is 1 and the list holds a single
        // TimePeriod.
        byte[] cmd = ProtocolAppToDevice.notDisturbMode(state, 1, Collections.singletonList(new TimePeriod(startHour, startMinute, endHour, endMinute)));
        bleManager.sendData(getDevice(), cmd);
    }

    @Override
    public void sendHandRise(int state, int startHour, int startMinute, int endHour, int endMinute) {
        deviceSetting.setHandRiseSwitch(state);
        // Same "HH:mm-HH:mm" format as the do-not-disturb time, so the presenter can parse both
        // strings the same way.
        String time = (startHour < 10 ? "0" : "") + startHour + ":" +
                (startMinute < 10 ? "0" : "") + startMinute + "-" +
                (endHour < 10 ? "0" : "") + endHour + ":" +
                (endMinute < 10 ? "0" : "") + endMinute;
        deviceSetting.setHandRiseTime(time);
        byte[] cmd = ProtocolAppToDevice.handRiseSwitch(state, startHour, startMinute, endHour, endMinute);
        bleManager.sendData(getDevice(), cmd);
    }

    /**
     * A settings event reloads the record from the database, which replaces any in-memory changes
     * not yet saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSetting(DeviceSettingEvent event) {
        // Reloading also pushes the fresh record through the presenter to the view.
        queryOtherData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent event) {
        boolean isAnswer;
        int dataType = event.getDataType();
        // 本页相关设置的应答
        switch (dataType) {
            // Only these answer types belong to this page's settings; any other type is ignored.
            case 2:
            case 104:
            case 125:
            case 128:
            case 115:
            case 127:
                isAnswer = true;
                break;
            default:
                isAnswer = false;
                break;
        }
        if (isAnswer) {
            // On a failed answer nothing is saved, and the reload below replaces the edited copy
            // with the stored values, so the view falls back to the last confirmed state.
            if (event.isState()) {
                if (deviceSetting.getDeviceId() == 0) {
                    deviceSetting.setDeviceId(deviceId);
                }
                // insertOrReplace keys on the entity's id, so a record first saved here gets a row
                // and later saves overwrite it.
                daoSession.getDeviceSettingDao().insertOrReplace(deviceSetting);
            }
            queryOtherData();
            // The presenter is told the request finished whether or not the device accepted it.
            getPresenter().onRequestSuccess();
        }
    }
}
