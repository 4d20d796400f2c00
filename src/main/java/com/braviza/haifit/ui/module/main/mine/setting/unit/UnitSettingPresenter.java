/*
 * Keeps the UnitSetting loaded in getUnitSetting. On each save it overwrites that object's three
 * units in place and writes the same object back through the model.
 */
package com.braviza.haifit.ui.module.main.mine.setting.unit;

import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.ui.base.presenter.BasePresenter;

public class UnitSettingPresenter extends BasePresenter<UnitSettingContract.IUnitSettingView, UnitSettingModel> implements UnitSettingContract.IUnitSettingPresenter {
    private UnitSetting unitSetting;

    UnitSettingPresenter(UnitSettingContract.IUnitSettingView view) {
        super(view);
    }

    @Override
    protected UnitSettingModel initModel() {
        return new UnitSettingModel(this);
    }

    void getUnitSetting() {
        unitSetting = getModel().queryUnitSetting();
        getView().showUnitSetting(unitSetting);
    }

    void saveUnitSetting(int distanceUnit, int weightUnit, int tempUnit) {
        // Needs getUnitSetting first; the view only starts listening for changes in
        // showUnitSetting, which runs after the field is set.
        unitSetting.setDistanceUnit(distanceUnit);
        unitSetting.setWeightUnit(weightUnit);
        unitSetting.setTempUnit(tempUnit);
        getModel().saveUnitSetting(unitSetting);
    }
}
