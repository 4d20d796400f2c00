/*
 * Presenter of the account security screen: it creates an AccountSecurityModel linked back to
 * itself and leaves all view handling to BasePresenter.
 */
package com.braviza.haifit.ui.module.main.mine.setting.security;

import com.braviza.haifit.ui.base.presenter.BasePresenter;

public class AccountSecurityPresenter extends BasePresenter<AccountSecurityContract.IAccountSecurityView, AccountSecurityModel> implements
        AccountSecurityContract.IAccountSecurityPresenter {
    public AccountSecurityPresenter(AccountSecurityContract.IAccountSecurityView rootView) {
        super(rootView);
    }

    @Override
    protected AccountSecurityModel initModel() {
        return new AccountSecurityModel(this);
    }
}
