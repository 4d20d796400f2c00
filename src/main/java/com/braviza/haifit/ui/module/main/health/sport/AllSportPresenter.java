/*
 * Holds the distance unit setting and turns each loaded record list into totals for the view. The
 * model built in initModel reports the unit setting from its constructor, so unitSetting is set
 * before any query result arrives.
 */
package com.braviza.haifit.ui.module.main.health.sport;

import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.base.presenter.BasePresenter;
import com.braviza.haifit.utils.Utils;

import java.util.List;

public class AllSportPresenter extends BasePresenter<AllSportContract.IAllSportView, AllSportModel> implements AllSportContract.IAllSportPresenter {
    private UnitSetting unitSetting;

    AllSportPresenter(AllSportContract.IAllSportView iAllSportView) {
        super(iAllSportView);
    }

    @Override
    protected AllSportModel initModel() {
        return new AllSportModel(this);
    }


    @Override
    public void onUnitSetting(UnitSetting unitSetting) {
        // A device with no stored setting gets a fresh UnitSetting, whose default unit then
        // decides formatting.
        if (unitSetting == null) {
            unitSetting = new UnitSetting();
        }
        this.unitSetting = unitSetting;
        getView().setDistanceUnit(unitSetting.getDistanceUnit());
    }


    public int getDistanceUnit() {
        // Throws NullPointerException if called before onUnitSetting has stored a setting.
        return unitSetting.getDistanceUnit();
    }

    void queryAllSportData(String monday, String sunday) {
        getModel().queryWeekAllSportData(monday, sunday);
    }

    void queryAllSportData(int year, int month) {
        getModel().queryMonthAllSportData(year, month);
    }

    @Override
    public void setTotalAllSportData(List<SportModeInfo> list) {
        double totalDistance = 0;
        int totalDuration = 0;
        int totalCalories = 0;
        // list must not be null; an empty list gives zero totals.
        for (int i = 0; i < list.size(); i++) {
            totalDistance += list.get(i).getDistance();
            // Duration sums each record's end minus start, in the same unit as the stamps.
            totalDuration += list.get(i).getEndTime() - list.get(i).getStartTime();
            totalCalories += list.get(i).getCalories();
        }
        String distance = ProtocolUtils.getDistance(totalDistance,unitSetting.getDistanceUnit());
        // Calories use integer division by 1000, so records of 1,200 and 2,500 total 3,700 and
        // print as 3.
        getView().showTotalAllSportData(distance, Utils.getSportTime(totalDuration),
                String.valueOf(totalCalories / 1000), list);
    }
}
