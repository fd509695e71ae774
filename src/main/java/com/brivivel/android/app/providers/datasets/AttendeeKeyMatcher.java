/*
 * Captures a key at creation and tests each Attendee with AttendeesReactiveDataset.hasId(key,
 * attendee); its call is identical to AttendeeKeyFilter's, so both give the same result for the
 * same key.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.attendee.Attendee;

final class AttendeeKeyMatcher implements rx.functions.Func1 {

    private final String key;

    private AttendeeKeyMatcher(String key) {
        this.key = key;
    }

    public static rx.functions.Func1 create(String key) {
        return new AttendeeKeyMatcher(key);
    }

    @Override
    public Object call(Object attendee) {
        return AttendeesReactiveDataset.hasId(key, (Attendee) attendee);
    }
}
