/*
 * Defines the three roles of the sleep screen. The view asks the presenter for data, the presenter
 * asks the model, the model hands raw SleepRecord data back to the presenter through these
 * setters, and the presenter passes formatted strings to the view.
 */
package com.braviza.haifit.ui.module.main.health.sleep;

import com.braviza.haifit.entity.health.sleep.SleepInfo;
import com.braviza.haifit.entity.health.sleep.SleepRecord;
import com.braviza.haifit.ui.base.contract.BaseContract;

import java.util.List;

public interface SleepContract {
    /**
     * Callbacks the model uses to deliver query results: one record for a day, or a list for a
     * week or month range.
     */
    interface ISleepPresenter extends BaseContract.IBasePresenter {
        void setSleepData(SleepRecord sleepRecord);
        void setTotalSleepData(List<SleepRecord> sleepRecords);
    }

    interface ISleepModel {
        void queryDaySleepData(String time);
        void queryWeekSleepData(String startTime, String endTime);
        void queryMonthSleepData(int year, int month);
    }

    interface ISleepView extends BaseContract.IBaseView {
        /**
         * Week and month results carry the record list so the histogram can draw one bar per
         * record.
         */
        void showTotalSleepData(String hour, String minute, String deepTime, String lightTime, String wakeFrequency, List<SleepRecord> sleepRecordList);
        void showSleepData(String hour, String minute, String deepTime, String lightTime, String wakeFrequency, List<SleepInfo> list);
    }
}
