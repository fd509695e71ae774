/*
 * Shared, stateless Func1 that turns each emitted Throwable into whatever
 * TimeLineAgregator.mapError returns; the input must be a Throwable or the cast fails.
 */
package com.brivivel.android.app.providers.timeline;

final class ThrowableMapper implements rx.functions.Func1 {

    private static final ThrowableMapper INSTANCE = new ThrowableMapper();

    private ThrowableMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object throwable) {
        return TimeLineAgregator.mapError((Throwable) throwable);
    }
}
