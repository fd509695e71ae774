/*
 * No-argument Rx callback that runs SocialProvider.clearUnderLock with the captured object and
 * AtomicReference; it behaves exactly like AtomicStateCompletion.
 */
package com.brivivel.android.app.providers;

import java.util.concurrent.atomic.AtomicReference;

final class AtomicStateThunk implements rx.functions.Action0 {
    private final Object value;
    private final AtomicReference holder;

    private AtomicStateThunk(Object value, AtomicReference holder) {
        this.value = value;
        this.holder = holder;
    }

    /**
     * Both arguments are stored as given, with no null check.
     */
    public static rx.functions.Action0 create(Object value, AtomicReference holder) {
        return new AtomicStateThunk(value, holder);
    }

    @Override
    public void call() {
        SocialProvider.clearUnderLock(value, holder);
    }
}
