/*
 * Shared, stateless Func2 that hands an Attendee and a HubSettings to
 * TimeLineAgregator.combineAttendeeSettings and returns its result.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.requestademo.HubSettings;

final class AttendeeSettingsCombiner implements rx.functions.Func2 {

    private static final AttendeeSettingsCombiner INSTANCE = new AttendeeSettingsCombiner();

    private AttendeeSettingsCombiner() {
    }

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object attendee, Object hubSettings) {
        // Argument order matters: the first value must be the Attendee and the second the
        // HubSettings, or a cast fails.
        return TimeLineAgregator.combineAttendeeSettings((Attendee) attendee, (HubSettings) hubSettings);
    }
}
