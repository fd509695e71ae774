/*
 * Returns getItems() of each AttendeeStreamResponse it receives, through one shared instance; its
 * call matches AttendeeStreamItemsExtractor's, and a null response throws NullPointerException.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.attendee.AttendeeStreamResponse;

final class AttendeeStreamItemsMapper implements rx.functions.Func1 {

    private static final AttendeeStreamItemsMapper INSTANCE = new AttendeeStreamItemsMapper();

    private AttendeeStreamItemsMapper() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object response) {
        return ((AttendeeStreamResponse) response).getItems();
    }
}
