package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.data.Streamable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of attendees (attendee.allWithCursor) and the cursor of the next; the people list is
 * also stored as one of these, all pages merged under the last cursor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendeeStreamResponse implements Streamable<Attendee> {

    public String cursor;
    public List<Attendee> items = new ArrayList<>();

    public AttendeeStreamResponse() {
    }

    public static AttendeeStreamResponse create(String cursor, List<Attendee> items) {
        AttendeeStreamResponse response = new AttendeeStreamResponse();
        response.cursor = cursor;
        response.items = items;
        return response;
    }

    @Override
    public List<Attendee> getItems() {
        return items;
    }

    @Override
    public String getCursor() {
        return cursor;
    }
}
