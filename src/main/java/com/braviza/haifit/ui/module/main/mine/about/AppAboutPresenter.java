/*
 * Presenter of the about screen: it builds an AppAboutModel wired back to itself and leaves all
 * view handling to BasePresenter.
 */
package com.braviza.haifit.ui.module.main.mine.about;

import com.braviza.haifit.ui.base.presenter.BasePresenter;

public class AppAboutPresenter extends BasePresenter<AppAboutContract.IAppAboutView, AppAboutModel> implements
        AppAboutContract.IAppAboutPresenter {
    public AppAboutPresenter(AppAboutContract.IAppAboutView rootView) {
        super(rootView);
    }

    @Override
    protected AppAboutModel initModel() {
        return new AppAboutModel(this);
    }
}
