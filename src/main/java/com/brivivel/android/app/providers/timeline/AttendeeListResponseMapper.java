/*
 * Func1 that holds one TimeLineAgregator and one HubSettings, and hands each emitted
 * AttendeeListResponse to that aggregator's shownAttendees along with those settings.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.attendee.AttendeeListResponse;
import com.brivivel.android.app.model.requestademo.HubSettings;

final class AttendeeListResponseMapper implements rx.functions.Func1 {

    private final HubSettings hubSettings;
    private final TimeLineAgregator timeLineAgregator;

    private AttendeeListResponseMapper(TimeLineAgregator timeLineAgregator, HubSettings hubSettings) {
        this.timeLineAgregator = timeLineAgregator;
        this.hubSettings = hubSettings;
    }

    /**
     * Each call builds a new mapper, since the aggregator and settings are per-instance state
     * rather than shared.
     */
    public static rx.functions.Func1 create(TimeLineAgregator timeLineAgregator, HubSettings hubSettings) {
        return new AttendeeListResponseMapper(timeLineAgregator, hubSettings);
    }

    @Override
    public Object call(Object response) {
        return timeLineAgregator.shownAttendees(hubSettings, (AttendeeListResponse) response);
    }
}
