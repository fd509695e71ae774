/*
 * Func1 bound to one HubSettings at creation, passing it with each emitted Attendee to
 * TimeLineAgregator.mapAttendeeWithSettings.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.requestademo.HubSettings;

final class AttendeeHubSettingsMapper implements rx.functions.Func1 {

    /**
     * Fixed for this mapper's life, so every attendee it maps sees the same settings; create does
     * not check it for null.
     */
    private final HubSettings hubSettings;

    private AttendeeHubSettingsMapper(HubSettings hubSettings) {
        this.hubSettings = hubSettings;
    }

    public static rx.functions.Func1 create(HubSettings hubSettings) {
        return new AttendeeHubSettingsMapper(hubSettings);
    }

    @Override
    public Object call(Object attendee) {
        return TimeLineAgregator.mapAttendeeWithSettings(hubSettings, (Attendee) attendee);
    }
}
