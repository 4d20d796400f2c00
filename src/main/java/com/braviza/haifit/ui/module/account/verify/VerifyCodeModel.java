/*
 * Sends the registration requests and, when they succeed, logs the new account in. getVerifyCode
 * asks the server for a registration code. register hashes the password and posts it by phone or
 * email; its success chains into login, which stores the token, user id, account and hashed
 * password in UserManager before notifying the presenter. Every request runs on a new thread and
 * delivers its result on the main thread, so presenter callbacks can touch the view directly.
 */
package com.braviza.haifit.ui.module.account.verify;

import android.text.TextUtils;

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

import okhttp3.RequestBody;

public class VerifyCodeModel extends BaseModel<VerifyCodeContract.IVerifyCodePresenter> implements VerifyCodeContract.IVerifyCodeModel {
    /**
     * authType of a registration code
     */
    private static final int AUTH_TYPE_REGISTER = 1;

    VerifyCodeModel(VerifyCodeContract.IVerifyCodePresenter presenter) {
        super(presenter);
    }

    @Override
    public void getVerifyCode(String account, int accountType) {
        // The third argument is passed as null, and the auth type is always the registration one.
        baseApi.getVerifyCode(account, accountType, null, AUTH_TYPE_REGISTER)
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
    public void register(int accountType, String account, String authCode, String password, String appImei) {
        // The server only sees the MD5 of the password, and the same hash is reused for login and
        // stored.
        String psw = MD5Utils.stringToMD5(password);
        Map<String, Object> map = new HashMap<>();
        // Type 0 means phone and any other value means email; the same test picks the endpoint
        // below, so the key and the endpoint always agree.
        map.put(accountType == 0 ? "phone" : "email", account);
        map.put("password", psw);
        map.put("authCode", authCode);
        // When the device id is null or empty, its key is left out of the JSON entirely.
        if (!TextUtils.isEmpty(appImei)) {
            map.put("appDeviceId", appImei);
        }
        RequestBody body = getBody(JsonUtils.mapToJson(map));
        (accountType == 0 ? baseApi.registerByPhone(body) : baseApi.registerByEmail(body))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    protected void saveResult(Object data) {
                        // the personal information page needs a token
                        login(account, psw);
                    }
                });
    }

    /**
     * Logs the new account in as LoginModel does.
     */
    private void login(String account, String psw) {
        Map<String, Object> map = new HashMap<>();
        // Login sends the account under one key whatever its type, whereas registration uses
        // separate phone and email keys.
        map.put("account", account);
        map.put("password", psw);
        baseApi.login(getBody(JsonUtils.mapToJson(map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<AccessInfo>(this) {
                    @Override
                    protected void saveResult(AccessInfo object) {
                        UserManager.getInstance().setAccessToken(object.getToken());
                        UserManager.getInstance().setUserId(object.getUserId());
                        UserManager.getInstance().setAccount(account);
                        // The stored password is the hash, not the text the user typed.
                        UserManager.getInstance().setPassword(psw);
                        getPresenter().onRegisterResult();
                    }
                });
    }
}
