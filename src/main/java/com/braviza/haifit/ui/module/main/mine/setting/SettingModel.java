/*
 * Passes the settings presenter to BaseModel and adds no data operations of its own.
 */
package com.braviza.haifit.ui.module.main.mine.setting;

import com.braviza.haifit.ui.base.model.BaseModel;

public class SettingModel extends BaseModel<SettingContract.ISettingPresenter> implements SettingContract.ISettingModel {
    public SettingModel(SettingContract.ISettingPresenter presenter) {
        super(presenter);
    }

}
