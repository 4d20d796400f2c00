/*
 * Turns raw sleep durations in seconds into display strings for the sleep view. The fragment calls
 * one of three querySleepData overloads, each forwarding to a model query; the model then calls
 * back setSleepData or setTotalSleepData, which format the numbers and push them to the view.
 * Missing data produces "--" in every text field and a null list.
 */
package com.braviza.haifit.ui.module.main.health.sleep;

import com.braviza.haifit.entity.health.sleep.SleepRecord;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;

import java.util.List;

/**
 * 功能描述：睡眠presenter
 */
public class SleepPresenter extends BluetoothPresenter<SleepContract.ISleepView, SleepModel> implements SleepContract.ISleepPresenter {
    SleepPresenter(SleepContract.ISleepView sleepView) {
        super(sleepView);
    }

    @Override
    protected SleepModel initModel() {
        return new SleepModel(this);
    }

    void querySleepData(String time) {
        getModel().queryDaySleepData(time);
    }

    void querySleepData(String startTime, String endTime) {
        getModel().queryWeekSleepData(startTime, endTime);
    }

    void querySleepData(int year, int month) {
        getModel().queryMonthSleepData(year, month);
    }

    @Override
    public void setTotalSleepData(List<SleepRecord> sleepRecordList) {
        // The list must not be null; an empty list shows placeholders instead of dividing by zero.
        if (sleepRecordList.size() == 0) {
            getView().showTotalSleepData("--", "--",
                    "--", "--", "--", null);
        } else {
            int totalSleepTime = 0;
            int totalDeepSleepTime = 0;
            int totalWakeFrequency = 0;
            int totalLightSleepTime = 0;
            for (int i = 0; i < sleepRecordList.size(); i++) {
                totalSleepTime += sleepRecordList.get(i).getSleepTime();
                totalWakeFrequency += sleepRecordList.get(i).getWakeFrequency();
                totalDeepSleepTime += sleepRecordList.get(i).getDeepSleepTime();
                totalLightSleepTime += sleepRecordList.get(i).getLightSleepTime();
            }
            // Total sleep is averaged per record, for example 28800 s and 25200 s give 27000 s,
            // that is 7 h and 1800/60 = 30 min; deep, light and wake counts below are sums over
            // all records, not averages.
            int sleepHour = totalSleepTime / sleepRecordList.size() / 3600;
            int sleepMinute = totalSleepTime / sleepRecordList.size() % 3600 / 60;
            // Sums are split into whole hours and leftover minutes; seconds under a minute are
            // dropped.
            int deepSleepHour = totalDeepSleepTime / 3600;
            int deepSleepMinute = totalDeepSleepTime % 3600 / 60;
            StringBuilder deepTimeBuilder = new StringBuilder();
            // Hour and minute get a leading zero below 10, so 7500 s becomes 2 h 5 min and shows
            // as "02:05"; hours of 100 or more keep all their digits.
            if (deepSleepHour < 10) {
                deepTimeBuilder.append("0");
            }
            deepTimeBuilder.append(deepSleepHour).append(":");
            if (deepSleepMinute < 10) {
                deepTimeBuilder.append("0");
            }
            deepTimeBuilder.append(deepSleepMinute);

            int lightSleepHour = totalLightSleepTime / 3600;
            int lightSleepMinute = totalLightSleepTime % 3600 / 60;
            StringBuilder lightTimeBuilder = new StringBuilder();
            if (lightSleepHour < 10) {
                lightTimeBuilder.append("0");
            }
            lightTimeBuilder.append(lightSleepHour).append(":");
            if (lightSleepMinute < 10) {
                lightTimeBuilder.append("0");
            }
            lightTimeBuilder.append(lightSleepMinute);
            getView().showTotalSleepData(String.valueOf(sleepHour), String.valueOf(sleepMinute),
                    deepTimeBuilder.toString(), lightTimeBuilder.toString(), String.valueOf(totalWakeFrequency), sleepRecordList);
        }
    }

    @Override
    public void setSleepData(SleepRecord sleepRecord) {
        // A null record from the model means no data for that day.
        if (sleepRecord == null) {
            getView().showSleepData("--", "--",
                    "--", "--", "--", null);
        } else {
            int totalSleepTime = sleepRecord.getSleepTime();
            int totalDeepSleepTime = sleepRecord.getDeepSleepTime();
            int totalWakeFrequency = sleepRecord.getWakeFrequency();
            int totalLightSleepTime = sleepRecord.getLightSleepTime();

            // A single record is not averaged; 27000 s shows as "7" and "30", with no zero padding
            // on the total, unlike the deep and light times.
            int sleepHour = totalSleepTime / 3600;
            int sleepMinute = totalSleepTime % 3600 / 60;
            int deepSleepHour = totalDeepSleepTime / 3600;
            int deepSleepMinute = totalDeepSleepTime % 3600 / 60;
            StringBuilder deepTimeBuilder = new StringBuilder();
            if (deepSleepHour < 10) {
                deepTimeBuilder.append("0");
            }
            deepTimeBuilder.append(deepSleepHour).append(":");
            if (deepSleepMinute < 10) {
                deepTimeBuilder.append("0");
            }
            deepTimeBuilder.append(deepSleepMinute);

            int lightSleepHour = totalLightSleepTime / 3600;
            int lightSleepMinute = totalLightSleepTime % 3600 / 60;
            StringBuilder lightTimeBuilder = new StringBuilder();
            if (lightSleepHour < 10) {
                lightTimeBuilder.append("0");
            }
            lightTimeBuilder.append(lightSleepHour).append(":");
            if (lightSleepMinute < 10) {
                lightTimeBuilder.append("0");
            }
            lightTimeBuilder.append(lightSleepMinute);
            getView().showSleepData(String.valueOf(sleepHour), String.valueOf(sleepMinute),
                    deepTimeBuilder.toString(), lightTimeBuilder.toString(), String.valueOf(totalWakeFrequency), sleepRecord.getListSleep());
        }
    }
}
