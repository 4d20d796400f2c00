/*
 * Relays the change-phone screen's two requests to the model and shows a loading indicator before
 * each. On each successful result it dismisses the indicator and tells the view to start the
 * countdown or finish.
 */
package com.braviza.haifit.ui.module.main.mine.setting.security.phone;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.presenter.BasePresenter;

public class ChangePhonePresenter extends BasePresenter<ChangePhoneContract.IChangePhoneView, ChangePhoneModel> implements ChangePhoneContract.IChangePhonePresenter {

    ChangePhonePresenter(ChangePhoneContract.IChangePhoneView view) {
        super(view);
    }

    @Override
    protected ChangePhoneModel initModel() {
        return new ChangePhoneModel(this);
    }

    void getVerifyCode(String account, int accountType) {
        // Shown before the request starts and dismissed in onVerifyCodeResult once the code has
        // been sent.
        getView().showLoading(R.string.loading);
        getModel().getVerifyCode(account, accountType);
    }

    void changeAccount(int accountType, String account, String authCode) {
        getView().showLoading(R.string.loading);
        getModel().changeAccount(accountType, account, authCode);
    }

    @Override
    public void onVerifyCodeResult() {
        getView().dismissLoading();
        getView().startCountdown();
    }

    @Override
    public void onChangeAccountResult() {
        getView().dismissLoading();
        getView().changeAccountSuccess();
    }
}
