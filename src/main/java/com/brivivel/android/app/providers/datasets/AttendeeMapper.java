/*
 * Maps each Attendee to the result of AttendeesReactiveDataset.attendeeId through one shared
 * stateless instance; any input that is not an Attendee throws ClassCastException.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.attendee.Attendee;

final class AttendeeMapper implements rx.functions.Func1 {

    private static final AttendeeMapper INSTANCE = new AttendeeMapper();

    private AttendeeMapper() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object attendee) {
        return AttendeesReactiveDataset.attendeeId((Attendee) attendee);
    }
}
