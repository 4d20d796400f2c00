/*
 * Drives the login page: each request shows a loading dialog and hands off to LoginModel, and each
 * of the four result callbacks dismisses it, with success leading to the home page or, for a
 * skipped login, to the personal page.
 */
package com.braviza.haifit.ui.module.account.login;

import com.braviza.haifit.R;
import com.braviza.haifit.ui.base.presenter.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginContract.ILoginView, LoginModel> implements LoginContract.ILoginPresenter {

    LoginPresenter(LoginContract.ILoginView view) {
        super(view);
    }

    @Override
    protected LoginModel initModel() {
        // The model gets this presenter to report its results to.
        return new LoginModel(this);
    }

    /**
     * 账号密码登录
     *
     * @param account  手机号或邮箱
     * @param password 未加密的密码
     */
    void login(String account, String password) {
        getView().showLoading(R.string.loading);
        getModel().login(account, password);
    }

    @Override
    public void loginSuccessResult() {
        getView().dismissLoading();
        getView().jumpHomePage();
    }

    @Override
    public void loginFailedResult() {
        // A failure only closes the dialog; no navigation follows.
        getView().dismissLoading();
    }

    @Override
    public void skipLoginSuccessResult() {
        getView().dismissLoading();
        getView().jumpPersonalPage();
    }

    @Override
    public void skipLoginFailedResult() {
        getView().dismissLoading();
    }
}
