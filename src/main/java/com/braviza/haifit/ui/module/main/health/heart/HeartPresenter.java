/*
 * Turns heart-rate records from the model into display strings for the view, and passes button,
 * query and send requests between them. A day result comes as one record, shown as stored. Week
 * and month results come as a list, reduced here to an overall average, maximum and minimum.
 * Missing data appears as '--' in all three values, with a null list.
 */
package com.braviza.haifit.ui.module.main.health.heart;

import com.braviza.haifit.entity.health.heart.HeartRateRecord;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.module.main.health.BleConnectStatePresenter;

import java.util.List;

public class HeartPresenter extends BleConnectStatePresenter<HeartContract.IHeartView, HeartModel> implements HeartContract.IHeartPresenter {
    HeartPresenter(HeartContract.IHeartView view) {
        super(view);
    }

    @Override
    protected HeartModel initModel() {
        return new HeartModel(this);
    }


    /**
     * 是否有心率
     */
    boolean isHeartRate() {
        int functionControl = DeviceManager.getInstance().getFunctionControl();
        // Tests the device's function-control value against the 65536 switch; the fragment hides
        // the measure button when this is false.
        return ProtocolUtils.isFunctionControlSwitch(functionControl, 65536);
    }

    /**
     * 发送心率数据
     */
    void sendHeartData(int flag) {
        getModel().sendHeartData(flag);
    }

    /**
     * 查询
     */
    void queryHeartData(String date) {
        getModel().queryDayHeartData(date);
    }

    void queryHeartData(String start, String end) {
        getModel().queryWeekHeartData(start, end);
    }

    void queryHeartData(int year, int month) {
        getModel().queryMonthHeartData(year, month);
    }

    @Override
    public void setMeasureBtnState(int measureBtnState) {
        getView().showMeasureBtnState(measureBtnState);
    }

    @Override
    public void setTotalHeartData(List<HeartRateRecord> recordList) {
        // An empty list shows '--' for all three values and passes null to the view in place of
        // the list.
        if (recordList.size() == 0) {
            getView().showTotalHeartData("--", "--", "--", null);
        } else {
            // max and min start from the first record, and the loop revisits that record without
            // changing either value.
            int max = recordList.get(0).getMaxHeartRate();
            int min = recordList.get(0).getMinHeartRate();
            int total = 0;
            for (int i = 0; i < recordList.size(); i++) {
                // The average is the integer mean of each record's own average: averages 70 and 81
                // give 151 / 2 = 75, truncated.
                total += recordList.get(i).getAvgHeartRate();
                if (max < recordList.get(i).getMaxHeartRate()) {
                    max = recordList.get(i).getMaxHeartRate();
                }
                if (min > recordList.get(i).getMinHeartRate()) {
                    min = recordList.get(i).getMinHeartRate();
                }
            }
            getView().showTotalHeartData(String.valueOf(total / recordList.size()), String.valueOf(max),
                    String.valueOf(min), recordList);
        }
    }

    @Override
    public void setHeartData(HeartRateRecord heartRateRecord) {
        // A null day record shows '--' and passes a null sample list to the histogram.
        if (heartRateRecord == null) {
            getView().showHeartData("--", "--", "--", null);
        } else {
            getView().showHeartData(String.valueOf(heartRateRecord.getAvgHeartRate()),
                    String.valueOf(heartRateRecord.getMaxHeartRate()),
                    String.valueOf(heartRateRecord.getMinHeartRate()), heartRateRecord.getListHeartRate());
        }
    }

    @Override
    public void refreshHeartRateData() {
        getView().refreshHeartRateData();
    }
}
