/*
 * Sits between FindPasswordFragment and FindPasswordModel: each request shows a loading dialog
 * before the model call, and each result dismisses it before the next step on the view, either the
 * countdown or the home page.
 */
package com.braviza.haifit.ui.module.account.password;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.presenter.BasePresenter;

public class FindPasswordPresenter extends BasePresenter<FindPasswordContract.IFindPasswordView, FindPasswordModel> implements FindPasswordContract.IFindPasswordPresenter {

    FindPasswordPresenter(FindPasswordContract.IFindPasswordView view) {
        super(view);
    }

    @Override
    protected FindPasswordModel initModel() {
        // The model receives this presenter to report its results to.
        return new FindPasswordModel(this);
    }

    void getVerifyCode(String account, int accountType) {
        getView().showLoading(R.string.loading);
        getModel().getVerifyCode(account, accountType);
    }

    void resetPassword(String account, String authCode, String password) {
        getView().showLoading(R.string.loading);
        getModel().resetPassword(account, authCode, password);
    }

    @Override
    public void onVerifyCodeResult() {
        getView().dismissLoading();
        getView().startCountdown();
    }

    @Override
    public void onResetPasswordResult() {
        // Reaching here means the model has already stored the new session.
        getView().dismissLoading();
        getView().jumpHomePage();
    }
}
