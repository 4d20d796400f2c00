/*
 * Loads a device's notification settings from the greenDAO store and sends changes to the device
 * over Bluetooth. queryMessageNotice fills the shared messageNotice field, and every send method
 * edits that field in place before sending, so the query must run first. Device answers arrive on
 * the main thread through the event bus. A successful answer saves the edited record, and in every
 * case the record is then reloaded from storage and handed to the presenter.
 */
package com.braviza.haifit.ui.module.main.device.notice;

import com.braviza.haifit.data.greendao.MessageNoticeDao;
import com.braviza.haifit.entity.device.MessageNotice;
import com.braviza.haifit.entity.device.MessageSwitch;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.model.BluetoothModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

public class MessageNoticeModel extends BluetoothModel<MessageNoticeContract.IMessageNoticePresenter>
        implements MessageNoticeContract.IMessageNoticeModel {

    /**
     * In-memory settings for the current device. They are edited before the device confirms and
     * are persisted only on a successful answer.
     */
    private MessageNotice messageNotice;

    MessageNoticeModel(MessageNoticeContract.IMessageNoticePresenter p) {
        super(p);
    }

    /**
     * 查询消息提醒数据
     *
     * @param deviceId long
     */
    @Override
    public void queryMessageNotice(long deviceId) {
        MessageNoticeDao messageNoticeDao = daoSession.getMessageNoticeDao();
        WhereCondition whereCondition = MessageNoticeDao.Properties.DeviceId.eq(deviceId);
        // unique() returns at most one row for the device id. When there is none, a new record
        // with only the device id set is used, so an unconfigured device still yields a non-null
        // object.
        messageNotice = messageNoticeDao.queryBuilder().where(whereCondition).unique();
        if (messageNotice == null) {
            messageNotice = new MessageNotice();
            messageNotice.setDeviceId(deviceId);
        }
        getPresenter().setMessageNotice(messageNotice);
    }

    /**
     * 设置来电提醒
     *
     * @param callRemind int
     */
    @Override
    public void sendCmdCallRemind(int callRemind) {
        messageNotice.setCallRemind(callRemind);
        byte[] bytes = ProtocolAppToDevice.callRemind(callRemind);
        bleManager.sendData(getDevice(), bytes);
    }

    /**
     * 设置短信提醒
     *
     * @param smsRemind int
     */
    @Override
    public void sendCmdSmsRemind(int smsRemind) {
        messageNotice.setSmsRemind(smsRemind);
        byte[] bytes = ProtocolAppToDevice.smsRemind(smsRemind);
        bleManager.sendData(getDevice(), bytes);
    }

    /**
     * 设置消息推送开关
     *
     * @param messageRemind int
     */
    @Override
    public void sendCmdMessageSwitch(int messageRemind) {
        messageNotice.setMessageRemind(messageRemind);
        MessageSwitch messageSwitch = new MessageSwitch();
        // Reuses the stored per-channel switch string, so the command changes only the master
        // flag.
        messageSwitch.setMessageSwitch(messageNotice.getMessageSwitch());
        byte[] bytes = ProtocolAppToDevice.messageSwitch(messageRemind, messageSwitch);
        bleManager.sendData(getDevice(), bytes);
    }

    /**
     * 设置消息推送开关
     *
     * @param messageSwitch MessageSwitch
     */
    @Override
    public void sendCmdMessageSwitch(MessageSwitch messageSwitch) {
        messageNotice.setMessageSwitch(messageSwitch.getMessageSwitch());
        // Keeps the current master flag and replaces only the per-channel switches.
        byte[] bytes = ProtocolAppToDevice.messageSwitch(messageNotice.getMessageRemind(), messageSwitch);
        bleManager.sendData(getDevice(), bytes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent event) {
        int dataType = event.getDataType();
        // Only answers whose data type is one of these three codes are handled here, and all other
        // answers are ignored.
        if (dataType == 122
                || dataType == 123
                || dataType == 124) {
            if (event.isState()) {
                // insertOrReplace writes a new row or overwrites the existing row that has the
                // same key.
                daoSession.getMessageNoticeDao().insertOrReplace(messageNotice);
            }
            // The reload runs even after a failed answer, so unsaved edits to messageNotice are
            // replaced by whatever was stored.
            queryMessageNotice(messageNotice.getDeviceId());
            getPresenter().onRequestSuccess();
        }
    }


}
