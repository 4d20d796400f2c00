/*
 * Declares the three roles of the heart-rate screen: the view shows formatted values and the
 * measure button, the model reads stored records and sends the measure command, and the presenter
 * sits between them. It turns raw records into display strings. Results flow from the model to the
 * presenter through the set methods, then on to the view through the show methods.
 */
package com.braviza.haifit.ui.module.main.health.heart;

import com.braviza.haifit.entity.health.heart.HeartRateInfo;
import com.braviza.haifit.entity.health.heart.HeartRateRecord;
import com.braviza.haifit.ui.module.main.health.BleConnectStateContract;

import java.util.List;

public interface HeartContract {
    interface IHeartPresenter extends BleConnectStateContract.IBleConnectStatePresenter {

        void refreshHeartRateData();

        /**
         * Receives the device's measure state: 0 shows the begin label, and any other value shows
         * stop.
         */
        void setMeasureBtnState(int measureBtnState);

        void setTotalHeartData(List<HeartRateRecord> recordList);

        void setHeartData(HeartRateRecord heartRateRecord);


    }

    /**
     * Day queries take one date, week queries a start and an end date, and month queries a numeric
     * year and month.
     */
    interface IHeartModel {
        void sendHeartData(int flag);

        void queryDayHeartData(String date);

        void queryWeekHeartData(String startDate, String endDate);

        void queryMonthHeartData(int year, int month);
    }

    interface IHeartView extends BleConnectStateContract.IBleConnectStateView {
        void showMeasureBtnState(int measureBtnState);

        void showTotalHeartData(String average, String max, String min, List<HeartRateRecord> recordList);

        void showHeartData(String average, String max, String min, List<HeartRateInfo> heartRateInfo);

        void refreshHeartRateData();
    }
}
