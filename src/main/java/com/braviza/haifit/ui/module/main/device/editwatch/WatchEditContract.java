package com.braviza.haifit.ui.module.main.device.editwatch;

import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Contract for the custom dial editor.
 */
public interface WatchEditContract {

    interface IWatchEditView extends BaseContract.IBaseView {
        void showDialInfo(DialInfo dialInfo);

        /**
         * Opens the transfer page for a dial with a new picture.
         */
        void readyGoDownload();

        void onSyncComplete();
    }

    interface IWatchEditPresenter extends BaseContract.IBasePresenter {
        void onSyncState(boolean isSuccess);
    }

    interface IWatchEditModel {
        void sendSyncDial(DialInfo dialInfo);

        void sendRecoverDial(DialInfo dialInfo);
    }
}
