/*
 * Hands each AttendeeStreamResponse to AttendeesReactiveDataset.noop and returns nothing; because
 * an Action1 has no return value, it cannot change the value flowing through the stream.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.attendee.AttendeeStreamResponse;

final class AttendeeStreamUpdateAction implements rx.functions.Action1 {

    private static final AttendeeStreamUpdateAction INSTANCE = new AttendeeStreamUpdateAction();

    private AttendeeStreamUpdateAction() {}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object response) {
        AttendeesReactiveDataset.noop((AttendeeStreamResponse) response);
    }
}
