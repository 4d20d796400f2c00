package com.braviza.haifit.ui.module.main.mine.about;

import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Contract for the about screen. The interfaces declare no members beyond their bases.
 */
public interface AppAboutContract {
    interface IAppAboutView extends BaseContract.IBaseView {
    }

    interface IAppAboutPresenter extends BaseContract.IBasePresenter {
    }

    interface IAppAboutModel {
    }
}
