/*
 * Reads and writes, through the greenDAO UnitSettingDao, the unit settings row of the device that
 * was current when the model was built.
 */
package com.braviza.haifit.ui.module.main.mine.setting.unit;

import com.braviza.haifit.data.greendao.UnitSettingDao;
import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.ui.base.model.BaseModel;

import org.greenrobot.greendao.query.WhereCondition;

public class UnitSettingModel extends BaseModel<UnitSettingContract.IUnitSettingPresenter> implements UnitSettingContract.IUnitSettingModel {
    private UnitSettingDao unitSettingDao;
    private long deviceId;

    UnitSettingModel(UnitSettingContract.IUnitSettingPresenter presenter) {
        super(presenter);
        unitSettingDao = daoSession.getUnitSettingDao();
        // Read once here, so a device switched while this screen is open is not picked up.
        deviceId = DeviceManager.getInstance().getDeviceId();
    }

    @Override
    public UnitSetting queryUnitSetting() {
        WhereCondition condition = UnitSettingDao.Properties.DeviceId.eq(deviceId);
        UnitSetting unitSetting = unitSettingDao.queryBuilder().where(condition).unique();
        if (unitSetting == null) {
            // With no stored row, a new object tagged with this device is returned, so saving it
            // later creates the device's row.
            unitSetting = new UnitSetting();
            unitSetting.setDeviceId(deviceId);
        }
        return unitSetting;
    }

    @Override
    public void saveUnitSetting(UnitSetting unitSetting) {
        unitSettingDao.insertOrReplace(unitSetting);
    }
}
