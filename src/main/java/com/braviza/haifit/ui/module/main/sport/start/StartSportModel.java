/*
 * Base model for the workout screen. On construction it loads the unit setting for the connected
 * device and hands it to the presenter. It forwards sport-state and heart-rate events from the
 * device to the presenter on the main thread. It also sends sport commands over Bluetooth and
 * saves sport records locally, while subclasses supply the GPS data file.
 */
package com.braviza.haifit.ui.module.main.sport.start;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.data.greendao.SportModeInfoDao;
import com.braviza.haifit.data.greendao.UnitSettingDao;
import com.braviza.haifit.data.greendao.UserInfoDao;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.entity.health.sport.SportModeInfo;
import com.braviza.haifit.entity.user.UserInfo;
import com.braviza.haifit.eventbus.SportHeartRateEvent;
import com.braviza.haifit.eventbus.SportStateEvent;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.protocol.ProtocolAppToDevice;
import com.braviza.haifit.ui.base.model.BluetoothModel;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

public abstract class StartSportModel<T extends StartSportContract.IStartSportPresenter> extends BluetoothModel<T> implements StartSportContract.IStartSportModel {

    /**
     * Field initializers run after the superclass constructor, so daoSession must already be set
     * by BluetoothModel.
     */
    private SportModeInfoDao sportModeInfoDao = daoSession.getSportModeInfoDao();

    StartSportModel(T presenter) {
        super(presenter);
        UnitSettingDao unitSettingDao = daoSession.getUnitSettingDao();
        long deviceId = DeviceManager.getInstance().getDeviceId();
        final WhereCondition whereCondition = UnitSettingDao.Properties.DeviceId.eq(deviceId);
        // greenDAO's unique() returns null when no row matches and throws if more than one
        // matches; a null setting is passed on unchanged.
        final UnitSetting unitSetting = unitSettingDao.queryBuilder().where(whereCondition).unique();
        getPresenter().setUnitSetting(unitSetting);

    }

    /**
     * Looks up the current user's row by id; gives null if there is none.
     */
    UserInfo queryUserInfo() {
        UserInfoDao userInfoDao = daoSession.getUserInfoDao();
        WhereCondition whereCondition = UserInfoDao.Properties.UserId.eq(UserManager.getInstance().getUserId());
        return userInfoDao.queryBuilder().where(whereCondition).unique();
    }

    /**
     * APP     ->  设备  发送运动指令
     *
     * @param sportType     运动类型
     * @param dataType      数据类型
     * @param parameterType 参数类型
     * @param parameter     参数
     */
    @Override
    public void sendCmdAppSport(int sportType, int dataType, int parameterType, int parameter) {
        if (dataType == 5) {
            Logger.d("请求同步运动数据");
        }
        // The command bytes are built by the protocol helper and written to the current device.
        byte[] bytes = ProtocolAppToDevice.appSport(sportType, dataType, parameterType, parameter);
        bleManager.sendData(this.getDevice(), bytes);
    }

    /**
     * 设备 -> APP   设备返回当前运动状态
     *
     * @param sportStateEvent 运动状态发生改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSportState(SportStateEvent sportStateEvent) {
        getPresenter().setSportState(sportStateEvent.getSportState());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSportHeartRate(SportHeartRateEvent sportHeartRateEvent) {
        getPresenter().setSportHeartRate(sportHeartRateEvent.getHeartRate());
    }

    @Override
    public void uploadMotionRecord(SportModeInfo sportModeInfo) {
    }

    @Override
    public void keepSportData(SportModeInfo sportModeInfo) {

        // insertOrReplace overwrites a row with the same key, so saving the same record again
        // updates it instead of duplicating it.
        sportModeInfoDao.insertOrReplace(sportModeInfo);
    }


    protected abstract File createGpsDataFile();
}
