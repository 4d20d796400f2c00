package com.braviza.haifit.ui.base.contract;

import androidx.annotation.StringRes;

/**
 * The view and presenter methods every contract shares.
 */
public interface BaseContract {

    interface IBaseView {

        void onApiRequestSuccess();

        /**
         * @param code        server code, or -1 for a network or parse failure
         * @param isShowError true when the failure should be shown to the user
         */
        void onApiRequestFail(int code, boolean isShowError);

        void showLoading(@StringRes int resId);

        void dismissLoading();

        void showShortToast(@StringRes int resId);
    }

    interface IBasePresenter {

        void onRequestSuccess();

        void onRequestFail(int code, boolean isShowError);
    }
}
