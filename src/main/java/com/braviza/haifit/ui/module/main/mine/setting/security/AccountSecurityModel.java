/*
 * Model of the account security screen; it declares no operations of its own and only hands its
 * presenter to BaseModel.
 */
package com.braviza.haifit.ui.module.main.mine.setting.security;

import com.braviza.haifit.ui.base.model.BaseModel;

public class AccountSecurityModel extends BaseModel<AccountSecurityContract.IAccountSecurityPresenter> implements AccountSecurityContract.IAccountSecurityModel {
    public AccountSecurityModel(AccountSecurityContract.IAccountSecurityPresenter presenter) {
        super(presenter);
    }
}
