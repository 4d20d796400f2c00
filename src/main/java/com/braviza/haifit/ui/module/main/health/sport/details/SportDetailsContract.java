/*
 * Declares the view, presenter and model roles for the sport details screen; only the presenter
 * adds a member, which takes a unit setting.
 */
package com.braviza.haifit.ui.module.main.health.sport.details;

import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.ui.base.contract.BaseContract;

public interface SportDetailsContract {

    interface ISportDetailsView extends BaseContract.IBaseView{

    }
    interface ISportDetailsPresenter extends BaseContract.IBasePresenter{
        void setUnitSetting(UnitSetting unitSetting);
    }
    interface ISportDetailsModel {
    }

}
