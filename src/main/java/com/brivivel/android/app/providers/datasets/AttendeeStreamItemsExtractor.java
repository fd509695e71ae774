/*
 * Extracts the item list from each AttendeeStreamResponse by calling getItems, through one
 * stateless shared instance; AttendeeStreamItemsMapper makes the same call, and a null response
 * throws NullPointerException.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.attendee.AttendeeStreamResponse;

final class AttendeeStreamItemsExtractor implements rx.functions.Func1 {

    private static final AttendeeStreamItemsExtractor INSTANCE = new AttendeeStreamItemsExtractor();

    private AttendeeStreamItemsExtractor() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object response) {
        return ((AttendeeStreamResponse) response).getItems();
    }
}
