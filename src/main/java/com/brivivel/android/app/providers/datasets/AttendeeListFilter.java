/*
 * Captures a key and passes it, with each incoming List, to
 * AttendeesReactiveDataset.attendeeListFilterById, returning that method's result; create builds a
 * new instance per key.
 */
package com.brivivel.android.app.providers.datasets;

import java.util.List;

final class AttendeeListFilter implements rx.functions.Func1 {

    private final String key;

    private AttendeeListFilter(String key) {
        this.key = key;
    }

    public static rx.functions.Func1 create(String key) {
        return new AttendeeListFilter(key);
    }

    @Override
    public Object call(Object list) {
        return AttendeesReactiveDataset.attendeeListFilterById(key, (List) list);
    }
}
