/*
 * Loads the latest stored health readings and the step target for the current user and device, and
 * hands each one to the presenter. It also refreshes single cards when EventBus events report new
 * device data or changed feature flags. Weather is fetched from the server on a worker thread and
 * delivered on the main thread, then later packed into a protocol packet and written to the
 * connected device over Bluetooth. The step target is read from the local TargetInfo table; when
 * no row exists, a default object is shown and a server fetch fills the table for later reads. The
 * blood pressure, oxygen, sugar and temperature cards load only when their bit is set in the
 * device's function-control value.
 */
package com.braviza.haifit.ui.module.main.health;

import com.braviza.haifit.api.ApiObserver;
import com.braviza.haifit.data.BloodOxygenData;
import com.braviza.haifit.data.BloodPressureData;
import com.braviza.haifit.data.BloodSugarData;
import com.braviza.haifit.data.HeartRateData;
import com.braviza.haifit.data.SleepData;
import com.braviza.haifit.data.SportData;
import com.braviza.haifit.data.TempData;
import com.braviza.haifit.data.greendao.TargetInfoDao;
import com.braviza.haifit.data.greendao.UnitSettingDao;
import com.braviza.haifit.entity.device.TargetInfo;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.device.WeatherInfo;
import com.braviza.haifit.entity.health.WeatherBean;
import com.braviza.haifit.entity.health.WeatherDetails;
import com.braviza.haifit.entity.health.heart.HeartRateInfo;
import com.braviza.haifit.entity.health.oxygen.BloodOxygenInfo;
import com.braviza.haifit.entity.health.pressure.BloodPressureInfo;
import com.braviza.haifit.entity.health.sleep.SleepRecord;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.entity.health.sport.SportRecord;
import com.braviza.haifit.entity.health.sugar.BloodSugarInfo;
import com.braviza.haifit.entity.health.temp.TempInfo;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.eventbus.FunctionControlEvent;
import com.braviza.haifit.eventbus.HealthDataEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.base.model.BluetoothModel;
import com.braviza.haifit.utils.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

