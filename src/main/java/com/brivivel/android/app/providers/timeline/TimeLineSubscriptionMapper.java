package com.brivivel.android.app.providers.timeline;

/**
 * Stateless adapter that casts each emitted value to rx.Observable before passing it to mapSource.
 */
final class TimeLineSubscriptionMapper implements rx.functions.Func1 {

    private static final TimeLineSubscriptionMapper INSTANCE = new TimeLineSubscriptionMapper();

    private TimeLineSubscriptionMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object source) {
        return TimeLineAgregator.mapSource((rx.Observable) source);
    }
}
