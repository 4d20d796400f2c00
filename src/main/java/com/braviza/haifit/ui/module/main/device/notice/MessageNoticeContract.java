package com.braviza.haifit.ui.module.main.device.notice;

import com.braviza.haifit.entity.device.MessageNotice;
import com.braviza.haifit.entity.device.MessageSwitch;
import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Contract for the message notice page: call, SMS and message push switches and the per-app
 * switches.
 */
public interface MessageNoticeContract {

    interface IMessageNoticeView extends BaseContract.IBaseView {
        void showMessageNotice(int callIsOn, int smsIsOn, int messageIsOn, MessageSwitch messageSwitch);
    }

    interface IMessageNoticePresenter extends BaseContract.IBasePresenter {
        /**
         * Called by the model after every query of the stored record.
         */
        void setMessageNotice(MessageNotice messageNotice);
    }

    interface IMessageNoticeModel {
        void queryMessageNotice(long deviceId);

        void sendCmdCallRemind(int callRemind);

        void sendCmdSmsRemind(int smsRemind);

        void sendCmdMessageSwitch(int messageRemind);

        void sendCmdMessageSwitch(MessageSwitch messageSwitch);
    }
}
