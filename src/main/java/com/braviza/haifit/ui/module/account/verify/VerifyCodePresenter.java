/*
 * Sits between the verify-code view and VerifyCodeModel. Each request shows a loading indicator
 * and hands the call to the model. The model's success callbacks dismiss the indicator and move
 * the view on: after a code is sent they start the resend countdown, and after registration and
 * login they open the personal-info page.
 */
package com.braviza.haifit.ui.module.account.verify;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.presenter.BasePresenter;

public class VerifyCodePresenter extends BasePresenter<VerifyCodeContract.IVerifyCodeView, VerifyCodeModel> implements VerifyCodeContract.IVerifyCodePresenter {

    VerifyCodePresenter(VerifyCodeContract.IVerifyCodeView view) {
        super(view);
    }

    @Override
    protected VerifyCodeModel initModel() {
        return new VerifyCodeModel(this);
    }

    void getVerifyCode(String account, int accountType) {
        getView().showLoading(R.string.loading);
        getModel().getVerifyCode(account, accountType);
    }

    void register(int accountType, String account, String authCode, String password, String appImei) {
        getView().showLoading(R.string.loading);
        getModel().register(accountType, account, authCode, password, appImei);
    }

    @Override
    public void onVerifyCodeResult() {
        getView().dismissLoading();
        getView().startCountdown();
    }

    @Override
    public void onRegisterResult() {
        getView().dismissLoading();
        getView().jumpPersonInfoPage();
    }
}
