/*
 * Unsubscribes the captured rx.Subscription whenever it runs, so a callback can end that
 * subscription; each further run calls unsubscribe again on the same subscription.
 */
package com.brivivel.android.app.providers.datasets;

final class SubscriptionEndAction implements rx.functions.Action0 {

    private final rx.Subscription subscription;

    private SubscriptionEndAction(rx.Subscription subscription) {
        this.subscription = subscription;
    }

    public static rx.functions.Action0 create(rx.Subscription subscription) {
        return new SubscriptionEndAction(subscription);
    }

    @Override
    public void call() {
        subscription.unsubscribe();
    }
}
