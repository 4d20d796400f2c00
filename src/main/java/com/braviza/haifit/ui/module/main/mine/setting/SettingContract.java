/*
 * Declares the empty view, presenter and model roles that tie the settings page's MVP classes
 * together.
 */
package com.braviza.haifit.ui.module.main.mine.setting;

import com.braviza.haifit.ui.base.contract.BaseContract;

public interface SettingContract {
    interface ISettingView extends BaseContract.IBaseView {
    }

    interface ISettingPresenter extends BaseContract.IBasePresenter {

    }

    interface ISettingModel {

    }
}
