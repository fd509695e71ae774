/*
 * Rx callback that passes each emitted String, with the object and AtomicReference captured at
 * creation, to SocialProvider.keepDeviceId.
 */
package com.brivivel.android.app.providers;

import java.util.concurrent.atomic.AtomicReference;

final class AtomicResultAction implements rx.functions.Action1 {
    private final Object value;
    private final AtomicReference holder;

    private AtomicResultAction(Object value, AtomicReference holder) {
        this.value = value;
        this.holder = holder;
    }

    public static rx.functions.Action1 create(Object value, AtomicReference holder) {
        return new AtomicResultAction(value, holder);
    }

    @Override
    public void call(Object item) {
        // The cast throws ClassCastException for any non-String item.
        SocialProvider.keepDeviceId(value, holder, (String) item);
    }
}
