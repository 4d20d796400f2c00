/*
 * Fetches the current device's unit settings row from the local greenDAO store and passes it, null
 * when absent, back to the weather presenter.
 */
package com.braviza.haifit.ui.module.main.health.wether;

import com.braviza.haifit.data.greendao.UnitSettingDao;
import com.braviza.haifit.manager.DeviceManager;
import com.braviza.haifit.ui.base.model.BaseModel;

public class WeatherModel extends BaseModel<WeatherContract.IWeatherPresenter>
        implements WeatherContract.IWeatherModel {

    WeatherModel(WeatherContract.IWeatherPresenter presenter) {
        super(presenter);
    }

    @Override
    public void queryUnit() {
        long deviceId = DeviceManager.getInstance().getDeviceId();
        // The query runs synchronously on the calling thread, and unique() yields null when no row
        // matches.
        getPresenter().onUnitResult(daoSession.getUnitSettingDao().queryBuilder()
                .where(UnitSettingDao.Properties.DeviceId.eq(deviceId)).unique());
    }
}
