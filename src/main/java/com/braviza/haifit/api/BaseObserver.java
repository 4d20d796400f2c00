package com.braviza.haifit.api;

import com.orhanobut.logger.Logger;
import com.braviza.haifit.ui.base.presenter.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer for plain streams such as timers. The subscription is tracked by the presenter's
 * subscription manager, and each item goes to accept.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private BasePresenter presenter;

    public BaseObserver(BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.getSubscriptionManager().add(d);
    }

    @Override
    public void onNext(T t) {
        accept(t);
    }

    public abstract void accept(T t);

    @Override
    public void onError(Throwable e) {
        Logger.d(e.getMessage());
        presenter.onRequestFail(-1, false);
    }

    @Override
    public void onComplete() {

    }
}
