/*
 * Declares the view, presenter and model roles of the firmware update screen: the model checks for
 * a newer version, downloads the firmware file and sends packets to the device, reporting back
 * through the presenter, which drives the view's version, progress and failure states.
 */
package com.braviza.haifit.ui.module.main.device.update;

import com.braviza.haifit.entity.device.HardwareVersion;
import com.braviza.haifit.ui.base.contract.BaseContract;

import okhttp3.ResponseBody;

public interface HardwareUpdateContract {

    interface IHardwareUpdateView extends BaseContract.IBaseView {

        void showCurrentVersion();

        void showNewVersion(String version, String describe);

        void showStartUpgrade();

        void showUpgradeFailed();

        void showSyncProgress(double progress);

        void onSyncComplete();
    }

    interface IHardwareUpdatePresenter extends BaseContract.IBasePresenter {

        void onCheckVersionResult(HardwareVersion hardwareVersionInfo, String current);

        void saveHardwareFile(ResponseBody responseBody);

        /**
         * Carries the device's answer to the packet last sent.
         */
        void onSyncState(boolean success);
    }

    interface IHardwareUpdateModel {

        void checkedUpdate();

        void getHardWareFile(String filePath);

        void upgradeHardware(byte[] updateByte);
    }
}
