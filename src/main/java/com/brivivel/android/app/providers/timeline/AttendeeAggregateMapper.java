/*
 * Shared, stateless Func1 that maps each emitted Attendee through TimeLineAgregator.mapAttendee
 * and returns its result unchanged.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.attendee.Attendee;

final class AttendeeAggregateMapper implements rx.functions.Func1 {

    /**
     * Built once at class load; getInstance hands out this same object every time.
     */
    private static final AttendeeAggregateMapper INSTANCE = new AttendeeAggregateMapper();

    private AttendeeAggregateMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object attendee) {
        return TimeLineAgregator.mapAttendee((Attendee) attendee);
    }
}
