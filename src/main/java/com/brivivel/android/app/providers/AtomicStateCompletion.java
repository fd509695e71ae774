/*
 * No-argument Rx callback that calls SocialProvider.clearUnderLock with the object and
 * AtomicReference captured at creation, each time it runs.
 */
package com.brivivel.android.app.providers;

import java.util.concurrent.atomic.AtomicReference;

final class AtomicStateCompletion implements rx.functions.Action0 {
    private final Object value;
    private final AtomicReference holder;

    private AtomicStateCompletion(Object value, AtomicReference holder) {
        this.value = value;
        this.holder = holder;
    }

    public static rx.functions.Action0 create(Object value, AtomicReference holder) {
        return new AtomicStateCompletion(value, holder);
    }

    @Override
    public void call() {
        // Every invocation acts on the same holder.
        SocialProvider.clearUnderLock(value, holder);
    }
}
