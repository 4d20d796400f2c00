/*
 * Asks the model for the device's unit settings and stores them. Only then does it tell the view
 * to show the weather, so the view can read the temperature unit while drawing.
 */
package com.braviza.haifit.ui.module.main.health.wether;

import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.ui.base.presenter.BasePresenter;

/**
 * Reads the temperature unit before the weather is shown.
 */
public class WeatherPresenter extends BasePresenter<WeatherContract.IWeatherView, WeatherModel>
        implements WeatherContract.IWeatherPresenter {
    /**
     * Set in onUnitResult, and non-null from then on.
     */
    private UnitSetting unitSetting;

    WeatherPresenter(WeatherContract.IWeatherView view) {
        super(view);
    }

    @Override
    protected WeatherModel initModel() {
        return new WeatherModel(this);
    }

    void getUnitInfo() {
        getModel().queryUnit();
    }

    @Override
    public void onUnitResult(UnitSetting unitSetting) {
        // A missing row becomes a fresh UnitSetting with its default values, so getTempUnit has an
        // object to read.
        this.unitSetting = unitSetting == null ? new UnitSetting() : unitSetting;
        getView().showWeatherInfo();
    }

    /**
     * 0 is ℃, 1 is ℉. Valid after getUnitInfo.
     */
    int getTempUnit() {
        return unitSetting.getTempUnit();
    }
}
