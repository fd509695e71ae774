package com.brivivel.android.app.providers.datasets;

/**
 * Action that ends one held subscription when invoked; each instance is bound to the subscription
 * passed to create.
 */
final class UnsubscribeAction2 implements rx.functions.Action0 {

    private final rx.Subscription subscription;

    private UnsubscribeAction2(rx.Subscription subscription) {
        this.subscription = subscription;
    }

    public static rx.functions.Action0 create(rx.Subscription subscription) {
        return new UnsubscribeAction2(subscription);
    }

    @Override
    public void call() {
        subscription.unsubscribe();
    }
}
