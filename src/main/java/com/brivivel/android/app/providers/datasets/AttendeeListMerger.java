package com.brivivel.android.app.providers.datasets;

import java.util.List;

/**
 * Applies the captured key to every attendee list it receives; create a new instance per key.
 */
final class AttendeeListMerger implements rx.functions.Func1 {

    private final String key;

    private AttendeeListMerger(String key) {
        this.key = key;
    }

    public static rx.functions.Func1 create(String key) {
        return new AttendeeListMerger(key);
    }

    @Override
    public Object call(Object list) {
        return com.brivivel.android.app.model.attendee.AttendeeStreamResponse.create(key, (List) list);
    }
}
