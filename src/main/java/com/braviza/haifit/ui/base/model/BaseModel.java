/*
 * Base for models that hold their presenter weakly and share a Retrofit API proxy, the database
 * session and their own subscription manager; cancelRequest hands off to that manager.
 */
package com.braviza.haifit.ui.base.model;

import com.braviza.haifit.api.BaseApi;
import com.braviza.haifit.data.greendao.DaoSession;
import com.braviza.haifit.manager.GreenDaoManager;
import com.braviza.haifit.manager.SubscriptionManager;
import com.braviza.haifit.ui.base.contract.BaseContract;
import com.braviza.haifit.ui.module.application.HaiFitApplication;

import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseModel<T extends BaseContract.IBasePresenter> {

    protected BaseApi baseApi;
    protected DaoSession daoSession;

    /**
     * Weak so the model does not keep its presenter reachable; getPresenter returns null once the
     * presenter is collected, which isPresenterExisted checks.
     */
    private WeakReference<T> mPresenter;

    private SubscriptionManager subscriptionManager;

    public BaseModel(T presenter) {
        mPresenter = new WeakReference<>(presenter);
        // Each model gets its own manager, so cancelling one model's requests leaves other models'
        // requests untouched.
        subscriptionManager = new SubscriptionManager();
        baseApi = HaiFitApplication.getAppInstance().getRetrofit().create(BaseApi.class);
        daoSession = GreenDaoManager.getInstance().getDaoSession();
    }

    public T getPresenter() {
        return mPresenter.get();
    }

    public SubscriptionManager getSubscriptionManager() {
        return subscriptionManager;
    }

    protected boolean isPresenterExisted() {
        return mPresenter.get() != null;
    }

    protected RequestBody getBody(String string) {
        // Wraps a JSON string as a request body with the application/json media type.
        return RequestBody.create(MediaType.parse("application/json"), string);
    }

    public void cancelRequest() {
        subscriptionManager.cancel();
    }
}
