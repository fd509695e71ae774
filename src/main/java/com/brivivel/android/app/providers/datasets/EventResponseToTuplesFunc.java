/*
 * Adapts EventTuplesReactiveDataset.toEventItems to RxJava's Func1 interface so the helper can be
 * passed wherever a Func1 is expected.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.events.EventResponse;

import rx.functions.Func1;

/**
 * Stateless shared instance that passes each event response to toEventItems.
 */
final class EventResponseToTuplesFunc implements Func1 {
    private static final EventResponseToTuplesFunc INSTANCE = new EventResponseToTuplesFunc();

    private EventResponseToTuplesFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object eventsResponse) {
        // The input is cast to EventResponse first, so any other type fails with
        // ClassCastException before the helper runs.
        return EventTuplesReactiveDataset.toEventItems((EventResponse) eventsResponse);
    }
}
