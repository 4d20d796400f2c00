/*
 * Model of the about screen; it adds nothing beyond passing its presenter to BaseModel.
 */
package com.braviza.haifit.ui.module.main.mine.about;

import com.braviza.haifit.ui.base.model.BaseModel;

public class AppAboutModel extends BaseModel<AppAboutContract.IAppAboutPresenter> implements AppAboutContract.IAppAboutModel {
    public AppAboutModel(AppAboutContract.IAppAboutPresenter presenter) {
        super(presenter);
    }
}
