/*
 * Forwards fragment requests to the model and shapes the model's results for the view. A
 * single-day record becomes six strings, with "--" when no record exists. A list of days is
 * reduced to the mean of the daily averages plus the overall minimums and maximums. Refresh and
 * button-state callbacks from the model pass straight through to the view.
 */
package com.braviza.haifit.ui.module.main.health.pressure;

import com.braviza.haifit.entity.health.pressure.BloodPressureRecord;
import com.braviza.haifit.ui.module.main.health.BleConnectStatePresenter;

import java.util.List;

public class BloodPressurePresenter extends BleConnectStatePresenter<BloodPressureContract.IBloodPressureView, BloodPressureModel> implements BloodPressureContract.IBloodPressurePresenter {

    BloodPressurePresenter(BloodPressureContract.IBloodPressureView view) {
        super(view);
    }

    @Override
    protected BloodPressureModel initModel() {
        return new BloodPressureModel(this);
    }

    void sendBloodPressureData(int value) {
        getModel().sendBloodPressureData(value);
    }

    void queryBloodPressureData(String time) {
        getModel().queryDayBloodPressureData(time);
    }

    void queryBloodPressureData(String start, String end) {
        getModel().queryWeekBloodPressureData(start, end);
    }

    void queryBloodPressureData(int year, int month) {
        getModel().queryMonthBloodPressureData(year, month);
    }

    @Override
    public void refreshBloodPressure() {
        getView().refreshBloodPressure();
    }

    @Override
    public void setMeasureBtnState(int value) {
        getView().showMeasureBtnState(value);
    }

    @Override
    public void setTotalBloodPressureData(List<BloodPressureRecord> dayList) {
        // An empty list sends "--" for all six values and a null list, which the fragment passes
        // on to the chart. A null dayList throws NullPointerException at size().
        if (dayList.size() == 0) {

            getView().showTotalBloodPressureData(
                    "--",
                    "--",
                    "--",
                    "--",
                    "--",
                    "--",
                    null);
        } else {
            int avgSystolic = 0;
            int avgDiastolic = 0;
            // Minimums and maximums start from the first day and are then compared against every
            // day, including the first again.
            int minDiastolic = dayList.get(0).getMinDiastolic();
            int maxDiastolic = dayList.get(0).getMaxDiastolic();
            int minSystolic = dayList.get(0).getMinSystolic();
            int maxSystolic = dayList.get(0).getMaxSystolic();
            for (int i = 0; i < dayList.size(); i++) {
                // Summing daily averages makes each day count once, however many readings it
                // holds.
                avgSystolic += dayList.get(i).getAvgSystolic();
                avgDiastolic += dayList.get(i).getAvgDiastolic();
                if (minDiastolic > dayList.get(i).getMinDiastolic()) {
                    minDiastolic = dayList.get(i).getMinDiastolic();
                }
                if (maxDiastolic < dayList.get(i).getMaxDiastolic()) {
                    maxDiastolic = dayList.get(i).getMaxDiastolic();
                }
                if (minSystolic > dayList.get(i).getMinSystolic()) {
                    minSystolic = dayList.get(i).getMinSystolic();
                }
                if (maxSystolic < dayList.get(i).getMaxSystolic()) {
                    maxSystolic = dayList.get(i).getMaxSystolic();
                }
            }
            // Integer division truncates: daily averages 118, 121 and 125 sum to 364, and 364 / 3
            // gives 121.
            avgSystolic = avgSystolic / dayList.size();
            avgDiastolic = avgDiastolic / dayList.size();
            // Argument order follows showTotalBloodPressureData, with the diastolic minimum and
            // maximum before the systolic ones, unlike the day method.
            getView().showTotalBloodPressureData(String.valueOf(avgSystolic),
                    String.valueOf(avgDiastolic),
                    String.valueOf(minDiastolic),
                    String.valueOf(maxDiastolic),
                    String.valueOf(minSystolic),
                    String.valueOf(maxSystolic),
                    dayList);
        }
    }

    @Override
    public void setBloodPressureData(BloodPressureRecord record) {
        // A day without a stored record shows "--" in every field and sends a null list.
        if (record == null) {
            getView().showBloodPressureData(
                    "--",
                    "--",
                    "--",
                    "--",
                    "--",
                    "--",
                    null);
        } else {
            // Arguments go as average, minimum and maximum pairs, each systolic before diastolic,
            // which the fragment joins with "/".
            getView().showBloodPressureData(String.valueOf(record.getAvgSystolic()),
                    String.valueOf(record.getAvgDiastolic()),
                    String.valueOf(record.getMinSystolic()),
                    String.valueOf(record.getMinDiastolic()),
                    String.valueOf(record.getMaxSystolic()),
                    String.valueOf(record.getMaxDiastolic()),
                    record.getListBloodPressure());
        }
    }

}
