/*
 * Connects the blood sugar fragment to its model. View requests pass through to the model's
 * queries, and the records the model returns are reduced to display strings before going back to
 * the view. Values are stored in hundredths of mmol/L and divided by 100 here. Week and month
 * figures use two decimal places; day figures use one.
 */
package com.braviza.haifit.ui.module.main.health.sugar;

import com.braviza.haifit.entity.health.sugar.BloodSugarRecord;
import com.braviza.haifit.ui.module.main.health.BleConnectStatePresenter;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class BloodSugarPresenter extends BleConnectStatePresenter<BloodSugarContract.IBloodSugarView, BloodSugarModel>
        implements BloodSugarContract.IBloodSugarPresenter {

    BloodSugarPresenter(BloodSugarContract.IBloodSugarView view) {
        super(view);
    }

    @Override
    protected BloodSugarModel initModel() {
        return new BloodSugarModel(this);
    }

    void sendBloodSugarData(int switchState) {
        getModel().sendBloodSugarData(switchState);
    }

    void queryBloodSugarData(String queryDate) {
        getModel().queryDayBloodSugarData(queryDate);
    }

    void queryBloodSugarData(String startDate, String endDate) {
        getModel().queryWeekBloodSugarData(startDate, endDate);
    }

    void queryBloodSugarData(int year, int month) {
        getModel().queryMonthBloodSugarData(year, month);
    }

    @Override
    public void setMeasureBtnState(int switchState) {
        getView().showMeasureBtnState(switchState);
    }

    @Override
    public void setWeekBloodSugarData(List<BloodSugarRecord> records) {
        // An empty list shows "--" in all three fields and passes null records to the chart. The
        // list itself must not be null.
        if (records.size() == 0) {
            getView().showWeekBloodSugarData("--", "--", "--", null);
        } else {
            // The minimum and maximum start from the first record and are then narrowed across all
            // records, the first one included.
            double rMin = records.get(0).getMinBloodSugar();
            double rMax = records.get(0).getMaxBloodSugar();
            int rSum = 0;
            for (int i = 0; i < records.size(); i++) {
                // The week or month average is the plain mean of each day's average, not weighted
                // by how many readings a day has.
                rSum += records.get(i).getAvgBloodSugar();
                if (rMax < records.get(i).getMaxBloodSugar()) {
                    rMax = records.get(i).getMaxBloodSugar();
                }
                if (rMin > records.get(i).getMinBloodSugar()) {
                    rMin = records.get(i).getMinBloodSugar();
                }
            }
            DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.CHINA);
            decimalFormat.applyPattern("#.##");
            // For example, daily averages of 500 and 620 give rSum 1120, and 1120 / 2 / 100 = 5.6,
            // which shows as "5.6".
            double rAve = (double) rSum / records.size() / 100.0;
            getView().showWeekBloodSugarData(decimalFormat.format(rAve), 
                    decimalFormat.format(rMin / 100.0), 
                    decimalFormat.format(rMax / 100.0), records);
        }
    }

    @Override
    public void setBloodSugarData(BloodSugarRecord record) {
        if (record == null) {
            getView().showBloodSugarData("--", "--", "--", null);
        } else {
            // A day average of 563 becomes 5.63, which the "#.#" pattern shows as "5.6". The week
            // view would show the same value as "5.63".
            double rAve = record.getAvgBloodSugar() / 100D;
            double rMin = record.getMinBloodSugar() / 100D;
            double rMax = record.getMaxBloodSugar() / 100D;
            DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.CHINA);
            decimalFormat.applyPattern("#.#");
            getView().showBloodSugarData(decimalFormat.format(rAve), 
                    decimalFormat.format(rMin), 
                    decimalFormat.format(rMax), record.getListBloodSugar());
        }
    }

    @Override
    public void refreshBloodSugarData() {
        // The view reloads whichever day, week or month mode is selected.
        getView().refreshBloodSugarData();
    }
}
