/*
 * Sends the start and stop photograph commands to the connected device over Bluetooth and turns
 * the device's photograph state events into presenter calls. photograph(1) starts and
 * photograph(0) stops, matching the state 1 checked in onPhotographState. Events arrive on the
 * main thread, so the presenter can update the view directly.
 */
package com.braviza.haifit.ui.module.main.device.picture;

import com.braviza.haifit.eventbus.PhotographStateEvent;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.model.BluetoothModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakePicturesModel extends BluetoothModel<TakePicturesContract.ITakePicturesPresenter>
        implements TakePicturesContract.ITakePicturesModel {

    TakePicturesModel(TakePicturesContract.ITakePicturesPresenter presenter) {
        super(presenter);
    }

    @Override
    public void sendCmdStartTakePhoto() {
        byte[] cmd = ProtocolAppToDevice.photograph(1);
        bleManager.sendData(getDevice(), cmd);
    }

    @Override
    public void sendCmdStopTakePhoto() {
        byte[] cmd = ProtocolAppToDevice.photograph(0);
        bleManager.sendData(getDevice(), cmd);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotographState(PhotographStateEvent event) {
        // Any state other than 1 is treated as the device leaving photograph mode.
        if (event.getState() == 1) {
            getPresenter().onStartPictures();
        } else {
            getPresenter().onStopTakePhoto();
        }
    }

}
