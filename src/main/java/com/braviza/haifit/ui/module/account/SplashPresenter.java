/*
 * Answers whether a user counts as logged in by checking for a stored access token. It needs no
 * model, so initModel returns null.
 */
package com.braviza.haifit.ui.module.account;

import android.text.TextUtils;

import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.model.BaseModel;
import com.braviza.haifit.ui.base.presenter.BasePresenter;

public class SplashPresenter extends BasePresenter<SplashContract.ISplashView, BaseModel> implements SplashContract.ISplashPresenter {

    SplashPresenter(SplashContract.ISplashView view){
        super(view);
    }

    @Override
    protected BaseModel initModel() {
        return null;
    }

    /**
     * 检查登录状态
     * @return boolean
     */
    public boolean checkLoginState() {
        String userToken = UserManager.getInstance().getAccessToken();
        // A null token and an empty one both mean logged out, because TextUtils.isEmpty treats
        // null as empty.
        return !TextUtils.isEmpty(userToken);
    }

}
