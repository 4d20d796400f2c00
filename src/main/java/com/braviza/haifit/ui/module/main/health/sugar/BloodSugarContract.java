package com.braviza.haifit.ui.module.main.health.sugar;

import com.braviza.haifit.entity.health.sugar.BloodSugarInfo;
import com.braviza.haifit.entity.health.sugar.BloodSugarRecord;
import com.braviza.haifit.ui.module.main.health.BleConnectStateContract;

import java.util.List;

/**
 * MVP contract for the blood sugar screen. The Model reads stored records and sends the measure
 * command. The Presenter turns raw hundredths into display strings, using "--" when there is no
 * data. The View only shows those strings. Week and month queries both report through
 * setWeekBloodSugarData and showWeekBloodSugarData. The switch states 0 and 1 mean off and on
 * throughout.
 */
public interface BloodSugarContract {
    /**
     * 血糖模块Model
     */
    interface IBloodSugarModel {
        /**
         * 测量血糖
         *
         * @param switchState 开关状态 0-关 、1-开
         */
        void sendBloodSugarData(int switchState);

        /**
         * 查询单日血糖数据
         *
         * @param queryDate 日期 YMD 2018-01-01
         */
        void queryDayBloodSugarData(String queryDate);

        /**
         * 查询周血糖数据
         *
         * @param startDate Day 某一天
         * @param endDate   Day 某一天
         */
        void queryWeekBloodSugarData(String startDate, String endDate);

        /**
         * 查询月血糖数据
         *
         * @param year  年
         * @param month 月
         */
        void queryMonthBloodSugarData(int year, int month);

    }

    /**
     * 血糖模块Presenter
     */
    interface IBloodSugarPresenter extends BleConnectStateContract.IBleConnectStatePresenter {

        /**
         * 设置测量按钮状态
         *
         * @param switchState 开关状态 0-关 、1-开
         */
        void setMeasureBtnState(int switchState);

        /**
         * 设置单日血糖数据
         *
         * @param record 血糖数据记录 BloodSugarRecord
         */
        void setBloodSugarData(BloodSugarRecord record);

        /**
         * 设置多日血糖数据
         *
         * @param records 多日血糖数据集合
         */
        void setWeekBloodSugarData(List<BloodSugarRecord> records);

        /**
         * 刷新血糖数据(对外)
         */
        void refreshBloodSugarData();

    }

    /**
     * 血糖模块View
     */
    interface IBloodSugarView extends BleConnectStateContract.IBleConnectStateView {

        /**
         * 显示测量按钮
         *
         * @param switchState 开关状态 0-关 、1-开
         */
        void showMeasureBtnState(int switchState);

        /**
         * 显示周血糖数据
         *
         * @param rAve 平均血糖
         * @param rMin 最低血糖
         * @param rMax 最高血糖
         * @param list 血糖数据集合
         */
        void showWeekBloodSugarData(String rAve, String rMin, String rMax, List<BloodSugarRecord> list);

        /**
         * 显示血糖数据(单日)
         *
         * @param rAve 平均血糖
         * @param rMin 最低血糖
         * @param rMax 最高血糖
         * @param list 血糖详细数据
         */
        void showBloodSugarData(String rAve, String rMin, String rMax, List<BloodSugarInfo> list);

        /**
         * 刷新血糖数据
         */
        void refreshBloodSugarData();
    }
}
