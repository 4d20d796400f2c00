/*
 * Sends the two account-change requests. One asks the server for a verification code for the new
 * phone number or email; the other submits that account with its code under the current access
 * token. Each call runs on a new thread and delivers its result on the main thread, and success is
 * reported to the presenter. A successful change also updates the stored token and account.
 */
package com.braviza.haifit.ui.module.main.mine.setting.security.phone;

import com.braviza.haifit.api.ApiObserver;
import com.braviza.haifit.entity.user.AccessInfo;
import com.braviza.haifit.manager.UserManager;
import com.braviza.haifit.ui.base.model.BaseModel;
import com.braviza.haifit.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class ChangePhoneModel extends BaseModel<ChangePhoneContract.IChangePhonePresenter> implements ChangePhoneContract.IChangePhoneModel {
    /**
     * authType of a code for a new phone number or email address
     */
    private static final int AUTH_TYPE_CHANGE = 3;

    ChangePhoneModel(ChangePhoneContract.IChangePhonePresenter presenter) {
        super(presenter);
    }

    @Override
    public void getVerifyCode(String account, int accountType) {
        baseApi.getVerifyCode(account, accountType, null, AUTH_TYPE_CHANGE)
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
    public void changeAccount(int accountType, String account, String authCode) {
        // For accountType 0 the body keys are phone and authCode; for any other value they are
        // email and authCode. The same test picks changePhone or changeEmail below.
        Map<String, Object> map = new HashMap<>();
        map.put(accountType == 0 ? "phone" : "email", account);
        map.put("authCode", authCode);
        RequestBody body = getBody(JsonUtils.mapToJson(map));
        String token = UserManager.getInstance().getAccessToken();
        (accountType == 0 ? baseApi.changePhone(token, body) : baseApi.changeEmail(token, body))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<AccessInfo>(this) {
                    @Override
                    protected void saveResult(AccessInfo object) {
                        // the new account logs in with the same password
                        UserManager.getInstance().setAccessToken(object.getToken());
                        // Later readers of UserManager, such as this screen's initUI on its next
                        // open, now see the new account.
                        UserManager.getInstance().setAccount(account);
                        getPresenter().onChangeAccountResult();
                    }
                });
    }
}
