/*
 * Unsubscribe hook for update(): when a caller unsubscribes from the returned observable, it
 * cancels the eager subscription that update() made.
 */
package com.brivivel.android.app.providers.datasets;

import rx.Subscription;
import rx.functions.Action0;

final class UnsubscribeAction implements Action0 {
    private final Subscription subscription;

    private UnsubscribeAction(Subscription subscription) {
        this.subscription = subscription;
    }

    public static Action0 create(Subscription subscription) {
        return new UnsubscribeAction(subscription);
    }

    @Override
    public void call() {
        subscription.unsubscribe();
    }
}
