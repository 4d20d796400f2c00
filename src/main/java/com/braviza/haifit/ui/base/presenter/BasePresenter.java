/*
 * Base presenter between a weakly held view and a model it builds itself through initModel.
 * Request outcomes reach the view only while it is still alive, and close cancels the model's
 * requests.
 */
package com.braviza.haifit.ui.base.presenter;

import com.braviza.haifit.manager.SubscriptionManager;
import com.braviza.haifit.ui.base.contract.BaseContract;
import com.braviza.haifit.ui.base.model.BaseModel;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseContract.IBaseView, M extends BaseModel>
        implements BaseContract.IBasePresenter {

    /**
     * Weak so the presenter does not keep a destroyed view reachable; getView may return null, so
     * callers check isViewExisted first.
     */
    private WeakReference<V> mView;

    private M mModel;

    public BasePresenter(V view) {
        mView = new WeakReference<>(view);
        // initModel runs inside this constructor, before subclass field initializers and
        // constructor bodies, so an override must not rely on subclass fields.
        mModel = initModel();
    }

    protected V getView() {
        return mView.get();
    }

    protected M getModel() {
        return mModel;
    }

    protected abstract M initModel();

    protected boolean isViewExisted() {
        return mView.get() != null;
    }

    protected boolean isModelExisted() {
        return mModel !=null;
    }

    public SubscriptionManager getSubscriptionManager() {
        // Relies on initModel having returned a non-null model.
        return getModel().getSubscriptionManager();
    }

    @Override
    public void onRequestSuccess() {
        // A result that arrives after the view is collected is dropped.
        if (isViewExisted()) {
            getView().onApiRequestSuccess();
        }
    }

    @Override
    public void onRequestFail(int code, boolean isShowError) {
        if (isViewExisted()) {
            getView().onApiRequestFail(code, isShowError);
        }
    }

    public void cancelRequest() {
        if (isModelExisted()) {
            getModel().cancelRequest();
        }
    }

    public void close() {
        // close is the teardown hook; the base version only cancels requests.
        cancelRequest();
    }

}
