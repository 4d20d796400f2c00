/*
 * Passes the settings view to BasePresenter and, through initModel, creates a SettingModel that is
 * given this presenter back.
 */
package com.braviza.haifit.ui.module.main.mine.setting;

import com.braviza.haifit.ui.base.presenter.BasePresenter;

public class SettingPresenter extends BasePresenter<SettingContract.ISettingView, SettingModel> implements
        SettingContract.ISettingPresenter {
    public SettingPresenter(SettingContract.ISettingView rootView) {
        super(rootView);
    }

    @Override
    protected SettingModel initModel() {
        return new SettingModel(this);
    }

}
