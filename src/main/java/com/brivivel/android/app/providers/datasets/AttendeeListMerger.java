package com.brivivel.android.app.providers.datasets;

import java.util.List;

/**
 * Applies the captured cursor to every attendee list it receives; create a new instance per cursor.
 */
final class AttendeeListMerger implements rx.functions.Func1 {

    private final String cursor;

    private AttendeeListMerger(String cursor) {
        this.cursor = cursor;
    }

    public static rx.functions.Func1 create(String cursor) {
        return new AttendeeListMerger(cursor);
    }

    @Override
    public Object call(Object list) {
        return com.brivivel.android.app.model.attendee.AttendeeStreamResponse.create(cursor, (List) list);
    }
}
