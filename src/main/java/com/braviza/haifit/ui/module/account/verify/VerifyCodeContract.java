package com.braviza.haifit.ui.module.account.verify;

import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Registration: a verification code for a phone number or an email address, then the new account
 * with its password, logged in at once.
 */
public interface VerifyCodeContract {

    interface IVerifyCodeView extends BaseContract.IBaseView {
        /**
         * The code was sent: counts down until another may be asked for.
         */
        void startCountdown();

        /**
         * Registered and logged in: on to the personal information page.
         */
        void jumpPersonInfoPage();
    }

    interface IVerifyCodePresenter extends BaseContract.IBasePresenter {
        void onVerifyCodeResult();

        void onRegisterResult();
    }

    interface IVerifyCodeModel {
        /**
         * @param accountType 0 phone, 1 email
         */
        void getVerifyCode(String account, int accountType);

        /**
         * @param password not yet encrypted
         * @param appImei  the phone's id, or null
         */
        void register(int accountType, String account, String authCode, String password, String appImei);
    }
}
