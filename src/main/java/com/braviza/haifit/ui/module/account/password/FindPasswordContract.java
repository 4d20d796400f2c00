package com.braviza.haifit.ui.module.account.password;

import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Password reset: a verification code for the account, then a new password, which also logs in.
 */
public interface FindPasswordContract {

    interface IFindPasswordView extends BaseContract.IBaseView {
        void startCountdown();

        void jumpHomePage();
    }

    interface IFindPasswordPresenter extends BaseContract.IBasePresenter {
        void onVerifyCodeResult();

        void onResetPasswordResult();
    }

    interface IFindPasswordModel {
        /**
         * @param accountType 0 phone, 1 email
         */
        void getVerifyCode(String account, int accountType);

        /**
         * @param password not yet encrypted
         */
        void resetPassword(String account, String authCode, String password);
    }
}
