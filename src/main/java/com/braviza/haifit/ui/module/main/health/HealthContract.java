/*
 * Defines the three roles of the health screen and the calls that pass between them. The presenter
 * receives raw records, unit settings, feature switches and weather callbacks. The view receives
 * values that are ready to display, along with which optional cards to show. The model starts the
 * outward work: fetching weather, sending it to the peripheral and querying stored health data,
 * with the outcomes returned to the presenter through onWeatherInfoResult and onWeatherInfoError.
 */
package com.braviza.haifit.ui.module.main.health;

import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.health.WeatherBean;
import com.braviza.haifit.entity.health.heart.HeartRateInfo;
import com.braviza.haifit.entity.health.oxygen.BloodOxygenInfo;
import com.braviza.haifit.entity.health.pressure.BloodPressureInfo;
import com.braviza.haifit.entity.health.sleep.SleepRecord;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.entity.health.sport.SportRecord;
import com.braviza.haifit.entity.health.sugar.BloodSugarInfo;
import com.braviza.haifit.entity.health.temp.TempInfo;
import com.braviza.haifit.ui.base.contract.BaseContract;

import java.util.Map;

public interface HealthContract {

    /**
     * Entry points for incoming data; each setter takes one record type and the matching show
     * method on the view receives the formatted values.
     */
    interface IHealthPresenter extends BaseContract.IBasePresenter {

        //更改全局单位
        void onUnitSetting(UnitSetting setting);

        //更新页面功能显示
        void onFunctionControl(boolean bloodPressureControl, boolean bloodOxygenControl, boolean bloodSugarControl, boolean tempControl);

        //心率变化
        void setHeartRate(HeartRateInfo rateInfo);

        //步数变化
        void setStepNumber(int target, SportRecord record);

        //睡眠数据变化
        void setSleep(SleepRecord sleepRecord);

        //血压
        void setBloodPressure(BloodPressureInfo info);

        //血氧
        void setBloodOxygen(BloodOxygenInfo info);

        //血糖
        void setBloodSugar(BloodSugarInfo info);

        //体温
        void setTemp(TempInfo info);

        //运动
        void setSport(SportModeInfo info);

        //获取天气失败
        void onWeatherInfoError();

        //天气结果
        void onWeatherInfoResult(String cityCode, WeatherBean weatherBean);
    }

    /**
     * Display side, where content arrives already formatted as strings. In showTemp the reading is
     * a String, unlike the int readings elsewhere.
     */
    interface IHealthView extends BaseContract.IBaseView {

        //心率结果
        void showHeartRate(String time, int rate);

        //步数结果
        void showStepNumber(int target, int stepNumber, int calories, String distance, int time);

        //睡眠结果
        void showSleep(String time, int sleepHour, int sleepMinute);

        //血压
        void showBloodPressure(String time, String bloodPressure);

        //血氧
        void showBloodOxygen(String time, int bloodOxygen);

        //血糖
        void showBloodSugar(String time, int bloodSugar);

        //体温
        void showTemp(String time, String temp);

        //运动
        void showSport(String time, int type, String distance,
                       int sportTime, String pace, int calorie);

        //设置卡片功能
        void setFunctionList(boolean bloodPressureOpen, boolean bloodOxygenOpen, boolean bloodSugarOpen, boolean tempOpen);

        //天气结果展示
        void showWeatherInfoSuccess(WeatherBean weatherBean);
    }

    /**
     * Does not extend a base contract; the results of each call come back through the presenter
     * callbacks rather than through return values, since every method is void.
     */
    interface IHealthModel {

        //获取天气
        void getWeatherInfo(Map<String, String> codeMap, String cityCode, String country,
                            String province, String city, String longitude,
                            String latitude);

        //信息同步到外设
        void sendWeatherData(WeatherBean weatherBean);

        //查询外设健康数据
        void queryHealthData();

    }
}
