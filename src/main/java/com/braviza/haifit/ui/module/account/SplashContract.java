package com.braviza.haifit.ui.module.account;

import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Contract of the start page. It only routes, so the interfaces add nothing to their bases.
 */
public interface SplashContract {
    interface ISplashView extends BaseContract.IBaseView {
    }

    interface ISplashPresenter extends BaseContract.IBasePresenter {
    }
}
