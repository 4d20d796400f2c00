package com.braviza.haifit.ui.module.main.mine.setting.security;

import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Contract for the account security screen. The interfaces declare no members beyond their bases.
 */
public interface AccountSecurityContract {
    interface IAccountSecurityView extends BaseContract.IBaseView {
    }

    interface IAccountSecurityPresenter extends BaseContract.IBasePresenter {
    }

    interface IAccountSecurityModel {
    }
}
