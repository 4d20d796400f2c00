/*
 * Names the three roles of the login screen. The model sends account-and-password or device-ID
 * requests, the presenter receives their success or failure, and the view moves to the home or
 * personal page.
 */
package com.braviza.haifit.ui.module.account.login;

import com.braviza.haifit.ui.base.contract.BaseContract;

public interface LoginContract {

    interface ILoginView extends BaseContract.IBaseView{

        /**
         * 跳转到主页面
         */
        void jumpHomePage();

        /**
         * 跳转到个人页面
         */
        void jumpPersonalPage();
    }

    interface ILoginPresenter extends BaseContract.IBasePresenter{

        /**
         *  登录成功结果处理
         *
         */
        void loginSuccessResult();

        /**
         * 登录失败结果处理
         */
        void loginFailedResult();

        /**
         * 跳过登录后返回信息
         */
        void skipLoginSuccessResult();

        /**
         * 跳过登录失败
         */
        void skipLoginFailedResult();
    }

    /**
     * login takes the raw password; the shown LoginModel hashes it with MD5 before sending it.
     */
    interface ILoginModel {

        /**
         * 请求服务器账号密码登录
         * @param account 用户账号
         * @param password 未加密过的密码
         */
        void login(String account, String password);

        /**
         *  跳过登录
         * @param deviceId 当前手机机身码
         */
        void skipLogin(String deviceId);
    }
}
