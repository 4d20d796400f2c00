package com.braviza.haifit.manager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Tracks a model's subscriptions. cancel disposes them but keeps the manager usable, so new
 * subscriptions can be added after it.
 */
public class SubscriptionManager {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void add(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void cancel() {
        compositeDisposable.clear();
    }
}
