/*
 * Declares the model, presenter and view roles of the blood oxygen screen: the view asks the
 * presenter, the presenter asks the model, and the model calls back into the presenter, which
 * formats values for the view. Presenter and view also carry the shared Bluetooth connection-state
 * calls.
 */
package com.braviza.haifit.ui.module.main.health.oxygen;

import com.braviza.haifit.entity.health.oxygen.BloodOxygenInfo;
import com.braviza.haifit.entity.health.oxygen.BloodOxygenRecord;
import com.braviza.haifit.ui.module.main.health.BleConnectStateContract;

import java.util.List;

public interface BloodOxygenContract {

    /*model*/
    interface IBloodOxygenModel {

        /**
         * The fragment passes 1 to start a measurement and 0 to stop it.
         */
        void sendBloodOxygenData(int state);

        void queryDayBloodOxygenData(String date);

        void queryWeekBloodOxygenData(String start, String end);

        void queryMonthBloodOxygenData(int year, int month);

    }

    /*presenter*/
    interface IBloodOxygenPresenter extends BleConnectStateContract.IBleConnectStatePresenter {

        void setMeasureBtnState(int state);

        void setBloodOxygenData(BloodOxygenRecord bloodOxygenRecord);

        void setTotalBloodOxygenData(List<BloodOxygenRecord> list);

        void refreshBloodOxygenData();
    }

    /*view*/
    interface IBloodOxygenView extends BleConnectStateContract.IBleConnectStateView {
        void showMeasureBtnState(int state);

        void showTotalBloodOxygenData(String value, String low, String high, List<BloodOxygenRecord> list);

        void showBloodOxygenData(String value, String low, String high, List<BloodOxygenInfo> list);

        void refreshBloodOxygenData();
    }
}
