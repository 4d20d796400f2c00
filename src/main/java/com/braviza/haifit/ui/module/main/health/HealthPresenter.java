/*
 * Turns health records and weather results from the model into display strings and numbers for the
 * view, and uses location updates to decide when to ask the model for weather. It caches four
 * things: the unit settings used for distance, pace and temperature; the last accepted location;
 * the condition code per city code that goes back with the next weather request; and the time of
 * the last weather success. Dates come from getTime, which shows the year only for records not
 * from the current year. onUnitSetting must run before any sport or temperature setter or unit
 * getter, and queryHealthData's call order ensures this.
 */
package com.braviza.haifit.ui.module.main.health;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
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
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.utils.JsonUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HealthPresenter extends BluetoothPresenter<HealthContract.IHealthView, HealthModel>
        implements HealthContract.IHealthPresenter {
    /**
     * Last location that led to a weather request; it is set to null on a weather error so the
     * next update fetches again.
     */
    private AMapLocation aMapLocation;
    private UnitSetting unitSetting;
    /**
     * Condition code from the last weather success for each city code, read by the model when it
     * builds the next request.
     */
    private Map<String, String> codeMap;
    /**
     * Milliseconds at the last weather success. It stays zero until the first success, so the
     * three-hour check in onLocationChanged passes at once.
     */
    private long weatherTimeStamp;

    HealthPresenter(HealthContract.IHealthView view) {
        super(view);
        this.codeMap = new HashMap<>();
    }

    @Override
    protected HealthModel initModel() {
        return new HealthModel(this);
    }

    void getHealthData() {
        getModel().queryHealthData();
    }

    @Override
    public void onFunctionControl(boolean bloodPressureControl, boolean bloodOxygenControl,
                                  boolean bloodSugarControl, boolean tempControl) {
        getView().setFunctionList(bloodPressureControl, bloodOxygenControl, bloodSugarControl, tempControl);
    }

    /**
     * A device without a stored row gets a default UnitSetting, so the unit getters below never
     * see null once this has run.
     */
    @Override
    public void onUnitSetting(UnitSetting unitSetting) {
        if (unitSetting == null) {
            unitSetting = new UnitSetting();
        }
        this.unitSetting = unitSetting;
    }

    int getDistanceUnit() {
        return unitSetting.getDistanceUnit();
    }

    int getTempUnit() {
        return unitSetting.getTempUnit();
    }

    /**
     * With no record for today, the view gets zeros and an empty distance. Otherwise the total
     * distance is turned into text in the chosen distance unit.
     */
    @Override
    public void setStepNumber(int target, SportRecord sportRecord) {
        if (sportRecord == null) {
            getView().showStepNumber(target, 0, 0, "", 0);
        } else {
            int sportDistance = sportRecord.getTotalDistance();
            String distance = ProtocolUtils.getDistance(sportDistance, unitSetting.getDistanceUnit());
            getView().showStepNumber(target, sportRecord.getTotalSteps(), sportRecord.getTotalCalories(), distance, sportRecord.getTotalTime());
        }
    }

    @Override
    public void setSport(SportModeInfo sportModeInfo) {
        if (sportModeInfo == null) {
            getView().showSport("", 0, "", 0, "", 0);
        } else {
            int type = sportModeInfo.getSportType();
            int unit = unitSetting.getDistanceUnit();
            String date = getTime(sportModeInfo.getStartTime(), "MM/dd");
            String distance = ProtocolUtils.getDistance(sportModeInfo.getDistance(), unit);
            String pace = ProtocolUtils.getPace(sportModeInfo.getAvgPace(), unit);
            int time = DateUtils.timestampDistance(sportModeInfo.getStartTime(), sportModeInfo.getEndTime());
            // Integer division truncates, so 25600 calories show as 25 kilocalories.
            int kilocalorie = sportModeInfo.getCalories() / 1000;
            getView().showSport(date, type, distance, time, pace, kilocalorie);
        }
    }

    @Override
    public void setHeartRate(HeartRateInfo heartRateInfo) {
        if (heartRateInfo == null) {
            getView().showHeartRate("", 0);
        } else {
            String date = getTime(heartRateInfo.getTime(), "MM/dd HH:mm");
            getView().showHeartRate(date, heartRateInfo.getHeartRate());
        }
    }

    /**
     * The record's time is split on "-" and needs at least three parts. When the first part equals
     * the current year, the date shows as part two/part three; otherwise all three parts are
     * joined with "/". Sleep seconds become hours and minutes: 27000 gives 27000 / 3600 = 7 hours
     * and 1800 / 60 = 30 minutes.
     */
    @Override
    public void setSleep(SleepRecord sleepRecord) {
        if (sleepRecord == null) {
            getView().showSleep("", 0, 0);
        } else {
            String year = DateUtils.getCurrentDate("yyyy");
            String[] items = sleepRecord.getTime().split("-");
            String date = items[0];
            if (date.equals(year)) {
                date = items[1] + "/" + items[2];
            } else {
                date = items[0] + "/" + items[1] + "/" + items[2];
            }
            int time = sleepRecord.getSleepTime();
            getView().showSleep(date, time / 3600, time % 3600 / 60);
        }
    }

    @Override
    public void setBloodPressure(BloodPressureInfo bloodPressureInfo) {
        if (bloodPressureInfo == null) {
            getView().showBloodPressure("", "");
        } else {
            String date = getTime(bloodPressureInfo.getTime(), "MM/dd HH:mm");
            String data = bloodPressureInfo.getSystolic() + "/" + bloodPressureInfo.getDiastolic();
            getView().showBloodPressure(date, data);
        }
    }

    @Override
    public void setBloodOxygen(BloodOxygenInfo bloodOxygenInfo) {
        if (bloodOxygenInfo == null) {
            getView().showBloodOxygen("", 0);
        } else {
            String date = getTime(bloodOxygenInfo.getTime(), "MM/dd HH:mm");
            getView().showBloodOxygen(date, bloodOxygenInfo.getBloodOxygen());
        }
    }

    @Override
    public void setBloodSugar(BloodSugarInfo bloodSugarInfo) {
        if (bloodSugarInfo == null) {
            getView().showBloodSugar("", 0);
        } else {
            String date = getTime(bloodSugarInfo.getTime(), "MM/dd HH:mm");
            getView().showBloodSugar(date, bloodSugarInfo.getBloodSugar());
        }
    }

    @Override
    public void setTemp(TempInfo tempInfo) {
        if (tempInfo == null) {
            getView().showTemp("", "");
        } else {
            String date = getTime(tempInfo.getTime(), "MM/dd HH:mm");
            // The stored temperature is in hundredths: 3672 becomes 36.72 and is then converted to
            // the chosen unit. Locale.CHINA keeps "." as the separator, and "#.#" keeps at most
            // one decimal, so 36.72 prints as 36.7 when the unit leaves it unchanged.
            double temp = (double) tempInfo.getBodyTemp() / 100;
            temp = ProtocolUtils.getTemperature(temp, unitSetting.getTempUnit());
            NumberFormat format = NumberFormat.getInstance(Locale.CHINA);
            ((DecimalFormat) format).applyPattern("#.#");
            String data = format.format(temp);
            getView().showTemp(date, data);
        }
    }

    AMapLocation getAMapLocation() {
        return aMapLocation;
    }

    /**
     * Requests weather when there is no cached location, the timestamp is zero, or the city
     * changed. For the same city it skips when both districts are equal and non-empty, or when
     * both are empty. Otherwise it refetches only if more than 3 * 60 * 60 * 1000 = 10,800,000 ms
     * (three hours) have passed since the last success. The cached location is replaced only on
     * the paths that go on to request.
     */
    void onLocationChanged(AMapLocation result) {
        long time = DateUtils.getCurrentTimeStamp();
        if (aMapLocation == null || time == 0 || !aMapLocation.getCity().equals(result.getCity())) {
            aMapLocation = result;
        } else if (!TextUtils.isEmpty(aMapLocation.getDistrict()) && !TextUtils.isEmpty(result.getDistrict()) &&
                aMapLocation.getDistrict().equals(result.getDistrict())) {
            return;
        } else if (TextUtils.isEmpty(aMapLocation.getDistrict()) && TextUtils.isEmpty(result.getDistrict())) {
            return;
        } else if (time - weatherTimeStamp > 3 * 60 * 60 * 1000) {
            aMapLocation = result;
        } else {
            return;
        }
        String cityCode = result.getCityCode();
        String country = result.getCountry();
        String province = result.getProvince();
        String longitude = String.valueOf(result.getLongitude());
        String latitude = String.valueOf(result.getLatitude());
        String city = result.getCity();
        getModel().getWeatherInfo(codeMap, cityCode, country, province, city, longitude, latitude);
    }

    /**
     * Records the success time and the city's condition code first, stores the bean as JSON in
     * DeviceManager and shows it, then has the model send it to the device.
     */
    @Override
    public void onWeatherInfoResult(String cityCode, WeatherBean weatherBean) {
        weatherTimeStamp = DateUtils.getCurrentTimeStamp();
        codeMap.put(cityCode, weatherBean.getCondCode());
        DeviceManager.getInstance().setWeather(JsonUtils.classToJson(weatherBean));
        getView().showWeatherInfoSuccess(weatherBean);
        getModel().sendWeatherData(weatherBean);
    }

    @Override
    public void onWeatherInfoError() {
        aMapLocation = null;
    }

    /**
     * time is in seconds and is multiplied by 1000 for DateUtils. With the pattern "MM/dd HH:mm",
     * a record from an earlier year prints as "yyyy/MM/dd HH:mm", and one from this year prints
     * without the year.
     */
    private String getTime(long time, String pattern) {
        String thisYear = DateUtils.getCurrentDate("yyyy");
        String year = DateUtils.stampToString(time * 1000, "yyyy");
        String date = DateUtils.stampToString(time * 1000, pattern);
        if (!thisYear.equals(year)) {
            date = year + "/" + date;
        }
        return date;
    }
}
