package com.braviza.haifit.ui.module.main.device.picture;

import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Contract for the remote camera: the watch switches photo mode and presses the shutter.
 */
public interface TakePicturesContract {

    interface ITakePicturesView extends BaseContract.IBaseView {
        void takePhoto();

        void closeTakePhoto();
    }

    interface ITakePicturesPresenter extends BaseContract.IBasePresenter {
        /**
         * The watch pressed its shutter.
         */
        void onStartPictures();

        /**
         * The watch left photo mode.
         */
        void onStopTakePhoto();
    }

    interface ITakePicturesModel {
        void sendCmdStartTakePhoto();

        void sendCmdStopTakePhoto();
    }
}
