/*
 * Captures a key at creation and, for each Attendee, returns AttendeesReactiveDataset.hasId(key,
 * attendee), so the function can act as a filter predicate; create makes a fresh instance per key.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.attendee.Attendee;

final class AttendeeKeyFilter implements rx.functions.Func1 {

    private final String key;

    private AttendeeKeyFilter(String key) {
        this.key = key;
    }

    public static rx.functions.Func1 create(String key) {
        return new AttendeeKeyFilter(key);
    }

    @Override
    public Object call(Object attendee) {
        return AttendeesReactiveDataset.hasId(key, (Attendee) attendee);
    }
}
