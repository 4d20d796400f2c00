/*
 * Abstract base presenter for sport details: it creates its model and holds the unit setting the
 * model hands over, leaving map-specific logic to subclasses.
 */
package com.braviza.haifit.ui.module.main.health.sport.details;

import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.ui.base.presenter.BasePresenter;

public abstract class SportDetailsPresenter extends BasePresenter<SportDetailsContract.ISportDetailsView, SportDetailsModel>
        implements SportDetailsContract.ISportDetailsPresenter {

    /**
     * Never null once the model is built, because setUnitSetting swaps null for a default
     * UnitSetting.
     */
    private UnitSetting unitSetting;

    SportDetailsPresenter(SportDetailsContract.ISportDetailsView view) {
        super(view);
    }

    @Override
    protected SportDetailsModel initModel() {
        // The model's constructor calls back setUnitSetting, so creating the model is what fills
        // unitSetting.
        return new SportDetailsModel(this);
    }

    @Override
    public void setUnitSetting(UnitSetting unitSetting) {
        if (unitSetting == null) {
            this.unitSetting = new UnitSetting();
        } else {
            this.unitSetting = unitSetting;
        }
    }

    /**
     * Depends on setUnitSetting having been called by the model's constructor.
     */
    public int getDistanceUnit() {
        return unitSetting.getDistanceUnit();
    }

}
