/*
 * Declares the three roles of a dial sync to the watch: the view shows percent progress and
 * completion, the presenter receives each device answer, and the model sends packets and stores
 * the dial info.
 */
package com.braviza.haifit.ui.module.main.device.morewatch.watchdownload;

import com.braviza.haifit.entity.device.DialInfo;
import com.braviza.haifit.ui.base.contract.BaseContract;

public interface WatchDownloadContract {

    interface IWatchDownloadView extends BaseContract.IBaseView {

        /**
         * 显示同步进度
         *
         * @param progress 进度百分比
         */
        void showSyncProgress(int progress);

        /**
         * 同步完成
         */
        void onSyncComplete();
    }

    interface IWatchDownloadPresenter extends BaseContract.IBasePresenter {
        /**
         * `true` means the device accepted the last packet; the presenter moves on only then.
         */
        void onSyncState(boolean state);
    }

    interface IWatchDownloadModel {

        /**
         * Wraps one chunk with the total length and its offset before sending.
         */
        void sendCmdSyncDial(int length, int offset, byte[] dialData);

        /**
         * Sends the bytes exactly as given, so they must already form a whole packet.
         */
        void sendCmdSyncDial(byte[] headData);

        void keepDialInfo(DialInfo dialInfo);
    }

}
