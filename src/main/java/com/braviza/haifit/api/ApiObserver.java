/*
 * Adapts an RxJava observer to the server's response envelope: the subscription is registered with
 * the model's subscription manager, a zero code hands the payload to the subclass, and any nonzero
 * code or stream error goes to the presenter as a failure.
 */
package com.braviza.haifit.api;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.entity.ResponseContent;
import com.braviza.haifit.ui.base.model.BaseModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ApiObserver<T> implements Observer<ResponseContent<T>> {

    private BaseModel baseModel;

    protected ApiObserver(BaseModel baseModel) {
        this.baseModel = baseModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        baseModel.getSubscriptionManager().add(d);
    }

    @Override
    public void onNext(ResponseContent<T> responseContent) {
        int code = responseContent.getCode();
        // Zero is the only success value, so a response with code 401 never reaches saveResult and
        // goes to errorCode instead.
        if (code == 0) {
            saveResult(responseContent.getData());
        } else {
            errorCode(code);
        }
    }

    protected abstract void saveResult(T data);

    @Override
    public void onError(Throwable e) {
        Logger.d(e.getMessage());
        // Stream errors carry no server code, so -1 is passed in its place.
        errorCode(-1);
    }

    @Override
    public void onComplete() {

    }

    protected void errorCode(int code) {
        baseModel.getPresenter().onRequestFail(code, true);
    }
}
