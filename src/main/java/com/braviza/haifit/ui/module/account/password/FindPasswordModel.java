/*
 * Sends the password reset requests. Each call runs on a new thread and delivers its result on the
 * main thread, where the ApiObserver's saveResult reports back to the presenter. A reset also
 * stores the returned token, the user id, the account and the hashed password in UserManager,
 * which leaves the user logged in.
 */
package com.braviza.haifit.ui.module.account.password;

import com.braviza.haifit.api.ApiObserver;
import com.braviza.haifit.entity.user.AccessInfo;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.model.BaseModel;
import com.braviza.haifit.utils.JsonUtils;
import com.braviza.haifit.utils.MD5Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordModel extends BaseModel<FindPasswordContract.IFindPasswordPresenter> implements FindPasswordContract.IFindPasswordModel {
    /**
     * authType of a password reset code
     */
    private static final int AUTH_TYPE_FORGET = 2;

    FindPasswordModel(FindPasswordContract.IFindPasswordPresenter presenter) {
        super(presenter);
    }

    @Override
    public void getVerifyCode(String account, int accountType) {
        // The third argument is passed as null for a reset code.
        baseApi.getVerifyCode(account, accountType, null, AUTH_TYPE_FORGET)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    protected void saveResult(Object data) {
                        getPresenter().onVerifyCodeResult();
                    }
                });
    }

    @Override
    public void resetPassword(String account, String authCode, String password) {
        // The password is hashed with MD5Utils before it is sent, and the same hash is what gets
        // stored below.
        String psw = MD5Utils.stringToMD5(password);
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("authCode", authCode);
        map.put("password", psw);
        // The map becomes a JSON string and then the request body through getBody.
        baseApi.forgetPassword(getBody(JsonUtils.mapToJson(map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<AccessInfo>(this) {
                    @Override
                    protected void saveResult(AccessInfo object) {
                        // the reset answers with a new token: stored as a login
                        UserManager.getInstance().setAccessToken(object.getToken());
                        UserManager.getInstance().setUserId(object.getUserId());
                        UserManager.getInstance().setAccount(account);
                        UserManager.getInstance().setPassword(psw);
                        // The presenter is told only after the session is stored, so the home page
                        // opens with the session already in place.
                        getPresenter().onResetPasswordResult();
                    }
                });
    }
}
