package com.brivivel.android.app.model.features.guide;

import java.util.HashMap;
import java.util.List;

/**
 * Answer of attendee.fetchPersonalSchedule: the session ids of the attendee's personal schedule,
 * by schedule feature id.
 */
public class PersonalSchedulesResponse extends HashMap<String, List<String>> {

    public PersonalSchedulesResponse() {
    }
}
