package com.braviza.haifit.ui.module.main.mine.setting.unit;

import com.braviza.haifit.entity.device.UnitSetting;
import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Units of the current device: distance 0 km or 16 mile, weight 0 kg, 1 lb or 2 st, temperature
 * 0 ℃ or 1 ℉.
 */
public interface UnitSettingContract {
    interface IUnitSettingView extends BaseContract.IBaseView {
        void showUnitSetting(UnitSetting unitSetting);
    }

    interface IUnitSettingPresenter extends BaseContract.IBasePresenter {
    }

    interface IUnitSettingModel {
        /**
         * The device's row, or defaults when it has none.
         */
        UnitSetting queryUnitSetting();

        void saveUnitSetting(UnitSetting unitSetting);
    }
}
