package com.brivivel.android.app.providers.timeline;

/**
 * Stateless adapter that casts each emitted value to rx.e_2 before passing it to mapSource.
 */
final class TimeLineSubscriptionMapper implements rx.c.e_2 {

    private static final TimeLineSubscriptionMapper INSTANCE = new TimeLineSubscriptionMapper();

    private TimeLineSubscriptionMapper() {
    }

    public static rx.c.e_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object subscription) {
        return TimeLineAgregator.mapSource((rx.e_2) subscription);
    }
}
