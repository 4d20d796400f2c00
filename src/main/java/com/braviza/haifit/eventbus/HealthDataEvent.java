/*
 * Event that carries a single int naming which kind of health data it concerns. The possible
 * codes, 0 through 7, are listed in the nested DataType annotation. That annotation has SOURCE
 * retention, so only the int values exist at run time.
 */
package com.braviza.haifit.eventbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 健康数据事件
 */
public class HealthDataEvent {

    /**
     * 数据类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataType {
        //计步
        int STEP = 0;
        //运动
        int SPORT = 1;
        //心率
        int HEART_RATE = 2;
        //睡眠
        int SLEEP = 3;
        //血压
        int BLOOD_PRESSURE = 4;
        //血氧
        int BLOOD_OXYGEN = 5;
        //血糖
        int BLOOD_SUGAR = 6;
        //体温
        int TEMP = 7;
    }

    private int dataType;

    public HealthDataEvent(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }
}