public class HealthModel extends BluetoothModel<HealthContract.IHealthPresenter>
        implements HealthContract.IHealthModel {
    private SportData sportData;
    private HeartRateData heartRateData;
    private SleepData sleepData;
    private BloodPressureData bloodPressureData;
    private BloodOxygenData bloodOxygenData;
    private BloodSugarData bloodSugarData;
    private TempData tempData;
    private UnitSettingDao unitSettingDao;
    private TargetInfoDao targetInfoDao;

    /**
     * daoSession is a field of BluetoothModel, so the two DAOs can only be taken after
     * super(presenter) has set it up.
     */
    HealthModel(HealthContract.IHealthPresenter presenter) {
        super(presenter);
        sportData = SportData.getInstance();
        heartRateData = HeartRateData.getInstance();
        sleepData = SleepData.getInstance();
        bloodPressureData = BloodPressureData.getInstance();
        bloodOxygenData = BloodOxygenData.getInstance();
        bloodSugarData = BloodSugarData.getInstance();
        tempData = TempData.getInstance();
        unitSettingDao = daoSession.getUnitSettingDao();
        targetInfoDao = daoSession.getTargetInfoDao();
    }

    /**
     * Pushes a full refresh to the presenter. Feature flags go first, then unit settings, and only
     * then any sport value, because the presenter formats distance and pace with the unit setting
     * it receives here.
     */
    @Override
    public void queryHealthData() {
        long userId = UserManager.getInstance().getUserId();
        long deviceId = DeviceManager.getInstance().getDeviceId();
        int functionControl = DeviceManager.getInstance().getFunctionControl();

        // Each flag is one bit test on functionControl through isFunctionControlSwitch. The same
        // four masks are repeated in onFunctionControl, so both places must change together.
        boolean bloodPressureControl =
                ProtocolUtils.isFunctionControlSwitch(functionControl, 1);
        boolean bloodOxygenControl =
                ProtocolUtils.isFunctionControlSwitch(functionControl, 2);
        boolean bloodSugarControl =
                ProtocolUtils.isFunctionControlSwitch(functionControl, 1024);
        boolean tempControl =
                ProtocolUtils.isFunctionControlSwitch(functionControl, 128);
        getPresenter().onFunctionControl(bloodPressureControl, bloodOxygenControl,
                bloodSugarControl, tempControl);

        // unique() returns null when the device has no unit row; the presenter then substitutes a
        // default UnitSetting.
        WhereCondition condition = UnitSettingDao.Properties.DeviceId.eq(deviceId);
        UnitSetting unitSetting = unitSettingDao.queryBuilder().where(condition).unique();
        getPresenter().onUnitSetting(unitSetting);

        condition = TargetInfoDao.Properties.UserId.eq(userId);
        TargetInfo targetInfo = targetInfoDao.queryBuilder().where(condition).unique();
        SportRecord sportRecord = sportData.getTodaySport(deviceId);
        // With no local target row, a fresh TargetInfo supplies the step goal for this render and
        // getTargetInfo fetches the real one in the background. That result reaches the view only
        // on a later read of the table, such as a type 0 health-data event.
        if (targetInfo == null) {
            targetInfo = new TargetInfo();
            getTargetInfo();
        }
        getPresenter().setStepNumber(targetInfo.getStepNumber(), sportRecord);

        // Sport, heart rate and sleep are loaded every time, whatever the feature bits say.
        SportModeInfo sport = sportData.getLastTimeSport(userId, deviceId);
        getPresenter().setSport(sport);

        HeartRateInfo heartRate = heartRateData.getLastTimeHeartRate(deviceId);
        getPresenter().setHeartRate(heartRate);

        SleepRecord sleep = sleepData.getLastTimeSleep(deviceId);
        getPresenter().setSleep(sleep);

        // Only enabled metrics are queried and pushed; a disabled one gets no setter call at all.
        if (bloodPressureControl) {
            BloodPressureInfo bloodPressureInfo = bloodPressureData.getLastTimeBloodPressure(deviceId);
            getPresenter().setBloodPressure(bloodPressureInfo);
        }

        if (bloodOxygenControl) {
            BloodOxygenInfo bloodOxygenInfo = bloodOxygenData.getLastTimeBloodOxygen(deviceId);
            getPresenter().setBloodOxygen(bloodOxygenInfo);
        }

        if (bloodSugarControl) {
            BloodSugarInfo bloodSugarInfo = bloodSugarData.getLastTimeBloodSugar(deviceId);
            getPresenter().setBloodSugar(bloodSugarInfo);
        }

        if (tempControl) {
            TempInfo tempInfo = tempData.getLastTimeTemp(deviceId);
            getPresenter().setTemp(tempInfo);
        }
    }

    /**
     * Requests weather for a location. The language is "cn" whenever the default locale language
     * contains "zh", and "en" otherwise. codeMap holds the condition code the presenter cached for
     * each city code after an earlier success, and a city not yet in the map sends an empty
     * string.
     */
    @Override
    public void getWeatherInfo(Map<String, String> codeMap, final String cityCode, String country,
                               String province, final String city, String longitude, String latitude) {
        String ak = UserManager.getInstance().getAccessToken();
        String lang = Locale.getDefault().getLanguage().contains("zh") ? "cn" : "en";
        String condCode = codeMap.containsKey(cityCode) ? codeMap.get(cityCode) : "";
        // The request runs on a new thread and its callbacks land on the main thread, where the
        // presenter touches the view.
        baseApi.getWeatherInfo(ak, lang, latitude, longitude, condCode, city, country, province)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<WeatherBean>(this) {
                    @Override
                    protected void saveResult(WeatherBean weatherBean) {
                        getPresenter().onWeatherInfoResult(cityCode, weatherBean);
                    }

                    // On failure the presenter clears its cached location, so the next location
                    // update requests weather again; onRequestFail then reports the code with
                    // false as its second argument.
                    @Override
                    protected void errorCode(int code) {
                        getPresenter().onWeatherInfoError();
                        getPresenter().onRequestFail(code, false);
                    }
                });
    }

    /**
     * Fetches the step target from the server and stores it for the user id read when the request
     * started, not when it finishes. A null body falls back to the existing row, or to a new
     * TargetInfo when none exists. In every case the user id is set before insertOrReplace, which
     * overwrites a row with the same key.
     */
    private void getTargetInfo() {
        String ak = UserManager.getInstance().getAccessToken();
        final long userId = UserManager.getInstance().getUserId();
        baseApi.getTargetInfo(ak)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TargetInfo>(this) {
                    @Override
                    protected void saveResult(TargetInfo targetInfo) {
                        WhereCondition condition = TargetInfoDao.Properties.UserId.eq(userId);
                        TargetInfo currentTargetInfo = targetInfoDao.queryBuilder().where(condition).unique();
                        if (targetInfo == null) {
                            if (currentTargetInfo == null) {
                                targetInfo = new TargetInfo();
                            } else {
                                targetInfo = currentTargetInfo;
                            }
                        }
                        targetInfo.setUserId(userId);
                        targetInfoDao.insertOrReplace(targetInfo);
                    }
                });
    }

    /**
     * Builds one WeatherInfo per forecast day and writes them all to the connected device as a
     * single packet. Day 0 takes its type from the bean's current condition code, and later days
     * take it from each day's daytime code; both pass through getCode. Temperatures are parsed
     * with Integer.valueOf, so a min or max that is not an integer throws NumberFormatException
     * before anything is sent.
     */
    @Override
    public void sendWeatherData(WeatherBean weatherBean) {
        List<WeatherDetails> dayList = weatherBean.getDayList();
        List<WeatherInfo> list = new ArrayList<>();
        for (int i = 0; i < dayList.size(); i++) {
            WeatherInfo weatherInfo = new WeatherInfo();
            if (i == 0) {
                weatherInfo.setWeatherType(Integer.valueOf(getCode(weatherBean.getCondCode())));
            } else {
                weatherInfo.setWeatherType(Integer.valueOf(getCode(dayList.get(i).getDayCondCode())));
            }
            weatherInfo.setLowTemp(Integer.valueOf(dayList.get(i).getMin()));
            weatherInfo.setHighTemp(Integer.valueOf(dayList.get(i).getMax()));
            list.add(weatherInfo);
        }
        // Dividing the millisecond timestamp by 1000 gives whole seconds, which fit in an int for
        // the packet.
        int time = (int) (DateUtils.getCurrentTimeStamp() / 1000);
        byte[] data = ProtocolAppToDevice.weatherInfo(time, list);
        bleManager.sendData(getDevice(), data);
    }

    /**
     * Maps a server weather condition code to the code the device packet uses, and several server
     * codes share one result. For example, "04" and "05" both give "14", and "07", "21" and "301"
     * give "15". Any code not listed returns "100". The caller parses the result with
     * Integer.valueOf, so every return value must stay numeric.
     */
    private String getCode(String code) {
        if (code.equals("00")) {
            return "10";
        } else if (code.equals("01")) {
            return "11";
        } else if (code.equals("02")) {
            return "12";
        } else if (code.equals("03")) {
            return "13";
        } else if (code.equals("04") || code.equals("05")) {
            return "14";
        } else if (code.equals("07") || code.equals("21") || code.equals("301")) {
            return "15";
        } else if (code.equals("08") || code.equals("22")) {
            return "16";
        } else if (code.equals("09") || code.equals("10") || code.equals("11") || code.equals("12")
                || code.equals("23") || code.equals("24") || code.equals("25")) {
            return "17";
        } else if (code.equals("06") || code.equals("13") || code.equals("19")) {
            return "18";
        } else if (code.equals("14") || code.equals("26") || code.equals("34") || code.equals("302")) {
            return "19";
        } else if (code.equals("15") || code.equals("27")) {
            return "20";
        } else if (code.equals("16") || code.equals("17") || code.equals("28")) {
            return "21";
        } else if (code.equals("53") || code.equals("32") || code.equals("18") || code.equals("35")
                || code.equals("49") || code.equals("54") || code.equals("55") || code.equals("56")
                || code.equals("57") || code.equals("58")) {
            return "22";
        } else if (code.equals("29") || code.equals("30") || code.equals("31") || code.equals("20")
                || code.equals("33")) {
            return "23";
        }
        return "100";
    }

    /**
     * Runs on the main thread when a new function-control value arrives. The flags come from the
     * event rather than from DeviceManager, and they are pushed before each enabled metric is
     * reloaded, in the same order queryHealthData uses. Step, sport, heart-rate and sleep cards
     * are not reloaded here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionControl(FunctionControlEvent event) {
        long deviceId = DeviceManager.getInstance().getDeviceId();
        int functionControl = event.getFunctionControl();

        boolean bloodPressureControl =
                ProtocolUtils.isFunctionControlSwitch(functionControl, 1);
        boolean bloodOxygenControl =
                ProtocolUtils.isFunctionControlSwitch(functionControl, 2);
        boolean bloodSugarControl =
                ProtocolUtils.isFunctionControlSwitch(functionControl, 1024);
        boolean tempControl =
                ProtocolUtils.isFunctionControlSwitch(functionControl, 128);
        getPresenter().onFunctionControl(bloodPressureControl, bloodOxygenControl,
                bloodSugarControl, tempControl);

        if (bloodPressureControl) {
            BloodPressureInfo bloodPressureInfo = bloodPressureData.getLastTimeBloodPressure(deviceId);
            getPresenter().setBloodPressure(bloodPressureInfo);
        }

        if (bloodOxygenControl) {
            BloodOxygenInfo bloodOxygenInfo = bloodOxygenData.getLastTimeBloodOxygen(deviceId);
            getPresenter().setBloodOxygen(bloodOxygenInfo);
        }

        if (bloodSugarControl) {
            BloodSugarInfo bloodSugarInfo = bloodSugarData.getLastTimeBloodSugar(deviceId);
            getPresenter().setBloodSugar(bloodSugarInfo);
        }

        if (tempControl) {
            TempInfo tempInfo = tempData.getLastTimeTemp(deviceId);
            getPresenter().setTemp(tempInfo);
        }
    }

    /**
     * Reloads only the card named by the event's data type: 0 is step total and target, 1 the last
     * sport session, 2 heart rate, 3 sleep, 4 blood pressure, 5 oxygen, 6 sugar and 7 temperature.
     * Other values are ignored. No feature bit is checked here, so a type 4 to 7 event updates its
     * card even when that bit is off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHealthData(HealthDataEvent healthDataEvent) {
        long deviceId = DeviceManager.getInstance().getDeviceId();

        switch (healthDataEvent.getDataType()) {
            case 2:
                HeartRateInfo heartRate = heartRateData.getLastTimeHeartRate(deviceId);
                getPresenter().setHeartRate(heartRate);
                break;
            case 4:
                BloodPressureInfo bloodPressureInfo = bloodPressureData.getLastTimeBloodPressure(deviceId);
                getPresenter().setBloodPressure(bloodPressureInfo);
                break;
            case 5:
                BloodOxygenInfo bloodOxygenInfo = bloodOxygenData.getLastTimeBloodOxygen(deviceId);
                getPresenter().setBloodOxygen(bloodOxygenInfo);
                break;
            case 6:
                BloodSugarInfo bloodSugarInfo = bloodSugarData.getLastTimeBloodSugar(deviceId);
                getPresenter().setBloodSugar(bloodSugarInfo);
                break;
            case 7:
                TempInfo tempInfo = tempData.getLastTimeTemp(deviceId);
                getPresenter().setTemp(tempInfo);
                break;
            // Same target lookup as queryHealthData: a missing row shows the default TargetInfo
            // and starts a server fetch.
            case 0: {
                long userId = UserManager.getInstance().getUserId();
                WhereCondition condition = TargetInfoDao.Properties.UserId.eq(userId);
                TargetInfo targetInfo = targetInfoDao.queryBuilder().where(condition).unique();
                SportRecord sportRecord = sportData.getTodaySport(deviceId);
                if (targetInfo == null) {
                    targetInfo = new TargetInfo();
                    getTargetInfo();
                }
                getPresenter().setStepNumber(targetInfo.getStepNumber(), sportRecord);
            }
            break;
            case 1: {
                long userId = UserManager.getInstance().getUserId();
                SportModeInfo sportModeInfo = sportData.getLastTimeSport(userId, deviceId);
                getPresenter().setSport(sportModeInfo);
            }
            break;
            case 3:
                SleepRecord sleepRecord = sleepData.getLastTimeSleep(deviceId);
                getPresenter().setSleep(sleepRecord);
                break;
        }
    }

    /**
     * Only a type 105 answer with a true state is reported to the presenter as success. Every
     * other answer, including a 105 with a false state, is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent deviceAnswerEvent) {
        switch (deviceAnswerEvent.getDataType()) {
            case 105:
                if (deviceAnswerEvent.isState()) {
                    getPresenter().onRequestSuccess();
                }
                break;
        }
    }
}
