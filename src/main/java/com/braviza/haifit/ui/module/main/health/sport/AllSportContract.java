/*
 * Declares the three roles of the all-sport screen: the model loads records for a week span or a
 * calendar month, the presenter receives the unit setting and the loaded list, and the view gets
 * the unit plus preformatted totals with the list.
 */
package com.braviza.haifit.ui.module.main.health.sport;

import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.ui.base.contract.BaseContract;

import java.util.List;

public interface AllSportContract {

    interface IAllSportModel {

        /**
         * The fragment passes both bounds as yyyy-MM-dd strings.
         */
        void queryWeekAllSportData(String startTime, String endTime);

        void queryMonthAllSportData(int year, int month);
    }

    interface IAllSportPresenter extends BaseContract.IBasePresenter {

        void onUnitSetting(UnitSetting unitSetting);

        void setTotalAllSportData(List<SportModeInfo> list);
    }

    interface IAllSportView extends BaseContract.IBaseView {

        void setDistanceUnit(int distanceUnit);

        /**
         * Totals arrive already formatted as text, and the list is the same one they were summed
         * from.
         */
        void showTotalAllSportData(String totalDistance, String totalDuration, String totalCalories, List<SportModeInfo> list);
    }
}
