package com.braviza.haifit.ui.module.main.health.pressure;

import com.braviza.haifit.entity.health.pressure.BloodPressureInfo;
import com.braviza.haifit.entity.health.pressure.BloodPressureRecord;
import com.braviza.haifit.ui.module.main.health.BleConnectStateContract;

import java.util.List;

/**
 * Ties the blood-pressure screen's view, presenter and model together. The model never talks to
 * the view directly: it calls back through IBloodPressurePresenter, and the presenter forwards to
 * IBloodPressureView.
 */
public interface BloodPressureContract {

    interface IBloodPressureView extends BleConnectStateContract.IBleConnectStateView {

        /**
         * 底部控制按钮转换
         *
         * @param switchValue 开关状态
         */
        void showMeasureBtnState(int switchValue);

        /**
         * 显示血压数据
         *
         * @param avgSystolic  平均收缩压
         * @param avgDiastolic 平均舒张压
         * @param minSystolic  最低收缩压
         * @param minDiastolic 最低舒张压
         * @param maxSystolic  最高收缩压
         * @param maxDiastolic 最高舒张压
         * @param pressureList 血压测量列表
         */
        void showBloodPressureData(String avgSystolic,
                                   String avgDiastolic,
                                   String minSystolic,
                                   String minDiastolic,
                                   String maxSystolic, String maxDiastolic, List<BloodPressureInfo> pressureList);

        /**
         * Range counterpart of showBloodPressureData with the same six text slots. When the range
         * holds no records, every slot is "--" and the list is null.
         */
        void showTotalBloodPressureData(String avgSystolic,
                                        String avgDiastolic,
                                        String minDiastolic,
                                        String maxDiastolic,
                                        String minSystolic, String maxSystolic, List<BloodPressureRecord> pressureList);

        /**
         * 更新血压数据
         */
        void refreshBloodPressure();
    }

    /**
     * setMeasureBtnState receives the device-reported switch state. 0 is shown as "begin measure"
     * and any other value as "stop measure".
     */
    interface IBloodPressurePresenter extends BleConnectStateContract.IBleConnectStatePresenter {

        /**
         * 设置血压底部按钮
         *
         * @param value 开关状态
         */
        void setMeasureBtnState(int value);

        /**
         * 显示血压数据
         *
         * @param record 某一天血压数据
         */
        void setBloodPressureData(BloodPressureRecord record);

        /**
         * 显示日均血压数据
         *
         * @param dayList 时间区间在的血压列表
         */
        void setTotalBloodPressureData(List<BloodPressureRecord> dayList);

        /**
         * 刷新血压
         */
        void refreshBloodPressure();


    }

    /**
     * Query methods return nothing. Results go back through the presenter setters, called
     * synchronously on the caller's thread.
     */
    interface IBloodPressureModel {

        /**
         * 开启或关闭测量血压
         *
         * @param value 开关状态
         */
        void sendBloodPressureData(int value);

        /**
         * 查询某一天血压数据
         *
         * @param time 查询时间
         */
        void queryDayBloodPressureData(String time);

        /**
         * 查询时间区间的血压数据
         *
         * @param start 时间起始时间
         * @param end   时间终止时间
         */
        void queryWeekBloodPressureData(String start, String end);

        /**
         * 查询月份数据
         *
         * @param year  年份
         * @param month 月份
         */
        void queryMonthBloodPressureData(int year, int month);
    }
}
