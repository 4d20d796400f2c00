package com.braviza.haifit.ui.module.main.mine.setting.security.phone;

import com.braviza.haifit.ui.base.contract.BaseContract;

/**
 * Changing the account's phone number or email address, confirmed by a code sent to the new one.
 */
public interface ChangePhoneContract {

    interface IChangePhoneView extends BaseContract.IBaseView {
        void startCountdown();

        void changeAccountSuccess();
    }

    interface IChangePhonePresenter extends BaseContract.IBasePresenter {
        void onVerifyCodeResult();

        void onChangeAccountResult();
    }

    interface IChangePhoneModel {
        /**
         * @param accountType 0 phone, 1 email
         */
        void getVerifyCode(String account, int accountType);

        void changeAccount(int accountType, String account, String authCode);
    }
}
