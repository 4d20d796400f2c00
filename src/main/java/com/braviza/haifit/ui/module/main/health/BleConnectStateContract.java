package com.braviza.haifit.ui.module.main.health;

import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Connection state of the bound watch, for the pages that measure on it.
 */
public interface BleConnectStateContract {

    interface IBleConnectStatePresenter extends BaseContract.IBasePresenter {

        void onBleConnectState(boolean connect);
    }

    interface IBleConnectStateView extends BaseContract.IBaseView {

        void onBluetoothConnectState(boolean connect);
    }
}
