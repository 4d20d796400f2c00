/*
 * Sends the device's whole alarm list over Bluetooth and copies it into the greenDAO AlarmInfo
 * table once the device confirms. sendCmdAlarmClock keeps the list it sent. onDeviceAnswer runs on
 * the main thread and uses that list to delete rows no longer present and write the rest, then
 * reports success or failure to the presenter. queryAlarmInfo reads the current device's alarms
 * fresh from the database.
 */
package com.braviza.haifit.ui.module.main.device.alarmclock.alarmnotice;

import com.braviza.haifit.data.greendao.AlarmInfoDao;
import com.braviza.haifit.entity.device.AlarmInfo;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.model.BluetoothModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

public class AddAlarmNoticeModel extends BluetoothModel<AddAlarmNoticeContract.IAddAlarmNoticePresenter> implements AddAlarmNoticeContract.IAddAlarmNoticeModel {
    
    private List<AlarmInfo> listAlarmInfo;
    
    private AlarmInfoDao alarmInfoDao;
    /**
     * The device id is read once at construction, and every query filters by it.
     */
    private long deviceId;
    
    AddAlarmNoticeModel(AddAlarmNoticeContract.IAddAlarmNoticePresenter iPresenter) {
        super(iPresenter);
        alarmInfoDao = daoSession.getAlarmInfoDao();
        deviceId = DeviceManager.getInstance().getDeviceId();
    }
    
    @Override
    public void sendCmdAlarmClock(List<AlarmInfo> alarmInfoList) {
        // Stored for onDeviceAnswer, so a send must come before its answer is handled.
        this.listAlarmInfo = alarmInfoList;
        byte[] cmd = ProtocolAppToDevice.alarmInfo(alarmInfoList);
        bleManager.sendData(getDevice(), cmd);
    }
    
    List<AlarmInfo> queryAlarmInfo() {
        // Clearing the session drops cached entities, so the list reflects the database rather
        // than earlier in-memory changes.
        daoSession.clear();
        WhereCondition deviceIdCondition = AlarmInfoDao.Properties.DeviceId.eq(deviceId);
        return alarmInfoDao.queryBuilder().where(deviceIdCondition).list();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent event) {
        // 106: answer to the alarm clock command
        if (event.getDataType() == 106) {
            if (event.isState()) {
                List<AlarmInfo> listInDb = queryAlarmInfo();
                // Rows are deleted only when the device received fewer alarms than are stored. For
                // example, with 3 stored and 2 sent after a delete, the row missing from the sent
                // list is removed and the other two are rewritten. Matching uses AlarmInfo's
                // equals.
                if (listAlarmInfo.size() < listInDb.size()) {
                    for (AlarmInfo alarmInfo : listInDb) {
                        if (!listAlarmInfo.contains(alarmInfo)) {
                            alarmInfoDao.delete(alarmInfo);
                        }
                    }
                }
                alarmInfoDao.insertOrReplaceInTx(listAlarmInfo);
                getPresenter().onRequestSuccess();
            } else {
                getPresenter().onRequestFail(0, false);
            }
        }
    }
}
