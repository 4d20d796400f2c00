/*
 * Runs a workout tracked on the phone. A three-second spoken countdown starts a one-second timer,
 * which can be paused, resumed or stopped from the screen or through setSportState. While it runs,
 * the screen shows live distance and pace, and at the end a summary is saved as a SportModeInfo.
 * Subclasses supply the total distance and the map zoom. The base class turns sensor steps,
 * heart-rate samples and that distance into steps, pace and calories. Timer ticks, sensor
 * callbacks and state changes share sportTime, pauseSportTime, currentDistance and the pace
 * baselines startSportDistance and startSportTime. setUnitSetting has to run before the first step
 * event, because the distance display reads the unit from it.
 */
package com.braviza.haifit.ui.module.main.sport.start;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.R;
import com.braviza.haifit.api.BaseObserver;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.health.heart.HeartRateInfo;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.entity.user.UserInfo;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.protocol.ProtocolUtils;
import com.braviza.haifit.ui.base.presenter.BluetoothPresenter;
import com.braviza.haifit.ui.module.application.HaiFitApplication;
import com.braviza.haifit.ui.module.main.sport.voice.SportAudio;
import com.braviza.haifit.utils.DateUtils;
import com.braviza.haifit.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class StartSportPresenter<M extends StartSportModel> extends BluetoothPresenter<StartSportContract.IStartSportView, M>
        implements StartSportContract.IStartSportPresenter, SensorEventListener {
    //实时距离（里程）
    double currentDistance;
    /**
     * 有效运动时间
     */
    protected int sportTime;
    //运动开始距离
    double startSportDistance;
    //有效运动开始时间
    int startSportTime;
    /**
     * Created on the constructing thread, so the idle runnable is posted to that thread's looper.
     */
    protected Handler handler = new Handler();
    /**
     * Runs five seconds after the last step event and moves the real-time pace baseline to the
     * current distance. Clearing startSportTime makes the next step event restart the pace clock.
     */
    protected Runnable runnable;
    /**
     * One entry per heart-rate sample in arrival order; sportEnd derives the average and maximum
     * from it.
     */
    private List<Integer> listHeartRate;
    double minLatitude;
    double minLongitude;
    double maxLatitude;
    double maxLongitude;
    /**
     * Stays 0 when no step sensor is registered, and then sportEnd estimates it from distance.
     */
    int currentStepNumber;
    float stepToDistanceProportion;
    private SensorManager sensorManager;//运动传感器（加速度传感器、陀螺仪传感器、重力传感器等）管理对象
    //上一次步数
    private int previousStepNumber;
    //运动类型
    private int sportType;
    /**
     * 运动状态 1表示开始，2表示暂停，3表示继续，0表示退出（结束）
     */
    private int sportState;
    /**
     * Null until setUnitSetting runs, and getDistanceUnit dereferences it.
     */
    private UnitSetting unitSetting;
    private SportAudio sportAudio;
    /**
     * sportEnd divides this by 1000 to store the start time in seconds.
     */
    private long sportStartTime;
    /**
     * Seconds counted before the current timer run. It starts at 1, so tick index 0 shows one
     * second.
     */
    private int pauseSportTime;
    /**
     * -1 means there is no step-counter reading yet; the first reading becomes the baseline
     * because the counter reports a running total.
     */
    private int startStepNumber;
    /**
     * Stays 0 without a user profile, which makes the calorie result 0.
     */
    private int weight;


    @SuppressLint("MissingPermission")
    StartSportPresenter(StartSportContract.IStartSportView view, int sportType) {
        super(view);
        pauseSportTime = 1;
        startStepNumber = -1;
        listHeartRate = new ArrayList<>();
        runnable = new Runnable() {
            @Override
            public void run() {
                //当为5秒后
                startSportDistance = currentDistance;
                startSportTime = 0;
            }
        };
        initSportAudio();
        this.sportType = sportType;
        UserInfo userInfo = getModel().queryUserInfo();
        // Defaults used when no profile exists: height 0, age 25 and gender 0; only gender 1 is
        // passed as true to the stride calculation.
        float height = 0;
        int age = 25;
        int gender = 0;
        if (userInfo != null) {
            // Profile values are strings, and a non-numeric one makes parseFloat or parseInt throw
            // NumberFormatException, so the presenter is not built.
            height = Float.parseFloat(userInfo.getHeight());
            // The profile keeps the birth year.
            age = Integer.parseInt(DateUtils.getCurrentDate("yyyy")) - Integer.parseInt(userInfo.getAge());
            gender = Integer.parseInt(userInfo.getGender());
            weight = Integer.parseInt(userInfo.getWeight());
        }
        stepToDistanceProportion = Utils.getStepToDistanceProportion(height, age, gender == 1);
        // sportEnd divides metres (distance times 1000) by this value to estimate steps, so after
        // this division it is used as metres per step.
        stepToDistanceProportion = stepToDistanceProportion / 100;
        Context context = HaiFitApplication.getAppInstance().getApplicationContext();
        // Only sport type 4 reads the phone's step sensors. For other types sensorManager stays
        // null, and close skips unregistering.
        if (isStepSport()) {
            //获取传感器管理器的实例
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            //获取计步传感器
            Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (countSensor != null) {
                //注册监听器
                sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
            //获取步行检测传感器
            Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            // The detector only stands in for a missing counter: with both, each step would be
            // counted twice.
            if (countSensor == null && detectorSensor != null) {
                //注册监听器
                sensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
    }

    /**
     * 添加设置对象
     *
     * @param unitSetting
     */
    @Override
    public void setUnitSetting(UnitSetting unitSetting) {
        // A null setting is replaced by a default UnitSetting, so getDistanceUnit does not
        // dereference null once this has run.
        if (unitSetting == null) {
            this.unitSetting = new UnitSetting();
        } else {
            this.unitSetting = unitSetting;
        }
    }

    public int getDistanceUnit() {
        return unitSetting.getDistanceUnit();
    }


    /**
     * 是否是计步运动
     */
    private boolean isStepSport() {
        return this.sportType == 4;
    }

    /**
     * 是否是GPS上报的数据
     */
    boolean isGPSSportData() {
        // sportEnd discards sessions of these types when the distance is under 0.2.
        return this.sportType == 2 || this.sportType == 5 || this.sportType == 7 || this.sportType == 15;
    }


    /**
     * 运动开始前倒计时
     */
    void startCountDownTime() {
        // Ticks 0 to 4 map to countdown values 3, 2, 1, 0, -1. Values 3 to 1 are spoken as
        // numbers, 0 plays the start cue, and -1 cancels the subscriptions and starts the workout.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getSubscriptionManager().add(d);
                    }

                    @Override
                    public void accept(Long aLong) {
                        int countDownTime = 3 - aLong.intValue();
                        getView().showCountDownTime(countDownTime);
                        if (countDownTime == -1) {
                            // Cancelled before startSport, so the countdown interval ends before
                            // the timer's interval is added to the same manager.
                            getSubscriptionManager().cancel();
                            startSport();
                        }
                        if (countDownTime > 0 && sportAudio != null) {
                            sportAudio.play_number_sport(countDownTime + "");
                        } else if (countDownTime == 0 && sportAudio != null) {
                            sportAudio.play_start_sport();
                        }
                    }
                });
    }

    /**
     * 开始运动
     */
    private void startSport() {
        //开始计时
        sportState = 1;
        sportStartTime = DateUtils.getCurrentTimeStamp();//时间戳
        startSportTiming();
        // The device is told only when it is connected; the opening command carries zero time and
        // zero distance.
        if (bleManager.isConnected(getDevice())) {
            getModel().sendCmdAppSport(sportType, sportState, 0, 0);
        }
    }

    /**
     * 运动计时周期：1秒
     */
    protected void startSportTiming() {
        // Each tick sets sportTime to pauseSportTime plus the tick index, so a fresh start gives
        // 1, 2, 3.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getSubscriptionManager().add(d);
                    }

                    @Override
                    public void accept(Long aLong) {
                        sportTime = pauseSportTime + aLong.intValue();
                        getView().showSportTiming(sportTime);
                    }
                });
    }

    protected void stopSportTiming() {
        // Saving sportTime lets the next startSportTiming continue from it: paused at 30, the
        // resumed ticks give 30, 31, 32.
        pauseSportTime = sportTime;
        getSubscriptionManager().cancel();
    }

    /**
     * 暂停运动
     */
    void pauseMotion() {
        sportState = 2;
        // The timer is stopped before the command is sent, so the duration sent matches the last
        // displayed tick.
        stopSportTiming();
        if (bleManager.isConnected(getDevice())) {
            getModel().sendCmdAppSport(sportType, sportState, sportTime, 0);
        }
        pauseSport();
    }

    /**
     * 继续运动
     */
    void continueMotion() {
        sportState = 3;
        startSportTiming();
        if (bleManager.isConnected(getDevice())) {
            getModel().sendCmdAppSport(sportType, sportState, sportTime, 0);
        }
        continueSport();
    }

    /**
     * 停止运动
     */
    void stopMotion() {
        sportState = 0;
        if (bleManager.isConnected(getDevice())) {
            getModel().sendCmdAppSport(sportType, sportState, sportTime, 0);
        }
        stopSportTiming();
        sportEnd();
        stopSport();
    }

    /**
     * 外接控制运动状态变化
     */
    @Override
    public void setSportState(int sportState) {
        // Unlike pauseMotion and continueMotion, these branches send no command, except state 5,
        // which replies with the time and with distance times 1000. Any other value only changes
        // sportState.
        this.sportState = sportState;
        switch (sportState) {
            case 2://暂停
                stopSportTiming();
                getView().showPauseSport();
                break;
            case 3://继续运动
                startSportTiming();
                getView().showContinueMotion();
                break;
            case 0://退出运动
            // Both values end the workout, and 4 also makes onSensorChanged ignore further step
            // events.
            case 4://完成运动
                stopSportTiming();
                sportEnd();
                break;
            case 5://保持运动
                int distance = (int) (currentDistance * 1000);
                getModel().sendCmdAppSport(sportType, 5, sportTime, distance);
                break;
        }
    }

    /**
     * 运动结束
     */
    private void sportEnd() {
        // A GPS sport under 0.2 distance is dropped: a toast is shown, the page closes and nothing
        // is saved.
        if (isGPSSportData() && (currentDistance == 0 || currentDistance < 0.2)) {
            getView().showShortToast(R.string.toast_sport_distance_short);
            getView().finishPage();
        } else {
            getView().showLoading(R.string.loading);
            int heartRateSum = 0;
            int maxHeartRate = 0;
            for (Integer integer : listHeartRate) {
                heartRateSum += integer;
                if (integer > maxHeartRate) {
                    maxHeartRate = integer;
                }
            }
            // Calories are kept scaled by 1000: weight 60, distance 5 and coefficient 1.036 give
            // 310.8, stored as 310800.
            int calories = (int) (distanceToCalories(currentDistance) * 1000);
            int pace = getAvgPaceValue(currentDistance);
            // With no counted steps, steps are estimated from distance: 2.0 times 1000 divided by
            // 0.7 metres per step gives 2857.
            if (currentStepNumber == 0) {
                currentStepNumber = (int) (currentDistance * 1000 / stepToDistanceProportion);//根据中途的实时距离计算出实时步数
            }
            SportModeInfo sportDataInfo = new SportModeInfo();
            sportDataInfo.setUserId(UserManager.getInstance().getUserId());
            sportDataInfo.setSportType(sportType);
            sportDataInfo.setStartTime((int) (sportStartTime / 1000));
            // sportTime counts only running ticks, so paused time is not part of the end time.
            sportDataInfo.setEndTime(sportDataInfo.getStartTime() + sportTime);
            sportDataInfo.setDistance((int) (currentDistance * 1000));

            // The average uses integer division and is set only when samples exist; with no
            // samples the maximum stays 0.
            if (listHeartRate.size() != 0) {
                sportDataInfo.setAvgHeartRate(heartRateSum / listHeartRate.size());
            }
            sportDataInfo.setMaxHeartRate(maxHeartRate);
            sportDataInfo.setStepNumber(currentStepNumber);
            sportDataInfo.setCalories(calories);
            sportDataInfo.setAvgPace(pace);
            File file = getModel().createGpsDataFile();
            // Without a written track file the workout is kept without a track.
            if (file != null) {
                sportDataInfo.setTrack(file.getPath());
                Logger.e("用户id" + sportDataInfo.getId() + "保存地址" + file.getPath());
            }
            getModel().keepSportData(sportDataInfo);
            // The stored end time is in seconds, so it is multiplied by 1000 before formatting.
            String endTime = DateUtils.stampToString(sportDataInfo.getEndTime() * 1000L, "yyyy-MM-dd HH:mm:ss");
            String avgPace = getAvgPace(currentDistance);
            String showSportTime = Utils.getSportTime(sportTime);
            getView().showSportEnd(endTime, currentDistance, currentStepNumber, avgPace, showSportTime, calories);
            getView().dismissLoading();
        }
    }

    /**
     * 实时总距离
     */
    protected abstract double getDistance();

    /**
     * 设置运动的心率
     */
    @Override
    public void setSportHeartRate(HeartRateInfo heartRateInfo) {
        listHeartRate.add(heartRateInfo.getHeartRate());
        getView().showRealHeartRate(heartRateInfo.getHeartRate());
    }

    /**
     * 步数变化回调
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events are ignored while paused (2), stopped (0) or finished (4).
        if (sportState != 2 && sportState != 0 && sportState != 4) {
            // A zero value, at the start or after the idle runnable, restarts the real-time pace
            // clock one second before the current time.
            if (startSportTime == 0) {
                startSportTime = sportTime - 1;
            }
            //先移除再添加
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, 5000);
            int sensorType = event.sensor.getType();
            if (sensorType == Sensor.TYPE_STEP_COUNTER) {
                int stepDifference = (int) event.values[0];
                if (startStepNumber == -1) {
                    startStepNumber = stepDifference;
                } else {
                    // With baseline 1000, a reading of 1012 adds 12, and a later 1020 adds 1020 -
                    // 1000 - 12 = 8.
                    stepDifference = stepDifference - startStepNumber - previousStepNumber;
                    currentStepNumber += stepDifference;
                    // 计步传感器返回累计值，这里记录自开始以来的累计步数
                    previousStepNumber += stepDifference;
                }
            } else if (sensorType == Sensor.TYPE_STEP_DETECTOR) {
                // The step detector reports 1.0 for each detected step.
                if (event.values[0] == 1) {
                    ++currentStepNumber;
                }
            }
            currentDistance = getDistance();
            // If there is no new distance since the baseline, the screen is left unchanged.
            if (currentDistance == startSportDistance) {
                return;
            }
            // Pace covers only the distance and time since the last baseline, not the whole
            // workout.
            String realTimePace = getRealTimePace(currentDistance - startSportDistance);
            String distance = ProtocolUtils.getDistance(currentDistance * 1000, getDistanceUnit());
            getView().showSportData(distance, realTimePace);
        }
    }

    private String getAvgPace(double distance) {
        int pace = getAvgPaceValue(distance);
        if (pace == 0) {
            return "0'00''";
        }
        // Minutes and seconds are padded to two digits, so 375 seconds becomes 06'15''.
        int min = pace / 60;
        int sec = pace % 60;
        return (min < 10 ? "0" + min : min) + "'" + (sec < 10 ? "0" + sec : sec) + "''";
    }

    String getRealTimePace(double distance) {
        int pace = getRealTimePaceValue(distance);
        if (pace == 0) {
            return "0'00''";
        }
        int min = pace / 60;
        int sec = pace % 60;
        return (min < 10 ? "0" + min : min) + "'" + (sec < 10 ? "0" + sec : sec) + "''";
    }

    /**
     * 获取平均 配速
     */
    private int getAvgPaceValue(double distance) {
        if (distance == 0) {
            return 0;
        }
        // sportTime in hours divided by distance, times 60, gives minutes per unit. For example,
        // 1500 s over 4 gives 6.25, returned as 6 * 60 + 15 = 375 seconds.
        double realTimePace = sportTime / 60.0F / 60 / distance * 60;
        int realMin = (int) realTimePace;
        return realMin * 60 + (int) ((realTimePace - realMin) * 60);
    }

    /**
     * 获取 实时 配速
     */
    private int getRealTimePaceValue(double distance) {
        if (distance == 0) {
            return 0;
        }
        // Same formula over the time since startSportTime: sportTime 100, startSportTime 40 and
        // distance 0.2 give 5.0 minutes, returned as 300.
        double realTimePace = (sportTime - startSportTime) / 60.0F / 60 / distance * 60;
        int realMin = (int) realTimePace;
        return realMin * 60 + (int) ((realTimePace - realMin) * 60);
    }

    /**
     * 距离换算成卡路里消耗
     */
    private double distanceToCalories(double distance) {
        double coefficient = 1.036;
        // Types 2, 7 and 13 use the lower coefficient, and every other type keeps 1.036.
        if (sportType == 2 || sportType == 7 || sportType == 13) {
            coefficient = 0.8214;
        }
        return weight * distance * coefficient;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * 初始化语音播报内容
     */
    private void initSportAudio() {
        if (sportAudio == null) {
            // Voice is used only when the device voice setting is 1. Otherwise sportAudio stays
            // null and every play call is skipped.
            if (DeviceManager.getInstance().getSportVoice() == 1) {
                sportAudio = SportAudio.instance();
                sportAudio.setContext(HaiFitApplication.getAppInstance());
            }
        }
    }

    private void continueSport() {
        if (sportAudio != null) {
            sportAudio.play_continue_sport();
        }
    }

    private void pauseSport() {
        if (sportAudio != null) {
            sportAudio.play_pause_sport();
        }
    }

    private void stopSport() {
        if (sportAudio != null) {
            sportAudio.play_stop_sport();
        }
    }

    /**
     * 释放播报工具的资源
     */
    private void destroySportAudio() {
        if (sportAudio != null) {
            sportAudio.reset();
        }
    }

    /**
     * 获取地图缩放尺度
     */
    protected abstract int getMapZoom();


    @Override
    public void close() {
        super.close();
        // Unregistering stops step callbacks after the page closes; the null check covers sports
        // that never registered.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        destroySportAudio();
    }
}
