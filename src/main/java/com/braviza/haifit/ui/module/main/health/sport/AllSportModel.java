/*
 * Loads sport records from the local SportData store for the current user and device and hands
 * each result straight to the presenter. Both ids are read once at construction, so this instance
 * does not see a later user or device switch. The constructor also looks up the device's unit
 * setting and pushes it to the presenter before any query can run.
 */
package com.braviza.haifit.ui.module.main.health.sport;

import com.braviza.haifit.data.SportData;
import com.braviza.haifit.data.greendao.UnitSettingDao;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.eventbus.DeviceAnswerEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.model.BluetoothModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

public class AllSportModel extends BluetoothModel<AllSportContract.IAllSportPresenter> implements AllSportContract.IAllSportModel {
    private SportData sportData;
    private long userId;
    private long deviceId;

    AllSportModel(AllSportContract.IAllSportPresenter allSportPresenter) {
        super(allSportPresenter);
        sportData = SportData.getInstance();
        userId = UserManager.getInstance().getUserId();
        deviceId = DeviceManager.getInstance().getDeviceId();
        UnitSettingDao unitSettingDao = daoSession.getUnitSettingDao();
        WhereCondition deviceIdCondition = UnitSettingDao.Properties.DeviceId.eq(deviceId);
        // unique() yields null when no row matches, and the presenter then falls back to a default
        // setting.
        UnitSetting unitSetting = unitSettingDao.queryBuilder().where(deviceIdCondition).unique();
        getPresenter().onUnitSetting(unitSetting);
    }

    @Override
    public void queryWeekAllSportData(String dateTime, String endTime) {
        // The store is read on the calling thread, and the presenter sums the result before this
        // method returns.
        List<SportModeInfo> allSportMode = sportData.getSportMode(userId, deviceId, dateTime, endTime);
        getPresenter().setTotalAllSportData(allSportMode);
    }


    @Override
    public void queryMonthAllSportData(int year, int month) {
        List<SportModeInfo> allSportMode = sportData.getSportMode(userId, deviceId, year, month);
        getPresenter().setTotalAllSportData(allSportMode);
    }


    /**
     * EventBus delivers this on the main thread, and only data type 7 is inspected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceAnswer(DeviceAnswerEvent event) {
        int dataType = event.getDataType();
        if (dataType == 7) {
            event.isState();
        }
    }

}
