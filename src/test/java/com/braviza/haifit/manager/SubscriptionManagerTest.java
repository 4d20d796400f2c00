/*
 * Checks that SubscriptionManager.cancel disposes everything added before it, while a subscription
 * added afterwards is still tracked and keeps running.
 */
package com.braviza.haifit.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionManagerTest {

    @Test
    public void cancelStopsTrackedSubscriptionsAndKeepsTheManagerUsable() {
        SubscriptionManager manager = new SubscriptionManager();
        PublishSubject<Integer> subject = PublishSubject.create();
        List<Integer> received = new ArrayList<>();

        Disposable first = subject.subscribe(received::add);
        manager.add(first);
        manager.cancel();
        assertTrue(first.isDisposed());

        // As StartSportPresenter does: a new subscription after cancel keeps running.
        Disposable second = subject.subscribe(received::add);
        manager.add(second);
        assertFalse(second.isDisposed());
        subject.onNext(1);
        // One item gives one entry: the disposed first subscriber receives nothing, so only the
        // second adds to the list.
        assertEquals(1, received.size());
    }
}
