/*
 * Jackson body for a plain attendee list; unknown fields are ignored and items starts as an empty
 * list.
 */
package com.brivivel.android.app.model.attendee;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of attendees (attendee.all, attendee.recent).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendeeListResponse {

    public List<Attendee> items = new ArrayList<>();

    public AttendeeListResponse() {
    }
}
