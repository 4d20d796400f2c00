/*
 * Sits between the fragment and the model. The three queryBloodOxygenData overloads choose the
 * day, week or month query by their argument types. The model's results come back here and are
 * turned into display strings for the view. Missing data is shown as "--" with a null list.
 */
package com.braviza.haifit.ui.module.main.health.oxygen;

import com.braviza.haifit.entity.health.oxygen.BloodOxygenRecord;
import com.braviza.haifit.ui.module.main.health.BleConnectStatePresenter;

import java.util.List;

public class BloodOxygenPresenter extends BleConnectStatePresenter<BloodOxygenContract.IBloodOxygenView, BloodOxygenModel>
        implements BloodOxygenContract.IBloodOxygenPresenter{

    BloodOxygenPresenter(BloodOxygenContract.IBloodOxygenView view) {
        super(view);
    }

    @Override
    protected BloodOxygenModel initModel() {
        return new BloodOxygenModel(this);
    }

    void sendBloodOxygenData(int state){
        getModel().sendBloodOxygenData(state);
    }

    void queryBloodOxygenData(String date){
        getModel().queryDayBloodOxygenData(date);
    }

    void queryBloodOxygenData(String start, String end){
        getModel().queryWeekBloodOxygenData(start,end);
    }

    void queryBloodOxygenData(int year,int month){
        getModel().queryMonthBloodOxygenData(year,month);
    }

    @Override
    public void setMeasureBtnState(int state) {
        getView().showMeasureBtnState(state);
    }

    @Override
    public void setTotalBloodOxygenData(List<BloodOxygenRecord> list) {
        // An empty range shows placeholders; the list itself must not be null, because its size is
        // read first.
        if (list.size() == 0) {
            getView().showTotalBloodOxygenData("--", "--",
                    "--", null);
        } else {
            // Min and max start from the first record, and the average of averages uses integer
            // division, so daily averages 97 and 98 give 195 / 2 = 97.
            int sumAvg = 0;
            int maxValue = list.get(0).getMaxBloodOxygen();
            int minValue = list.get(0).getMinBloodOxygen();
            for (int i = 0; i < list.size(); i++) {
                sumAvg += list.get(i).getAvgBloodOxygen();
                if (maxValue < list.get(i).getMaxBloodOxygen()) {
                    maxValue = list.get(i).getMaxBloodOxygen();
                }
                if (minValue > list.get(i).getMinBloodOxygen()) {
                    minValue = list.get(i).getMinBloodOxygen();
                }
            }
            getView().showTotalBloodOxygenData(String.valueOf(sumAvg / list.size()),
                    String.valueOf(minValue),
                    String.valueOf(maxValue), list);
        }
    }

    @Override
    public void setBloodOxygenData(BloodOxygenRecord bloodOxygenRecord) {
        // A null record, meaning the store had nothing for the day, shows placeholders and a null
        // list.
        if (bloodOxygenRecord == null) {
            getView().showBloodOxygenData("--", "--",
                    "--", null);
        } else {
            // Shows the day's stored average, minimum and maximum without recomputing them from
            // the reading list.
            getView().showBloodOxygenData(String.valueOf(bloodOxygenRecord.getAvgBloodOxygen()),
                    String.valueOf(bloodOxygenRecord.getMinBloodOxygen()),
                    String.valueOf(bloodOxygenRecord.getMaxBloodOxygen()),
                    bloodOxygenRecord.getListBloodOxygen());
        }
    }

    @Override
    public void refreshBloodOxygenData() {
        getView().refreshBloodOxygenData();
    }
}
