/*
 * Relays the remote camera in both directions. The view's start and stop calls go to the model as
 * commands, and the watch's shutter and exit events come back through onStartPictures and
 * onStopTakePhoto to the view.
 */
package com.braviza.haifit.ui.module.main.device.picture;

import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;

public class TakePicturesPresenter extends BluetoothPresenter<TakePicturesContract.ITakePicturesView, TakePicturesModel>
        implements TakePicturesContract.ITakePicturesPresenter {

    TakePicturesPresenter(TakePicturesContract.ITakePicturesView view) {
        super(view);
    }

    @Override
    protected TakePicturesModel initModel() {
        return new TakePicturesModel(this);
    }

    void startTakePhoto() {
        getModel().sendCmdStartTakePhoto();
    }

    void stopTakePhoto() {
        getModel().sendCmdStopTakePhoto();
    }

    @Override
    public void onStartPictures() {
        getView().takePhoto();
    }

    @Override
    public void onStopTakePhoto() {
        getView().closeTakePhoto();
    }
}
