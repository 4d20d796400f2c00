/*
 * Forwards the watch's connect state from the model to the view, and drops it whenever
 * isViewExisted reports no view.
 */
package com.braviza.haifit.ui.module.main.health;

import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;

public abstract class BleConnectStatePresenter<V extends BleConnectStateContract.IBleConnectStateView,
        M extends BleConnectStateModel> extends BluetoothPresenter<V, M>
        implements BleConnectStateContract.IBleConnectStatePresenter {

    public BleConnectStatePresenter(V view) {
        super(view);
    }

    @Override
    public void onBleConnectState(boolean connect) {
        if (isViewExisted()) {
            getView().onBluetoothConnectState(connect);
        }
    }
}
