/*
 * Declares the roles of the weather page. The view's showWeatherInfo takes no arguments, the
 * presenter receives a UnitSetting that may be null, and the model's queryUnit returns nothing.
 */
package com.braviza.haifit.ui.module.main.health.wether;

import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.ui.base.contract.BaseContract;

public interface WeatherContract {

    interface IWeatherView extends BaseContract.IBaseView {

        void showWeatherInfo();
    }

    interface IWeatherPresenter extends BaseContract.IBasePresenter {

        /**
         * unitSetting is null when the device has none stored.
         */
        void onUnitResult(UnitSetting unitSetting);
    }

    interface IWeatherModel {

        void queryUnit();
    }
}
