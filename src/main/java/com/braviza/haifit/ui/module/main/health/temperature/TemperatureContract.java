/*
 * Declares the three roles of the temperature screen: the model reads stored records and sends
 * commands, the presenter receives its results and device events, and the view shows formatted
 * summaries. Day results travel as one TempRecord, while week and month results travel as a list
 * of records.
 */
package com.braviza.haifit.ui.module.main.health.temperature;

import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.health.temp.TempInfo;
import com.braviza.haifit.entity.health.temp.TempRecord;
import com.braviza.haifit.ui.module.main.health.BleConnectStateContract;

import java.util.List;

public interface TemperatureContract {

    interface ITemperatureModel {
        void queryUnit();
        void sendTemperatureData(int state);
        void queryDayTemperatureData(String date);
        void queryWeekTemperatureData(String startTime, String endTime);
        /**
         * Month results come back through setWeekTemperatureData, the same path as week results.
         */
        void queryMonthTemperatureData(int year, int month);
    }

    interface ITemperaturePresenter extends BleConnectStateContract.IBleConnectStatePresenter {
        void onUnitResult(UnitSetting unitSetting);
        void setMeasureBtnState(int state);
        void setTemperatureData(TempRecord tempRecord);
        void setWeekTemperatureData(List<TempRecord> list);
        void refreshTempData();
    }

    interface ITemperatureView extends BleConnectStateContract.IBleConnectStateView {
        void showMeasureBtnState(int state);
        /**
         * Summary arguments alternate kinds: body average, skin average, then body min and max,
         * then skin min and max, and callers must keep this order.
         */
        void showTemperatureData(int tempUnit, String avgTem, String avgSkinTem, String minTem,
                                 String maxTem, String minSkinTem, String maxSkinTem,
                                 List<TempInfo> listTemp);
        void showWeekTemperatureData(int tempUnit, String avgTem, String avgSkinTem, String minTem,
                                     String maxTem, String minSkinTem, String maxSkinTem,
                                     List<TempRecord> listTemp);
        void refreshTempData();
    }
}
