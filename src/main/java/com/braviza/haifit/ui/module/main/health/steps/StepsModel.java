/*
 * Answers the steps presenter's day, week and month queries from the device's sport records. Day
 * results are followed by the user's step goal, and the presenter is asked to refresh when new
 * step data arrives. Each query reports to the presenter directly, before it returns.
 */
package com.braviza.haifit.ui.module.main.health.steps;

import com.braviza.haifit.data.SportData;
import com.braviza.haifit.data.greendao.TargetInfoDao;
import com.braviza.haifit.data.greendao.UnitSettingDao;
import com.braviza.haifit.entity.device.TargetInfo;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.eventbus.HealthDataEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.model.BluetoothModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reads the step records of the device and the user's step goal. The ids are read once here.
 */
public class StepsModel extends BluetoothModel<StepsContract.IStepsPresenter>
        implements StepsContract.IStepsModel {
    private SportData sportData;
    private long deviceId;
    private long userId;

    StepsModel(StepsContract.IStepsPresenter presenter) {
        super(presenter);
        sportData = SportData.getInstance();
        deviceId = DeviceManager.getInstance().getDeviceId();
        userId = UserManager.getInstance().getUserId();
    }

    /**
     * Null when no unit is stored for the device.
     */
    UnitSetting queryUnitSetting() {
        // greenDAO's unique() gives null when there is no matching row and throws when the device
        // has more than one unit row.
        return daoSession.getUnitSettingDao().queryBuilder()
                .where(UnitSettingDao.Properties.DeviceId.eq(deviceId)).unique();
    }

    @Override
    public void queryDayStepsData(String date) {
        // The day record is handed over before the goal, so the presenter receives the day's data
        // first.
        getPresenter().setStepsData(sportData.getSportRecord(deviceId, date));
        // The day view shows the goal; without a stored one the default goal is shown.
        TargetInfo targetInfo = daoSession.getTargetInfoDao().queryBuilder()
                .where(TargetInfoDao.Properties.UserId.eq(userId)).unique();
        if (targetInfo == null) {
            targetInfo = new TargetInfo();
        }
        getPresenter().onTargetStepNumber(targetInfo.getStepNumber());
    }

    @Override
    public void queryWeekStepsData(String startDate, String endDate) {
        // Week results come from the date-range lookup and month results from the year/month
        // lookup, and both go to setTotalStepsData.
        getPresenter().setTotalStepsData(sportData.getSportRecord(deviceId, startDate, endDate));
    }

    @Override
    public void queryMonthStepsData(int year, int month) {
        getPresenter().setTotalStepsData(sportData.getSportRecord(deviceId, year, month));
    }

    /**
     * Delivered on the main thread. Any data type other than 0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHealthData(HealthDataEvent event) {
        // 0: steps
        if (event.getDataType() == 0) {
            getPresenter().refreshStepData();
        }
    }
}
