package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.attendee.AttendeeStreamResponse;

/**
 * Same extraction as AttendeeStreamItemsMapper, kept as a separate shared instance; it returns
 * getItems unchanged, including null.
 */
final class AttendeeStreamItemsExtractor implements rx.c.e_2 {

    private static final AttendeeStreamItemsExtractor INSTANCE = new AttendeeStreamItemsExtractor();

    private AttendeeStreamItemsExtractor() {}

    public static rx.c.e_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object response) {
        return ((AttendeeStreamResponse) response).getItems();
    }
}
