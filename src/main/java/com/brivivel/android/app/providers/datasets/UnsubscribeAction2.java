package com.brivivel.android.app.providers.datasets;

/**
 * Action that ends one held subscription when invoked; each instance is bound to the subscription
 * passed to create.
 */
final class UnsubscribeAction2 implements rx.c.a_2 {

    private final rx.l subscription;

    private UnsubscribeAction2(rx.l subscription) {
        this.subscription = subscription;
    }

    public static rx.c.a_2 create(rx.l subscription) {
        return new UnsubscribeAction2(subscription);
    }

    @Override
    public void a() {
        subscription.b_();
    }
}
