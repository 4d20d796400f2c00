/*
 * Declares the roles of the steps page. In StepsModel, a day query answers through setStepsData
 * and then onTargetStepNumber, week and month queries answer through setTotalStepsData, and a step
 * data event leads to refreshStepData.
 */
package com.braviza.haifit.ui.module.main.health.steps;

import com.braviza.haifit.entity.health.sport.SportDetails;
import com.braviza.haifit.entity.health.sport.SportRecord;
import com.braviza.haifit.ui.base.contract.BaseContract;

import java.util.List;

public interface StepsContract {

    interface IStepsView extends BaseContract.IBaseView {

        /**
         * The view takes the goal as text, while the presenter receives it as an int from
         * onTargetStepNumber.
         */
        void showTargetStepNumber(String number);

        void showTotalStepsData(String total, String sportTime, String distance, String kcal,
                                List<SportRecord> list);

        void showStepsData(String steps, String sportTime, String distance, String kcal,
                           List<SportDetails> list);

        void refreshStepData();
    }

    interface IStepsPresenter extends BaseContract.IBasePresenter {

        void onTargetStepNumber(int number);

        void setData(List<SportRecord> list);

        /**
         * list must not be null.
         */
        void setTotalStepsData(List<SportRecord> list);

        /**
         * record is null for a day without steps.
         */
        void setStepsData(SportRecord record);

        void refreshStepData();
    }

    interface IStepsModel {

        void queryDayStepsData(String date);

        void queryWeekStepsData(String startDate, String endDate);

        /**
         * Takes the year and month as numbers, while the day and week queries take date strings.
         */
        void queryMonthStepsData(int year, int month);
    }
}
