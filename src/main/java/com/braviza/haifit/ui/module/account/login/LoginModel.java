/*
 * Sends the login and skip-login requests as JSON bodies. Each request subscribes on a new thread
 * and delivers its result on the main thread. On success it stores the token and user ID in
 * UserManager and then tells the presenter; error codes go to the presenter's onRequestFail. A
 * full login also stores the account and the hashed password.
 */
package com.braviza.haifit.ui.module.account.login;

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

public class LoginModel extends BaseModel<LoginContract.ILoginPresenter> implements LoginContract.ILoginModel {

    LoginModel(LoginContract.ILoginPresenter presenter) {
        super(presenter);
    }

    @Override
    public void login(String account, String password) {
        // The password is sent as an MD5 hash, and the same hash is what gets stored.
        String psw = MD5Utils.stringToMD5(password);
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("password", psw);
        String jsonString = JsonUtils.mapToJson(map);
        // A new thread is used for each request; observing on the main thread lets saveResult and
        // errorCode work with the UI.
        baseApi.login(getBody(jsonString))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<AccessInfo>(this) {
                    @Override
                    protected void saveResult(AccessInfo object) {
                        UserManager.getInstance().setAccessToken(object.getToken());
                        UserManager.getInstance().setUserId(object.getUserId());
                        // This saved account is what LoginFragment.initData reads next time to
                        // pick the tab.
                        UserManager.getInstance().setAccount(account);
                        UserManager.getInstance().setPassword(psw);
                        // Credentials are saved before the presenter is told, so anything it
                        // triggers sees the new token.
                        LoginModel.this.getPresenter().loginSuccessResult(); // 成功结果处理
                    }

                    @Override
                    protected void errorCode(int code) {
                        LoginModel.this.getPresenter().onRequestFail(code, true); // 错误结果处理
                    }
                });
    }

    @Override
    public void skipLogin(String deviceId) {
        Map<String, Object> map = new HashMap<>();
        // The server receives the device ID under the key "appDeviceId".
        map.put("appDeviceId", deviceId);

        String body = JsonUtils.mapToJson(map);
        baseApi.skipLogin(getBody(body))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<AccessInfo>(this) {
                    @Override
                    protected void saveResult(AccessInfo object) {
                        UserManager.getInstance().setAccessToken(object.getToken());
                        UserManager.getInstance().setUserId(object.getUserId());
                        // Skip-login saves no account or password, only the token and user ID.
                        LoginModel.this.getPresenter().skipLoginSuccessResult();
                    }

                    @Override
                    protected void errorCode(int code) {
                        LoginModel.this.getPresenter().onRequestFail(code, true);
                    }
                });
    }
}
