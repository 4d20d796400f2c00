package com.braviza.haifit.ui.module.main.health;

import com.braviza.haifit.eventbus.BluetoothConnectStateEvent;
import com.braviza.haifit.ui.base.model.BluetoothModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes the bound watch's connect state on to the presenter: 2 is connected, any other state is
 * not.
 */
public abstract class BleConnectStateModel<T extends BleConnectStateContract.IBleConnectStatePresenter>
        extends BluetoothModel<T> {

    public BleConnectStateModel(T presenter) {
        super(presenter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothConnectState(BluetoothConnectStateEvent event) {
        if (event.getBluetoothDevice().equals(getDevice())) {
            getPresenter().onBleConnectState(event.getBleConnectState() == 2);
        }
    }
}
