/*
 * Passes the message notice page's requests to its model and hands the stored record back to the
 * view. getMessageNotice asks the model for the record of the current device, and the model
 * reports it through setMessageNotice. Each of the four setters shows a sending indicator before
 * the model sends its command.
 */
package com.braviza.haifit.ui.module.main.device.notice;

import com.braviza.haifit.R;
import com.braviza.haifit.entity.device.MessageNotice;
import com.braviza.haifit.entity.device.MessageSwitch;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;

/**
 * Sends each notice switch change to the device; the model stores it once the device accepts it.
 */
public class MessageNoticePresenter extends BluetoothPresenter<MessageNoticeContract.IMessageNoticeView, MessageNoticeModel>
        implements MessageNoticeContract.IMessageNoticePresenter {

    MessageNoticePresenter(MessageNoticeContract.IMessageNoticeView view) {
        super(view);
    }

    @Override
    protected MessageNoticeModel initModel() {
        return new MessageNoticeModel(this);
    }

    void getMessageNotice() {
        getModel().queryMessageNotice(DeviceManager.getInstance().getDeviceId());
    }

    void setCallRemind(int callRemind) {
        getView().showLoading(R.string.loading_sending);
        getModel().sendCmdCallRemind(callRemind);
    }

    void setSmsRemind(int smsRemind) {
        getView().showLoading(R.string.loading_sending);
        getModel().sendCmdSmsRemind(smsRemind);
    }

    void setMessageRemind(int messageRemind) {
        getView().showLoading(R.string.loading_sending);
        getModel().sendCmdMessageSwitch(messageRemind);
    }

    /**
     * binary holds one digit per app, in the order of MessageSwitch.getBinaryMessageSwitch.
     */
    void setMessageSwitch(String binary) {
        // Wraps the digit string in a MessageSwitch so the model receives the per-app list in that
        // type.
        MessageSwitch messageSwitch = new MessageSwitch();
        messageSwitch.setMessageSwitch(binary);
        getView().showLoading(R.string.loading_sending);
        getModel().sendCmdMessageSwitch(messageSwitch);
    }

    @Override
    public void setMessageNotice(MessageNotice messageNotice) {
        // The record holds the per-app switches as a digit string, the same form setMessageSwitch
        // takes, so both paths build the MessageSwitch the same way.
        MessageSwitch messageSwitch = new MessageSwitch();
        messageSwitch.setMessageSwitch(messageNotice.getMessageSwitch());
        getView().showMessageNotice(messageNotice.getCallRemind(), messageNotice.getSmsRemind(),
                messageNotice.getMessageRemind(), messageSwitch);
    }
}
